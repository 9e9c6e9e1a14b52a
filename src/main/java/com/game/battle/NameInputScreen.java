/*
 * Builds a character-creation screen with six selectable slots at fixed centre points, a name row
 * with a random-name button and a text field, and back and submit buttons. A slot index picks one
 * of six avatars and, through index >> 1, one of three class icons, portraits and kinds; index % 2
 * is sent as the slot in name packets. Construction focuses slot 0, shows its art and routes
 * packet 8203 to NameResultListener, which fills the name field. onRegistered loads the background
 * and slot overlays, replays the focused slot's release and requests a random name. onUnregistered
 * releases the cached bitmaps.
 */
package com.game.battle;

import app.image.cache.BitmapStore;
import app.overlay.shape.BitmapOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.widget.DeferredView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.TextInput;
import game.ui.ThemedButton;
import engine.core.action.Action;
import engine.core.action.input.PointerEvent;
import d.a.listener.PacketListener;
import game.drawable.ProgressEffectView;
import ui.layout.Arrangers;
import ui.widget.Component;

final class NameInputScreen extends DeferredView {
    /**
     * Indexed by selectedIndex >> 1 to give the kind that SubmitNameListener sends.
     */
    static final byte[] selectionBits = new byte[]{1, 2, 4};
    /**
     * Six avatar ids are indexed by slot. Icons and portraits have three entries indexed by slot
     * >> 1, so slots 0–1, 2–3 and 4–5 share an entry.
     */
    static final int[] avatarIds;
    static final int[] classIconIds;
    static final int[] portraitIds;
    /**
     * Slot centres: each 100×100 slot is padded 50 up and left from its pair. For example, slot 0
     * at (222,120) gets left 172 and top 70.
     */
    private static final int[][] slotPositions;

    private Component[] slots;
    TextInput nameField = null;
    /**
     * Stays -1 until the constructor selects slot 0; the arrays read with it need 0 to 5.
     */
    byte selectedIndex = -1;
    private ThemedButton randomNameButton = null;
    private Component leftButton = null;
    private Component rightButton = null;
    Component portraitView = null;
    Component classIcon = null;
    Component avatarView = null;
    private final PacketListener randomNameListener = new RandomNameListener(this);
    private final PacketListener backListener = new ConfirmNameListener(this);
    private final PacketListener submitListener = new SubmitNameListener(this);

    static {
        avatarIds = new int[]{150, 151, 37, 0, 148, 149};
        classIconIds = new int[]{120, 121, 122};
        portraitIds = new int[]{107, 108, 109};
        slotPositions = new int[][]{{222, 120}, {583, 120}, {127, 225}, {677, 225}, {249, 316}, {549, 316}};
    }

    NameInputScreen() {
        this.fillParent();
        this.avatarView = new Component();
        this.avatarView.setSize(100, 100);
        this.avatarView.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
        // The bottom paddings 240, 175 and 49 stack the avatar, icon and portrait above the input
        // row.
        this.avatarView.setPadding(0, 0, 0, 240);
        this.addChild(this.avatarView);
        this.classIcon = new Component();
        this.classIcon.setSize(41, 30);
        this.classIcon.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
        this.classIcon.setPadding(0, 0, 0, 175);
        this.addChild(this.classIcon);
        this.portraitView = new Component();
        this.portraitView.setSize(215, 89);
        this.portraitView.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
        this.portraitView.setPadding(0, 0, 0, 49);
        this.addChild(this.portraitView);
        ItemContainer inputRow = new ItemContainer();
        inputRow.setLayout(Arrangers.FLOW);
        inputRow.setPadding(0, 0, 0, 5);
        inputRow.setHeight(45);
        // The input row takes half the parent's width.
        inputRow.setWidthPercent(50);
        inputRow.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
        this.addChild(inputRow);
        Label promptLabel = new Label("请输入名字", -1, 24);
        promptLabel.setVAlign(VerticalAlign.Center);
        promptLabel.setBold();
        promptLabel.setShadow();
        promptLabel.markAllChanged();
        promptLabel.setColor(-16742735);
        promptLabel.setMargin(5, 0);
        inputRow.dispatchEvent(promptLabel);
        this.randomNameButton = new ThemedButton("随机取名", 20);
        this.randomNameButton.setVAlign(VerticalAlign.Center);
        this.randomNameButton.setHAlign(HorizontalAlign.Right);
        this.randomNameButton.setListener(this.randomNameListener);
        this.randomNameButton.setSpacing(6);
        this.randomNameButton.setVAlign(VerticalAlign.Center);
        this.randomNameButton.setMargin(5, 0);
        inputRow.dispatchEvent(this.randomNameButton);
        this.nameField = new TextInput("", 24);
        this.nameField.setVAlign(VerticalAlign.Center);
        this.nameField.setWidth(120);
        this.nameField.setMargin(5, 0);
        this.nameField.setSingleLine();
        this.nameField.setCommitListener(new NameEmptyCheckListener(this));
        inputRow.dispatchEvent(this.nameField);
        this.leftButton = new Component();
        this.leftButton.setOverlay(new BitmapOverlay(BitmapStore.getBackground(113)));
        this.leftButton.setAlign(HorizontalAlign.Left, VerticalAlign.Bottom);
        this.leftButton.setListener(this.backListener);
        this.leftButton.setSize(140, 64);
        this.addChild(this.leftButton);
        this.rightButton = new Component();
        this.rightButton.setOverlay(new BitmapOverlay(BitmapStore.getBackground(112)));
        this.rightButton.setAlign(HorizontalAlign.Right, VerticalAlign.Bottom);
        this.rightButton.setListener(this.submitListener);
        this.rightButton.setSize(140, 64);
        this.addChild(this.rightButton);
        // The slot count follows slotPositions, which has six entries.
        this.slots = new Component[slotPositions.length];

        for (byte index = 0; index < this.slots.length; index = (byte)(index + 1)) {
            this.slots[index] = new Component();
            this.slots[index].setSize(100, 100);
            this.slots[index].setSelectable();
            this.slots[index].setAlign(HorizontalAlign.Left, VerticalAlign.Top);
            this.slots[index].setPadding(slotPositions[index][0] - 50, slotPositions[index][1] - 50, 0, 0);
            // Each slot's click listener receives that slot's index.
            this.slots[index].setClickListener(new StateListener(this, index, (byte) 0));
            this.addChild(this.slots[index]);
        }

        this.requestShow();
        // selectSlot must run first, because showSelection reads the index it stores.
        this.selectSlot(0);
        showSelection(this, this.selectedIndex);
        // Packet 8203 replies, such as the answer to the random-name request, are routed to
        // NameResultListener.
        this.register((short)8203, new NameResultListener(this));
    }

