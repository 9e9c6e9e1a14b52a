/*
 * A tab header that draws its label centred over a two-state background. The type chooses the
 * image: 0, 1 and 2 pick the left, middle and right images, and any other type leaves no
 * background and no explicit size. setLabel measures the text at size 18. The constructor uses
 * that measurement to size the tab, and draw uses it to centre the label, coloured by selection
 * state.
 */
package app.chatbox;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import app.overlay2.Overlay;
import game.drawable.CachedDrawableView;
import ui.widget.Component;

public final class TabButton extends Component {
    int textWidth;
    int textHeight;
    private Overlay background;
    private String label;
    private Paint paint;

    public TabButton(String name) {
	this(name, (byte) 1);
    }

    public TabButton(String name, byte type) {
	// Flag 1 is Paint.ANTI_ALIAS_FLAG.
	this.paint = new Paint(1);
	this.background = null;
	this.label = null;
	switch (type) {
	case 0:
	    this.background = CachedDrawableView.obtain("tab_normal_left", "tab_select_left");
	    break;
	case 1:
	    this.background = CachedDrawableView.obtain("tab_normal_mid", "tab_select_mid");
	    break;
	case 2:
	    this.background = CachedDrawableView.obtain("tab_normal_right", "tab_select_right");
	    break;
	}
	setBackground(this.background);
	setLabel(name);
	if (this.background != null) {
	    // Widen the tab when the label does not fit the background image
	    setWidth(this.background.getWidth2() < this.textWidth + 10
		    ? this.textWidth + 10 : this.background.getWidth2());
	    setHeight(this.background.getHeight2());
	}
    }

    @Override
    protected final void draw(Canvas canvas) {
	super.draw(canvas);
	// A frame without a surface only updates the tree.
	if (canvas == null)
		return;
	Rect bounds = getBounds();
	if (isSelected()) {
	    this.paint.setColor(-11776);
	} else {
	    this.paint.setColor(-5329234);
	}
	// x centres the text horizontally; y puts the baseline half the text height below the vertical
	// centre, both computed by averaging with a right shift.
	canvas.drawText(this.label,
		(float) (((bounds.left + bounds.right) - this.textWidth) >> 1),
		(float) (((bounds.top + bounds.bottom) + this.textHeight) >> 1), this.paint);
    }

    public final void setLabel(String text) {
	this.label = text;
	this.paint.setTextSize((float) 18);
	Rect rect = new Rect();
	// The text must be non-null, since its length is read here.
	this.paint.getTextBounds(text, 0, text.length(), rect);
	this.textWidth = rect.width();
	this.textHeight = rect.height();
    }
}
