/*
 * Handles a tap on a copy tile's status label. It stores the tile's level on the list screen. If
 * the definition's locked flag is set, it checks stamina and free bag slots, then enters the
 * challenge directly, asks first through a popup whose confirm link is a ConfirmAction, or refuses
 * with a message. Every path then resets the screen counter, clears ConfirmListener's static
 * fields, leaves the sit-down view if the training panel is inside it and has time remaining, and
 * finishes the action.
 */
package app.peltenor;

import app.chatbox.TrainPanel;
import app.codec.records.EntryRecord;
import app.config.NamedRecord;
import app.config.StateRegistry;
import app.data3.ItemDefinition;
import app.notice.TipsPanel;
import app.task.ConfirmListener;
import com.game.app.GameEngine;
import com.game.battle.MessageBox;
import com.game.battle.SitDownPanel;
import engine.core.action.Action;
import d.a.listener.AbstractPacketListener;
import game.session.GameSession;
import ui.widget.Component;

final class ChallengeAction extends AbstractPacketListener {
   final PelteNorListPanel screen;

   public ChallengeAction(PelteNorListPanel screen, Component target) {
      super(target);
      this.screen = screen;
   }

   @Override
   public final void onPacket(Action action) {
      // The constructor accepts any Component, but this cast needs the target to be a
      // CopyItemPanel. CopyItemPanel.bindData attaches this listener with itself as the target.
      ItemDefinition definition = ((CopyItemPanel)this.target).data;
      // This is set before any check, so the level is updated even when entry is then refused.
      this.screen.challengeLevel = definition.getLevel();
      if(definition.getLocked()) {
         EntryRecord profile = GameSession.INSTANCE.getProfile();
         // A stamina value of zero or less skips the bag check and goes to the purchase tip or the
         // toast.
         if(profile.getStamina() > 0) {
            int freeSlots = profile.getFreeSlots();
            // Free slots decide the outcome. With 0 the screen closes after a message, with 1 to 3
            // the player must confirm, and with 4 or more the challenge starts at once. For
            // example, 3 free slots gives the popup.
            if(freeSlots == 0) {
               MessageBox.show("背包已满无法进入挑战地图。");
               this.screen.hide();
            } else if(freeSlots < 4) {
               // The popup is kept on the screen so that ConfirmAction can hide it through
               // parent.screen.popup.
               this.screen.popup = MessageBox.showTip("背包剩余的空位不多了,确定还要进入挑战地图吗?");
               this.screen.popup.addLink("确定", new ConfirmAction(this));
               this.screen.popup.addLink("取消", null);
               this.screen.popup.show();
            } else {
               PelteNorListPanel.enterChallenge(this.screen);
            }
         } else if(StateRegistry.instance.getState((short)19) && StateRegistry.instance.settings.getValue() > 0) {
            NamedRecord tip = new NamedRecord();
            tip.setLabel("购买体力");
            tip.setName("@{#FFFFFFFF}体力不足!通过@{#FF00d8d0}购买体力@{#FFFFFFFF}可以获得大量体力恢复");
            // Uses the same code 19 that is tested in the condition above.
            tip.setCode((short)19);
            TipsPanel.INSTANCE.setTip(tip, PelteNorListPanel.instance);
            TipsPanel.INSTANCE.refreshView();
            TipsPanel.INSTANCE.register();
         } else {
            GameEngine.showToast("体力不足");
         }
      }

      // This runs on every path, including a refused entry and a definition whose locked flag is
      // clear.
      PelteNorListPanel.resetCounter(this.screen);
      ConfirmListener.suppressed = false;
      ConfirmListener.lastCode = 0;
      if(SitDownPanel.INSTANCE.hasChild(TrainPanel.instance) && TrainPanel.instance.hasRemaining()) {
         SitDownPanel.INSTANCE.showSitDown(false);
      }

      action.finish();
   }
}
