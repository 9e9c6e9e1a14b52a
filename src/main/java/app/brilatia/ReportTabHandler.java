/*
 * Rebuilds the battle-report log when the report tab selection changes. It empties reportList and
 * visibleReports and re-adds from recentReports either every summary (index 0) or only those whose
 * match id or opponent id equals the player's profile id (index 1). It then stores the new index
 * in currentTab. Labels are added in recentReports order, so visibleReports stays aligned with
 * reportList children, which the trimming in appendBattleReports depends on.
 */
package app.brilatia;

import game.ui.DividerDecoration;
import game.session.GameSession;
import app.overlay2.HorizontalAlign;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.widget.LabelView;
import app.codec.records.EntryRecord;
import app.records.BattleSummary;

import java.util.Iterator;

final class ReportTabHandler implements PacketListener {
   final BrilaTiaScreen screen;

   ReportTabHandler(BrilaTiaScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onPacket(Action action) {
      // Only the first selected index is used; a selection equal to currentTab leaves the log
      // untouched.
      byte selectedIndex = this.screen.reportTabBar.getSelectedIndices()[0];
      if (this.screen.currentTab != selectedIndex) {
         this.screen.reportList.removeAllChildren();
         this.screen.visibleReports.clear();
         switch(selectedIndex) {
         case 0:
            Iterator iterator = this.screen.recentReports.iterator();

            while(iterator.hasNext()) {
               BattleSummary report = (BattleSummary)iterator.next();
               LabelView reportView = new LabelView(report.toString(), -1, 18);
               reportView.setWidthPercent(98);
               reportView.enableWrap();
               reportView.setMargin(5, 5, 0, 0);
               reportView.setHAlign(HorizontalAlign.Center);
               reportView.setDecoration(new DividerDecoration(1, 8));
               this.screen.reportList.onPacket(reportView);
               this.screen.visibleReports.add(report);
            }
            break;
         case 1:
            EntryRecord profile = GameSession.INSTANCE.getProfile();
            Iterator reports = this.screen.recentReports.iterator();

            while(reports.hasNext()) {
               BattleSummary report = (BattleSummary)reports.next();
               if (report.getMatchId() == profile.getId() || report.getOpponentId() == profile.getId()) {
                  LabelView view = new LabelView(report.toString(), -1, 18);
                  view.setWidthPercent(98);
                  view.enableWrap();
                  view.setMargin(5, 5, 0, 0);
                  view.setHAlign(HorizontalAlign.Center);
                  view.setDecoration(new DividerDecoration(1, 8));
                  this.screen.reportList.onPacket(view);
                  this.screen.visibleReports.add(report);
               }
            }
            break;
         default:
            break;
         }

         // Stored even for an index other than 0 or 1, in which case the log is left empty.
         this.screen.currentTab = selectedIndex;
         this.screen.reportList.refresh();
      }

   }
}
