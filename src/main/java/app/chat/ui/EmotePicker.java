/*
 * Shows a popup grid of 42 emote cells, built on the first call to showAt and reused afterwards.
 * Clicking a cell appends its emote to the chat input via EmoteSelectListener.
 */
package app.chat.ui;

import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.popup.PopupManager;
import app.widget.GridLayout;
import game.drawable.CachedDrawableView;
import ui.layout.Alignment;
import ui.widget.Container;

public final class EmotePicker extends Container
{
    static final EmotePicker instance;
    private GridLayout grid;
    
    static {
        instance = new EmotePicker();
    }
    
    private EmotePicker() {
        this.grid = null;
        this.setBackground(CachedDrawableView.obtain("simple_border"));
        this.setSize(300, 250);
        this.setPadding(5);
        this.setArranger(Alignment.alignChild);
    }
    
    public final void showAt(final int x, final int y) {
        // the grid is built on first use
        if (this.grid == null) {
            this.grid = new GridLayout(6, 7);
            this.grid.fillParent();
            this.grid.detach();
            // The 6 by 7 grid holds 42 cells, one for each emoticon index from 0 to 41, so
            // Emoticons.all needs at least 42 entries.
            for (byte index = 0; index < 42; ++index) {
                final EmoteCell emoteCell = new EmoteCell(index);
                this.grid.add(emoteCell);
                emoteCell.setOnClick(new EmoteSelectListener(index));
            }
            this.addChild(this.grid);
        }
        // The popup is placed at the given point with right and bottom alignment.
        PopupManager.getInstance().show(this, x, y, HorizontalAlign.Right, VerticalAlign.Bottom);
    }
}
