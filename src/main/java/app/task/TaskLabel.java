/*
 * Overlay that paints one quest's title as the foreground of a list entry built by TaskListPanel.
 * That panel later reads the quest back through the task field to fill its detail column. The
 * constructor sizes the overlay from the title's text bounds. draw places the text inside the host
 * component's bounds according to the overlay's alignment. Two lazily built tables turn alignment
 * enum ordinals into the case numbers that draw switches on.
 */
package app.task;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import ui.widget.Component;
import app.quest.Quest;

/**
 * 任务标签 Overlay。
 * <p>
 * 在 ListPanel 的列表项中绘制任务标题。
 */
final class TaskLabel extends Overlay
{
    final Paint paint = new Paint(1);
    /**
     * Read directly by TaskListPanel.updateDetail to find the quest behind a focused entry.
     */
    Quest task;

    /**
     * measure runs twice. The width and height that remain come from the second call, made after
     * the text size is set to 20.
     */
    private TaskLabel(Quest task)
    {
        super();
        this.task = task;
        this.measure();
        this.paint.setTextSize(20.0F);
        this.measure();
    }

    /**
     * The marker byte is accepted but not stored; everything is delegated to the private
     * constructor.
     */
    TaskLabel(Quest task, byte marker)
    {
        this(task);
    }

    /**
     * Chooses the paint colour from the quest state: one colour for state 2, another for every
     * other state. Width and height are set to the title's text bounds plus 2 and 4 pixels, so
     * bounds of 120 by 18 give a 122 by 22 overlay.
     */
    private void measure()
    {
        if (this.task.getState() == 2)
            this.paint.setColor(-16711936);
        else
            this.paint.setColor(-1);

        String title = this.task.getTitle();
        Rect r = new Rect();
        this.paint.getTextBounds(title, 0, title.length(), r);
        this.width = r.width() + 2;
        this.height = r.height() + 4;
    }

    @Override
    public final void draw(Canvas canvas, Component comp)
    {
        Rect bounds = comp.getBounds();
        // Nothing is drawn for empty bounds. An alignment whose table slot is 0 leaves that
        // coordinate at 0.
        if (!bounds.isEmpty())
        {
            int textX = 0;
            switch (horizontalMapping()[this.hAlign.ordinal()])
            {
                case 1:
                    textX = bounds.left;
                    break;
                case 2:
                    // Centred x is (left + right - width) >> 1. For example, left 10, right 210
                    // and width 100 give 120 >> 1 = 60.
                    textX = bounds.left + bounds.right - this.width >> 1;
                    break;
                case 3:
                    textX = bounds.right - this.width;
                    break;
            }
            int textY = 0;
            switch (verticalMapping()[this.vAlign.ordinal()])
            {
                case 1:
                    // Top alignment puts the baseline one text height below the top edge, because
                    // drawText positions by baseline.
                    textY = bounds.top + this.height;
                    break;
                case 2:
                    // Centred baseline is (top + bottom + height) >> 1. For example, top 0, bottom
                    // 100 and height 22 give 61.
                    textY = bounds.top + bounds.bottom + this.height >> 1;
                    break;
                case 3:
                    textY = bounds.bottom;
                    break;
            }
            String title = this.task.getTitle();
            // Every computed baseline is raised by two pixels before drawing.
            canvas.drawText(title, textX, textY - 2, this.paint);
        }
    }

    /**
     * Cache that maps a HorizontalAlign ordinal to draw's case number: Left 1, Center 2, Right 3.
     */
    private static int[] horizontalMap;

    private static int[] horizontalMapping()
    {
        // Each constant is written in its own try, so a NoSuchFieldError for one constant leaves
        // only that slot at 0 and the rest of the table is still built.
        int[] map = horizontalMap;
        if (map == null)
        {
            map = new int[HorizontalAlign.values().length];
            try
            {
                map[HorizontalAlign.Center.ordinal()] = 2;
            }
            catch (NoSuchFieldError ignored)
            {
            }
            try
            {
                map[HorizontalAlign.Left.ordinal()] = 1;
            }
            catch (NoSuchFieldError ignored)
            {
            }
            try
            {
                map[HorizontalAlign.Right.ordinal()] = 3;
            }
            catch (NoSuchFieldError ignored)
            {
            }
            horizontalMap = map;
        }

        return map;
    }

    /**
     * Same scheme for VerticalAlign: Top 1, Center 2, Bottom 3. An unmapped constant stays 0 and
     * leaves textY at 0.
     */
    private static int[] verticalMap;

    private static int[] verticalMapping()
    {
        int[] map = verticalMap;
        if (map == null)
        {
            map = new int[VerticalAlign.values().length];
            try
            {
                map[VerticalAlign.Bottom.ordinal()] = 3;
            }
            catch (NoSuchFieldError ignored)
            {
            }
            try
            {
                map[VerticalAlign.Center.ordinal()] = 2;
            }
            catch (NoSuchFieldError ignored)
            {
            }
            try
            {
                map[VerticalAlign.Top.ordinal()] = 1;
            }
            catch (NoSuchFieldError ignored)
            {
            }
            verticalMap = map;
        }

        return map;
    }
}
