/*
 * Column of six pill slots for one PillDialog group, each with an icon, a label row, a progress
 * bar and a hidden use button. updateGroup and refresh read per-slot counts from the selected
 * partner's getCave(). From them they set the text, the accumulated bonus and the bar, and decide
 * whether the button is enabled. updateGroup takes the group as an argument and can frame one
 * slot. refresh takes the group from the dialog's tab selection. Both pass the partner id, this
 * list's groupIndex and the slot index to each slot's PillUseListener.
 */
package app.partner.ui;

import game.session.GameSession;
import app.image.cache.BitmapStore;
import app.ui.draw.StatefulRoundedFrame;
import game.drawable.CachedDrawableView;
import game.drawable.DrawableLoader;
import game.drawable.ProgressBarView;
import app.overlay2.Overlay;
import app.overlay.shape.BitmapOverlay;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import ui.layout.Arrangers;
import ui.widget.Component;

// 伙伴槽位列表
final class PartnerSlotList extends ItemContainer {
    final PillDialog screen;
    /**
     * Every per-slot array has six entries, indexed by slot and filled in the constructor.
     */
    ItemContainer[] slots = new ItemContainer[6];
    private Label[] levelLabels = new Label[6];
    private Label[] rateLabels = new Label[6];
    private Label[] bonusLabels = new Label[6];
    private Component[] progressBars = new Component[6];
    private ProgressBarView[] progressValues = new ProgressBarView[6];
    ButtonView[] slotButtons = new ButtonView[6];
    private PillUseListener[] slotListeners = new PillUseListener[6];
    /**
     * The group this list was built for; it is passed to every PillUseListener.setParams call.
     */
    private byte groupIndex;

    PartnerSlotList(PillDialog dialog, byte groupIdx) {
        this.screen = dialog;
        this.groupIndex = groupIdx;
        setArranger(Arrangers.COLUMN);
        setBackground(CachedDrawableView.obtain("bg9"));
        setPadding(0, 5, 0, 0);
        for (int slotIdx = 0; slotIdx < slots.length; slotIdx++) {
            slots[slotIdx] = new ItemContainer();
            slots[slotIdx].matchWidth();
            slots[slotIdx].setHeight(46);
            slots[slotIdx].setPadding(0, 5, 0, 0);
            slots[slotIdx].setArranger(Arrangers.ROW);
            Component grid = new Component();
            grid.setBackground(CachedDrawableView.obtain("gird_normal"));
            grid.setSize(46, 46);
            grid.setPadding(5, 0, 0, 0);
            slots[slotIdx].addChild(grid);
            // Icons are stored six per group at groupIdx * 6 + slotIdx, so group 2, slot 3 reads
            // slotIconIds[15].
            grid.setImage(new BitmapOverlay(BitmapStore.getImage(PillDialog.slotIconIds[groupIdx * 6 + slotIdx])));
            addChild(slots[slotIdx]);
            ItemContainer content = new ItemContainer();
            content.setPadding(5, 0, 0, 0);
            content.matchHeight();
            content.setWidth(150);
            content.setArranger(Arrangers.COLUMN);
            slots[slotIdx].addChild(content);
            ItemContainer labelRow = new ItemContainer();
            labelRow.matchWidth();
            labelRow.setHeight(20);
            labelRow.setArranger(Arrangers.ROW);
            content.addChild(labelRow);
            levelLabels[slotIdx] = new Label();
            levelLabels[slotIdx].wrapSize();
            levelLabels[slotIdx].setFontColor(-1);
            levelLabels[slotIdx].setFontSize(16);
            labelRow.addChild(levelLabels[slotIdx]);
            rateLabels[slotIdx] = new Label();
            rateLabels[slotIdx].wrapSize();
            rateLabels[slotIdx].setFontColor(-1);
            rateLabels[slotIdx].setFontSize(16);
            rateLabels[slotIdx].setPadding(5, 0, 0, 0);
            labelRow.addChild(rateLabels[slotIdx]);
            bonusLabels[slotIdx] = new Label();
            bonusLabels[slotIdx].wrapSize();
            bonusLabels[slotIdx].setFontColor(-16711936);
            bonusLabels[slotIdx].setFontSize(16);
            bonusLabels[slotIdx].setPadding(5, 0, 0, 0);
            labelRow.addChild(bonusLabels[slotIdx]);
            progressBars[slotIdx] = new Component();
            progressBars[slotIdx].matchWidth();
            progressBars[slotIdx].setHeight(20);
            progressBars[slotIdx].setPadding(0, 2, 0, 0);
            progressBars[slotIdx].setImage(CachedDrawableView.obtain("ui_progress"));
            progressValues[slotIdx] = new ProgressBarView();
            // The starting max is slotIdx + 2 (2 for slot 0, 7 for slot 5); updateGroup and
            // refresh replace it with the slot's capacity.
            progressValues[slotIdx].setMax(slotIdx + 2);
            progressValues[slotIdx].setFill(DrawableLoader.loadDrawable("ui_progress_inside"));
            progressBars[slotIdx].setBackground(progressValues[slotIdx]);
            content.addChild(progressBars[slotIdx]);
            slotButtons[slotIdx] = new ButtonView("使用");
            slotButtons[slotIdx].setSize(50, 30);
            slotButtons[slotIdx].setPadding(5, 8, 0, 0);
            slotListeners[slotIdx] = new PillUseListener(dialog, slotButtons[slotIdx]);
            slotButtons[slotIdx].setOnClickListener(slotListeners[slotIdx]);
            // Buttons stay hidden until an update makes them visible.
            slotButtons[slotIdx].setVisible(false);
            slots[slotIdx].addChild(slotButtons[slotIdx]);
        }
    }

