/*
 * Builds one shared popup card, 360 by 370, that shows a partner's portrait, level, job, skill,
 * stats and recruit costs, with recruit and return buttons. The constructor lays out every widget
 * once. updatePartner then only rewrites texts, colours and the recruit button's visibility for
 * the partner chosen from a PartnerItem. RecruitClickListener reads the partner field that
 * updatePartner stores, and BackClickListener dismisses the popup, so this one instance serves
 * every card.
 */
package app.partner;

import app.overlay2.VerticalAlign;
import app.overlay.shape.BitmapOverlay;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import ui.widget.Component;
import ui.layout.Arrangers;
import app.net.packet.ItemInfo;
import app.codec.records.ActorData;
import app.codec.records.EntryRecord;
import game.session.GameSession;
import app.image.cache.BitmapStore;
import game.drawable.CachedDrawableView;

public final class PartnerDetailPanel extends ItemContainer {


    /**
     * Created when the class loads. PartnerPopupListener fills and shows this one instance instead
     * of making a new card for each tap.
     */
    public static PartnerDetailPanel instance = new PartnerDetailPanel();


    /**
     * Package-visible so RecruitClickListener can read it. It is set by updatePartner and is null
     * until then, in which case a recruit click does nothing.
     */
    ItemInfo partner;


    private Component portrait;
    private Label forceLabel;
    private Label levelLabel;
    private Label jobLabel;
    private LabelView skillLabel;
    private LabelView fateLabel;
    private Label healthLabel;
    private Label recruitTitle;
    private Label reputationLabel;
    private Label silverLabel;
    private Label extraLabel;
    private ButtonView recruitButton;


    public PartnerDetailPanel() {
        setWidth(360);
        setHeight(370);
        setBorder(CachedDrawableView.obtain("simple_border"));
        setLayout(Arrangers.FLOW);


        // Header row: the portrait on the left, then a column holding the force and level labels.
        ItemContainer headerRow = new ItemContainer();
        headerRow.expandWidth();
        headerRow.setHeight(60);
        headerRow.setLayout(Arrangers.ROW);
        dispatchEvent(headerRow);

        portrait = new Component();
        portrait.setSize(50, 50);
        portrait.setPadding(10, 0, 0, 0);
        portrait.setLayoutVAlign(VerticalAlign.Center);
        headerRow.dispatchEvent(portrait);

        ItemContainer forceContainer = new ItemContainer();
        forceContainer.fillHeight();
        forceContainer.fillWidth();
        forceContainer.setPadding(10, 10, 0, 0);
        forceContainer.setLayout(Arrangers.COLUMN);
        headerRow.dispatchEvent(forceContainer);

        forceLabel = new Label();
        forceLabel.setWidthPercent(50);
        forceLabel.setColor(0xff00ff00);
        forceLabel.setTextSize(20);
        forceLabel.setVAlign(VerticalAlign.Center);
        forceContainer.dispatchEvent(forceLabel);

        levelLabel = new Label();
        levelLabel.setWidthPercent(50);
        levelLabel.setColor(0xffffffff);
        levelLabel.setTextSize(18);
        levelLabel.setVAlign(VerticalAlign.Center);
        forceContainer.dispatchEvent(levelLabel);


        jobLabel = new Label();
        jobLabel.setAutoSize();
        jobLabel.setPadding(10, 0, 0, 0);
        jobLabel.setColor(0xffffffff);
        jobLabel.setTextSize(18);
        dispatchEvent(jobLabel);


        // The skill and fate lines span 96 percent of the width and do not wrap, so long text
        // stays on one line.
        skillLabel = new LabelView();
        skillLabel.setWidthPercent(96);
        skillLabel.setNoWrap();
        skillLabel.setPadding(10, 0, 0, 0);
        skillLabel.setColor(0xffffffff);
        skillLabel.setTextSize(18);
        dispatchEvent(skillLabel);


        fateLabel = new LabelView();
        fateLabel.setWidthPercent(96);
        fateLabel.setNoWrap();
        fateLabel.setPadding(10, 10, 0, 0);
        fateLabel.setColor(0xff00ffff);
        fateLabel.setTextSize(18);
        dispatchEvent(fateLabel);


        // The stats row holds the health label followed by the three labels of statLabels, which
        // updatePartner fills in order.
        ItemContainer statsRow = new ItemContainer();
        statsRow.setSizePercent(100, 20);
        statsRow.setLayout(Arrangers.FLOW);
        dispatchEvent(statsRow);

        healthLabel = new Label();
        healthLabel.setHeightPercent(45);
        healthLabel.setNoWrap();
        healthLabel.setPadding(10, 5, 0, 0);
        healthLabel.setColor(0xffffffff);
        healthLabel.setTextSize(18);
        statsRow.dispatchEvent(healthLabel);

        // statLabels is declared below the constructor. Field initializers run before the
        // constructor body, so the array already holds three null slots here.
        for (int i = 0; i < statLabels.length; i++) {
            statLabels[i] = new Label();
            statLabels[i].setHeightPercent(45);
            statLabels[i].setNoWrap();
            statLabels[i].setPadding(10, 5, 0, 0);
            statLabels[i].setNoWrap();
            statLabels[i].setColor(0xffffffff);
            statLabels[i].setTextSize(18);
            statsRow.dispatchEvent(statLabels[i]);
        }


        // The heading text is fixed, while the reputation and silver labels after it are rewritten
        // for each partner.
        recruitTitle = new Label("招募条件", 0xff00ccff, 18);
        recruitTitle.setAutoSize();
        recruitTitle.setPadding(10, 0, 0, 0);
        dispatchEvent(recruitTitle);


        reputationLabel = new Label();
        reputationLabel.setAutoSize();
        reputationLabel.setColor(0xffffff00);
        reputationLabel.setTextSize(18);
        reputationLabel.setPadding(10, 0, 0, 0);
        dispatchEvent(reputationLabel);


        silverLabel = new Label();
        silverLabel.setAutoSize();
        silverLabel.setColor(0xffffff00);
        silverLabel.setTextSize(18);
        silverLabel.setPadding(10, 0, 0, 0);
        dispatchEvent(silverLabel);


        extraLabel = new Label();
        extraLabel.setAutoSize();
        extraLabel.setColor(0xffffff00);
        extraLabel.setTextSize(18);
        extraLabel.setPadding(10, 0, 0, 0);
        dispatchEvent(extraLabel);


        ItemContainer buttonRow = new ItemContainer();
        buttonRow.expandWidth();
        buttonRow.setHeight(40);
        buttonRow.setLayout(Arrangers.ROW_CENTER);
        dispatchEvent(buttonRow);

        // updatePartner sets this button's text and visibility. Its click is handled by
        // RecruitClickListener against this panel.
        recruitButton = new ButtonView("招募");
        recruitButton.setSize(80, 30);
        recruitButton.setLayoutVAlign(VerticalAlign.Bottom);
        recruitButton.setPadding(0, 0, 0, 5);
        recruitButton.setListener(new RecruitClickListener(this));
        buttonRow.dispatchEvent(recruitButton);

        ButtonView returnButton = new ButtonView("返回");
        returnButton.setSize(80, 30);
        returnButton.setLayoutVAlign(VerticalAlign.Bottom);
        returnButton.setPadding(30, 0, 0, 5);
        returnButton.setListener(new BackClickListener(this));
        buttonRow.dispatchEvent(returnButton);
    }

