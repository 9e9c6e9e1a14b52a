/*
 * Builds the single window where the partner selected in TeamWindow takes pills: an info column
 * with name, portrait and level, three stat rows showing base and bonus, three total rows showing
 * pending changes, four selectable cost rows, a summary line, and submit and reset buttons. Clicks
 * on the buttons go to SubmitListener and ResetListener, which send packets. Messages with opcodes
 * 8263 and 8262 and local item codes come back through UseSlotListener, ConfirmListener,
 * CancelListener and CheckboxSelectListener. These update the package-private fields pendingUse,
 * slotLevels, selectedIndex and the two buttons. refresh re-reads the partner and profile each
 * time and rebuilds all displayed text and guide marks.
 */
package app.partner.ui;

import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.overlay.shape.BitmapOverlay;
import app.overlay.shape.ShadowOverlay;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import app.widget.Priority;
import ui.widget.Component;
import engine.widget.base.ComponentHandler;
import ui.layout.Arrangers;
import app.item.ItemCode;
import game.session.GameSession;
import app.image.cache.BitmapStore;
import app.ui.draw.ValueDeltaRenderer;
import game.drawable.CachedDrawableView;
import app.guide.GuideManager;
import app.guide.GuideMarkView;
import app.guide.GuideState;
import game.ui.WindowPanel;
import app.blocks2.ItemCategory;
import app.codec.records.ActorData;
import app.codec.records.EntryRecord;

public final class PillPanel extends WindowPanel
{
    /**
     * One label per stat row, handed to that row's ValueDeltaRenderer; it needs an entry for each
     * of the three stat views.
     */
    private static final String[] slotLabels = {"", "", ""};
    /**
     * Text for each of the four cost rows, placed before a line break and the cost; the
     * constructor and refresh both read it.
     */
    private static final String[] slotDescriptions = {"", "", "", ""};
    public static final PillPanel INSTANCE = new PillPanel();
    /**
     * Set by ResetListener once its request is sent; cleared by UseSlotListener on an 8263
     * message, or by CancelListener, which then also turns the reset button off.
     */
    boolean pendingUse = false;
    private Component[] statViews = new Component[3];
    private Component[] countIcons = new Component[3];
    /**
     * Stat rows: base value with the bonus as delta, flagged as maxed when the bonus reaches the
     * level cap computed in refresh.
     */
    private ValueDeltaRenderer[] slotTexts = new ValueDeltaRenderer[3];
    /**
     * Total rows: base plus bonus as value, with the pending change from slotLevels as delta.
     */
    private ValueDeltaRenderer[] countTexts = new ValueDeltaRenderer[3];
    /**
     * Pending changes for the three stats, filled from an 8263 message's left, top and right
     * fields and zeroed by ResetListener.
     */
    short[] slotLevels = new short[3];
    /**
     * Chosen cost row, 0 to 3; both senders turn it into a single-bit mode, so index 2 goes out as
     * 1 << 2 = 4.
     */
    byte selectedIndex = 0;
    private PacketListener confirmListener = new ConfirmListener(this);
    private PacketListener cancelListener = new CancelListener(this);
    private PacketListener checkboxSelectListener = new CheckboxSelectListener(this);
    private PacketListener useSlotListener = new UseSlotListener(this);
    private PacketListener submitListener = new SubmitListener(this);
    private PacketListener resetListener = new ResetListener(this);
    private ItemContainer infoBox;
    private Label nameLabel;
    private Component iconView;
    private Label levelLabel;
    private ItemContainer statsBox;
    private ItemContainer countGroup;
    private ItemContainer slotsBox;
    /**
     * Package-private so CheckboxSelectListener can swap the highlight by row index.
     */
    Component[] checkIcons;
    private LabelView[] slotInfoLabels;
    private ItemContainer[] slotRows;
    private LabelView summaryLabel;
    private ItemContainer buttonBar;
    /**
     * Package-private because the submit, confirm and slot listeners toggle it; its active state
     * also guards against sending twice.
     */
    ButtonView submitButton;
    /**
     * Toggled by the reset, cancel and slot listeners; it is active only between an 8263 message
     * and the next reset click or cancel.
     */
    ButtonView resetButton;
    private GuideManager guideManager;

