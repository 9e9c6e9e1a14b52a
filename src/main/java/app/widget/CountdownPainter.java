/*
 * Draws a live countdown as text inside a component. Each draw recomputes the remaining time from
 * endTime and the current clock, formats it with CountdownView.formatDuration and places it by the
 * overlay's alignment. It then paints the text twice: once with CountdownView's shared stroke
 * paint and once with its own fill paint. setTextSize fixes the height, descent and width the
 * placement math uses, so the constructor calls it before any draw can happen.
 */
package app.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import ui.widget.Component;

final class CountdownPainter extends Overlay
{
    private final Paint textPaint;
    /**
     * Absolute time in milliseconds at which the count reaches zero; CountdownView sets it.
     */
    long endTime;
    private int descent;
    final CountdownView owner;
    /**
     * Lazily built maps from enum ordinal to case number: 1 for left or top, 2 for centre, 3 for
     * right or bottom.
     */
    private static int[] horizontalMap;
    private static int[] verticalMap;
    
    CountdownPainter(final CountdownView owner) {
        super();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.textPaint = new Paint(1);
        this.owner = owner;
        // Starts as opaque white (-1) at text size 18.
        this.setColor(-1);
        this.setTextSize(18);
    }
    
    final void setColor(final int color) {
        this.textPaint.setColor(color);
    }
    
    @Override
    public final void draw(final Canvas canvas, final Component component) {
        final Rect bounds;
        // Nothing is drawn while the component has empty bounds.
        if (!(bounds = component.getBounds()).isEmpty()) {
            final String duration;
            // Once endTime has passed, the difference is zero or negative, so formatDuration
            // returns an empty string and no visible text is drawn.
            final int textWidth = (int)this.textPaint.measureText(duration = CountdownView.formatDuration(this.endTime - System.currentTimeMillis()));
            int textX = 0;
            switch (horizontalMapping()[this.hAlign.ordinal()]) {
                case 1: {
                    textX = bounds.left;
                    break;
                }
                case 2: {
                    // Centres the measured text: with left 0, right 100 and textWidth 40, (100 + 0
                    // - 40) >> 1 gives 30.
                    textX = bounds.right + bounds.left - textWidth >> 1;
                    break;
                }
                case 3: {
                    textX = bounds.right - textWidth;
                    break;
                }
            }
            int textY = 0;
            switch (verticalMapping()[this.vAlign.ordinal()]) {
                case 1: {
                    // Each baseline is an edge of a text box of the stored font height, minus the
                    // font descent; for Top the box starts at bounds.top.
                    textY = bounds.top + this.height - this.descent;
                    break;
                }
                case 2: {
                    // Centres a box of the font height: top 0, bottom 60 and height 24 give (0 +
                    // 60 + 24) >> 1 = 42, and subtracting the descent gives the baseline.
                    textY = bounds.top + bounds.bottom + this.height >> 1;
                    textY -= this.descent;
                    break;
                }
                case 3: {
                    textY = bounds.bottom - this.descent;
                    break;
                }
            }
            // outline pass first, then the fill on top
            CountdownView.paint.setTextSize(this.textPaint.getTextSize());
            // The stroke paint is static and shared by every countdown, so its size, style, colour
            // and width are set again here rather than relying on setTextSize.
            CountdownView.paint.setStyle(Paint.Style.STROKE);
            CountdownView.paint.setColor(-14545911);
            CountdownView.paint.setStrokeWidth(4.0f);
            canvas.drawText(duration, (float)textX, (float)textY, CountdownView.paint);
            canvas.drawText(duration, (float)textX, (float)textY, this.textPaint);
        }
    }
    
    /**
     * Besides the fill paint, this also reconfigures the shared stroke paint, which every
     * countdown uses until the next draw resets it.
     */
    final void setTextSize(final int n) {
        this.textPaint.setTextSize((float)n);
        CountdownView.paint.setTextSize((float)n);
        CountdownView.paint.setStyle(Paint.Style.STROKE);
        CountdownView.paint.setColor(-16777216);
        CountdownView.paint.setStrokeWidth(4.0f);
        final Paint.FontMetricsInt fontMetricsInt;
        // height is the full font box (bottom minus top), and descent is the part below the
        // baseline; draw uses both to place text.
        this.height = (fontMetricsInt = this.textPaint.getFontMetricsInt()).bottom - fontMetricsInt.top;
        this.descent = fontMetricsInt.bottom;
        // The width is the measured width of a fixed sample string, rounded by adding 0.5, so it
        // does not change as the count shrinks.
        this.width = (int)(this.textPaint.measureText("00天:00小时:00分:00秒") + 0.5);
    }
    
    private static int[] horizontalMapping() {
        final int[] horizontalMap;
        // Built on first use and then reused. Unset entries stay 0, which matches no case and
        // leaves the text coordinate at 0.
        if ((horizontalMap = CountdownPainter.horizontalMap) != null) {
            return CountdownPainter.horizontalMap;
        }
        final int[] map = new int[HorizontalAlign.values().length];
        // Each entry has its own try, so an enum constant that no longer exists is skipped without
        // failing the whole table.
        try {
            map[HorizontalAlign.Center.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            map[HorizontalAlign.Left.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError2) {}
        try {
            map[HorizontalAlign.Right.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError3) {}
        return CountdownPainter.horizontalMap = map;
    }
    
    private static int[] verticalMapping() {
        final int[] verticalMap;
        if ((verticalMap = CountdownPainter.verticalMap) != null) {
            return CountdownPainter.verticalMap;
        }
        final int[] map = new int[VerticalAlign.values().length];
        try {
            map[VerticalAlign.Bottom.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            map[VerticalAlign.Center.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError2) {}
        try {
            map[VerticalAlign.Top.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError3) {}
        return CountdownPainter.verticalMap = map;
    }
}
