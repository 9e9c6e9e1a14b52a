/*
 * Singleton transfer screen (伙伴传功). On registration it copies the member selected in TeamWindow
 * into vipPartner and requests its details with opcode 8326, subcode 0. VipSelectListener fills
 * vipPartner on subcode 0 of opcode 8327 and normalPartner on any other subcode. The checkbox
 * listeners call sendTransfer, which asks for a subcode-1 preview that showPartnerStats draws on
 * the right panel. The confirm button sends opcode 8328, and its replies either close the dialog
 * or re-enable the button. onUnregistered resets the selection, the gold flag and the background
 * bitmap, so the next opening starts with nothing chosen.
 */
package app.partner.ui;

import app.image.cache.BitmapStore;
import game.drawable.CachedDrawableView;
import com.game.app.GameEngine;
import com.game.battle.ContainerPanel;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.overlay.shape.BitmapOverlay;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.LabelView;
import ui.layout.Arrangers;
import ui.widget.Component;
import app.item.ItemCode;
import app.net.packet.PartnerInfo;
import app.codec.records.ActorData;

public final class PartnerDialog extends ContainerPanel {
    /**
     * Column headings of each PartnerInfoPanel stat grid; the array length sets how many heading
     * cells a panel adds.
     */
    static final String[] TAB_TITLES = { "基础", "培养", "丹药", "总值" };
    /**
     * Built eagerly when the class loads. With the constructor private, this is the only instance,
     * so its widgets and listeners are reused on every opening.
     */
    public static PartnerDialog instance = new PartnerDialog();

    /**
     * Created lazily by OpenPartnerPickerListener and kept for later openings.
     */
    PartnerPickerWindow pickerWindow;
    /**
     * True means gold transfer. It is copied into every 8326 preview and 8328 confirm body and
     * reset to false in onUnregistered.
     */
    boolean goldTransfer = false;

    /**
     * Field initializers run before the constructor body, so these listeners already exist when
     * the constructor attaches them to widgets and opcodes.
     */
    private PacketListener errorListener = new ShowErrorListener(this);
    private PacketListener skillListener = new SkillTransferListener(this);
    private PacketListener vipListener = new VipSelectListener(this);
    private PacketListener enableListener = new EnableTransferListener(this);
    private PacketListener disableListener = new DisableTransferListener(this);
    private PacketListener confirmListener = new ConfirmTransferListener(this);

    private ItemContainer leftBorderPanel;
    private ItemContainer rightPanel;
    private Component infoBackground;
    private ItemContainer checkboxRow;
    PartnerInfoPanel leftPartnerInfo;
    private PartnerInfoPanel rightPartnerInfo;
    private ButtonView selectButton;
    Component goldCheckbox;
    private LabelView vipLabel;
    LabelView vipHint;
    Component normalCheckbox;
    private LabelView normalLabel;
    ButtonView confirmButton;
    /**
     * vipPartner's id goes into the request body's id and normalPartner's into its target id; -1
     * means that side is not chosen.
     */
    PartnerInfo vipPartner;
    PartnerInfo normalPartner;

