/*
 * Builds one centred, top-priority window with three tabs, each a PartnerSlotList page for the
 * partner selected in TeamWindow. setSlotValues and refresh first re-read that partner and stop
 * when none is selected; otherwise they drive one page. Item code 8191 and opcode 8265 go to
 * RefreshListener2, and tab events go to CloseListener2, and both end in refresh.
 */
package app.partner.ui;

import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.overlay.shape.ShadowOverlay;
import app.widget.Priority;
import app.widget.TabView;
import app.item.ItemCode;
import d.a.b.message.PacketMessage;
import app.chatbox.TabButton;
import game.ui.WindowPanel;
import app.codec.records.ActorData;

public class PillDialog extends WindowPanel {
    /**
     * Its length sets the tab count that clearSlots loops over and, with tabLabels, the size of
     * slotIconIds, so it must match the three pages the constructor adds.
     */
    static final String[] tabNames = {"", "", ""};
    public static final String[] tabLabels = {"", "", "", "", "", ""};
    // The commit carries these two tables empty; they are sized as PartnerSlotList indexes them
    // (an icon id per group and slot, a first bonus per slot) and stay blank like the names above.
    public static final short[] slotIconIds = new short[tabNames.length * tabLabels.length];
    public static final byte[] firstBonuses = new byte[tabLabels.length];
    /**
     * Declared after the tables because the constructor reads tabNames; static fields initialise
     * in textual order, so moving this line up would hit a null array.
     */
    public static final PillDialog INSTANCE = new PillDialog();
    ActorData selectedPartner;
    private PacketListener refreshListener = new RefreshListener2(this);
    private PacketListener tabListener = new CloseListener2(this);
    TabView tabGroup;

    private PillDialog()
    {
        this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        this.setSize(280, 400);
        this.setPriority(Priority.top);
        this.requestShow();
        this.setBackground(ShadowOverlay.getInstance());
        this.tabGroup = new TabView();
        this.tabGroup.fillParent();
        this.tabGroup.setTabPosition((byte) 0);
        this.tabGroup.setTabHeight(32);
        this.tabGroup.setTabListener(this.tabListener);
        TabButton firstTab = new TabButton(tabNames[0], (byte) 0);
        firstTab.setWidth(90);
        this.tabGroup.addTab(firstTab, new PartnerSlotList(this, (byte) 0));
        TabButton secondTab = new TabButton(tabNames[1], (byte) 1);
        secondTab.setWidth(90);
        this.tabGroup.addTab(secondTab, new PartnerSlotList(this, (byte) 1));
        TabButton thirdTab = new TabButton(tabNames[2], (byte) 2);
        thirdTab.setWidth(90);
        this.tabGroup.addTab(thirdTab, new PartnerSlotList(this, (byte) 2));
        this.setContent(this.tabGroup);
        this.addListener(ItemCode.encode((short) 8191), this.refreshListener);
        this.addListener(PacketMessage.encodeOpcode((short) 8265), this.refreshListener);
    }

    /**
     * A null partner leaves the old title in place but still sets selectedPartner to null, which
     * both callers test next.
     */
    private void setPartner(ActorData partner)
    {
        if (partner != null) {
            this.setTitle(new StringBuilder(String.valueOf(partner.getName())).append("的丹药(v3直接服用)").toString());
        }
        this.selectedPartner = partner;
    }

    /**
     * Selects the tab and hands the value to that page; with no partner selected, neither happens.
     */
    public final void setSlotValues(int tab, int value)
    {
        this.setPartner(TeamWindow.ownInstance.getSelectedPartner());
        if (this.selectedPartner != null) {
            this.tabGroup.setSelectedIndex(tab);
            ((PartnerSlotList) this.tabGroup.getPage(tab)).updateGroup(tab, value);
        }
    }

    /**
     * Only the visible page is refreshed; other pages keep their contents until a later refresh
     * runs with them selected.
     */
    public final void refresh()
    {
        this.setPartner(TeamWindow.ownInstance.getSelectedPartner());
        if (this.selectedPartner != null) {
            int selected = this.tabGroup.getSelectedIndex();
            ((PartnerSlotList) this.tabGroup.getPage(selected)).refresh();
        }
    }

    /**
     * Clears all three pages, with no partner check.
     */
    public final void clearSlots()
    {
        for (int i = 0; i < tabNames.length; i++) {
            ((PartnerSlotList) this.tabGroup.getPage(i)).clearSlots();
        }
    }
}
