/*
 * Shows a team's members, their equipment and, on the player's own window, the bag with item
 * actions. Two fixed instances exist: instance views any team by id, and ownInstance shows the
 * session profile. onInit builds a row of member list, CompareView, description column and bag
 * panel, and onRegistered asks the server for the team's data. onClose builds the title and member
 * list from team, selecting a member runs onSelected, and clicking a slot runs onItemClick or
 * showItemMenu, which fill actionMenu and record the slot in selected. The static pendingId lets
 * openWithId mark one item for selectPendingItem to highlight later.
 */
package app.partner.ui;

import app.bag.BagListener;
import app.bag.BagPanel;
import app.bag.DropItemListener;
import app.bag.ItemEquipListener;
import app.bag.ItemSellListener;
import app.bag.ItemSendListener;
import app.bag.ItemUseAction;
import app.bag.ItemUseListener;
import app.blocks2.Enchantment;
import app.blocks2.Item;
import app.chatbox.BarrageOverlay;
import app.codec.records.ActorData;
import app.codec.records.EntryRecord;
import app.config.StateRegistry;
import app.item.ItemCode;
import app.craft.ItemCell;
import app.craft.ItemListPanel;
import app.craft.SelectionCallback;
import app.guide.GuideManager;
import app.guide.GuideMarkView;
import app.guide.GuideState;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import ui.widget.Component;
import app.overlay2.HorizontalAlign;
import engine.widget.base.ComponentHandler;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.skill.FeatureAction;
import game.ui.ThemedButton;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.LabelView;
import app.widget.ScrollList;
import ui.layout.Arrangers;
import com.game.app.GameEngine;
import com.game.battle.ContainerPanel;
import com.game.battle.MessageBox;
import game.drawable.CachedDrawableView;
import game.session.GameSession;

public final class TeamWindow extends ContainerPanel implements SelectionCallback, BagListener {
   /**
    * Views another team by id. open and openWithId feed it, and onRegistered requests the team
    * with an 8249 packet.
    */
   public static final TeamWindow instance = new TeamWindow();
   /**
    * Shows the player's own profile. onInit binds it to the session profile and registers the bag
    * and item handlers.
    */
   public static final TeamWindow ownInstance = new TeamWindow();
   /**
    * Serial of an item to highlight once, or -1 for none. It is static, so both instances share
    * it.
    */
   static long pendingId = -1L;

    /**
     * Made on first need and reused by every merge button. Its item is overwritten each time a
     * menu is built.
     */
    private ItemUseAction mergeHandler;
    ItemListPanel memberList;
    CompareView equipPanel;
    private ScrollList listView;
    private LabelView infoText;
    BagPanel bagPanel;
    private ItemContainer actionPanel;
    BarrageOverlay effects;
   private DetailWindow detailWindow = null;
   Overlay gridTexture = null;
   EntryRecord team = null;
   /**
    * Slot whose item the description column shows. It is compared by reference, so clicking the
    * same slot again leaves the menu as it is.
    */
   Enchantment selected = null;
   ItemContainer actionMenu = null;
   private ThemedButton strengthenButton = null;
   private ThemedButton unloadButton = null;
   private ThemedButton showButton = null;
   private ThemedButton mergeButton = null;
   /**
    * Listeners are made once per window and shared by the buttons built later, so rebuilding a
    * menu makes no new listeners.
    */
   private final PacketListener useListener = new UseItemListener(this);
   private PacketListener detailListener = new DetailListener(this);
   private final PacketListener strengthenListener = new StrengthenListener(this);
   private final PacketListener showListener = new ShowListener(this);
   final PacketListener unloadListener = new UnloadListener(this);
   private final PacketListener mergeListener = new MergeListener(this);
   private PacketListener gridListener = new GridListener(this);
   PacketListener slotListener = new SlotListener(this);
   private PacketListener leaveListener = new LeaveListener(this);
   /**
    * Passed to the confirm box in confirmLeave; it sends the leave request for the selected
    * member.
    */
   private PacketListener confirmLeaveListener = new FixListener(this);
   private final PacketListener useItemListener = new UseButtonListener(this);
    private GuideManager guideManager;


