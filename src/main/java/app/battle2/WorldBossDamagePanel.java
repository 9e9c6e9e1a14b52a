/*
 * Builds a collapsible world-boss damage panel anchored top-right: a 36 px header whose click
 * toggles a content area holding the player's own damage line, a three-column title row and a
 * scrolling rank list. updateBossInfo refreshes the damage line and rebuilds the rows from an
 * EntryRecord, reset returns to the zero state, and setContentVisible keeps content visibility,
 * panel height and header icon in step. Taps on the panel or list go to RefreshListener, header
 * clicks to PanelToggleListener, which reads contentPanel directly.
 */
package app.battle2;

import d.a.listener.PacketListener;
import app.image.cache.BitmapStore;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.overlay.shape.BitmapOverlay;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.ScrollList;
import data.item.Attachment;
import data.item.EntryRecord;
import game.drawable.CachedDrawableView;
import ui.layout.Arrangers;
import ui.layout.Backgrounds;
import ui.widget.Component;

public final class WorldBossDamagePanel extends ItemContainer {
    private static final String[] columnTitles = new String[]{"排行", "角色", "伤害/百分比"};
    /**
     * Pixel widths for the first two columns only; the third column, like each row's damage label,
     * is given no fixed width.
     */
    private static final int[] columnWidths = new int[]{40, 70, 65};

    private Label damageLabel = null;
    private ItemContainer headerRow = null;
    /**
     * The attachment array last rendered into rankList; updateBossInfo compares against it by
     * reference to skip a rebuild.
     */
    private Attachment[] rows;
    private ScrollList rankList = null;
    private BitmapOverlay shownIcon, hiddenIcon;
    private Component toggleButton;
    private PacketListener toggleListener = new PanelToggleListener(this);
    /**
     * Package-private so PanelToggleListener can read its visibility; after construction only
     * setContentVisible changes that visibility.
     */
    ItemContainer contentPanel;

    public WorldBossDamagePanel() {
        super();
        this.setSize(280, 320);
        this.setAlign(HorizontalAlign.Right, VerticalAlign.Top);
        this.setArranger(Arrangers.COLUMN);
        this.shownIcon = new BitmapOverlay(BitmapStore.getBackground(1024));
        this.hiddenIcon = new BitmapOverlay(BitmapStore.getBackground(1025));

        // 显示控制（header）
        final ItemContainer header = new ItemContainer();
        header.setBackground(CachedDrawableView.obtain("background_title"));
        header.fillWidth();
        header.setHeight(36);
        this.dispatchEvent(header);

        toggleButton = new Component();
        toggleButton.setSize(32, 32);
        toggleButton.setVAlign(VerticalAlign.Center);
        toggleButton.setHorizontalPosition(HorizontalAlign.Left);
        toggleButton.setMargin(20, 0, 0, 0);
        toggleButton.setImage(shownIcon);
        // The listener goes on the whole header, not only the 32 px button, so a click anywhere on
        // the bar toggles the content.
        header.setClickListener(toggleListener);
        header.dispatchEvent(toggleButton);
        final Label tip = new Label("显示伤害排行", 0xFF00FFF0, 18);
        tip.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        tip.enableOutline();
        tip.setOutlineColor(0xFF001A4A);
        header.dispatchEvent(tip);

        //内容
        contentPanel = new ItemContainer();
        contentPanel.setWidthPercent(100);
        contentPanel.setHeight(292);
        contentPanel.setVAlign(VerticalAlign.Bottom);
        contentPanel.setBackground(CachedDrawableView.obtain("complex_border"));
        contentPanel.setPadding(5, 10, 5, 10);
        contentPanel.setBackground(Backgrounds.PANEL);
        contentPanel.setArranger(Arrangers.COLUMN);
        contentPanel.setVisible(true);
        this.dispatchEvent(contentPanel);

       this.damageLabel = new Label("我对boss造成伤害0(0.00%)", 0xFF00FFF0, 16);
        damageLabel.setMargin(8, 0, 0, 0);
        damageLabel.setWidthPercent(100);
        damageLabel.enableOutline();
        damageLabel.setOutlineColor(0xFF001A4A);
        damageLabel.setHeight(25);
        damageLabel.setVAlign(VerticalAlign.Center);
        damageLabel.setHAlign(HorizontalAlign.Left);
        contentPanel.dispatchEvent(damageLabel);

        headerRow = new ItemContainer();
        headerRow.setWidthPercent(98);
        headerRow.setHeight(25);
        headerRow.setArranger(Arrangers.ROW);
        contentPanel.dispatchEvent(headerRow);

        for (int i = 0; i < columnTitles.length; i++) {
            final Label title = new Label(columnTitles[i]);
            title.setHeightPercent(100);
            // For i = 2, the last title, no width is set, matching the unsized damage label in
            // each row.
            if (i < columnTitles.length - 1)
                title.setWidth(columnWidths[i]);
            title.setHAlign(HorizontalAlign.Center);
            title.setTextSize(16);
            title.setTextColor(0xFFFFFFFF);
            headerRow.dispatchEvent(title);
        }

        //列表
        rankList = new ScrollList();
        rankList.setPercentSize(99, 95);
        rankList.setHorizontalPosition(HorizontalAlign.Center);
        rankList.setScrollbarVisible(false);
        rankList.setPadding(0, 0, 0, 6);
        contentPanel.dispatchEvent(rankList);
        // One RefreshListener instance serves both the panel and the list, so a tap on either
        // reaches BossWarView.onTap.
        PacketListener refresh = new RefreshListener(this);
        this.setTouchListener(refresh);
        rankList.setTouchListener(refresh);
    }