    /**
     * Runs while the class initialises through INSTANCE, so the session profile read below must
     * already be available at the first use of PillPanel.
     */
    private PillPanel()
    {
        this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        this.setTopTitleColor();
        this.setTitle("");
        this.setSize(320, 400);
        this.setPriority(Priority.top);
        this.requestShow();
        this.setBackground(ShadowOverlay.getInstance());
        ItemContainer root = new ItemContainer();
        root.setBackground(CachedDrawableView.obtain(""));
        root.fillParent();
        this.setContent(root);
        this.infoBox = new ItemContainer();
        this.infoBox.setSize(80, 100);
        this.infoBox.setLayout(Arrangers.COLUMN);
        this.infoBox.setPadding(15, 10, 0, 0);
        root.dispatchEvent(this.infoBox);
        this.nameLabel = new Label();
        this.nameLabel.fillWidth();
        this.nameLabel.setHeight(25);
        this.nameLabel.setColor(-1);
        this.nameLabel.setFontSize(20);
        this.infoBox.dispatchEvent(this.nameLabel);
        this.iconView = new Component();
        this.iconView.setSize(48, 48);
        this.iconView.setPadding(0, 5, 0, 0);
        this.infoBox.dispatchEvent(this.iconView);
        this.levelLabel = new Label();
        this.levelLabel.fillWidth();
        this.levelLabel.setPadding(0, 2, 0, 0);
        this.levelLabel.setHeight(25);
        this.levelLabel.setColor(-1);
        this.levelLabel.setFontSize(20);
        this.infoBox.dispatchEvent(this.levelLabel);
        Label statsTitle = new Label("");
        statsTitle.setColor(-1);
        statsTitle.fitText();
        statsTitle.setFontSize(20);
        statsTitle.setPadding(120, 10, 0, 0);
        root.dispatchEvent(statsTitle);
        this.statsBox = new ItemContainer();
        this.statsBox.setSize(100, 100);
        this.statsBox.setPadding(100, 40, 0, 0);
        this.statsBox.setLayout(Arrangers.COLUMN);
        root.dispatchEvent(this.statsBox);
        // Each stat view gets its own renderer as foreground; refresh later changes only the
        // renderers, never the views.
        for (int i = 0; i < this.statViews.length; i++) {
            this.statViews[i] = new Component();
            this.statViews[i].fillWidth();
            this.statViews[i].centerContent();
            this.statViews[i].setPadding(0, 5, 0, 0);
            this.slotTexts[i] = new ValueDeltaRenderer(slotLabels[i]);
            this.statViews[i].setForeground(this.slotTexts[i]);
            this.statsBox.dispatchEvent(this.statViews[i]);
        }
        Label countTitle = new Label("");
        countTitle.setColor(-16711930);
        countTitle.fitText();
        countTitle.setFontSize(20);
        countTitle.setPadding(225, 10, 0, 0);
        root.dispatchEvent(countTitle);
        this.countGroup = new ItemContainer();
        this.countGroup.setSize(90, 100);
        this.countGroup.setPadding(225, 40, 0, 0);
        this.countGroup.setLayout(Arrangers.COLUMN);
        root.dispatchEvent(this.countGroup);
        // Same pattern for the totals column, with its renderers kept in countTexts.
        for (int i = 0; i < this.countIcons.length; i++) {
            this.countIcons[i] = new Component();
            this.countIcons[i].fillWidth();
            this.countIcons[i].centerContent();
            this.countIcons[i].setPadding(0, 5, 0, 0);
            this.countTexts[i] = new ValueDeltaRenderer("");
            this.countIcons[i].setForeground(this.countTexts[i]);
            this.countGroup.dispatchEvent(this.countIcons[i]);
        }
        this.slotsBox = new ItemContainer();
        this.slotsBox.fillWidth();
        this.slotsBox.setHeight(250);
        this.slotsBox.setPadding(0, 130, 0, 0);
        this.slotsBox.setLayout(Arrangers.FLOW);
        root.dispatchEvent(this.slotsBox);
        this.checkIcons = new Component[4];
        this.slotInfoLabels = new LabelView[4];
        this.slotRows = new ItemContainer[4];
        // The loop below indexes four categories, so the profile must supply at least four, or
        // construction fails with an index error.
        ItemCategory[] costs = GameSession.INSTANCE.getProfile().getCategories();
        for (int i = 0; i < 4; i++) {
            this.slotRows[i] = new ItemContainer();
            this.slotRows[i].setSize(130, 50);
            this.slotRows[i].setLayout(Arrangers.ROW);
            // Each row's click listener carries its own index; a click sends that index as an item
            // code, which the listeners registered for codes 0 to 3 handle.
            this.slotRows[i].setClickListener(new SlotClickListener(this, (byte) i));
            this.slotRows[i].setPadding(0, 10, 0, 0);
            this.slotsBox.dispatchEvent(this.slotRows[i]);
            this.checkIcons[i] = new Component();
            this.checkIcons[i].setSize(30, 30);
            this.checkIcons[i].setBackground(CachedDrawableView.obtain(""));
            this.checkIcons[i].setVerticalAlign(VerticalAlign.Center);
            this.checkIcons[i].setPadding(15, 8, 0, 0);
            this.slotRows[i].dispatchEvent(this.checkIcons[i]);
            StringBuffer buffer = new StringBuffer();
            buffer.append("");
            buffer.append(slotDescriptions[i]);
            buffer.append('\n');
            if (costs[i].getKind() == 1) {
                // Both branches produce the count followed by the category name at index kind; for
                // example, count 5 of kind 2 gives 5 then NAMES[2].
                buffer.append("" + costs[i].getCount() + ItemCategory.NAMES[costs[i].getKind()]);
            } else {
                buffer.append(new StringBuilder(String.valueOf(costs[i].getCount())).append(ItemCategory.NAMES[costs[i].getKind()]).toString());
            }
            this.slotInfoLabels[i] = new LabelView(buffer.toString());
            this.slotInfoLabels[i].setWidth(85);
            this.slotInfoLabels[i].centerContent();
            this.slotInfoLabels[i].setTextSize(16);
            this.slotInfoLabels[i].setPadding(5, 0, 0, 0);
            this.slotInfoLabels[i].setVerticalAlign(VerticalAlign.Center);
            this.slotRows[i].dispatchEvent(this.slotInfoLabels[i]);
        }
        // Highlights the starting selection, row 0; CheckboxSelectListener moves this highlight
        // afterwards.
        this.checkIcons[this.selectedIndex].setBackground(CachedDrawableView.obtain(""));
        this.summaryLabel = new LabelView();
        this.summaryLabel.autoHeight();
        this.summaryLabel.setTextSize(16);
        this.summaryLabel.setPadding(20, 260, 0, 0);
        this.summaryLabel.setWidth(200);
        root.dispatchEvent(this.summaryLabel);
        this.buttonBar = new ItemContainer();
        this.buttonBar.fillWidth();
        this.buttonBar.setHeight(30);
        this.buttonBar.setVerticalAlign(VerticalAlign.Bottom);
        this.buttonBar.setPadding(0, 0, 0, 10);
        this.buttonBar.setLayout(Arrangers.ROW_CENTER);
        root.dispatchEvent(this.buttonBar);
        this.submitButton = new ButtonView("");
        this.submitButton.setSize(80, 30);
        this.submitButton.setPadding(10, 0, 0, 0);
        this.submitButton.setClickListener(this.submitListener);
        this.buttonBar.dispatchEvent(this.submitButton);
        this.resetButton = new ButtonView("");
        // Reset stays off until an 8263 message has filled slotLevels.
        this.resetButton.setActive(false);
        this.resetButton.setSize(80, 30);
        this.resetButton.setPadding(10, 0, 0, 0);
        this.resetButton.setClickListener(this.resetListener);
        this.buttonBar.dispatchEvent(this.resetButton);
        // Opcode 8263 fills slotLevels and re-enables both buttons; 8262 re-enables submit only.
        this.addListener(PacketMessage.encodeOpcode((short) 8263), this.useSlotListener);
        this.addListener(PacketMessage.encodeOpcode((short) 8262), this.confirmListener);
        this.addListener(ItemCode.encode((short) 8191), this.cancelListener);
        // The four cost rows share one listener, which reads the row index from the item code.
        this.addListener(ItemCode.encode((short) 0), this.checkboxSelectListener);
        this.addListener(ItemCode.encode((short) 1), this.checkboxSelectListener);
        this.addListener(ItemCode.encode((short) 2), this.checkboxSelectListener);
        this.addListener(ItemCode.encode((short) 3), this.checkboxSelectListener);
        // The guide manager's root is added as its own layer; refresh adds or removes the submit,
        // reset and close guides on it.
        this.guideManager = new GuideManager();
        this.addLayer(this.guideManager.getRoot());
    }