    private PartnerDialog() {
        setTitle("伙伴传功");
        setSizePercent(95, 85);
        setAlignment(HorizontalAlign.Center, VerticalAlign.Center);

        leftBorderPanel = new ItemContainer();
        leftBorderPanel.setBackground(CachedDrawableView.obtain("complex_border"));
        leftBorderPanel.setWidthPercent(40);
        leftBorderPanel.matchHeight();
        leftBorderPanel.setMargin(0, 0, 0, 0);
        leftBorderPanel.setHorizontalAlign(HorizontalAlign.Left);
        addWidget(leftBorderPanel);

        rightPanel = new ItemContainer();
        rightPanel.setBackground(CachedDrawableView.obtain("complex_border"));
        rightPanel.setWidthPercent(56);
        rightPanel.matchHeight();
        rightPanel.setHorizontalAlign(HorizontalAlign.Right);
        rightPanel.setMargin(0, 0, 0, 0);
        addWidget(rightPanel);

        infoBackground = new Component();
        infoBackground.setSize(94, 130);
        infoBackground.setHorizontalAlign(HorizontalAlign.Left);
        infoBackground.setPadding(258, 52, 0, 0);
        addWidget(infoBackground);

        checkboxRow = new ItemContainer();
        checkboxRow.matchWidth();
        checkboxRow.setHeight(40);
        checkboxRow.setArranger(Arrangers.ROW);

        leftPartnerInfo = new PartnerInfoPanel(this);
        rightPartnerInfo = new PartnerInfoPanel(this);
        leftPartnerInfo.setHeightPercent(78);
        rightPartnerInfo.setHeightPercent(78);
        leftBorderPanel.addChild(leftPartnerInfo);
        rightPanel.setArranger(Arrangers.COLUMN);
        rightPanel.addChild(rightPartnerInfo);
        rightPanel.addChild(checkboxRow);

        selectButton = new ButtonView("选择伙伴");
        selectButton.setSize(100, 32);
        selectButton.setHAlign(HorizontalAlign.Right);
        selectButton.setPadding(0, 25, 20, 0);
        selectButton.setOnClickListener(new OpenPartnerPickerListener(this));
        addWidget(selectButton);

        goldCheckbox = new Component();
        goldCheckbox.setSize(32, 32);
        goldCheckbox.setMargin(10, 0, 0, 0);
        // The checkbox and its label share one listener, so a click on either selects gold.
        goldCheckbox.setOnClickListener(enableListener);
        goldCheckbox.setBackground(CachedDrawableView.obtain("checkbox_normal"));
        checkboxRow.addChild(goldCheckbox);

        vipLabel = new LabelView("元宝传功", -1, 20);
        vipLabel.setWidth(95);
        vipLabel.centerVertical();
        vipLabel.setOnClickListener(enableListener);
        checkboxRow.addChild(vipLabel);

        // Default hint text; VipSelectListener replaces it with the mode received for vipPartner.
        vipHint = new LabelView("(vip3开启)", -256, 20);
        vipHint.setWidth(100);
        vipHint.centerVertical();
        checkboxRow.addChild(vipHint);

        normalCheckbox = new Component();
        normalCheckbox.setSize(32, 32);
        normalCheckbox.setMargin(5, 0, 0, 0);
        // As with gold, the checkbox and label share the normal-mode listener.
        normalCheckbox.setOnClickListener(disableListener);
        // Normal transfer starts selected, matching the initial goldTransfer of false.
        normalCheckbox.setBackground(CachedDrawableView.obtain("checkbox_select"));
        checkboxRow.addChild(normalCheckbox);

        normalLabel = new LabelView("普通传功", -1, 20);
        normalLabel.setWidth(95);
        normalLabel.centerVertical();
        normalLabel.setOnClickListener(disableListener);
        checkboxRow.addChild(normalLabel);

        confirmButton = new ButtonView("确定");
        // Stays inactive until a preview or error reply arrives, so ConfirmTransferListener sends
        // nothing before then.
        confirmButton.setActive(false);
        confirmButton.setSize(100, 32);
        confirmButton.setAlignment(HorizontalAlign.Center, VerticalAlign.Bottom);
        confirmButton.setOnClickListener(confirmListener);
        confirmButton.setMargin(0, 0, 2, 0);
        rightPanel.addChild(confirmButton);

        vipPartner = new PartnerInfo();
        // Both sides start unchosen (-1) until replies or picks fill them.
        vipPartner.setActorId(-1);
        normalPartner = new PartnerInfo();
        normalPartner.setActorId(-1);

        // Opcode 8327 replies go to VipSelectListener, opcode 8328 to SkillTransferListener, and
        // the ItemCode-encoded 8328 to ShowErrorListener.
        registerListener(PacketMessage.encodeOpcode((short) 8327), vipListener);
        registerListener(PacketMessage.encodeOpcode((short) 8328), skillListener);
        registerListener(ItemCode.encode((short) 8328), errorListener);
    }

    /**
     * Requests a preview of moving from vipId to normalId with the current goldTransfer flag.
     * Nothing is sent unless both ids differ from -1. The body matches the confirm packet except
     * for opcode 8326 and subcode 1.
     */
    public final void sendTransfer(int vipId, int normalId) {
        if (vipId != -1 && normalId != -1) {
            Packet pkt = Packet.newOutgoing((short) 8326);
            pkt.setSubcode((short) 1);
            ActorData body = new ActorData();
            body.setId(vipId);
            body.setTargetId(normalId);
            body.setUseGold(goldTransfer);
            body.setFlags(268435521);
            pkt.writeBody(body);
            GameEngine.getInstance().getConnection().send(pkt);
        }
    }