    /**
     * Restores the zero damage text, empties the list and forces the content visible, which also
     * restores the 320 px height and the shown icon.
     */
    public final void reset() {
        this.damageLabel.setText("我对boss造成伤害0(0.00%)");
        this.rankList.clearItems();
        setContentVisible(true);
    }

    /**
     * The damage line is built from extra's level and note, with a null or empty note shown as
     * 0.00%: level 1200 and note 3.50% give 我对boss造成伤害1200(3.50%). Without extra, the label keeps
     * its previous text.
     */
    public final void updateBossInfo(EntryRecord info) {
        if (info.getExtra() != null) {
            String damage = "我对boss造成伤害" + info.getExtra().getLevel() + "("
                    + ((info.getExtra().getNote() == null || "".equals(info.getExtra().getNote())) ? "0.00%" : info.getExtra().getNote()) + ")";
            this.damageLabel.setText(damage);
        }

        // 排名列表
        final Attachment[] list = info.getAttachments();
        // A null array keeps the current rows; the same array instance as last time also returns
        // early, while a different array is rebuilt even if its contents are equal.
        if (list == null || list == rows)
            return;

        rankList.clearItems();
        for (int i = 0; i < list.length; i++) {
            short rank = list[i].getRank();
            String role = list[i].getLabel();
            // Row damage text is level(note) with the note used as is, unlike the empty-note
            // fallback in the line above.
            String damage = list[i].getLevel() + "(" + list[i].getNote() + ")";
            final ItemContainer row = new ItemContainer();
            row.setWidthPercent(98);
            row.setHeight(22);
            row.setArranger(Arrangers.ROW);

            // 排名
            final Label rankLabel = new Label(String.valueOf(rank));
            rankLabel.setHeightPercent(100);
            rankLabel.setWidth(40);
            rankLabel.setHAlign(HorizontalAlign.Center);
            rankLabel.setTextSize(16);
            rankLabel.setTextColor(0xFFFFFFFF);
            row.dispatchEvent(rankLabel);

            // 角色名
            final Label roleLabel = new Label(role);
            roleLabel.setHeightPercent(100);
            roleLabel.setWidth(70);
            roleLabel.setHAlign(HorizontalAlign.Center);
            roleLabel.setTextSize(16);
            roleLabel.setTextColor(0xFFFFFFFF);
            row.dispatchEvent(roleLabel);

            // 伤害/百分比
            final Label dmgLabel = new Label(damage);
            dmgLabel.setHeightPercent(100);
            dmgLabel.setHAlign(HorizontalAlign.Center);
            dmgLabel.setTextSize(16);
            dmgLabel.setTextColor(0xFFFFFFFF);
            row.dispatchEvent(dmgLabel);
            // Rows are added in array order; nothing here sorts by rank.
            rankList.onPacket(row);
        }
        // Stored after the loop so a later call with this same array skips the rebuild.
        rows = list;
    }

    public final void setContentVisible(final boolean isVisible) {
        contentPanel.setVisible(isVisible);
        // The column stretches its last shown child: with the content hidden, the panel keeps to
        // the header's 36 px, so the header does not grow over the boss.
        setHeight(isVisible ? 320 : 36);
        // The icon follows the resulting visibility: shownIcon while the content shows, hiddenIcon
        // while it is collapsed.
        toggleButton.setImage(contentPanel.isVisible() ? shownIcon : hiddenIcon);
    }

}
