/*
 * Builds the singleton forge window: a partner list on the left and a tab view on the right whose
 * four pages handle enhancing, washing, inlaying and item crafting, with silver and gold labels
 * beneath. Selecting a partner or switching tabs goes through loadSelectedPartner, which binds the
 * focused partner to whichever page is showing and resizes the window. Each time the window opens,
 * onRegistered rebuilds the partner list and rechecks which tabs the state registry allows.
 * selectEquip lets other code jump to a given tab, partner and enhance slot, and BalanceListener
 * keeps the currency labels current on codes 4096 and 4097.
 */
package app.craft;

import android.graphics.Rect;

import app.blocks2.Enchantment;
import app.chatbox.BarrageOverlay;
import app.chatbox.TabButton;
import app.codec.records.ActorData;
import app.codec.records.EntryRecord;
import app.config.StateRegistry;
import d.a.listener.PacketListener;
import app.guide.GuideManager;
import app.guide.GuideMarkView;
import app.guide.GuideState;
import app.item.ItemCode;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.EffectManager;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.OutlineStyle;
import app.widget.Priority;
import app.widget.ScrollList;
import app.widget.TabView;
import ui.layout.Arrangers;
import ui.widget.Component;
import engine.widget.base.ComponentHandler;
import ui.layout.Backgrounds;
import game.drawable.CachedDrawableView;
import game.session.GameSession;
import game.ui.WindowPanel;
import java.util.List;

public final class ForgeScreen extends WindowPanel {

    /**
     * Built eagerly when the class initializes. Static fields are assigned in declaration order,
     * so TYPE_REFINE through TYPE_CRAFT are still zero while this constructor runs; the
     * constructor must not read them.
     */
    public static ForgeScreen INSTANCE = new ForgeScreen();

    private ForgeScreen() {
        this.setSize(800, 480);
        this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        this.setTitle("强化");
        ItemContainer root = new ItemContainer();
        root.setFillParent();
        root.setBackground(Backgrounds.ROOT);
        root.setArranger(Arrangers.ROW);
        this.setContent(root);
        partnerList = new ScrollList();
        partnerList.setFillParent();
        partnerListPanel = new ItemContainer();
        partnerListPanel.setHeightPercent(100);
        partnerListPanel.setArranger(Arrangers.COLUMN);
        partnerListPanel.setWidth(125);
        partnerListPanel.setBackground(Backgrounds.PANEL);
        Label listTitle = new Label("伙伴列表", -8960, 18);
        listTitle.setTransparent();
        listTitle.setHeight(35);
        listTitle.setFillWidth();
        listTitle.setHorizontalAlign(HorizontalAlign.Center);
        listTitle.setVerticalAlign(VerticalAlign.Center);
        listTitle.setBackgroundImage(CachedDrawableView.obtain("bg11_select"));
        ItemContainer listFrame = new ItemContainer();
        listFrame.setTransparent();
        listFrame.setBackgroundImage(CachedDrawableView.obtain("bg9"));
        listFrame.setPadding(5, 8, 5, 8);
        listFrame.setFillWidth();
        listFrame.dispatchEvent(partnerList);
        partnerListPanel.dispatchEvent(listTitle);
        partnerListPanel.dispatchEvent(listFrame);

        root.dispatchEvent(partnerListPanel);
        ItemContainer contentPanel = new ItemContainer();
        // the width the window keeps beside the partner list (800 with it, 675 without)
        contentPanel.setWidth(671);
        contentPanel.fillHeight();
        tabBar = new TabView();
        tabBar.setTabPosition((byte) 0);
        tabBar.setFillParent();
        tabBar.setBackground(new OutlineStyle(0));
        tabBar.setTabHeight(36);
        // Every tab switch calls loadSelectedPartner through ForgeTabListener, so the newly shown
        // page is bound to the focused partner.
        tabBar.setTabListener(new ForgeTabListener(this));
        refineTab = new TabButton("装备强化");
        refineTab.setWidth(100);
        // enhancePanel is the page shown under refineTab, and gemPanel (below) is the page under
        // inlayTab. loadSelectedPartner and selectEquip rely on these pairings.
        enhancePanel = new EnhancePanel();
        tabBar.addTab(refineTab, enhancePanel);
        // Partner selection also reaches loadSelectedPartner, through EquipListSelectListener, so
        // the shown page follows the chosen partner.
        partnerList.setSelectListener(new EquipListSelectListener(this));
        washTab = new TabButton("装备洗炼");
        washTab.setWidth(100);
        washPanel = new WashPanel();
        tabBar.addTab(washTab, washPanel);

        // The wash tab is always added but hidden unless the state registry holds id 100. Inlay
        // and craft below follow the same pattern with ids 78 and 79, and onRegistered rechecks
        // all three on every open.
        if (!StateRegistry.instance.containsId((short) 100)) {
            washTab.setVisible(false);
        }

        inlayTab = new TabButton("装备镶嵌");
        inlayTab.setWidth(100);
        gemPanel = new GemPanel();
        tabBar.addTab(inlayTab, gemPanel);
        if (!StateRegistry.instance.containsId((short) 78)) {
            inlayTab.setVisible(false);
        }

        craftTab = new TabButton("道具合成");
        craftTab.setWidth(100);
        // The craft page is a GemPage; loadSelectedPartner tells it apart from the GemPanel inlay
        // page by its class.
        craftPanel = new GemPage();
        tabBar.addTab(craftTab, craftPanel);
        if (!StateRegistry.instance.containsId((short) 79)) {
            craftTab.setVisible(false);
        }

        contentPanel.dispatchEvent(tabBar);

        root.dispatchEvent(contentPanel);
        // These texts show the balances at construction time. refreshPartnerList and
        // BalanceListener later rewrite them with the same prefixes.
        bankLabel = new Label("我的银子:" + GameSession.INSTANCE.getProfile().getSilver(), -1, 18);
        bankLabel.setAlign(HorizontalAlign.Left, VerticalAlign.Bottom);
        bankLabel.setMargin(10, 0, 0, 35);
        contentPanel.dispatchEvent(bankLabel);
        goldLabel = new Label("我的元宝:" + GameSession.INSTANCE.getProfile().getGold(), -8960, 18);
        goldLabel.setAlign(HorizontalAlign.Left, VerticalAlign.Bottom);
        goldLabel.setMargin(10, 0, 0, 11);
        contentPanel.dispatchEvent(goldLabel);
        tipView = BarrageOverlay.create();
        contentPanel.dispatchEvent(tipView);
        // balanceListener is already non-null here because field initializers run before the
        // constructor body. One listener instance serves both codes, and its switch picks the
        // label.
        this.addListener(ItemCode.encode((short) 4096), balanceListener);
        this.addListener(ItemCode.encode((short) 4097), balanceListener);
        statusChannel = new GuideManager();
        this.setContent(statusChannel.getRoot());
    }