   /**
    * Private, so the two static fields hold the only instances. openWithId later narrows instance
    * to 565 px.
    */
   private TeamWindow() {
      
      this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
      this.setSize(782, 400);
      this.guideManager = new GuideManager();
   }

   /**
    * Shared shape for the item-menu buttons in onItemClick: 60 px wide, offset by 1 px.
    */
   private static ThemedButton createButton(String text, PacketListener listener) {
        ThemedButton button = new ThemedButton(text);
        button.setOffset(1, 1);
        button.setWidth(60);
        button.setListener(listener);
      return button;
   }

   /**
    * Opens instance for the team id with nothing to highlight.
    */
   public static void open(int id) {
      openWithId(id, -1L);
   }

   /**
    * pendingId is stored first for selectPendingItem, and the new record is given only the id.
    */
   public static void openWithId(int id, long itemId) {
      pendingId = itemId;
      EntryRecord record = new EntryRecord();
      record.setId(id);
      instance.setTeam(record);
      instance.show();
      // Set after show, replacing the 782 px width from the constructor.
      instance.setSize(565, 400);
   }

   private void setDetail(String text) {
      // Both views exist only after onInit; before that the text update is skipped.
      if(this.infoText != null && this.listView != null) {
         this.infoText.setText(text);
         this.listView.updateLayout();
      }

      // The menu is cleared even when the text could not be set.
      if(this.actionMenu != null) {
         this.actionMenu.removeAllChildren();
      }

      
   }

   // Selects the member and the equipment slot holding the item with the pending id, then clears it.
   static void selectPendingItem(TeamWindow window) {
      // The member index doubles as the member list cell index, because refreshMemberList adds one cell per
      // member in array order. pendingId is reset whether or not the item is found, so it applies
      // once. A non-null equipment array is expected to hold only non-null entries.
      if(pendingId != -1L) {
         ActorData[] members = window.team.getMembers();
         for(byte memberIndex = 0; memberIndex < members.length; ++memberIndex) {
            Enchantment[] equipments = members[memberIndex].getEnchants();
            if(equipments != null) {
               for(byte slot = 0; slot < equipments.length; ++slot) {
                  if(equipments[slot].getItem() != null && equipments[slot].getItem().getSerial() == pendingId) {
                     Component cell = window.memberList.getItemAt(memberIndex);
                     if(cell != null) {
                        cell.select();
                     }

                     // The enchant index is used directly as the index into equipSlotButtons.
                     window.equipPanel.equipSlotButtons[slot].select();
                     pendingId = -1L;
                     return;
                  }
               }
            }
         }

         pendingId = -1L;
      }
   }

   private void refreshMemberList() {
      ActorData[] members = this.team.getMembers();
      // This is read before clearItems(), the same way getSelectedIndex reads it.
      int selectedIndex = this.memberList.getSelectedIndex();
      this.memberList.clearItems();
        ActorData[] list = members;
        int count = members.length;

        // One 110 by 100 cell per member, in array order, so cell index equals member index.
        for(int index = 0; index < count; ++index) {
            ActorData member = list[index];
            ItemCell cell = new ItemCell();
            cell.setItem(member);
            cell.setSize(110, 100);
            cell.setHAlign(HorizontalAlign.Center);
            this.memberList.addItem(cell);
        }

      // An old position out of range falls back to the first cell. With 3 members and a saved
      // index of 4, or with -1 when nothing was selected, cell 0 is picked.
      if(selectedIndex >= members.length || selectedIndex < 0) {
         selectedIndex = 0;
      }

        Component selectedCell = this.memberList.getItemAt(selectedIndex);
      if(selectedCell != null) {
         selectedCell.select();
      }

      
   }

   public final void setTeam(EntryRecord record) {
      this.team = record;
      // Only a showing window is rebuilt here; otherwise the record is just stored.
      if(this.isShowing()) {
         this.onClose();
      }

      
   }

