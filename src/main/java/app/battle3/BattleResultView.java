/*
 * Shows one dungeon entry as a card: a title label, an optional avatar with a subtitle, a row of
 * action buttons, a selection marker and a cover overlay. The constructor builds the child widgets
 * once, and showResult repaints them for each ItemDefinition, clearing every piece of earlier
 * state first so one view can be reused for different entries. Clicks go to ResultCloseAction,
 * DungeonPopupListener and EnterButtonHandler, which all receive the shared DungeonScreen context.
 */
package app.battle3;

import app.image.cache.BitmapStore;
import app.ui.draw.AnchoredSprite;
import app.config.StateRegistry;
import app.data3.ItemDefinition;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.overlay.shape.BitmapOverlay;
import app.overlay.shape.FillOverlay;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import ui.widget.Component;
import ui.layout.Arrangers;

final class BattleResultView extends ItemContainer {
    ItemDefinition data;
    ButtonView sweepButton;
    ButtonView detailButton;
    /**
     * Read only at the end of showResult, where it decides whether selectionMarker gets sprite 218
     * or an empty foreground.
     */
    private boolean autoClose;
    /**
     * Supplies the start and end icons for the title and is handed to every click handler that
     * showResult creates.
     */
    final DungeonScreen context;
    Label titleLabel;
    Component avatar;
    Label subtitleLabel;
    ItemContainer actionRow;
    Component selectionMarker;
    Component disabledCover;

    /**
     * Only builds the widgets. They stay empty until showResult fills them.
     */
    BattleResultView(DungeonScreen screen) {
        super();
        context = screen;
        setRelativeSize(25, 45);
        setPadding(10);

        titleLabel = new Label("", -1, 18);
        titleLabel.enableOutline();
        titleLabel.setOutlineColor(-16777216);
        titleLabel.setTextAlign(HorizontalAlign.Center);
        titleLabel.setSize(112, 112);
        titleLabel.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
        addChild(titleLabel);

        avatar = new Component();
        avatar.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
        avatar.setSize(100, 100);

        subtitleLabel = new Label("", -1, 18);
        subtitleLabel.enableOutline();
        subtitleLabel.setOutlineColor(-16777216);
        subtitleLabel.setTextAlign(HorizontalAlign.Center);
        subtitleLabel.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
        subtitleLabel.setSize(112, 112);
        subtitleLabel.setMargin(0, 0, 0, 15);

        addChild(avatar);
        addChild(subtitleLabel);

        actionRow = new ItemContainer();
        actionRow.fillWidth();
        actionRow.setHeight(36);
        actionRow.setArranger(Arrangers.ROW_CENTER);
        actionRow.setVerticalAlign(VerticalAlign.Bottom);
        addChild(actionRow);

        selectionMarker = new Component();
        selectionMarker.setHorizontalAlign(HorizontalAlign.Center);
        selectionMarker.setSize(60, 59);
        selectionMarker.setMargin(0, -10, 0, 0);
        addChild(selectionMarker);

        disabledCover = new Component();
        disabledCover.setSize(118, 112);
        disabledCover.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
        addChild(disabledCover);
    }

    /**
     * 根据关卡数据刷新显示内容
     */
    final void showResult(ItemDefinition result) {
        // Stays 1 only when the sweep button is added, and then the detail button gets a 10-pixel
        // left margin to separate the two buttons in the centered row.
        int withSweep = 1;
        this.data = result;
        // Clears buttons, images, texts, visibility and the cover from any earlier call, because
        // the same view is refilled for each entry.
        this.actionRow.removeAllChildren();
        this.avatar.setBackground((Overlay) null);
        this.subtitleLabel.setText("");
        this.titleLabel.setText("");
        this.subtitleLabel.setVisible(false);
        this.avatar.setVisible(false);
        this.disabledCover.setBackground((Overlay) null);

        // The branch taken when getLocked() returns true builds the buttons. The other branch only
        // sets the start icon and leaves the row empty.
        if (this.data.getLocked()) {
            // A positive cost is used as the key for a background bitmap. The name then moves to
            // the subtitle under the avatar, and otherwise it goes on the title.
            if (result.getCost() > 0) {
                BitmapOverlay overlay = new BitmapOverlay(BitmapStore.getBackground(result.getCost()));
                this.avatar.setBackground(overlay);
                this.subtitleLabel.setText(result.getName());
                this.subtitleLabel.setVisible(true);
                this.avatar.setVisible(true);
            } else {
                this.titleLabel.setText(result.getName());
            }

            this.titleLabel.setBackground(this.context.endIcon);
            // The sweep button needs both the entry's visible flag and registry state 65. If
            // either is false, only the detail button is added.
            if (this.data.getVisible() && StateRegistry.instance.getState((short) 65)) {
                this.sweepButton = new ButtonView("\u626b\u8361");
                this.sweepButton.setSize(65, 36);
                // The byte argument is ignored by ResultCloseAction. The result is assigned
                // afterwards so the click knows which entry to open.
                ResultCloseAction sweepAction = new ResultCloseAction(this.context, (byte) 0);
                sweepAction.result = this.data;
                this.sweepButton.setOnClick(sweepAction);
                this.actionRow.addChild(this.sweepButton);
                // The button is still added when the entry is not stackable, but it stays
                // disabled.
                this.sweepButton.setEnabled(result.getStackable());
            } else {
                withSweep = 0;
            }

            this.detailButton = new ButtonView("\u8be6\u60c5");
            this.detailButton.setOnClick(new DungeonPopupListener(this.context, result));
            this.detailButton.setSize(65, 36);
            if (withSweep != 0) {
                this.detailButton.setMargin(10, 0, 0, 0);
            }
            this.actionRow.addChild(this.detailButton);

            // Only stackable results make the title clickable. Otherwise the click is cleared and
            // disabledCover gets a fill overlay.
            if (result.getStackable()) {
                this.disabledCover.setBackground((Overlay) null);
                this.titleLabel.setOnClick(new EnterButtonHandler(this.context, this));
            } else {
                this.titleLabel.setOnClick(null);
                this.disabledCover.setBackground(new FillOverlay(-1794043631));
            }
        } else {
            // Clears the title text and click handler so nothing left over from an earlier entry
            // stays active.
            this.titleLabel.setBackground(this.context.startIcon);
            this.titleLabel.setText("");
            this.titleLabel.setOnClick(null);
        }

        if (this.autoClose) {
            this.selectionMarker.setForeground(new AnchoredSprite(218));
        } else {
            this.selectionMarker.setForeground((Overlay) null);
        }
    }
}