    /**
     * Fills the right panel with the target's values plus the preview gains. setPartner runs
     * first, so base values, or blanks for null, stay visible when the method returns early for
     * missing gains. gains[0] joins the name line, gains[1..3] add to the second column of rows 0
     * to 2, and gains[4..6] add to the third. The base cells 0, 4 and 8 keep setPartner's text.
     */
    public final void showPartnerStats(PartnerInfo partner) {
        rightPartnerInfo.setPartner(partner);
        if (partner == null || partner.getGains() == null) {
            return;
        }
        String partnerName = partner.getName();
        int partnerScore = partner.getScore();
        short newLevel = partner.getGains()[0];
        String partnerType = ActorData.getJobName(partner.getRank());
        // Name and score, then an arrow with gains[0] and 级, then the job name derived from the
        // rank.
        rightPartnerInfo.nameLabel.setText(partnerName + "  " + partnerScore + "@{#00ff00|→" + newLevel + "级  }" + partnerType);
        // Columns 1 and 2 show the current value followed by the gain inside an @{#00ff00|...}
        // span.
        rightPartnerInfo.valueLabels[1].setText(partner.getStats()[3] + "@{#00ff00|+" + partner.getGains()[1] + "}");
        rightPartnerInfo.valueLabels[2].setText(partner.getStats()[6] + "@{#00ff00|+" + partner.getGains()[4] + "}");
        // The numbers are added before the trailing empty string turns the result into text: base,
        // plus the second column with its gain, plus the third column with its gain. Stats 10, 20
        // and 30 with gains 5 and 7 give 72.
        rightPartnerInfo.valueLabels[3].setText(partner.getStats()[0] + partner.getStats()[3] + partner.getGains()[1] + partner.getStats()[6] + partner.getGains()[4] + "");
        rightPartnerInfo.valueLabels[5].setText(partner.getStats()[4] + "@{#00ff00|+" + partner.getGains()[2] + "}");
        rightPartnerInfo.valueLabels[6].setText(partner.getStats()[7] + "@{#00ff00|+" + partner.getGains()[5] + "}");
        rightPartnerInfo.valueLabels[7].setText(partner.getStats()[1] + partner.getStats()[4] + partner.getGains()[2] + partner.getStats()[7] + partner.getGains()[5] + "");
        rightPartnerInfo.valueLabels[9].setText(partner.getStats()[5] + "@{#00ff00|+" + partner.getGains()[3] + "}");
        rightPartnerInfo.valueLabels[10].setText(partner.getStats()[8] + "@{#00ff00|+" + partner.getGains()[6] + "}");
        rightPartnerInfo.valueLabels[11].setText(partner.getStats()[2] + partner.getStats()[5] + partner.getGains()[3] + partner.getStats()[8] + partner.getGains()[6] + "");
    }

    @Override
    public final void onUnregistered() {
        // Clearing both panels, resetting both ids to -1 and setting goldTransfer to false lets
        // the singleton reopen with nothing chosen.
        leftPartnerInfo.setPartner((PartnerInfo) null);
        rightPartnerInfo.setPartner((PartnerInfo) null);
        vipPartner.setActorId(-1);
        normalPartner.setActorId(-1);
        goldTransfer = false;
        confirmButton.setActive(false);
        infoBackground.setBackground((Overlay) null);
        super.onUnregistered();
        // Bitmap 446 is released only after its overlay is removed and super has run; onRegistered
        // fetches it again.
        BitmapStore.releaseBackground(446);
    }

    @Override
    public final void onRegistered() {
        rightPartnerInfo.requestLayout();
        infoBackground.setBackground(new BitmapOverlay(BitmapStore.getBackground(446)));
        // Copies the selected member's id, grade, weight, score and name into vipPartner; weight
        // later selects the thumbnail in PartnerInfoPanel.setPartner.
        ActorData ownData = TeamWindow.ownInstance.getSelectedMember();
        vipPartner.setActorId(ownData.getId());
        vipPartner.setRank(ownData.getGrade());
        vipPartner.setWeight(ownData.getWeight());
        vipPartner.setScore(ownData.getScore());
        vipPartner.setName(ownData.getName());
        Packet pkt = Packet.newOutgoing((short) 8326);
        pkt.setSubcode((short) 0);
        // reset() and enableActorId() run after the fields are copied and before writeBody
        // serialises vipPartner as the subcode-0 request.
        vipPartner.reset();
        vipPartner.enableActorId();
        pkt.writeBody(vipPartner);
        GameEngine.getInstance().getConnection().send(pkt);
    }

    @Override
    public final void onClose() {
        // Redraws both checkboxes to match goldTransfer.
        if (goldTransfer) {
            goldCheckbox.setBackground(CachedDrawableView.obtain("checkbox_select"));
            normalCheckbox.setBackground(CachedDrawableView.obtain("checkbox_normal"));
        } else {
            goldCheckbox.setBackground(CachedDrawableView.obtain("checkbox_normal"));
            normalCheckbox.setBackground(CachedDrawableView.obtain("checkbox_select"));
        }
    }
}