   /**
    * Buttons are added only when the team is the session profile object itself, compared by
    * reference. The first cell gets 灵术/培养/丹药; other members get 离队/培养/丹药 plus the transfer button.
    * Each FeatureAction button's visibility follows StateRegistry.getState for the id it is built
    * with, and 离队 follows id 32.
    */
   @Override
   public final void onSelected(ActorData member) {
      // The second argument is true only on ownInstance.
      this.equipPanel.showRole(member, this == ownInstance);
      // Reference check: a record for another team never gets the button bar, even when the ids
      // match.
      if(this.team == GameSession.INSTANCE.getProfile()) {
         CompareView panel = this.equipPanel;
         boolean firstMember = this.memberList.getSelectedIndex() == 0;
         // The transfer button starts hidden on every selection, and only the branch for members
         // other than the first can show it again.
         panel.featureButton.setVisible(false);
         // The bar is emptied on each selection so the first-member and other-member button sets
         // never mix.
         panel.buttonBar.removeAllChildren();
         if(firstMember) {
            if(!panel.buttonBar.hasChildren()) {
               panel.spellButton = new ButtonView("灵术");
               panel.spellButton.setSize(60, 30);
               panel.spellButton.setListener(new FeatureAction(panel.spellButton, (short)5, null));
               panel.buttonBar.addChild(panel.spellButton);
               panel.trainButton = new ButtonView("培养");
               panel.trainButton.setSize(60, 30);
               panel.trainButton.setHAlign(HorizontalAlign.Center);
               panel.trainButton.setListener(new FeatureAction(panel.trainButton, (short)29, null));
               panel.buttonBar.addChild(panel.trainButton);
               panel.pillButton = new ButtonView("丹药");
               panel.pillButton.setSize(60, 30);
               panel.pillButton.setHAlign(HorizontalAlign.Right);
               panel.pillButton.setListener(new FeatureAction(panel.pillButton, (short)30, null));
               panel.buttonBar.addChild(panel.pillButton);
            }

            if(StateRegistry.instance.getState((short)5)) {
               panel.spellButton.setVisible(true);
            } else {
               panel.spellButton.setVisible(false);
            }

            if(StateRegistry.instance.getState((short)29)) {
               panel.trainButton.setVisible(true);
            } else {
               panel.trainButton.setVisible(false);
            }

            if(StateRegistry.instance.getState((short)30)) {
               panel.pillButton.setVisible(true);
            } else {
               panel.pillButton.setVisible(false);
            }

            // During guide steps 300 to 304 the train button gets mark (2, 301) and joins the
            // guide. Otherwise the mark and guide entry are removed, so none is left from an
            // earlier selection.
            if(GuideState.isStep300To304()) {
               panel.trainButton.setGuideMark(new GuideMarkView((byte)2, 301));
               panel.owner.guideManager.addGuide(panel.trainButton);
            } else {
               panel.trainButton.setGuideMark((ComponentHandler)null);
               panel.owner.guideManager.removeGuideView(panel.trainButton);
            }
         } else {
            if(!panel.buttonBar.hasChildren()) {
               panel.leaveButton = new ButtonView("离队");
               panel.leaveButton.setSize(60, 30);
               // The leave button uses the window's shared leaveListener.
               panel.leaveButton.setListener(panel.owner.leaveListener);
               panel.buttonBar.addChild(panel.leaveButton);
               panel.trainButton = new ButtonView("培养");
               panel.trainButton.setSize(60, 30);
               panel.trainButton.setHAlign(HorizontalAlign.Center);
               panel.trainButton.setListener(new FeatureAction(panel.trainButton, (short)29, null));
               panel.buttonBar.addChild(panel.trainButton);
               panel.pillButton = new ButtonView("丹药");
               panel.pillButton.setSize(60, 30);
               panel.pillButton.setHAlign(HorizontalAlign.Right);
               panel.pillButton.setListener(new FeatureAction(panel.pillButton, (short)30, null));
               panel.buttonBar.addChild(panel.pillButton);
            }

            if(StateRegistry.instance.getState((short)32)) {
               panel.leaveButton.setVisible(true);
            } else {
               panel.leaveButton.setVisible(false);
            }

            if(StateRegistry.instance.getState((short)29)) {
               panel.trainButton.setVisible(true);
            } else {
               panel.trainButton.setVisible(false);
            }

            if(StateRegistry.instance.getState((short)30)) {
               panel.pillButton.setVisible(true);
            } else {
               panel.pillButton.setVisible(false);
            }

            // Transfer needs both the feature and member.canTransfer(). The action is bound to
            // ownInstance. The member is null while the list is rebuilt (refreshMemberList).
            if(StateRegistry.instance.getState((short)33) && member != null && member.canTransfer()) {
               panel.featureButton.setVisible(true);
               // A new FeatureAction is made for the button on each selection.
               panel.featureButton.setListener(new FeatureAction(panel.featureButton, (short)33, ownInstance));
            } else {
               panel.featureButton.setVisible(false);
            }
         }
      }

     
   }