    @Override
    public final void onUnregistered()
    {
        if (this.getCloseButton().getDecorator() != null) {
            this.getCloseButton().getDecorator().onClick(null);
            this.getCloseButton().setMark((ComponentHandler) null);
        }
        super.onUnregistered();
    }

    /**
     * Rebuilds all text from the selected partner and the session profile; with no partner, the
     * old text stays and only the guide marks are updated.
     */
    public final void refresh()
    {
        int i = 0;
        ActorData partner = TeamWindow.ownInstance.getSelectedPartner();
        if (partner != null) {
            // a bonus equal to this value is shown as maxed
            int maxBonus = partner.getLevel() * 2 + 20;
            this.nameLabel.setText(partner.getName());
            short iconId = partner.getIconId();
            // Zero or negative ids clear the portrait rather than load a thumbnail.
            if (iconId > 0) {
                Overlay icon = new BitmapOverlay(BitmapStore.getThumb(iconId));
                icon.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
                this.iconView.setBackground(icon);
            } else {
                this.iconView.setBackground((Overlay) null);
            }
            this.levelLabel.setText(new StringBuilder(String.valueOf(partner.getLevel())).append("").toString());
            this.slotTexts[0].setValue(partner.getFirstBase());
            this.slotTexts[0].setDelta(partner.getFirstBonus());
            // Exact match only: for a level 10 partner the cap is 10 * 2 + 20 = 40, so a bonus of
            // 40 shows as maxed while 39 does not.
            this.slotTexts[0].setMaxed(partner.getFirstBonus() == maxBonus);
            this.slotTexts[1].setValue(partner.getSecondBase());
            this.slotTexts[1].setDelta(partner.getSecondBonus());
            this.slotTexts[1].setMaxed(partner.getSecondBonus() == maxBonus);
            this.slotTexts[2].setValue(partner.getThirdBase());
            this.slotTexts[2].setDelta(partner.getThirdBonus());
            this.slotTexts[2].setMaxed(partner.getThirdBonus() == maxBonus);
            // The short cast wraps any sum above 32767; zero or positive pending changes use one
            // delta colour and negative ones use the other.
            this.countTexts[0].setValue((short) (partner.getFirstBase() + partner.getFirstBonus()));
            this.countTexts[0].setDelta(this.slotLevels[0]);
            if (this.slotLevels[0] >= 0) {
                this.countTexts[0].setDeltaColor(-16711936);
            } else {
                this.countTexts[0].setDeltaColor(-65536);
            }
            this.countTexts[1].setValue((short) (partner.getSecondBase() + partner.getSecondBonus()));
            this.countTexts[1].setDelta(this.slotLevels[1]);
            if (this.slotLevels[1] >= 0) {
                this.countTexts[1].setDeltaColor(-16711936);
            } else {
                this.countTexts[1].setDeltaColor(-65536);
            }
            this.countTexts[2].setValue((short) (partner.getThirdBase() + partner.getThirdBonus()));
            this.countTexts[2].setDelta(this.slotLevels[2]);
            if (this.slotLevels[2] >= 0) {
                this.countTexts[2].setDeltaColor(-16711936);
            } else {
                this.countTexts[2].setDeltaColor(-65536);
            }
            EntryRecord profile = GameSession.INSTANCE.getProfile();
            // one bit per slot row
            byte slotMask = profile.getSlotMask();
            for (int slot = 0; slot < 4; slot++) {
                // For example, mask 5 (binary 0101) enables rows 0 and 2 and disables rows 1 and
                // 3.
                if (((1 << slot) & slotMask) == 0) {
                    this.slotRows[slot].setEnabled(false);
                } else {
                    this.slotRows[slot].setEnabled(true);
                }
            }
            ItemCategory[] costs = profile.getCategories();
            // Continues from i, still 0 here, and rebuilds the same cost text as the constructor
            // from categories re-read on each refresh.
            for (; i < 4; i++) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("");
                buffer.append(slotDescriptions[i]);
                buffer.append('\n');
                if (costs[i].getKind() == 1) {
                    buffer.append("" + costs[i].getCount() + ItemCategory.NAMES[costs[i].getKind()]);
                } else {
                    buffer.append(new StringBuilder(String.valueOf(costs[i].getCount())).append(ItemCategory.NAMES[costs[i].getKind()]).toString());
                }
                this.slotInfoLabels[i].setText(buffer.toString());
            }
            // The summary combines the profile's current value and its limit.
            StringBuffer summary = new StringBuffer();
            summary.append("");
            summary.append("" + profile.getCurrentValue() + "");
            summary.append("" + profile.getLimitValue());
            this.summaryLabel.setText(summary.toString());
        }
        // Guide marks depend only on GuideState, so this runs even when no partner is selected;
        // guides 302 to 304 are added in one branch and removed in the other.
        if (!GuideState.isStep300To304()) {
            this.submitButton.setMark((ComponentHandler) null);
            this.resetButton.setMark((ComponentHandler) null);
            this.getCloseButton().setMark((ComponentHandler) null);
            this.guideManager.removeGuide(302);
            this.guideManager.removeGuide(303);
            this.guideManager.removeGuide(304);
        } else {
            this.submitButton.setMark(new GuideMarkView((byte) 2, 302));
            this.resetButton.setMark(new GuideMarkView((byte) 2, 303));
            this.getCloseButton().setMark(new GuideMarkView((byte) 3, 304));
            this.guideManager.addGuide(this.submitButton);
            this.guideManager.addGuide(this.resetButton);
            this.guideManager.addGuide(this.getCloseButton());
        }
    }
}
