/*
 * Shows a single centred end-of-battle dialog for a world boss: a top-three ranking table,
 * first-blood and last-hit lines, and the player's own damage and rank. setBossInfo stores the
 * EntryRecord and either redraws at once through onClose when the dialog is already showing or
 * calls show. onClose fills every label and the list from that stored record. All widgets are
 * built once in the private constructor, and afterwards only their text and the list rows change.
 */
package app.battle2;

import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.Priority;
import app.widget.ScrollList;
import com.game.battle.ContainerPanel;
import com.bridatro.logging.Logger;
import data.item.Attachment;
import data.item.EntryRecord;
import game.drawable.CachedDrawableView;
import ui.layout.Arrangers;
import ui.layout.Backgrounds;

public final class WorldBossFinishPanel extends ContainerPanel {
    private static final String[] columnTitles = new String[]{"排名", "角色", "伤害/百分比"};
    /**
     * Percentages of the row width for rank, role and damage; they add up to 100 and are used for
     * both the header labels and the data labels.
     */
    private static final int[] columnWidths = new int[]{15, 25, 60};

    /**
     * Created eagerly; with a private constructor this is the only instance.
     */
    public static WorldBossFinishPanel instance = new WorldBossFinishPanel();
    private ScrollList rankList = null;
    // 战斗结束信息
    private EntryRecord bossInfo;
    // 第一滴血
    private Label firstBloodLabel;
    // 最后一击
    private Label lastHitLabel;
    // 我的伤害
    private Label damageLabel;
    // 我的排名
    private Label rankLabel;

    private WorldBossFinishPanel() {
        super();
        this.setLayer(Priority.top);
        this.setTitle("Boss战已结束");
        this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        this.setPercentSize(55, 60);
        this.setBackground(Backgrounds.ROOT);

        // 排名内容容器
        final ItemContainer listBody = new ItemContainer();
        listBody.setWidthPercent(100);
        // 115 px holds the 24 px title row plus the 75 px list, which has room for three 25 px
        // rows.
        listBody.setHeight(115);
        listBody.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
        listBody.setArranger(Arrangers.COLUMN);
        this.addChild(listBody);

        // 表头
        final ItemContainer title = new ItemContainer();
        title.setWidthPercent(100);
        title.setHeight(24);
        title.setArranger(Arrangers.ROW);
        listBody.dispatchEvent(title);
        for (int i = 0; i < columnTitles.length; i++) {
            final Label label = new Label(columnTitles[i]);
            label.setPercentSize(columnWidths[i], 100);
            label.setTextColor(0xffffdd00);
            label.setHAlign(HorizontalAlign.Center);
            label.setTextSize(18);
            title.dispatchEvent(label);
        }

        // 列表
        rankList = new ScrollList();
        rankList.setWidthPercent(100);
        rankList.setHorizontalPosition(HorizontalAlign.Center);
        rankList.setHeight(75);
        rankList.setScrollbarVisible(false);
        listBody.dispatchEvent(rankList);

        // 第一滴血
        firstBloodLabel = new Label("第一滴血:无", 0xffe0a300, 18);
        firstBloodLabel.setAlign(HorizontalAlign.Left, VerticalAlign.Top);
        firstBloodLabel.fitToText();
        firstBloodLabel.setMargin(120, 0, 0, 0);
        this.addChild(firstBloodLabel);

        // 最后一击
        lastHitLabel = new Label("最后一击:无", 0xffe0a300, 18);
        lastHitLabel.setAlign(HorizontalAlign.Left, VerticalAlign.Top);
        lastHitLabel.setMargin(120, 0, 0, 0);
        lastHitLabel.fitToText();
        this.addChild(lastHitLabel);

        // 我的战绩
        final ItemContainer bonusBody = new ItemContainer();
        bonusBody.setWidthPercent(100);
        bonusBody.setHeight(75);
        bonusBody.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
        bonusBody.setInset(3);
        bonusBody.setBackground(CachedDrawableView.obtain("complex_border"));
        this.addChild(bonusBody);

        final Label bonusTitle = new Label("我的战绩", 0xff36ff00, 18);
        bonusTitle.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
        bonusTitle.fitToText();
        bonusBody.dispatchEvent(bonusTitle);

        final Label bonusCaption = new Label("造成伤害:", 0xff36ff00, 18);
        bonusCaption.setMargin(5, 0, 0, 0);
        bonusCaption.setWidth(90);
        bonusCaption.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
        bonusCaption.fitToText();
        bonusCaption.setHAlign(HorizontalAlign.Right);
        bonusBody.dispatchEvent(bonusCaption);
        this.damageLabel = new Label("0(0.00%)", 0xff36ff00, 18);
        damageLabel.setMargin(100, 0, 0, 0);
        damageLabel.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
        damageLabel.fitToText();
        bonusBody.dispatchEvent(damageLabel);

        final Label rankCaption = new Label("排名:", 0xff36ff00, 18);
        rankCaption.setMargin(5, 0, 0, 0);
        rankCaption.setWidth(90);
        rankCaption.setAlign(HorizontalAlign.Left, VerticalAlign.Bottom);
        rankCaption.fitToText();
        rankCaption.setHAlign(HorizontalAlign.Right);
        bonusBody.dispatchEvent(rankCaption);
        this.rankLabel = new Label("0", 0xff36ff00, 18);
        rankLabel.setMargin(100, 0, 0, 0);
        rankLabel.setAlign(HorizontalAlign.Left, VerticalAlign.Bottom);
        rankLabel.fitToText();
        bonusBody.dispatchEvent(rankLabel);
    }

