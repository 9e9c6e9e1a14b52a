/*
 * Commit handler for the round input. It clamps the typed count to what stamina allows, at five
 * stamina per round, and writes the matching points. It then selects option B if option A was
 * active.
 */
package app.peltenor;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import game.drawable.CachedDrawableView;
import game.session.GameSession;

final class RoundCountListener implements PacketListener {

    final PelteNorScreen owner;

    RoundCountListener(final PelteNorScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(final Action action) {
        final String roundTxt = this.owner.roundInput.getText();
        // Empty text shows 0 points. Neither length branch below then runs.
        if (roundTxt.equals("")) {
            this.owner.roundInput.setText("");
            this.owner.pointsLabel.setText("0\u70b9");
        }
        // One or two characters must be digits for Integer.parseInt. For example, "9" with stamina
        // 23 gives a maximum of 23 / 5 = 4, so "4" and "20点" are shown. With stamina 3 the maximum
        // is 0, so any entry becomes "0".
        if (roundTxt.length() > 0 && roundTxt.length() < 3) {
            int round = Integer.parseInt(roundTxt);
            final int maxRound = GameSession.INSTANCE.getProfile().getStamina() / 5;
            if (round > maxRound) {
                round = maxRound;
            } else if (round == 0) {
                round = 1;
            }
            this.owner.roundInput.setText(new StringBuilder(String.valueOf(round)).toString());
            this.owner.pointsLabel.setText(new StringBuilder(String.valueOf(round * 5)).append("\u70b9").toString());
        } else if (roundTxt.length() > 2) {
            this.owner.roundInput.setText(new StringBuilder(String.valueOf(GameSession.INSTANCE.getProfile().getStamina() / 5)).toString());
            this.owner.pointsLabel.setText(new StringBuilder(String.valueOf(GameSession.INSTANCE.getProfile().getStamina() / 5 * 5)).append("\u70b9").toString());
        }
        // Typing a count implies the round option, so the checkboxes and mode move to option B.
        if (this.owner.mode == 0) {
            this.owner.checkB.setImage(CachedDrawableView.obtain("checkbox_select"));
            this.owner.checkA.setImage(CachedDrawableView.obtain("checkbox_normal"));
            this.owner.mode = 1;
        }
    }
}
