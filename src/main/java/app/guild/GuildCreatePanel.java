package app.guild;

import game.drawable.CachedDrawableView;
import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ButtonView;
import app.widget.DeferredView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.Priority;
import app.widget.TextInput;
import ui.layout.Arrangers;

/**
 * Singleton built once in the static initializer. nameInput is package-visible so
 * GuildCreateConfirmListener can read the typed name.
 */
public final class GuildCreatePanel extends DeferredView
{
    public static GuildCreatePanel INSTANCE;
    private PacketListener createListener;
    private ButtonView closeButton;
    TextInput nameInput;
    private ButtonView createButton;
    private ButtonView cancelButton;
    private PacketListener cancelListener = new GuildCreateCancelListener(this);
    
    static {
        GuildCreatePanel.INSTANCE = new GuildCreatePanel();
    }
    
    private GuildCreatePanel() {
        // Created first because the create button below is wired to this field.
        this.createListener = new GuildCreateConfirmListener(this);
        this.setSizePercent(50, 50);
        this.setHAlign(HorizontalAlign.Center);
        this.setVAlign(VerticalAlign.Center);
        this.setLayer(Priority.top);
        this.setBackground(CachedDrawableView.obtain("bg9"));
        this.requestShow();
        // The sections below appear in the order they are dispatched to this container: title,
        // name row, two notice lines, then the button row.
        final ItemContainer c = new ItemContainer();
        c.fillParent();
        c.setArranger(Arrangers.COLUMN);
        this.addChild(c);
        final ItemContainer c2;
        c.dispatchEvent(c2 = new ItemContainer());
        c2.setSizePercent(100, 20);
        final Label label = new Label("\u521b\u5efa\u5e2e\u4f1a");
        label.setHAlign(HorizontalAlign.Center);
        label.setVAlign(VerticalAlign.Center);
        label.setBold();
        label.setColor(-1);
        label.setTextSize(20);
        c2.dispatchEvent(label);
        (this.closeButton = new ButtonView()).setHAlign(HorizontalAlign.Right);
        this.closeButton.setVAlign(VerticalAlign.Top);
        this.closeButton.setFixedSize(48, 48);
        this.closeButton.setMargin(0, -10, -10, 0);
        this.closeButton.setStateDecorations(CachedDrawableView.obtain("btn_close_normal"), CachedDrawableView.obtain("btn_close_select"), null);
        this.closeButton.setClickListener(new GuildCreateCancelListener(this));
        this.addChild(this.closeButton);
        final ItemContainer c3;
        c.dispatchEvent(c3 = new ItemContainer());
        c3.setArranger(Arrangers.FLOW);
        c3.setSizePercent(100, 15);
        c3.setPadding(0, 15, 0, 0);
        final Label label2 = new Label("\u5e2e\u6d3e\u540d\u79f0");
        label2.setColor(-1);
        label2.setTextSize(20);
        label2.setBold();
        c3.dispatchEvent(label2);
        (this.nameInput = new TextInput("", 20)).setPadding(10, 0, 0, 0);
        this.nameInput.setSizePercent(40, 100);
        c3.dispatchEvent(this.nameInput);
        final Label label3 = new Label("(\u6700\u591a5\u5b57)");
        label3.setColor(-13172992);
        label3.setTextSize(20);
        label3.setMargin(10, 0, 0, 0);
        label3.setBold();
        c3.dispatchEvent(label3);
        final Label dispatchEvent = new Label("\u521b\u5efa\u5e2e\u4f1a\u9700\u898110\u4e07\u94f6\u5b50");
        dispatchEvent.setColor(-39424);
        dispatchEvent.setHAlign(HorizontalAlign.Center);
        dispatchEvent.setMargin(0, 15, 0, 0);
        dispatchEvent.setTextSize(20);
        dispatchEvent.setBold();
        c.dispatchEvent(dispatchEvent);
        final Label dispatchEvent2 = new Label("\u5e2e\u4f1a\u6210\u5458\u83b7\u5f97\u58f0\u671b\u53ef\u589e\u52a0\u5e2e\u4f1a\u7ecf\u9a8c");
        dispatchEvent2.setColor(-39424);
        dispatchEvent2.setHAlign(HorizontalAlign.Center);
        dispatchEvent2.setMargin(0, 5, 0, 0);
        dispatchEvent2.setTextSize(20);
        dispatchEvent2.setBold();
        c.dispatchEvent(dispatchEvent2);
        final ItemContainer c4;
        c.dispatchEvent(c4 = new ItemContainer());
        c4.setSizePercent(100, 25);
        c4.setArranger(Arrangers.FLOW);
        // Both buttons share a fixed 100 by 30 size; the cancel button's left margin of 30
        // separates them in the grid.
        c4.dispatchEvent(this.createButton = new ButtonView("\u521b\u5efa\u5e2e\u4f1a"));
        this.createButton.setFixedSize(100, 30);
        this.createButton.setVAlign(VerticalAlign.Center);
        this.createButton.setClickListener(this.createListener);
        c4.dispatchEvent(this.cancelButton = new ButtonView("\u53d6\u6d88"));
        this.cancelButton.setFixedSize(100, 30);
        this.cancelButton.setPadding(30, 0, 0, 0);
        this.cancelButton.setVAlign(VerticalAlign.Center);
        this.cancelButton.setClickListener(this.cancelListener);
    }
}
