/*
 * Passes every text input given to accept on to the shared customInput widget held by
 * UiResourceLoader.
 */
package com.game.app;

import app.layers.TextInputCallback;
import app.widget.TextInput;

final class CustomInputBinder implements TextInputCallback {
    @Override
    public final void accept(TextInput input) {
        UiResourceLoader.customInput.showInput(input);
    }
}