   @Override
   public final void onItemClick(Enchantment slot) {
      // Only kind 0 slots with an item get a menu. Any other kind, or an empty slot, clears the
      // description and the menu.
      if(slot.getKind() == 0) {
         if(slot != null && slot.getItem() != null) {
            // A repeat click on the selected slot skips the rebuild, leaving the current
            // description and menu in place.
            if(this.selected != slot) {
               this.selected = slot;
               this.setDetail(this.selected.getItem().getDescription());
                this.actionMenu.removeAllChildren();
                this.actionMenu.setVisible(true);
                Item item = slot.getItem();
                if(item != null) {
                    ThemedButton equipButton;
                    // Item type picks the menu: 1 gets sell, drop and store; 2 adds equip, plus
                    // merge when the requirement's socket count is positive; 4 always adds merge;
                    // 8 and 16 get store and use; 32 gets store only; 256 gets sell, drop, store
                    // and use. Any other type leaves the menu empty.
                    switch(item.getType()) {
                        case 1:

                            actionMenu.addChild(createButton("卖出", new ItemSellListener(slot, (byte) 1)));
                            this.actionMenu.addChild(createButton("丢弃", (PacketListener) new DropItemListener(slot)));
                            this.actionMenu.addChild(createButton("存仓", (PacketListener) new ItemSendListener(slot)));
                            break;
                        case 2:
                            actionMenu.addChild(createButton("卖出", new ItemSellListener(slot, (byte) 1)));
                            this.actionMenu.addChild(createButton("丢弃", (PacketListener) new DropItemListener(slot)));
                            this.actionMenu.addChild(createButton("存仓", (PacketListener) new ItemSendListener(slot)));
                            // Equip targets the member selected in the list.
                            ActorData member = this.memberList.getSelectedItem();
                            equipButton = createButton("穿戴", new ItemEquipListener(member, slot));
                            this.actionMenu.addChild(equipButton);
                            // In guide steps 400 to 403 the equip button is marked only when the
                            // member meets the item's power requirement. Power 30 with level 35
                            // marks it; power 40 with level 35 does not.
                            if (GuideState.isStep400To403() && slot.getItem().getRequirement().getPower() <= member.getLevel()) {
                                equipButton.setGuideMark(new GuideMarkView((byte) 2, 402));
                                this.guideManager.addGuide(equipButton);
                            }

                            if (item.getRequirement().getSockets() > 0) {
                                if (this.mergeHandler == null) {
                                    this.mergeHandler = new ItemUseAction();
                                }

                                // The single handler is pointed at this slot; the earlier menu's
                                // buttons were removed above.
                                this.mergeHandler.item = slot;
                                this.actionMenu.addChild(createButton("合成", this.mergeHandler));
                            }
                            break;
                        case 4:
                            this.actionMenu.addChild(createButton("卖出", new ItemSellListener(slot, (byte) 1)));
                            this.actionMenu.addChild(createButton("丢弃", (PacketListener) new DropItemListener(slot)));
                            this.actionMenu.addChild(createButton("存仓", (PacketListener) new ItemSendListener(slot)));
                            // Type 4 items get the merge button without a socket check.
                            if (this.mergeHandler == null) {
                                this.mergeHandler = new ItemUseAction();
                            }

                            this.mergeHandler.item = slot;
                            this.actionMenu.addChild(createButton("合成", this.mergeHandler));
                            break;
                        case 8:
                        case 16:
                            this.actionMenu.addChild(createButton("存仓", new ItemSendListener(slot)));
                            this.actionMenu.addChild(createButton("使用", (PacketListener) (new ItemUseListener(slot, (byte) 1))));
                            break;
                        case 32:
                            this.actionMenu.addChild(createButton("存仓", (PacketListener) (new ItemSendListener(slot))));
                            break;
                        case 256:
                            this.actionMenu.addChild(createButton("卖出",(new ItemSellListener(slot, (byte) 1))));
                            this.actionMenu.addChild(createButton("丢弃", (PacketListener) new DropItemListener(slot)));
                            this.actionMenu.addChild(createButton("存仓", (PacketListener) new ItemSendListener(slot)));
                            // This shared listener gets no slot; it was built with only the
                            // window.
                            this.actionMenu.addChild(createButton("使用",useItemListener));
                            break;
                    }
                }
            }
         } else {
            this.selected = null;
            this.setDetail("");
            this.actionMenu.removeAllChildren();
         }
      } else {
         this.selected = null;
         this.setDetail("");
         this.actionMenu.removeAllChildren();
      }

      // Every slot button is invalidated after any click, so its drawn selection state follows the
      // change.
      if(this.equipPanel != null) {
         for(int index = 0; index < this.equipPanel.equipSlotButtons.length; ++index) {
            this.equipPanel.equipSlotButtons[index].invalidate();
         }
      }

     
   }

