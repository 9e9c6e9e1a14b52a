/*
 * Shows a compact chat strip: a 54 by 54 toggle icon and a message bar holding three recycled text
 * lines, with the newest inserted first. Pressing the bar opens the full ChatPanel. Pressing the
 * icon toggles the bar through ToggleBarListener, which also sets the main panel state. After
 * showToggle, ToggleTabListener takes over, which only toggles.
 */
package app.chat.ui;

import app.image.cache.BitmapStore;
import app.overlay.shape.BitmapOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.text.TaggedText;
import app.widget.ItemContainer;
import app.widget.LabelView;
import d.a.listener.PacketListener;
import game.drawable.CachedDrawableView;
import game.session.ChatFormatter;
import ui.layout.Arrangers;
import ui.widget.Component;
import ui.widget.Container;

public final class ChatToolbar extends Container
{
    public static final ChatToolbar instance;
    ItemContainer messageBar;
    private final PacketListener openListener;
    private final PacketListener toggleListener;
    private final PacketListener toggleOnlyListener;
    /**
     * Its press handler starts as toggleListener; showToggle replaces it with toggleOnlyListener.
     */
    private Component toggleIcon;
    
    static {
        instance = new ChatToolbar();
    }
    
    public ChatToolbar() {
        this.messageBar = null;
        this.openListener = new EmoteOpenListener(this);
        this.toggleListener = new ToggleBarListener(this);
        this.toggleOnlyListener = new ToggleTabListener(this);
        this.setAlign(HorizontalAlign.Left, VerticalAlign.Bottom);
        this.setSize(418, 54);
        this.setSpacing(2);
        this.setPadding(2);
        (this.toggleIcon = new Component()).setSize(54, 54);
        this.toggleIcon.setBackground(new BitmapOverlay(BitmapStore.getBackground(1700)));
        this.toggleIcon.setOnPress(this.toggleListener);
        (this.messageBar = new ItemContainer(Arrangers.STACK_UP)).setSize(386, 54);
        // Clipping keeps the stacked lines inside the 54-pixel-high bar.
        this.messageBar.enableClipping();
        this.messageBar.setPadding(2);
        this.messageBar.setOnPress(this.openListener);
        this.messageBar.setBackground(CachedDrawableView.obtain("simple_border"));
        // Exactly three lines are created here; addMessage removes one and reinserts it for each
        // message, so the count stays at three.
        for (int i = 0; i < 3; ++i) {
            final LabelView labelView = new LabelView("", -1, 18);
            labelView.setVerticalAlign(VerticalAlign.Bottom);
            labelView.fillWidth();
            this.messageBar.dispatchEvent(labelView);
        }
        this.addChild(this.toggleIcon);
        this.addChild(this.messageBar);
        this.setArranger(Arrangers.ROW);
    }
    
    public final void addEmptySlots() {
        // Feeding three null messages blanks every line, because a null message is shown as an
        // empty string.
        for (int i = 0; i < 3; ++i) {
            this.addMessage((TaggedText)null);
        }
    }
    
    public final void addMessage(final TaggedText taggedText) {
        // recycle an existing line and move it to the front
        final LabelView labelView = (LabelView)this.messageBar.removeThirdChild();
        ChatFormatter.formatMessage(taggedText);
        String source;
        if (taggedText == null) {
            source = "";
        }
        else {
            source = taggedText.getSource();
        }
        labelView.setText(source);
        // Reinserting the reused line first keeps the lines ordered from newest to oldest by child
        // position.
        this.messageBar.insertFirst(labelView);
    }
    
    public final void setExpanded(final boolean expanded) {
        // Only the bar's visibility changes; the toggle icon stays shown.
        this.messageBar.setVisible(expanded);
    }
    
    public final void showToggle() {
        // After this the icon toggles the bar without touching the main panel state.
        this.toggleIcon.setOnPress(this.toggleOnlyListener);
    }
}
