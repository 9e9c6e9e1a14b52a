package app.chat.ui;

import app.layers.LayerManager;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.popup.PopupManager;
import app.text.TaggedText;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import game.session.GameSession;

/**
 * Target view tapped: shows the player menu popup next to it.
 */
public final class ShowPlayerMenuAction implements PacketListener {
    private ChatMessageItem target = null;

    public ShowPlayerMenuAction(final ChatMessageItem target) {
        this.target = target;
    }

    @Override
    public final void onPacket(final Action action) {
        final PlayerMenu menu = PlayerMenu.instance;

        TaggedText tagged = this.target.message;
        // A null target or one without a note shows no menu. PrivateChatAction passes that note to
        // setWhisperTarget.
        if (tagged != null && tagged.hasNote()) {
            // Don't show menu for self
            if (tagged.getRank() == GameSession.INSTANCE.getProfile().getId()) {
                return;
            }

            // Reference comparison. Tapping the same TaggedText object again keeps the previous
            // height and highlight.
            if (menu.target != tagged) {
                menu.target = tagged;

                // Calculate menu height: 128 default, 160 when item button visible
                int menuHeight = 128;
                // A zero or negative timestamp counts as absent.
                if (menu.target.getTimestamp() > 0L) {
                    menuHeight = 160;
                }

                // Item button depends on the timestamp
                menu.itemButton.setEnabled(menu.target.getTimestamp() > 0L);

                // Set menu height
                menu.setHeight(menuHeight);
            }

            // Calculate popup position based on target's position
            // Below the screen centre the menu is aligned to its bottom, otherwise to its top
            int xPos = this.target.getRect().right;
            int yPos = this.target.getRect().centerY();
            int screenCenterY = LayerManager.getInstance().getBounds().centerY();

            // Example: yPos 500 against a screen centre of 400 picks Bottom. Exactly at the centre
            // picks Top.
            VerticalAlign verticalAlign =
                    yPos > screenCenterY ? VerticalAlign.Bottom : VerticalAlign.Top;

            PopupManager.getInstance().showAt(menu, xPos, yPos,
                    HorizontalAlign.Right, verticalAlign);
        }
    }
}