   /**
    * Menu for an equipped item. showButton carries 展示 with showListener, and unloadButton carries
    * 卸下 with unloadListener. slot must hold an item. The merge button shows only when the item's
    * merge count is positive.
    */
   public final void showItemMenu(Enchantment slot, boolean visible) {
      // The four buttons are rebuilt on each call, while their listeners stay the shared fields.
      this.actionMenu.removeAllChildren();
      this.strengthenButton = new ThemedButton("强化");
        this.strengthenButton.setOffset(1, 1);
        this.strengthenButton.setWidth(60);
        this.strengthenButton.setListener((this.strengthenListener));
      this.actionMenu.addChild(this.strengthenButton);
      this.showButton = new ThemedButton("展示");
        this.showButton.setListener((this.showListener));
        this.showButton.setOffset(1, 1);
        this.showButton.setWidth(60);
      this.actionMenu.addChild(this.showButton);
      this.unloadButton = new ThemedButton("卸下");
        this.unloadButton.setOffset(1, 1);
        this.unloadButton.setWidth(60);
        this.unloadButton.setListener((this.unloadListener));
      this.actionMenu.addChild(this.unloadButton);
      this.mergeButton = new ThemedButton("合成");
        this.mergeButton.setOffset(1, 1);
        this.mergeButton.setWidth(60);
        this.mergeButton.setListener((this.mergeListener));
      this.actionMenu.addChild(this.mergeButton);
      // selected is set before the description is read from it.
      this.selected = slot;
      this.infoText.setText(this.selected.getItem().getDescription());
      this.listView.updateLayout();
      // visible hides or shows the whole menu; the buttons are built either way.
      this.actionMenu.setVisible(visible);
      this.mergeButton.setVisible(this.selected.getItem().getRequirement().getSockets() > 0);
      
   }

