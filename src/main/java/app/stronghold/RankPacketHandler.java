/*
 * Handles packet 1547 replies for RankWindow. Subcode 0 decodes the whole block and rebuilds the
 * list as a centred triangle in which row n holds n RankPanel tiles. Subcodes 4 and 5 decode one
 * entry and rebind the tile that has the same tag, and subcode 4 also shows a reward message over
 * that tile. Every subcode, including unknown ones, ends by calling ConnectionHelper.send(1547)
 * and finishing the action.
 */
package app.stronghold;

import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.records2.RecordBlock;
import app.records2.RecordEntry;
import app.widget.ItemContainer;
import com.game.battle.ConnectionHelper;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import java.util.Iterator;
import ui.layout.Arrangers;

final class RankPacketHandler implements PacketListener {
   final RankWindow owner;

   RankPacketHandler(RankWindow owner) {
      this.owner = owner;
   }

   @Override
   public final void onPacket(Action action) {
      Packet packet = ((PacketMessage)action).packet;
      switch(packet.getSubcode()) {
      case 0:
         if(this.owner.rankInfo == null) {
            this.owner.rankInfo = new RecordBlock();
         }

         // The same RecordBlock is reused across replies once it exists, and is filled in place.
         packet.deliverTo(this.owner.rankInfo);
         this.owner.lastRefreshTime = System.currentTimeMillis();
         if(this.owner.rankInfo != null) {
            // Tiles and the rankItems list are cleared together, so later subcode 4 and 5 lookups
            // only see tiles from this reply.
            this.owner.listPanel.removeAllChildren();
            this.owner.rankItems.clear();
            RecordEntry[] records = this.owner.rankInfo.getRecords();
            if(records != null && records.length > 0) {
               int total = records.length;
               // row n holds n panels; count the rows needed for all entries
               int remaining = total;
               int rowCount = 0;
               // For example, 6 entries give 6-1=5, 5-2=3, 3-3=0, so 3 rows. With 7 entries there
               // are 4 rows, and the last row holds a single tile.
               while(remaining > 0) {
                  ++rowCount;
                  remaining -= rowCount;
               }

               // Each slot is 188×158, which is a 180×150 RankPanel plus a margin of 4 on each
               // side. The widest row is the last one, so its width sets the container width, and
               // it is never smaller than the list panel.
               int width = rowCount * 188;
               int height = rowCount * 158;
               if(width < this.owner.listPanel.getWidth()) {
                  width = this.owner.listPanel.getWidth();
               }

               if(height < this.owner.listPanel.getHeight()) {
                  height = this.owner.listPanel.getHeight();
               }

               ItemContainer column = new ItemContainer();
               column.setSize(width, height);
               column.setArranger(Arrangers.COLUMN);
               this.owner.listPanel.addChild(column);
               this.owner.listPanel.requestLayout();
               byte index = 0;

               for(byte row = 1; row < rowCount + 1; ++row) {
                  ItemContainer line = new ItemContainer();
                  line.setSize(row * 188, 158);
                  line.setHAlign(HorizontalAlign.Center);
                  line.setArranger(Arrangers.ROW);
                  column.dispatchEvent(line);

                  for(byte slot = 0; slot < row; ++slot) {
                     RankPanel panel = new RankPanel();
                     panel.setVAlign(VerticalAlign.Center);
                     panel.setMargin(4);
                     panel.bindEntry(records[index]);
                     this.owner.rankItems.add(panel);
                     line.dispatchEvent(panel);
                     // Stops after the last record, so the final row may be only partly filled.
                     // With 7 records, row 4 holds only index 6.
                     if(index >= total - 1) {
                        break;
                     }

                     ++index;
                  }
               }
            }
         }
         break;
      case 4:
      case 5:
         // A fresh entry each time: the last one stays bound to the tile it updated.
         this.owner.selectedEntry = new RecordEntry();
         packet.deliverTo(this.owner.selectedEntry);
         RecordEntry updated = this.owner.selectedEntry;
         boolean rewarded;
         if(packet.getSubcode() == 4) {
            rewarded = true;
         } else {
            rewarded = false;
         }

         // Only the first tile whose tag matches is updated. If no tile matches, nothing changes
         // and lastRefreshTime keeps its old value.
         Iterator items = this.owner.rankItems.iterator();

         while(items.hasNext()) {
            RankPanel panel = (RankPanel)items.next();
            if(panel.getEntry() != null && panel.getEntry().getTag() == updated.getTag()) {
               if(rewarded) {
                  // The message box is moved onto the rewarded tile's bounds before the text is
                  // added.
                  this.owner.infoPanel.setBounds(panel.getBounds());
                  this.owner.infoPanel.addEntry("领奖成功!");
               }

               panel.bindEntry(updated);
               this.owner.lastRefreshTime = System.currentTimeMillis();
               break;
            }
         }
         break;
      default:
         break;
      }

      // Sent after every subcode, including those with no case.
      ConnectionHelper.send((short)1547);
      action.finish();
   }
}
