/*
 * Shows a cost prompt for opening more slots in one of three storage arrays, chosen by kind 1, 2
 * or 4. Each case counts the open slots by finding the first slot of kind 1, prices the gap up to
 * the requested target, and compares that price with the player's ingots. Enough ingots brings up
 * a confirm dialog wired to ExpandConfirmAction; otherwise only a message is shown.
 */
package app.bag;

import app.blocks2.Enchantment;
import com.game.battle.MessageBox;
import game.session.GameSession;

public final class ExpansionPrompt {

   /**
    * Returns one less than the index of the first kind-1 slot in the primary chunks, or the array
    * length if there is none. If the first such slot is at index 10, it returns 9.
    */
   private static final int freeWarehouseSlots() {
      Enchantment[] slots = GameSession.INSTANCE.getProfile().getPrimaryChunks();

      int index;
      for(index = 0; index < slots.length; index = (byte)(index + 1)) {
         if(slots[index].getKind() == 1) {
            return (byte)(index - 1);
         }
      }

      index = slots.length;
      return index;
   }

   public static void showExpandPrompt(byte kind, byte target) {
      boolean confirmable = false;
      int ingots = GameSession.INSTANCE.getProfile().getIngots();
      String message;
      switch(kind) {
      case 1:
         Enchantment[] bagSlots = GameSession.INSTANCE.getProfile().getSecondaryChunks();

         int opened;
         for(opened = 0; opened < bagSlots.length; opened = (byte)(opened + 1)) {
            if(bagSlots[opened].getKind() == 1) {
               --opened;
               break;
            }
         }

         // Example: a first kind-1 slot at index 12 makes opened 11, and a target of 15 then gives
         // 4 slots at 15 each, 60 ingots.
         int bagCount = target - opened;
         int bagCost = bagCount * 15;
         if(ingots < bagCost) {
            message = "开启" + bagCount + "个背包空间需要消耗" + bagCost + "元宝,你的元宝不足!";
         } else {
            confirmable = true;
            message = "开启" + bagCount + "个背包空间需要消耗" + bagCost + "元宝!";
         }
         break;
      case 2:
         int warehouseCount = target - freeWarehouseSlots();
         int warehouseCost = warehouseCount * 30;
         if(ingots < warehouseCost) {
            message = "开启" + warehouseCount + "个仓库空间需要消耗" + warehouseCost + "元宝,你的元宝不足!";
         } else {
            confirmable = true;
            message = "开启" + warehouseCount + "个仓库空间需要消耗" + warehouseCost + "元宝!";
         }
         break;
      // Any kind other than 1, 2 or 4 returns without a dialog; with assertions enabled, the
      // assert fails first.
      default:
         assert false;

         return;
      case 4:
         int sealCount = target - freeScrollSlots();
         int sealCost = sealCount * 50;
         if(ingots < sealCost) {
            message = "开启" + sealCount + "个咒印空间需要消耗" + sealCost + "元宝,你的元宝不足!";
         } else {
            confirmable = true;
            message = "开启" + sealCount + "个咒印空间需要消耗" + sealCost + "元宝!";
         }
         break;
      }

      if(confirmable) {
         MessageBox.createConfirm(message, new ExpandConfirmAction(kind, target), null);
      } else {
         MessageBox.show(message);
      }
   }

   private static final int freeScrollSlots() {
      Enchantment[] slots = GameSession.INSTANCE.getProfile().getTertiaryChunks();

      int index;
      for(index = 0; index < slots.length; index = (byte)(index + 1)) {
         if(slots[index].getKind() == 1) {
            return (byte)(index - 1);
         }
      }

      index = slots.length;
      return index;
   }
}
