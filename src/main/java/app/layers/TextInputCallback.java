package app.layers;

import app.widget.TextInput;

/**
 * Callback invoked when a text input is tapped.
 */
public interface TextInputCallback {

	/**
	 * Called after the tapped input's cursor has already been moved to the tap position.
	 */
	void accept(TextInput textInput);
}
