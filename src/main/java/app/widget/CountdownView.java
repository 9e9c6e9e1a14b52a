/*
 * Shows a countdown as a component whose content is a CountdownPainter. The view's setters pass
 * text size, colour, alignment and remaining time through to that painter. A static anti-aliased
 * paint is shared with every painter for the outline pass, and formatDuration turns a millisecond
 * span into hours, minutes and seconds with unit suffixes.
 */
package app.widget;

import android.graphics.Paint;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import ui.widget.Component;

public final class CountdownView extends Component
{
    /**
     * Shared by all instances; CountdownPainter resets its settings before each draw.
     */
    static Paint paint;
    private CountdownPainter drawer;
    
    static {
        CountdownView.paint = new Paint(1);
    }
    
    public CountdownView() {
        // The end time is now, so the view counts as finished until setRemainingMillis is called.
        this(System.currentTimeMillis() + 0L);
    }
    
    /**
     * The byte argument is ignored. This constructor leaves endTime at 0, so isFinished is true
     * until a remaining time is set.
     */
    public CountdownView(final byte b) {
        super();
        this.drawer = null;
        this.drawer = new CountdownPainter(this);
        this.drawer.setVAlign(VerticalAlign.Center);
        this.setContent(this.drawer);
    }
    
    private CountdownView(final long endTime) {
        this((byte)0);
        this.drawer.endTime = endTime;
    }
    
    /**
     * Seconds are truncated and no day count is produced. Example: 3725000 ms gives 3725 s, then
     * 62 min 5 s, then 1 h 2 min 5 s, printed with the hour, minute and second suffixes.
     */
    public static String formatDuration(final Long millis) {
        long minutes;
        long seconds = millis.longValue() / 1000L;
        final StringBuilder sb = new StringBuilder();
        // A unit is only split when the count is above 60, so exactly 60 seconds stays as 60
        // seconds and exactly 60 minutes as 60 minutes.
        if (seconds > 60L) {
            minutes = seconds / 60L;
            seconds %= 60L;
        }
        else {
            minutes = 0L;
        }
        long hours = 0L;
        if (minutes > 60L) {
            hours = minutes / 60L;
            minutes %= 60L;
        }
        if (hours > 0L) {
            sb.append(hours + "小时");
            sb.append(minutes + "分");
            sb.append(seconds + "秒");
        }
        else if (minutes > 0L) {
            sb.append(minutes + "分");
            sb.append(seconds + "秒");
        }
        else if (seconds > 0L) {
            sb.append(seconds + "秒");
        }
        // Zero, negative or sub-second spans leave the builder empty and return an empty string.
        return sb.toString();
    }
    
    public final void setTextSize(final int textSize) {
        this.drawer.setTextSize(textSize);
        // The painter's width and height change with the text size, so a view that wraps its
        // content asks for a new layout.
        if (this.getInsets().isWrapping()) {
            this.requestLayout();
        }
    }
    
    public final void setRemainingMillis(final long n) {
        // Stores an absolute end time, so the displayed value keeps falling on each draw without
        // further calls.
        this.drawer.endTime = System.currentTimeMillis() + n;
    }
    
    public final void setTextHorizontalAlign(final HorizontalAlign hAlign) {
        this.drawer.setHAlign(hAlign);
    }
    
    public final void setTextColor(final int color) {
        this.drawer.setColor(color);
    }
    
    public final boolean isFinished() {
        return this.drawer.endTime <= System.currentTimeMillis();
    }
}
