/*
 * On commit, trims the name field to its first four characters; null or shorter text is left
 * unchanged.
 */
package com.game.battle;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class NameEmptyCheckListener implements PacketListener {
    final NameInputScreen screen;

    NameEmptyCheckListener(NameInputScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onPacket(Action action) {
        String text = this.screen.nameField.getText();
        if (text != null && text.length() > 4) {
            this.screen.nameField.setText(text.substring(0, 4));
        }

        // The action may be null when this is invoked directly.
        if (action != null) {
            action.consume();
        }

    }
}
