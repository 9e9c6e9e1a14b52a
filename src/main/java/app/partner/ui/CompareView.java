package app.partner.ui;

import app.blocks2.Enchantment;
import app.codec.records.ActorData;
import app.overlay2.HorizontalAlign;
import app.ui.draw.UnitIconRenderer;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import ui.layout.Arrangers;
import ui.widget.Component;

/**
 * Equipment view of TeamWindow: the shown member's name line, its six equipment slots and the bar
 * of member buttons that TeamWindow.onSelected fills, with featureButton (传功) below it. A tap on
 * a slot goes to the window's slotListener; on the own window a long press takes the item off
 * through unloadListener. 属性 opens the member's detailed stats; on another player's team 对比
 * opens CompareDialog.
 */
final class CompareView extends ItemContainer {

   final TeamWindow owner;
   final Component[] equipSlotButtons = new Component[6];
   ItemContainer buttonBar;
   ButtonView spellButton = null;
   ButtonView trainButton = null;
   ButtonView pillButton = null;
   ButtonView leaveButton = null;
   ButtonView featureButton;
   private ButtonView compareButton;
   private Label nameLabel;
   ActorData member = null;

   CompareView(TeamWindow owner) {
      this.owner = owner;
      this.setLayout(Arrangers.COLUMN_CENTER);
      this.nameLabel = new Label("", -1, 18);
      this.nameLabel.setFillWidth();
      this.nameLabel.setHeight(28);
      this.nameLabel.setHorizontalAlign(HorizontalAlign.Center);
      this.addChild(this.nameLabel);
      ItemContainer slots = new ItemContainer(Arrangers.FLOW);
      slots.setSize(174, 116);
      slots.setHAlign(HorizontalAlign.Center);
      // the slots share one focus, so the tapped one is the selected one
      slots.detach();
      this.addChild(slots);
      for(int index = 0; index < this.equipSlotButtons.length; ++index) {
         Component cell = this.equipSlotButtons[index] = new Component(owner.gridTexture, null);
         cell.setSize(54, 54);
         cell.setMargin(2);
         cell.enableSelection();
         cell.setClickListener(owner.slotListener);
         if(owner == TeamWindow.ownInstance) {
            cell.setLongClickListener(owner.unloadListener);
         }
         cell.setRenderer(new UnitIconRenderer(null));
         slots.addChild(cell);
      }

      this.buttonBar = new ItemContainer(Arrangers.ROW);
      this.buttonBar.setFillWidth();
      this.buttonBar.setHeight(32);
      this.addChild(this.buttonBar);
      this.featureButton = new ButtonView("传功");
      this.featureButton.setSize(60, 30);
      this.featureButton.setHAlign(HorizontalAlign.Center);
      this.featureButton.setVisible(false);
      this.addChild(this.featureButton);
      ButtonView detailButton = new ButtonView("属性");
      detailButton.setSize(60, 30);
      detailButton.setHAlign(HorizontalAlign.Center);
      detailButton.setClickListener(new RoleButtonListener(this, (byte)0));
      this.addChild(detailButton);
      this.compareButton = new ButtonView("对比");
      this.compareButton.setSize(60, 30);
      this.compareButton.setHAlign(HorizontalAlign.Center);
      this.compareButton.setClickListener(new RoleButtonListener(this, (byte)1));
      this.compareButton.setVisible(false);
      this.addChild(this.compareButton);
   }

   /**
    * Shows the member's equipment and drops the window's item selection, which may belong to the
    * member shown before. The compare button is offered on other players' teams only.
    */
   final void showRole(ActorData member, boolean own) {
      this.member = member;
      this.owner.clearSelection();
      Enchantment[] equipments = member == null ? null : member.getEnchants();
      for(int index = 0; index < this.equipSlotButtons.length; ++index) {
         Enchantment slot = equipments != null && index < equipments.length ? equipments[index] : null;
         ((UnitIconRenderer)this.equipSlotButtons[index].getRenderer()).setUnit(slot);
         this.equipSlotButtons[index].invalidate();
      }

      this.nameLabel.setText(member == null ? "" : member.getName() + " " + member.getLevel() + "级 " + ActorData.getJobName(member.getType()));
      this.compareButton.setVisible(!own && member != null);
      // shown again by TeamWindow.onSelected for an own member that can pass on its cultivation
      this.featureButton.setVisible(false);
   }

   /**
    * The window's selected item when it is worn by the shown member, else null.
    */
   final Enchantment getSelectedEquipment() {
      Enchantment selected = this.owner.selected;
      if(this.member != null && this.member.getEnchants() != null && selected != null && selected.getItem() != null) {
         Enchantment[] equipments = this.member.getEnchants();
         for(int index = 0; index < equipments.length; ++index) {
            if(equipments[index] == selected) {
               return selected;
            }
         }
      }

      return null;
   }
}
