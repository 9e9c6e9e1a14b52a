/*
 * Draws one quest row from left to right along a baseline 6 pixels above the host's bottom: a
 * bracketed line-type tag, the title, then a bracketed status. Each drawText returns the advance
 * that the next piece starts from, plus a 3 pixel gap.
 */
package app.ui.draw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.TextRenderer;
import app.overlay2.VerticalAlign;
import app.quest.Quest;
import ui.widget.Component;

public final class QuestEntryRenderer extends Overlay {

    /**
     * This array is indexed by the quest state, so the state must lie in 0 to 3. typeNames is
     * indexed by the line type, which must lie in 0 to 2.
     */
    public static final String[] statusNames = new String[]{
            "未接",
            "已接",
            "完成",
            "未开启"
    };

    public static final String[] typeNames = new String[]{
            "主",
            "支",
            "精"
    };

    private Quest quest;

    public QuestEntryRenderer(final Quest quest) {
        this.quest = quest;
    }

    @Override
    public final void draw(final Canvas canvas, final Component attached) {
        Rect rect = attached.getRect();
        int x0 = rect.left;
        int y0 = rect.bottom;

        int textX = x0 + 5;
        int baselineY = y0 - 6;

        int color = Color.YELLOW;
        // Tag and title are yellow, or green in state 2. The status after them is white unless the
        // state is 2.
        if (this.quest.getState() == 2) {
            color = Color.GREEN;
        }

        int xOffset = textX;

        String text = "[" + typeNames[this.quest.getLineType()] + "]";
        xOffset += 3 + TextRenderer.drawText(canvas, text, xOffset, baselineY, HorizontalAlign.Left, VerticalAlign.Bottom, color, 20);

        xOffset += 3 + TextRenderer.drawText(canvas, this.quest.getTitle(), xOffset, baselineY, HorizontalAlign.Left, VerticalAlign.Bottom, color, 20);

        if (this.quest.getState() == 2) {
            color = Color.GREEN;
        } else {
            color = Color.WHITE;
        }

        text = "(" + statusNames[this.quest.getState()] + ")";
        TextRenderer.drawText(canvas, text, xOffset, baselineY, HorizontalAlign.Left, VerticalAlign.Bottom, color, 20);
    }
}