    // The screen is the focus root of its slots.
    private void selectSlot(int index) {
        this.detach();
        this.slots[index].requestFocus();
        this.selectedIndex = (byte) index;
    }

    // Shows the class icon, portrait and avatar that belong to the given slot.
    static void showSelection(NameInputScreen screen, byte index) {
        // For example, index 5 gives icon 122, portrait 109 and avatarIds[5] = 149.
        screen.classIcon.setOverlay(new BitmapOverlay(BitmapStore.getBackground(classIconIds[index >> 1])));
        screen.portraitView.setOverlay(new BitmapOverlay(BitmapStore.getBackground(portraitIds[index >> 1])));
        screen.avatarView.setOverlay(new ProgressEffectView(avatarIds[index]));
    }

    @Override
    public final void onUnregistered() {
        // Overlays are dropped before their bitmaps are released below.
        this.setOverlay((Overlay) null);
        this.leftButton.setOverlay((Overlay) null);
        this.rightButton.setOverlay((Overlay) null);
        // Releases 112 and 113 (the button bitmaps), 14 (the tiled background), animation 428, and
        // every class icon and portrait id.
        BitmapStore.releaseBackground(112);
        BitmapStore.releaseBackground(113);
        BitmapStore.releaseBackground(14);
        BitmapStore.releaseAnimation(428);

        int index;
        for (index = 0; index < classIconIds.length; ++index) {
            BitmapStore.releaseBackground(classIconIds[index]);
        }

        for (index = 0; index < portraitIds.length; ++index) {
            BitmapStore.releaseBackground(portraitIds[index]);
        }

    }

    @Override
    public final void onRegistered() {
        BitmapOverlay overlay = new BitmapOverlay(BitmapStore.getBackground(14));
        // The background bitmap is drawn with tile mode 0.
        overlay.setTileMode((byte) 0);
        this.setOverlay(overlay);
        this.avatarView.setOverlay(new ProgressEffectView(254));

        for (byte index = 0; index < this.slots.length; index = (byte)(index + 1)) {
            // Each slot gets a BobbingIcon that knows its index.
            BobbingIcon icon = new BobbingIcon(this, index);
            this.slots[index].setOverlay(icon);
        }

        boolean handled = false;

        // Every focused slot is re-released with a null event. If none is focused, slot 0 is used,
        // so a slot's art is always re-applied on register.
        for (byte index = 0; index < this.slots.length; index = (byte)(index + 1)) {
            if (this.slots[index].isFocused()) {
                this.slots[index].handleRelease((PointerEvent) null);
                handled = true;
            }
        }

        if (!handled) {
            this.slots[0].handleRelease((PointerEvent) null);
        }

        // The random-name listener never reads its action, so null is accepted. A name is
        // requested on every registration.
        this.randomNameListener.onPacket((Action) null);
    }
}