    private PacketListener balanceListener = new BalanceListener(this);

    private TabButton refineTab;

    private TabButton washTab;

    public WashPanel washPanel;

    private TabButton inlayTab;

    public GemPanel gemPanel;

    private ScrollList partnerList;

    private ItemContainer partnerListPanel;

    private TabView tabBar;

    private EnhancePanel enhancePanel;

    /**
     * Tab selectors for selectEquip. Only the first three map to a tab button there; no branch
     * maps TYPE_CRAFT.
     */
    public static byte TYPE_REFINE = 0;

    public static byte TYPE_WASH = 1;

    public static byte TYPE_INLAY = 2;

    public static byte TYPE_CRAFT = 3;

    /**
     * Rebuilds one 110x100 cell per hero from the profile and reselects the earlier index when it
     * still fits. Example: with index 4 selected and only 3 heroes left, or with a negative index,
     * cell 0 is selected. The currency labels are also rewritten here.
     */
    private void refreshPartnerList() {
        ActorData[] heroes = GameSession.INSTANCE.getProfile().getHeroes();
        // Read before clearItems, which discards the old cells along with their selection.
        int previousIndex = partnerList.getSelectedIndex();
        partnerList.clearItems();
        ItemCell cell;
        for (ActorData hero : heroes) {
            cell = new ItemCell();
            cell.setItem(hero);
            cell.setSize(110, 100);
            cell.setAlignH(HorizontalAlign.Center);
            partnerList.addItem(cell);
        }

        int selectIndex = previousIndex >= heroes.length || previousIndex < 0 ? 0 : previousIndex;
        partnerList.getChild(selectIndex).select();
        EntryRecord profile = GameSession.INSTANCE.getProfile();
        bankLabel.setText("我的银子:" + profile.getSilver());
        goldLabel.setText("我的元宝:" + profile.getGold());
    }