    // 更新所有槽位数据
    public final void updateGroup(int groupIdx, int maxSlot) {
        // counts[g][s][0] is used as the slot's capacity and counts[g][s][1] as its used count.
        byte[][][] counts = screen.selectedPartner.getPillData().getCave();
        for (int slotIdx = 0; slotIdx < levelLabels.length; slotIdx++) {
            // 为指定槽位添加边框
            if (slotIdx == maxSlot) {
                // Only maxSlot gets a frame, and nothing here removes earlier frames; clearSlots
                // does that. A maxSlot outside 0 to 5 frames no slot.
                StatefulRoundedFrame frame = new StatefulRoundedFrame(-16777216, -544484, -544484, -4582645);
                slots[slotIdx].setBackground(frame);
            }
            // 显示槽位信息
            levelLabels[slotIdx].setText(new StringBuilder(String.valueOf(PillDialog.tabLabels[slotIdx])).append(PillDialog.tabNames[groupIdx]).toString());
            // Shown as (used/capacity), for example (2/5).
            rateLabels[slotIdx].setText("(" + counts[groupIdx][slotIdx][1] + "/" + counts[groupIdx][slotIdx][0] + ")");
            // Each use adds 5 less than the use before it, starting from firstBonuses[slotIdx]. With
            // a start of 20 and 3 uses the total is 20 + 15 + 10 = 45. Steps turn negative once
            // the uses exceed start / 5.
            int accumBonus = PillDialog.firstBonuses[slotIdx];
            int totalBonus = 0;
            // The counts are bytes; a used count of zero or less skips the loop and shows +0.
            for (int k = 0; k < counts[groupIdx][slotIdx][1]; k++) {
                totalBonus += accumBonus;
                accumBonus -= 5;
            }
            slotListeners[slotIdx].setParams(screen.selectedPartner.getId(), groupIndex, (byte) slotIdx);
            bonusLabels[slotIdx].setText("+" + totalBonus);
            // The bar's max is the capacity and its progress the used count, so 2 of 5 fills two
            // fifths.
            progressValues[slotIdx].setMax(counts[groupIdx][slotIdx][0]);
            progressValues[slotIdx].setProgress(counts[groupIdx][slotIdx][1]);
            // A slot is full only when used equals capacity exactly; the button then reads 已满 and
            // is disabled. Otherwise it reads 使用 and is enabled, and in both cases it becomes
            // visible.
            if (counts[groupIdx][slotIdx][1] == counts[groupIdx][slotIdx][0]) {
                slotButtons[slotIdx].setText("已满");
                slotButtons[slotIdx].setActive(false);
                slotButtons[slotIdx].setVisible(true);
            } else {
                slotButtons[slotIdx].setText("使用");
                slotButtons[slotIdx].setActive(true);
                slotButtons[slotIdx].setVisible(true);
            }
        }
    }

    // 清除所有槽位边框
    public final void clearSlots() {
        // Removes each slot's background, which is where updateGroup places the frame.
        for (int slotIdx = 0; slotIdx < levelLabels.length; slotIdx++) {
            slots[slotIdx].setBackground((Overlay) null);
        }
    }

    // 刷新所有槽位
    public final void refresh() {
        // The group comes from the selected tab instead of a parameter, and unlike updateGroup no
        // frame is drawn.
        PillDialog dialog = this.screen;
        int tabIdx = dialog.tabGroup.getSelectedIndex();
        byte[][][] counts = dialog.selectedPartner.getPillData().getCave();
        GameSession.INSTANCE.getProfile().refresh();
        for (int slotIdx = 0; slotIdx < levelLabels.length; slotIdx++) {
            levelLabels[slotIdx].setText(new StringBuilder(String.valueOf(PillDialog.tabLabels[slotIdx])).append(PillDialog.tabNames[tabIdx]).toString());
            rateLabels[slotIdx].setText("(" + counts[tabIdx][slotIdx][1] + "/" + counts[tabIdx][slotIdx][0] + ")");
            // The same decreasing sum as updateGroup: start at firstBonuses[slotIdx] and drop by 5
            // for each further use.
            int accumBonus = PillDialog.firstBonuses[slotIdx];
            int totalBonus = 0;
            for (int k = 0; k < counts[tabIdx][slotIdx][1]; k++) {
                totalBonus += accumBonus;
                accumBonus -= 5;
            }
            slotListeners[slotIdx].setParams(screen.selectedPartner.getId(), groupIndex, (byte) slotIdx);
            bonusLabels[slotIdx].setText("+" + totalBonus);
            progressValues[slotIdx].setMax(counts[tabIdx][slotIdx][0]);
            progressValues[slotIdx].setProgress(counts[tabIdx][slotIdx][1]);
            if (counts[tabIdx][slotIdx][1] == counts[tabIdx][slotIdx][0]) {
                slotButtons[slotIdx].setText("已满");
                slotButtons[slotIdx].setActive(false);
                slotButtons[slotIdx].setVisible(true);
            } else {
                slotButtons[slotIdx].setText("使用");
                slotButtons[slotIdx].setActive(true);
                slotButtons[slotIdx].setVisible(true);
            }
        }
    }
}
