/*
 * Overlay on the result dialog's auto-close panel that draws nothing and uses its reset hook to
 * close the dialog once the countdown ends.
 */
package app.battle3;

import android.graphics.Canvas;
import app.overlay2.Overlay;
import ui.widget.Component;

final class AutoCloseTimer extends Overlay {
    final BattleResultDialog owner;

    AutoCloseTimer(final BattleResultDialog owner) {
        this.owner = owner;
    }

    @Override
	public final void reset() {
        super.reset();
        if (owner.autoClosePanel.isShown() && owner.countdown.isFinished()) {
            // Hiding the panel first stops this check from firing again.
            owner.autoClosePanel.setVisible(false);
            BattleResultDialog.dismiss(owner);
        }
    }

	@Override
	public final void draw(Canvas canvas, Component con) {

	}
}
