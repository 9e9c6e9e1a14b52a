package app.widget;

import android.graphics.Paint;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import ui.widget.Component;

public final class CountdownView extends Component
{
    /**
     * One paint shared by every instance for the outline pass. CountdownPainter sets its size,
     * style and colour again before each draw.
     */
    static Paint paint;
    private CountdownPainter drawer;
    
    static {
        CountdownView.paint = new Paint(1);
    }
    
    public CountdownView() {
        // The end time defaults to now, so isFinished is true at once.
        this(System.currentTimeMillis() + 0L);
    }
    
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
     * Whole seconds in 小时/分/秒 units. A unit rolls over only above 60: 60 s stays "60秒", 3600 s
     * gives "60分0秒". Zero or negative gives "".
     */
    public static String formatDuration(final Long n) {
        long n2;
        long n3 = n.longValue() / 1000L;
        final StringBuilder sb = new StringBuilder();
        if (n3 > 60L) {
            n2 = n3 / 60L;
            n3 %= 60L;
        }
        else {
            n2 = 0L;
        }
        long n4 = 0L;
        if (n2 > 60L) {
            n4 = n2 / 60L;
            n2 %= 60L;
        }
        if (n4 > 0L) {
            sb.append(n4 + "小时");
            sb.append(n2 + "分");
            sb.append(n3 + "秒");
        }
        else if (n2 > 0L) {
            sb.append(n2 + "分");
            sb.append(n3 + "秒");
        }
        else if (n3 > 0L) {
            sb.append(n3 + "秒");
        }
        return sb.toString();
    }
    
    public final void setTextSize(final int textSize) {
        this.drawer.setTextSize(textSize);
        // A new layout is requested only when the insets report dirty.
        if (this.getInsets().isWrapping()) {
            this.requestLayout();
        }
    }
    
    public final void setRemainingMillis(final long n) {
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
