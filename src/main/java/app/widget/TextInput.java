/*
 * An input field whose text, hint, cursor and drawing live in a TextRenderer set as its content. A
 * tap goes through TextInputBridge, which moves the cursor to the tapped spot and hands the input
 * to the static shared callback. setSharedListener must therefore be called before the first tap,
 * or the call on null throws. notifyCommit calls the commit listener with a null event.
 */
package app.widget;

import app.layers.TextInputCallback;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import d.a.listener.AbstractPacketListener;
import d.a.listener.PacketListener;
import ui.widget.Component;
import ui.widget.Container;

/**
 * Editable text input widget with touch cursor repositioning and commit
 * support.
 */
public final class TextInput extends Component {

	static TextInputCallback sharedListener = null;
	final TextRenderer renderer = new TextRenderer();
	private final AbstractPacketListener tapAction = new TextInputBridge(this, this);
	private PacketListener commitListener;
	/**
	 * Read only when an input is built without an explicit background, so it must be set before
	 * such inputs are created.
	 */
	private static Overlay defaultStyle = null;
	/**
	 * 1 after construction and 2 after markEditing; nothing here sets another value.
	 */
	private int state;
	boolean singleLine;

	public TextInput() {
		this("textInput");
	}

	public TextInput(String text) {
		this(text, 16, true);
	}

	public TextInput(String text, int size) {
		this(text, size, true);
	}

	public TextInput(String text, int size, boolean singleLine) {
		this(defaultStyle, text, size, singleLine);
	}

	/**
	 * singleLine is set after the text and size and before updateLayout. The renderer reads it on
	 * each draw to choose one scrolled line or wrapped lines.
	 */
	public TextInput(Overlay background, String text, int size, boolean singleLine) {
		this.setBackground(background);
		this.state = 1;
		this.initDefaults();
		this.setTextColor(-1);
		this.setInsets(3, 2);
		this.setText(text);
		this.setTextSize(size);
		this.setContent(renderer);
		this.setFocusable();
		this.setClickListener(tapAction);
		this.singleLine = singleLine;
		this.updateLayout();
		this.renderer.setVAlign(VerticalAlign.Center);
	}

	/**
	 * An input is one line of its text high, and as wide as its text unless a width is set.
	 */
	@Override
	public void initialize() {
		wrapContent();
	}

	public static void setSharedListener(TextInputCallback listener) {
		sharedListener = listener;
	}

	public static void setDefaultStyle(Overlay style) {
		defaultStyle = style;
	}

	public final void setTextSize(int size) {
		this.renderer.setTextSize(size);
		if (this.getLayoutParams().isWrapping())
			this.markDirty();
	}

	public final void setCommitListener(PacketListener listener) {
		this.commitListener = listener;
	}

	/**
	 * Layout is marked dirty only when the layout reports a width change; setTextSize instead
	 * checks whether the layout wraps its content.
	 */
	public final void setText(String text) {
		this.renderer.setText(text);
		if (this.getLayoutParams().widthChanged)
			this.markDirty();
	}

	public final void setHint(String hint) {
		this.renderer.setHint(hint);
	}

	public final void setCursor(int cursor) {
		this.renderer.setVisibleEnd(cursor);
	}

	public final void setTextColor(int color) {
		this.renderer.setColor(color);
	}

	public final void markEditing() {
		this.state = 2;
	}

	public final int getState() {
		return this.state;
	}

	public final void setSingleLine() {
		this.singleLine = true;
	}

	public final boolean isSingleLine() {
		return this.singleLine;
	}

	public final void notifyCommit() {
		if (this.commitListener != null)
			this.commitListener.onPacket(null);
	}

	/** Editing is given up: the input loses its owner's focus. */
	public final void cancel() {
		Container owner = this.getOwner();
		if (owner != null && owner.getFocused() == this)
			owner.setFocused(null);
	}

	public final String getText() {
		return this.renderer.text;
	}

	public final int getCursor() {
		return this.renderer.visibleEnd;
	}
}
