/*
 * Lays out the frame of a member-contribution table: a title bar with two column headings sized 80
 * and 20 percent, followed by a scroll list that takes the remaining height. The class only builds
 * this frame and adds no rows to the list itself.
 */
package app.guild;

import game.drawable.CachedDrawableView;
import app.overlay2.HorizontalAlign;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.ScrollList;
import ui.layout.Arrangers;
import ui.layout.Alignment;

public final class GuildContributionPanel extends ItemContainer {
    private ScrollList scrollPane;
    private ItemContainer titleBar;
    private static final String[] headerTitles = new String[]{"成员贡献记录", "时间"};
    private static final byte[] columnWidths = new byte[]{80, 20};

    public GuildContributionPanel() {
        this.setPercentSize(100, 90);
        this.setLayout(Alignment.ALIGN_CHILDREN);
        this.setBackground(CachedDrawableView.obtain("simple_border"));
        this.titleBar = new ItemContainer();
        // The title bar is added before the scroll list so it sits above it in the column.
        this.titleBar.fillRemaining();
        this.titleBar.setPercentHeight(26);
        this.titleBar.setLayout(Arrangers.ROW);
        this.addChild(this.titleBar);

        for (int column = 0; column < headerTitles.length; ++column) {
            Label title = new Label(headerTitles[column]);
            title.setPercentSize(columnWidths[column], 100);
            title.setTextColor(-1);
            title.setFontSize(18);
            title.setTextAlign(HorizontalAlign.Center);
            this.titleBar.addChild(title);
        }

        this.scrollPane = new ScrollList();
        this.scrollPane.fillRemaining();
        this.scrollPane.setScrollBarVisible(false);
        this.addChild(this.scrollPane);
    }
}
