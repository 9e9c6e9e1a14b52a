/*
 * Decodes server packets for the event screen and applies them. Each opcode builds its record,
 * lets the packet fill it through deliverTo, then updates the screen's fields or calls its static
 * helpers: 8305 replaces the round view, 8306 replaces drumState, 8308 patches single drumState
 * fields, 8309 applies entry changes, 8310 closes the screen and 8312 appends battle reports. The
 * action is consumed after every opcode, known or not.
 */
package app.brilatia;

import app.ui.draw.BlinkingText;
import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.records.ChildRecordList;
import app.records.CompactRecord;
import app.records.ExtendedRecord;
import app.records.GroupedRecord;
import app.records.RoundRecord;

final class DrumPacketHandler implements PacketListener {
   final BrilaTiaScreen screen;

   DrumPacketHandler(BrilaTiaScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onPacket(Action action) {
      Packet response = ((PacketMessage)action).packet;
      switch(response.getOpcode()) {
      case 8305:
         RoundRecord result = new RoundRecord();
         response.deliverTo(result);
         BrilaTiaScreen.applyRoundRecord(this.screen, result);
         break;
      case 8306:
         this.screen.drumState = new ExtendedRecord();
         response.deliverTo(this.screen.drumState);
         BrilaTiaScreen.refreshDrumLabels(this.screen);
         break;
      // Patches drumState in place, so an 8306 must already have set it. Each has-flag gates one
      // field, and any field that is absent keeps its old value and label.
      case 8308:
         CompactRecord partialState = new CompactRecord();
         response.deliverTo(partialState);
         BlinkingText blinkingText;
         if (partialState.hasTypeCode()) {
            blinkingText = (BlinkingText)this.screen.statValueLabels[0].getOverlay();
            this.screen.drumState.setTypeCode(partialState.getTypeCode());
            blinkingText.setText(" " + (int)this.screen.drumState.getTypeCode());
         }

         if (partialState.hasSubType()) {
            blinkingText = (BlinkingText)this.screen.statValueLabels[1].getOverlay();
            this.screen.drumState.setSubType(partialState.getSubType());
            blinkingText.setText(" " + (int)this.screen.drumState.getSubType());
         }

         if (partialState.hasCount()) {
            blinkingText = (BlinkingText)this.screen.statValueLabels[2].getOverlay();
            this.screen.drumState.setCount(partialState.getCount());
            blinkingText.setText(" " + this.screen.drumState.getCount());
         }

         if (partialState.hasLimit()) {
            blinkingText = (BlinkingText)this.screen.statValueLabels[3].getOverlay();
            this.screen.drumState.setLimit(partialState.getLimit());
            blinkingText.setText("  " + this.screen.drumState.getLimit());
         }

         if (partialState.hasVisible()) {
            this.screen.drumState.setVisible(partialState.isVisible());
            this.screen.joinButton.setActive(!this.screen.drumState.isVisible());
            if (this.screen.drumState.isVisible()) {
               // The toast appears only when the flag turns visible, not when it is cleared.
               GameEngine.showToast("已加入夺金剑!\n战斗即将开始,请稍候");
            }
         }

         if (partialState.hasMode()) {
            // A mode of 0 logs a failure and leaves the stored mode and the percentage label
            // unchanged.
            if (partialState.getMode() == 0) {
               this.screen.chatLog.addEntry("鼓舞失败");
            } else {
               this.screen.chatLog.addEntry("鼓舞成功");
               this.screen.drumState.setMode(partialState.getMode());
               this.screen.progressLabel.setText("鼓舞:" + (int)this.screen.drumState.getMode() + "%");
            }
         }

         if (partialState.hasEnabled()) {
            this.screen.drumState.setEnabled(partialState.isEnabled());
            if (this.screen.drumState.isEnabled()) {
               // Logs the toggle's selected text, followed by a fixed message, only when the flag
               // is set to true.
               this.screen.chatLog.addEntry(this.screen.autoJoinToggle.getSelectedText());
               this.screen.chatLog.addEntry("已自动加入夺金剑");
            }
         }
         break;
      case 8309:
         GroupedRecord snapshot = new GroupedRecord();
         response.deliverTo(snapshot);
         BrilaTiaScreen.applyRoundUpdate(this.screen, snapshot);
         break;
      case 8310:
         // The screen closes only when the singleton is both registered and visible; otherwise
         // exitPending is set instead.
         if (BrilaTiaScreen.instance.isRegistered() && BrilaTiaScreen.instance.isVisible()) {
            this.screen.unregister();
         } else {
            BrilaTiaScreen.exitPending = true;
         }
         break;
      case 8312:
         ChildRecordList history = new ChildRecordList();
         response.deliverTo(history);
         BrilaTiaScreen.appendBattleReports(this.screen, history);
         break;
      default:
         break;
      }

      // Reached after every case, including unknown opcodes.
      action.consume();
   }
}
