/*
 * Builds the ranking view: a header row of four column titles, a scrolling list of player rows and
 * a bottom bar. The bar holds the viewer's own rank, the last refresh time and a refresh button.
 * showRanks rebuilds the list from a Document, numbering rows in array order, and rewrites both
 * bottom labels. The refresh button goes through RankRefreshListener to ask RotorScreen for new
 * data.
 */
package app.shop2;

import android.graphics.Color;
import game.ui.DividerDecoration;
import game.drawable.CachedDrawableView;
import com.util.GameUtils;
import app.document.Document;
import app.document.ItemLabel;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.overlay.shape.FillOverlay;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.ScrollList;
import ui.widget.Component;
import ui.layout.Arrangers;
import ui.layout.Alignment;

public final class RankPanel extends ItemContainer {

    public RankPanel() {
        fillParent();
        setBackground(new FillOverlay(0xff5cc1ca));
        setLayout(Arrangers.COLUMN);
        
        ItemContainer headerRow = new ItemContainer();
        headerRow.fillWidth();
        headerRow.setHeight(30);
        headerRow.setArranger(Arrangers.ROW);
        addChild(headerRow);
        // Titles and widths pair by index, and the widths 15, 30, 15 and 40 add up to 100 percent,
        // so header and rows line up column for column.
        for(byte index = 0; index < 4; index++)
        {
            Label rankTitle = new Label(RANK_TITLES[index]);
            rankTitle.setPercentSize(RANK_WIDTHS[index], 100);
            rankTitle.setTextAlign(HorizontalAlign.Center);
            rankTitle.setTextSize(18);
            rankTitle.setTextColor(0xfff0ff00);
            rankTitle.setBold();
            rankTitle.setOutlineColor(0xff220c09);
            headerRow.addChild(rankTitle);
        }

        ItemContainer manager = new ItemContainer();
        manager.fillParent();
        manager.setPadding(5, 2);
        manager.setBackground(CachedDrawableView.obtain("bg8"));
        manager.setLayout(Alignment.ALIGN_CHILDREN);
        addChild(manager);
        
        rankList = new ScrollList();
        rankList.fillParent();
        // The 45 bottom margin equals the height of the info bar added next. Both sit in the same
        // container, so the margin keeps the list clear of the bar.
        rankList.setMargins(8, 5, 8, 45);
        rankList.setHorizontalAlign(HorizontalAlign.Center);
        rankList.setScrollBarVisible(false);
        manager.addChild(rankList);
        
        ItemContainer infoPanel = new ItemContainer();
        infoPanel.fillWidth();
        infoPanel.setPadding(5, 0);
        infoPanel.setHeight(45);
        infoPanel.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
        infoPanel.setLayout(Arrangers.ROW);
        manager.addChild(infoPanel);
        
        ItemContainer infoTextPanel = new ItemContainer();
        infoTextPanel.setPercentSize(50, 100);
        infoTextPanel.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
        infoTextPanel.setLayout(Alignment.ALIGN_CHILDREN);
        infoPanel.addChild(infoTextPanel);
        
        // Both labels start with placeholder text that showRanks overwrites.
        myRankLabel = new Label("我的排名: 未上榜",-8960,18);
        myRankLabel.setAlign(HorizontalAlign.Left, VerticalAlign.Top);
        myRankLabel.wrapContent();
        infoTextPanel.addChild(myRankLabel);

        refreshTimeLabel = new Label("最后刷新时间: 22:30",0xff00FF00,18);
        refreshTimeLabel.setAlign(HorizontalAlign.Left, VerticalAlign.Bottom);
        refreshTimeLabel.wrapContent();
        infoTextPanel.addChild(refreshTimeLabel);

        ButtonView refreshButton = new ButtonView("刷新");
        refreshButton.setSize(80, 36);
        refreshButton.setAlign(HorizontalAlign.Right, VerticalAlign.Center);
        // Presses go to RankRefreshListener, which requests a recheck from RotorScreen.
        refreshButton.setOnClick(new RankRefreshListener(this));
        infoPanel.addChild(refreshButton);
    }

