/*
 * Builds the partner recruitment window as a singleton with two tabs, a normal and an advanced
 * PartnerListPanel, and a status bar showing reputation and team size from the player profile.
 * Server replies for opcodes 8277 and 8279 go to one PartnerMessageListener, which updates the
 * lists and then calls refreshStatus. Showing the window refreshes the status and the guide marks.
 * Switching tabs rebuilds the selected list through onClose, and hiding resets both lists so their
 * rosters are fetched again.
 */
package app.partner;

import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.TabView;
import engine.widget.base.ComponentHandler;
import app.codec.records.EntryRecord;
import com.game.battle.ContainerPanel;
import game.session.GameSession;
import app.guide.GuideManager;
import app.guide.GuideMarkView;
import app.guide.GuideState;
import app.chatbox.TabButton;

public final class PartnerPanel extends ContainerPanel {

    /**
     * Built during class initialisation. The constructor reads the session profile, so GameSession
     * must already have one by then.
     */
    public static PartnerPanel instance = new PartnerPanel();


    private PacketListener listener;

    private TabView tabs;

    /**
     * Package-visible so PartnerMessageListener can pass them rosters and removals.
     */
    PartnerListPanel normalPanel;
    PartnerListPanel advancedPanel;
    private ItemContainer statusBox;
    private Label reputationLabel;
    private Label teamCountLabel;

    private GuideManager guideManager;

    private PartnerPanel() {
        listener = new PartnerMessageListener(this);
        setSizePercent(90, 85);
        setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        setTitle("伙伴招募(点击头像可查看伙伴详情)");
        tabs = new TabView((byte) 0);
        tabs.setTabHeight(36);
        tabs.fillParent();
        this.addContent(tabs);

        normalPanel = new PartnerListPanel(false);
        TabButton normalBar = new TabButton("普通招募", (byte) 0);
        normalBar.setSize(100, 36);
        tabs.addTab(normalBar, normalPanel);

        advancedPanel = new PartnerListPanel(true);
        TabButton advancedBar = new TabButton("高级招募", (byte) 2);
        advancedBar.setSize(100, 36);
        tabs.addTab(advancedBar, advancedPanel);
        // showing a page shows its rows' hidden hints again: the selected tab is rebuilt
        tabs.setTabListener(action -> onClose());

        statusBox = new ItemContainer();
        statusBox.expandWidth();
        statusBox.setHeight(30);
        statusBox.setLayoutVAlign(VerticalAlign.Bottom);
        statusBox.setPadding(0, 0, 0, 10);
        addContent(statusBox);

        reputationLabel = new Label("我的声望:0");
        reputationLabel.setAutoSize();
        reputationLabel.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
        reputationLabel.setTextSize(20);
        reputationLabel.setPadding(15, 0, 0, 0);
        reputationLabel.setColor(0xff42ff00);
        statusBox.dispatchEvent(reputationLabel);

        Label hintLabel = new Label("声望越高能解锁更多新伙伴!", 0xffffffff, 20);
        hintLabel.setAutoSize();
        hintLabel.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        statusBox.dispatchEvent(hintLabel);

        EntryRecord record = GameSession.INSTANCE.getProfile();
        // The team count is the profile's partner array length minus one, over the slot count; 4
        // entries and 6 slots show 3/6.
        teamCountLabel = new Label("队伍人数:" + (record.getPartners().length-1) + "/" + (int) record.getSlotCount());
        teamCountLabel.setAutoSize();
        teamCountLabel.setAlign(HorizontalAlign.Right, VerticalAlign.Center);
        teamCountLabel.setTextSize(20);
        teamCountLabel.setPadding(0, 0, 15, 0);
        teamCountLabel.setColor(0xfffff000);
        statusBox.dispatchEvent(teamCountLabel);

        // Both opcodes go to the same listener, which branches on the opcode.
        this.addHandler(PacketMessage.encodeOpcode((short) 8277), listener);
        this.addHandler(PacketMessage.encodeOpcode((short) 8279), listener);
        guideManager = new GuideManager();
        setContent(guideManager.getRoot());

    }
    final void refreshStatus() {
        EntryRecord player = GameSession.INSTANCE.getProfile();
        reputationLabel.setText("我的声望:" + player.getReputation());
        teamCountLabel.setText("伙伴人数:" + (player.getPartners().length - 1) + "/" + (int) player.getSlotCount());
    }


    @Override
    public void onHide() {
        // Resetting clears each list's cards and roster, so the next refresh sends a new roster
        // request.
        if (normalPanel != null) {
            normalPanel.reset();
        }
        if (advancedPanel != null) {
            advancedPanel.reset();
        }
        // If anything is focused, clears the guide target on it and the content's guide mark.
        if (getContent().getFocused() != null) {
            getContent().getFocused().setTarget(null);
            getContent().setGuideMark((ComponentHandler)null);
        }
    }

    @Override
    public void onShow() {
        // Marks the content for the guide during that step range, and otherwise removes the guide
        // registered under 103.
        if (GuideState.isStep100To103()) {
            this.getContent().setTarget(new GuideMarkView((byte)0x03, 103));
            guideManager.addGuide(getContent());
        }else{
            guideManager.removeGuide(103);
        }
        this.refreshStatus();

        super.onShow();
    }

    @Override
    public void onClose() {
        // Only the selected tab is rebuilt: index 0 is the normal list, and any other index is the
        // advanced one.
        if (tabs.getSelectedIndex() == 0) {
            normalPanel.refresh();
        } else {
            advancedPanel.refresh();
        }
    }
    public GuideManager getGuideManager(){
        return guideManager;
    }

}