    /**
     * The record is stored before branching so that onClose, called here when the dialog is
     * already showing, reads the new data; when the dialog is hidden, show is called and this
     * method redraws nothing itself.
     */
    public final void setBossInfo(final EntryRecord bossInfo) {
        this.bossInfo = bossInfo;
        if (this.isShowing()) {
            this.onClose();
        } else {
            this.show();
        }
    }

    /**
     * Despite its closing-style name, this refreshes the dialog from bossInfo and returns without
     * changes when no record has been set.
     */
    @Override
    public final void onClose() {
        Logger.debug("WorldBossFinishInfo"+"  >>>>>>>>>refresh>>>>>>>>>>>>>>>>>>>>>");
        EntryRecord info = this.bossInfo;
        if (info == null)
            return;
        // getTitle feeds the last-hit line and getName the first-blood line; null, empty and the
        // literal string "null" all count as missing and show 无.
        if (info.getTitle() != null && !"".equals(info.getTitle()) && !"null".equals(info.getTitle())) {
            lastHitLabel.setText("最后一击:" + info.getTitle());
        } else {
            lastHitLabel.setText("最后一击:无");
        }
        if (info.getName() != null && !"".equals(info.getName()) && !"null".equals(info.getName())) {
            firstBloodLabel.setText("第一滴血:" + info.getName());

        } else {
            firstBloodLabel.setText("第一滴血:无");
        }

        // Without extra, rank and damage fall back to 0 and 0(0.00%); with it, the note is shown
        // as is, even when it is empty.
        if (info.getExtra() != null) {
            rankLabel.setText(info.getExtra().getRank() + "");
            damageLabel.setText(info.getExtra().getLevel() + "(" + info.getExtra().getNote() + ")");
        } else {
            rankLabel.setText("0");
            damageLabel.setText("0(0.00%)");
        }

        // 排名列表
        final Attachment[] list = info.getAttachments();
        // Cleared before the null check, so a record without attachments leaves an empty table
        // rather than the previous rows.
        rankList.clearItems();
        if (list != null) {
            int i = 0;
            // At most three rows are built: with five attachments only indices 0, 1 and 2 are
            // shown; with fewer than three, all of them are shown.
            for (; i < list.length && i < 3; i++) {
                short rank = list[i].getRank();
                String role = list[i].getLabel();
                String damage = list[i].getLevel() + "(" + list[i].getNote() + ")";
                final ItemContainer row = new ItemContainer();
                row.setWidthPercent(98);
                row.setHeight(25);
                row.setArranger(Arrangers.ROW);
                // Rows are set non-clickable, so the table only displays data.
                row.setClickable(false);

                // 排名
                final Label rankLabel = new Label(String.valueOf(rank));
                rankLabel.setPercentSize(columnWidths[0], 100);
                rankLabel.setHAlign(HorizontalAlign.Center);
                rankLabel.setTextSize(18);
                rankLabel.setTextColor(0xffffdd00);
                row.dispatchEvent(rankLabel);
                // 角色名
                final Label roleLabel = new Label(role);
                roleLabel.setPercentSize(columnWidths[1], 100);
                roleLabel.setHAlign(HorizontalAlign.Center);
                roleLabel.setTextSize(18);
                roleLabel.setTextColor(0xffffdd00);
                row.dispatchEvent(roleLabel);
                // 伤害/百分比
                final Label dmgLabel = new Label(damage);
                dmgLabel.setPercentSize(columnWidths[2], 100);
                dmgLabel.setHAlign(HorizontalAlign.Center);
                dmgLabel.setTextSize(18);
                dmgLabel.setTextColor(0xffffdd00);
                row.dispatchEvent(dmgLabel);
                // Rows keep the array's order, and the rank shown comes from each attachment, not
                // from the loop index.
                rankList.onPacket(row);
            }
        }
    }

}