    private ScrollList rankList;
    private Label myRankLabel;
    private Label refreshTimeLabel;
    /**
     * Column titles in display order; RANK_WIDTHS gives each one's percentage width.
     */
    private static final String RANK_TITLES[] = {
        "\u6392\u540d", "\u6635\u79F0", "\u7B49\u7EA7", "\u603B\u79EF\u5206"
    };
    private static final byte RANK_WIDTHS[] = {
        15, 30, 15, 40
    };


    /**
     * Empties the list first, so each call shows only the given document. A null row array leaves
     * the list empty, but both labels are still updated.
     */
    public final void showRanks(Document rankDoc)
    {
        rankList.removeAllItems();
        ItemLabel items[] = rankDoc.getRows();
        if(items != null)
        {
            // Rank numbers come from row position, starting at 1, not from the row data.
            short i=  1;
            for(ItemLabel item : items)
            {
                ItemContainer row = new ItemContainer();
                row.setHeight(34);
                row.setPercentWidth(100);
                
                ItemContainer rowContent = new ItemContainer();
                rowContent.setPercentWidth(100);
                rowContent.setHeight(30);
                rowContent.setArranger(Arrangers.ROW);
                rowContent.setArranger(Arrangers.ROW_CENTER);
                
                //排名
                Label rankLabel = new Label((new StringBuilder()).append(i).toString(), 0xfff0ff00, 20); //排名
                rankLabel.setPercentSize(RANK_WIDTHS[0], 100);
                rankLabel.setTextAlign(HorizontalAlign.Center);
                rankLabel.setTextVerticalAlign(VerticalAlign.Center);
                rowContent.addChild(rankLabel);
                
                //昵称
                Label nameLabel = new Label(item.getText(), Color.WHITE, 18);//玩家昵称
                nameLabel.setPercentSize(RANK_WIDTHS[1], 100);
                nameLabel.setTextAlign(HorizontalAlign.Center);
                rowContent.addChild(nameLabel);
                
                //玩家等级
                Label levelLabel = new Label((new StringBuilder()).append((int)item.getValue()).append("\u7EA7").toString(), 0xff01ff37, 18);
                levelLabel.setPercentSize(RANK_WIDTHS[2], 100);
                levelLabel.setTextAlign(HorizontalAlign.Center);
                rowContent.addChild(levelLabel);
                
                //分数
                Label pointLabel = new Label((new StringBuilder()).append(item.getCount()).toString(), 0xffffcf3c, 18);//分数
                pointLabel.setPercentSize(RANK_WIDTHS[3], 100);
                pointLabel.setTextAlign(HorizontalAlign.Center);
                rowContent.addChild(pointLabel);
                // A 4-high divider under the 30-high content fills out the 34-high row.
                Component ruler = new Component();
                ruler.setPercentWidth(90);
                ruler.setHeight(4);
                ruler.setBackground(new DividerDecoration((byte)0));
                ruler.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
                row.addChild(rowContent);
                row.addChild(ruler);
                rankList.addItem(row);
                i++;
            }

        }
        // The viewer's rank comes from the document's count, where 0 selects the not-ranked text
        // instead of a number.
        myRankLabel.setText((new StringBuilder()).append("\u6211\u7684\u6392\u540D:").append(
        rankDoc.getCount() != 0 ? (new StringBuilder()).append((int)rankDoc.getCount()).append("").toString() : "\u672A\u4E0A\u699C").toString());//名次
        // The time shown comes from this device's clock when the list was rebuilt.
        refreshTimeLabel.setText((new StringBuilder()).append("\u6700\u540E\u5237\u65B0\u65F6\u95F4:").append(GameUtils.formatTimestamp(System.currentTimeMillis())).toString());//刷新时间
    }
    
}