    @Override
    public final void onUnregistered() {
        // When the close button carries a guide decorator, the decorator's onClick is called once
        // with the button and the mark is removed, both before the base class unregisters.
        if (this.getCloseButton().getDecorator() != null) {
            this.getCloseButton().getDecorator().onClick(this.getCloseButton());
            this.getCloseButton().setGuideMark((ComponentHandler)null);
        }

        super.onUnregistered();
    }

   @Override
   public final void onItemLongClick(Enchantment slot) {
      // A long press equips a type 2 item on the selected member at once, calling the equip
      // listener with a null action.
      if(slot.getKind() == 0 && slot != null && slot.getItem() != null && slot.getItem().getType() == 2) {
         (new ItemEquipListener(this.memberList.getSelectedItem(), slot)).onPacket((Action)null);
      }

     
   }

   @Override
   public final void onRegistered() {
      // Other teams: an ActorData carrying the team id as owner id and request type 1 goes out as
      // 8249, and the bag column is hidden.
      if(this != ownInstance) {
         Packet packet = Packet.newOutgoing((short)8249);
         ActorData request = new ActorData();
         request.setOwnerId(this.team.getId());
         request.setRequestType(1);
         packet.writeBody(request);
         GameEngine.getInstance().getConnection().send(packet);
         this.actionPanel.setVisible(false);
      } else {
         // Own window: 16433 is sent with no body. In guide steps 400 to 403 the close button is
         // marked (3, 403), and the bag is shown and reloaded.
         Packet packet = Packet.newOutgoing((short)16433);
         GameEngine.getInstance().getConnection().send(packet);
         if(GuideState.isStep400To403()) {
            this.getCloseButton().setGuideMark(new GuideMarkView((byte)3, 403));
            this.guideManager.addGuide(this.getCloseButton());
         }

         this.actionPanel.setVisible(true);
         this.bagPanel.refreshItems();
      }

      
   }

   @Override
   protected final void onInit() {
      // Obtained once per instance and kept across later onInit calls.
      if(this.gridTexture == null) {
         this.gridTexture = CachedDrawableView.obtain("gird_normal", "grid_select");
      }

      // Columns from the left: member list, a 210 px equipment column, a 203 px description column
      // with actionMenu below it, and the 242 px bag column.
      ItemContainer root = new ItemContainer();
      root.setFillParent();
      root.setLayout(Arrangers.ROW);
      this.setContent(root);
      // This window receives the list's selection callbacks.
      this.memberList = new ItemListPanel();
      this.memberList.setCallback(this);
      root.addChild(this.memberList);
      ItemContainer equipHolder = new ItemContainer();
      equipHolder.setWidth(210);
      equipHolder.setFillParent();
      equipHolder.setBackground(CachedDrawableView.obtain("bg9"));
      root.addChild(equipHolder);
      this.equipPanel = new CompareView(this);
      this.equipPanel.setMinHeight(210);
      this.equipPanel.setFillParent();
      equipHolder.addChild(this.equipPanel);
      ItemContainer detailHolder = new ItemContainer();
      detailHolder.setWidth(203);
      detailHolder.setHeightPercent(100);
      detailHolder.setBackground(CachedDrawableView.obtain("bg9"));
      detailHolder.setPadding(6);
      detailHolder.setLayout(Arrangers.COLUMN);
      root.addChild(detailHolder);
      this.listView = new ScrollList();
      this.listView.setHeight(200);
      this.listView.setWidthPercent(100);
      this.listView.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
      this.listView.setScrollable(false);
      this.listView.setMargin(0, 3, 0, 3);
      detailHolder.addChild(this.listView);
      this.infoText = new LabelView();
      this.infoText.setFontSize(18);
      this.infoText.setFillWidth();
      this.infoText.setSingleLine();
      this.listView.setContent(this.infoText);
      this.actionMenu = new ItemContainer(Arrangers.FLOW);
      this.actionMenu.setWidth(65);
      this.actionMenu.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
      this.actionMenu.setMargin(0, 0, 0, 0);
      this.actionMenu.setFillWidth();
      this.actionMenu.setVisible(true);
      detailHolder.addChild(this.actionMenu);
      this.actionPanel = new ItemContainer();
      this.actionPanel.setWidth(242);
      this.actionPanel.setHeightPercent(100);
      this.bagPanel = new BagPanel();
      this.bagPanel.setListener(this);
      this.actionPanel.addChild(this.bagPanel);
      root.addChild(this.actionPanel);
      // UseItemListener places this overlay over actionMenu and adds messages to it.
      this.effects = BarrageOverlay.create();
      this.addChild(this.effects);
      // ownInstance binds to the session profile, registers handlers for encoded 8191 and 8198 and
      // for raw 16438, and adds the guide root. Other windows register only a TeamInfoListener on
      // 8256.
      if(this == ownInstance) {
         this.setTeam(GameSession.INSTANCE.getProfile());
         this.addHandler(ItemCode.encode((short)8191), this.gridListener);
         this.addHandler(ItemCode.encode((short)8198), this.detailListener);
         this.actionPanel.setVisible(true);
         this.addHandler((short)16438, this.useListener);
         this.addChild(this.guideManager.getRoot());
      } else {
         this.addHandler((short)8256, new TeamInfoListener(this));
         this.actionPanel.setVisible(false);
      }

     
   }

