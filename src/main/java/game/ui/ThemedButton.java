/*
 * Label styled as a button, with a three-image background, padding and centred white text. Its
 * enabled flag only changes which image TriStateBackground draws.
 */
package game.ui;

import app.overlay2.HorizontalAlign;
import app.widget.Label;

public final class ThemedButton extends Label {

    /**
     * Package-private so TriStateBackground can read it directly.
     */
    boolean enabled;

    public ThemedButton() {
        this("theme_btn", 16);
    }

    public ThemedButton(String caption) {
        this(caption, 16);
    }

    public ThemedButton(String caption, int fontSize) {
        enabled = true;
        setBackground(new TriStateBackground("button1", "button2", "button3"));
        setPadding(6, 4);
        updateLayout();
        // -1 is the colour int with every bit set, which is opaque white.
        setTextColor(-1);
        setText(caption);
        setTextSize(fontSize);
        setHAlign(HorizontalAlign.Center);
        setClickable(true);
    }

    /**
     * Changes only the drawn look; clickability stays as the constructor set it.
     */
    public final void setEnabled(boolean value) {
        enabled = value;
    }

    public final boolean isEnabled() {
        return enabled;
    }
}
