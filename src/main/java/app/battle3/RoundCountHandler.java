/*
 * Commit listener for the round input. It checks the typed count against stamina at five per
 * round, rewrites both the field and the cost label, and then selects round-count mode as
 * NormalScanHandler does.
 */
package app.battle3;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import game.drawable.CachedDrawableView;
import game.session.GameSession;

final class RoundCountHandler implements PacketListener {
    final ScanPage page;
    RoundCountHandler(ScanPage page){this.page=page;}
    @Override
    public final void onPacket(Action action) {
        String input = page.roundInput.getText();
        // Empty text sets the label to 0点 and then takes the length-0 branch below, where nothing
        // else changes.
        if (input.equals("")) {
            page.roundInput.setText("");
            page.roundLabel.setText("0点");
        }
        if (input.length() <= 0 || input.length() >= 3) {
            // Three or more characters become stamina / 5 rounds, and the label shows their
            // cost. Example: stamina 23 gives "4" and "20点".
            if (input.length() > 2) {
                page.roundInput.setText(new StringBuilder(String.valueOf(GameSession.INSTANCE.getProfile().getStamina() / 5)).toString());
                page.roundLabel.setText(new StringBuilder(String.valueOf(GameSession.INSTANCE.getProfile().getStamina() / 5 * 5)).append("点").toString());
            }
        } else {
            // Input of one or two characters is parsed and clamped. Example: stamina 23 and input
            // "7" give a maximum of 4, so the field shows "4" and the label "20点".
            int inputValue = Integer.parseInt(input);
            int maxRounds = GameSession.INSTANCE.getProfile().getStamina() / 5;
            // The cap is tested first, so with stamina under 5 any nonzero entry becomes 0 and
            // "0点". Input "0" still becomes 1 with "5点".
            if (inputValue > maxRounds) {
                inputValue = maxRounds;
            } else if (inputValue == 0) {
                inputValue = 1;
            }
            page.roundInput.setText(new StringBuilder(String.valueOf(inputValue)).toString());
            page.roundLabel.setText(new StringBuilder(String.valueOf(inputValue * 5)).append("点").toString());
        }
        if (page.selectMode == (byte)0) {
            page.scanCheckbox.setImage(CachedDrawableView.obtain("checkbox_select"));
            page.strengthCheckbox.setImage(CachedDrawableView.obtain("checkbox_normal"));
            page.selectMode = (byte)1;
        }
    }
}