   @Override
   public final void onClose() {
      if(this.team != null) {
         ActorData[] members = this.team.getMembers();
         // With no member array yet, the equipment panel is hidden and the title reads 请稍等....
         // until a later call has data.
         if(members == null) {
            this.equipPanel.setVisible(false);
            this.setTitle("请稍等....");
         } else {
            this.equipPanel.setVisible(true);
            StringBuffer title = new StringBuffer();
            // The first member heads the title, so a non-null array needs at least one member.
            // Name A, level 40 and rank 5 give "A 40级 斗法排名5位"; a rank of 0 or less is left out.
            ActorData leader = members[0];
            title.append(leader.getName());
            title.append(' ');
            title.append(leader.getLevel() + "级");
            if(this.team.getRank() > 0) {
               title.append(' ');
               title.append("斗法排名");
               title.append(this.team.getRank());
               title.append("位");
            }

            // The double-click hint is added only on ownInstance.
            if(this == ownInstance) {
               title.append("(双击装备可直接穿戴或卸下)");
            }

            this.setTitle(title.toString());
            // The member list is rebuilt only when members exist.
            this.refreshMemberList();
         }
      }

      
   }

   public final GuideManager getGuideManager() {
      return this.guideManager;
   }

   /**
    * Hides the menu and drops the selection without removing the menu's buttons.
    */
   public final void clearSelection() {
      this.infoText.setText("");
      this.listView.updateLayout();
      this.actionMenu.setVisible(false);
      this.selected = null;
   }

   /**
    * Needs memberList, which is built in onInit; getSelectedPartner is the guarded form.
    */
   public final ActorData getSelectedMember() {
        return this.memberList.getSelectedItem();
    }

   /**
    * The selected member, or null while the window has not been built yet.
    */
   public final ActorData getSelectedPartner() {
      return this.memberList == null ? null : this.getSelectedMember();
   }

   /**
    * The member list's selected position, as used throughout this package.
    */
   public final int getSelectedIndex() {
      return this.memberList.getSelectedIndex();
   }

   public final void openDetail() {
      // The detail window is created once and reused. A call while it is showing does nothing, and
      // each show lets it request fresh stats on registration.
      if(this.detailWindow == null) {
         this.detailWindow = new DetailWindow(this);
      } else if(this.detailWindow.isShowing()) {
         return;
      }

      this.detailWindow.show();
   }

   public final void confirmLeave() {
      ActorData member = this.getSelectedMember();
      // Without a selected member no box is shown; on confirm, FixListener sends the leave
      // request.
      if(member != null) {
         MessageBox.createConfirm("确定要让" + member.getName() + "离开队伍吗?", this.confirmLeaveListener, null);
      }

      
   }
   
}