    /**
     * Stores the partner and, when it is not null, rewrites every shown field. A null argument
     * clears partner but leaves the previous texts on screen.
     */
    public final void updatePartner(ItemInfo n) {
        partner = n;
        if (n != null) {
            // The portrait comes from the thumbnail store, keyed by getDuration().
            portrait.setBackground(new BitmapOverlay(
                BitmapStore.getThumb(n.getDuration())
            ));

            forceLabel.setText("" + n.getLabel());
            levelLabel.setText("等级 " + (int) n.getPower() + "级");
            // getTier() is cast to int before the job name is looked up in ActorData.
            jobLabel.setText("职业 " + ActorData.getJobName((int) n.getTier()));

            skillLabel.setText("绝技 @{#ffffff00}" + n.getTitle());
            fateLabel.setText(n.getDescription());

            healthLabel.setText("生命 " + n.getCost());

            // getSlots() needs at least three entries. statPrefixes and statLabels are both
            // sized to three.
            for (int q = 0; q < 3; q++) {
                statLabels[q].setText(statPrefixes[q] + n.getSlots()[q]);
            }

            // canRecruit starts true and each unmet cost clears it. An unmet cost also turns its
            // label red (0xffff0000), and a met one turns it white. Example: getEndTime() 500
            // against reputation 300 makes the reputation line red and hides the recruit button,
            // even if silver is enough.
            boolean canRecruit = true;
            EntryRecord player = GameSession.INSTANCE.getProfile();

            if (n.getEndTime() > player.getReputation()) {
                reputationLabel.setColor(0xffff0000);
                canRecruit = false;
            } else {
                reputationLabel.setColor(0xffffffff);
            }
            reputationLabel.setText("声望  " + n.getEndTime());

            if (n.getStartTime() > player.getSilver()) {
                silverLabel.setColor(0xffff0000);
                canRecruit = false;
            } else {
                silverLabel.setColor(0xffffffff);
            }
            silverLabel.setText("银子  " + n.getStartTime());

            // The text comes from PartnerItem.labels: index 1 for an enabled partner, index 0
            // otherwise, the same choice the list card makes.
            recruitButton.setText(n.isEnabled() ? PartnerItem.labels[1] : PartnerItem.labels[0]);

            // The button is hidden rather than disabled, so a partner the player cannot afford
            // shows no recruit action in this popup at all.
            if (canRecruit) {
                recruitButton.setVisible(true);
            } else {
                recruitButton.setVisible(false);
            }
        }
    }


    /**
     * Entry q of this array prefixes slot q of getSlots() in statLabels[q]. Adding a stat means
     * growing this array, statLabels and the loop bound in updatePartner together.
     */
    private static final String[] statPrefixes = {"武力 ", "绝技 ", "法术 "};
    private Label[] statLabels = new Label[3];

}
