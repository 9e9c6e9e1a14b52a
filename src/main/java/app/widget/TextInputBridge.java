/*
 * Turns a tap into a cursor position. The tap x minus the content's left edge is the width to fill
 * from the scroll start, so x 120 with left 20 counts 100 pixels.
 */
package app.widget;

import engine.core.action.Action;
import engine.core.action.input.PointerEvent;
import d.a.listener.AbstractPacketListener;
import ui.widget.Component;

final class TextInputBridge extends AbstractPacketListener {

	final TextInput textInput;

	TextInputBridge(TextInput textInput, Component view) {
		super(view);
		this.textInput = textInput;
	}

	@Override
	public final void onPacket(Action event) {
		textInput.renderer.fitToWidth(((PointerEvent) event).x - textInput.getContentBounds().left);
		TextInput.sharedListener.accept(this.textInput);
	}
}