    /**
     * Opens the tab for type and selects the partner whose id matches. For TYPE_REFINE it also
     * clicks the enhance slot holding the item with the given serial, while serial -1 stops once
     * the partner is selected. The partner list is rebuilt first, so the cells reflect the current
     * profile.
     */
    public final void selectEquip(byte type, long id, long serial) {
        refreshPartnerList();
        TabButton targetTab = null;
        if (type == TYPE_REFINE) {
            targetTab = refineTab;
        } else if (type == TYPE_WASH) {
            targetTab = washTab;
        } else if (type == TYPE_INLAY) {
            targetTab = inlayTab;
        }

        // Starts at -1 because the condition increments before comparing, so the first index
        // checked is 0. Tabs are matched by identity against the chosen button.
        for (byte tabIndex = -1; (tabIndex = (byte) (tabIndex + 1)) < tabBar.getCount(); ) {
            if (tabBar.getTab(tabIndex) == targetTab) {
                tabBar.setSelectedIndex(tabIndex);
                break;
            }
        }

        for (Component child : (List<Component>) partnerList.getChildren()) {
            ItemCell cell = (ItemCell) child;
            if (cell.getItem() != null && cell.getItem().getId() == id) {
                cell.select();

                // -1 asks for no particular item, so the search ends at the partner.
                if (serial == -1L) {
                    break;
                } else if (type == TYPE_REFINE) {
                    // The index counts every entry, empty ones included, so it matches the
                    // position in getEnchants().
                    int slotIndex = 0;
                    for (Enchantment value : cell.getItem().getEnchants()) {
                        if (value.getItem() != null && value.getItem().getSerial() == serial) {
                            // Example: if the matching item is the third entry of getEnchants,
                            // slot 2 is clicked and the method returns without looking further.
                            enhancePanel.getItemSlot().clickSlot(slotIndex);
                            return;
                        }

                        slotIndex++;
                        slotIndex = (byte) slotIndex;
                    }
                }
            }
        }
    }

    Label bankLabel;

    Label goldLabel;

    private BarrageOverlay tipView;

    private GuideManager statusChannel;

    public final GuideManager getStatusChannel() {
        return this.statusChannel;
    }

    /**
     * Positions the tip overlay at rect first, then adds text to it.
     */
    public final void setTip(Rect rect, String text) {
        tipView.setBounds(rect);
        tipView.addEntry(text);
    }

    @Override
    public final void onUnregistered() {
        // If the guide target has a decorator, the decorator gets a click with null and the target
        // is cleared before the base class unregisters.
        if (this.getTargetView().getDecorator() != null) {
            this.getTargetView().getDecorator().onClick(null);
            this.getTargetView().setTarget((ComponentHandler) null);
        }

        super.onUnregistered();
    }

    private TabButton craftTab;

    public GemPage craftPanel;

    @Override
    public final void onRegistered() {
        EffectManager.getInstance(Priority.mid).stopExcept((List) null);
        // The list is rebuilt on every open, so heroes and balances come from the profile as it is
        // now.
        refreshPartnerList();

        // Visibility is recomputed here so the tabs follow the registry's current contents rather
        // than those seen at construction.
        if (!StateRegistry.instance.containsId((short) 100)) {
            washTab.setVisible(false);
        } else {
            washTab.setVisible(true);
        }

        if (!StateRegistry.instance.containsId((short) 78)) {
            inlayTab.setVisible(false);
        } else {
            inlayTab.setVisible(true);
        }

        if (!StateRegistry.instance.containsId((short) 79)) {
            craftTab.setVisible(false);
        } else {
            craftTab.setVisible(true);
        }

        // When GuideState.isStep200To203 holds, a guide mark for 203 is attached and registered
        // with the guide manager. Otherwise any target is cleared and guide 203 is removed.
        if (GuideState.isStep200To203()) {
            this.getTargetView().setTarget(new GuideMarkView((byte) 3, 203));
            statusChannel.addGuide(getTargetView());
        } else {
            this.getTargetView().setTarget((ComponentHandler) null);
            statusChannel.removeGuide(203);
        }

        // super runs last, after the partner list, tabs and guide target are prepared.
        super.onRegistered();
    }

    /**
     * Binds the focused partner to the selected tab's page, found by its class, and sizes the
     * window. The enhance, wash and inlay pages show the partner list at width 800 and have slot 1
     * clicked after binding; the craft page hides the list and shrinks to 675. Nothing happens
     * when no cell is focused or the tab has no page.
     */
    final void loadSelectedPartner() {
        int tabIndex = tabBar.getSelectedIndex();
        Component selected = partnerList.getFocusedChild();
        if (selected != null) {
            ItemCell cell = (ItemCell) selected;
            Component page = tabBar.getPanel(tabIndex);
            if (page != null) {
                if (page instanceof EnhancePanel) {
                    enhancePanel.onServerUpdate(cell.getItem());
                    partnerListPanel.setVisible(true);
                    enhancePanel.getItemSlot().clickSlot(1);
                    this.setWidth(800);
                } else if (page instanceof WashPanel) {
                    washPanel.setEquip(cell.getItem());
                    partnerListPanel.setVisible(true);
                    washPanel.getEquipSelector().clickSlot(1);
                    this.setWidth(800);
                } else if (page instanceof GemPanel) {
                    gemPanel.bindHero(cell.getItem());
                    gemPanel.getBoard().clickSlot(1);
                    partnerListPanel.setVisible(true);
                    this.setWidth(800);
                } else if (page instanceof GemPage) {
                    // item crafting does not need the partner list
                    craftPanel.reset();
                    partnerListPanel.setVisible(false);
                    this.setWidth(675);
                }

            }
        }
    }

}
