/*
 * Singleton window that lists rank entries and talks to the server through packet 1547.
 * Registering sets AutoBattleScreen's static mode and screen, tiles background bitmap 1 behind the
 * scroll list, and requests subcode 0. RankPacketHandler, added in the constructor, fills rankInfo
 * and builds tiles from the reply. Unregistering reverses the static state and releases the
 * bitmap. The static request methods send subcodes 3, 4 and 5 with a RecordEntry carrying only a
 * tag. The two show methods build colour-marked text for MessageBox or open a StrongholdPanel.
 */
package app.stronghold;

import android.graphics.Bitmap;
import app.chatbox.BarrageOverlay;
import app.image.cache.BitmapStore;
import app.overlay.shape.BitmapOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.records2.RecordBlock;
import app.records2.RecordEntry;
import app.widget.Priority;
import app.widget.ScrollContainer;
import game.ui.WindowPanel;
import com.game.app.GameEngine;
import com.game.battle.AutoBattleScreen;
import com.game.battle.ConnectionHelper;
import com.game.battle.MessageBox;
import d.a.network.Packet;
import game.drawable.CachedDrawableView;
import java.util.ArrayList;

public final class RankWindow extends WindowPanel {
   private static RankWindow instance;
   /**
    * Owned by this window. It is loaded in onRegistered and recycled in onUnregistered.
    */
   private Bitmap cachedBitmap;
   ScrollContainer listPanel;
   BarrageOverlay infoPanel;
   /**
    * Filled and cleared only by RankPacketHandler. It holds the RankPanel tiles of the latest full
    * list reply.
    */
   ArrayList rankItems;
   /**
    * Null until the first subcode 0 reply. showDetail and showRewardInfo do nothing while it is
    * null.
    */
   RecordBlock rankInfo;
   long lastRefreshTime;
   /**
    * Replaced by a new object on each subcode 4 or 5 reply, so tiles bound earlier keep their own
    * entry.
    */
   RecordEntry selectedEntry;
   private StrongholdPanel detailPanel;

   /**
    * Private, so getInstance is the only way to create the window.
    */
   private RankWindow() {
      this.setLayer(Priority.low);
      this.setSizePercent(96, 95);
      this.setTitle("仙阶名录");
      this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
      this.setFrame(CachedDrawableView.obtain("simple_border"));
      this.listPanel = new ScrollContainer();
      // Horizontal scrolling is needed because the triangle's width grows by 188 for each row.
      this.listPanel.setHorizontalScrollEnabled(true);
      this.listPanel.fillParent();
      this.addContent(this.listPanel);
      this.infoPanel = BarrageOverlay.create();
      this.addChild(this.infoPanel);
      this.rankItems = new ArrayList<>();
      // The handler uses the same code, 1547, as every request sent from this class.
      this.registerHandler((short)1547, new RankPacketHandler(this));
   }

   /**
    * This request and the two below differ only in subcode: 3 here, 4 for the reward and 5 for the
    * challenge. RankPacketHandler has cases only for replies 0, 4 and 5.
    */
   public static void requestRankSlot(byte tag) {
      Packet packet = Packet.newOutgoing((short)1547);
      packet.setSubcode((short)3);
      RecordEntry entry = new RecordEntry();
      entry.setTag(tag);
      entry.markDirty();
      packet.writeBody(entry);
      GameEngine.getInstance().getConnection().send(packet);
      ConnectionHelper.sendWithValue((short)1547, (short)1547);
   }

   public static void requestRankReward(byte tag) {
      Packet packet = Packet.newOutgoing((short)1547);
      packet.setSubcode((short)4);
      RecordEntry entry = new RecordEntry();
      entry.setTag(tag);
      entry.markDirty();
      packet.writeBody(entry);
      GameEngine.getInstance().getConnection().send(packet);
      ConnectionHelper.sendWithValue((short)1547, (short)1547);
   }

   /**
    * For example, name "A", count 1 and aliases {"x","y"} give
    * "A(1/1)\n@{#FFe0a300|副本中的怪物}\nx\ny". A null alias array leaves just the header. A null entry
    * shows nothing.
    */
   public static void showEntryInfo(RecordEntry entry) {
      if(entry != null) {
         StringBuilder text = new StringBuilder();
         text.append(entry.getName());
         if(entry.getData().getCount() == 1) {
            text.append("(1/1)");
         } else {
            text.append("(0/1)");
         }

         text.append("\n");
         text.append("@{#FFe0a300|");
         text.append("副本中的怪物");
         text.append("}");
         String[] aliases = entry.getAliases();
         if(aliases != null) {
            for(String alias : aliases) {
               text.append("\n");
               text.append(alias);
            }
         }

         MessageBox.show(text.toString());
      }

   }

   public static RankWindow getInstance() {
      if(instance == null) {
         instance = new RankWindow();
      }

      return instance;
   }

   public static void requestRankChallenge(byte tag) {
      Packet packet = Packet.newOutgoing((short)1547);
      packet.setSubcode((short)5);
      RecordEntry entry = new RecordEntry();
      entry.setTag(tag);
      entry.markDirty();
      packet.writeBody(entry);
      GameEngine.getInstance().getConnection().send(packet);
      ConnectionHelper.sendWithValue((short)1547, (short)1547);
   }

   public final void showDetail(RecordEntry entry) {
      if(entry != null && this.rankInfo != null) {
         if(this.detailPanel == null) {
            // Created on first use with this window, then reused.
            this.detailPanel = new StrongholdPanel(this, (byte)0);
         }

         // The entry overload is called before the no-argument show.
         this.detailPanel.show(entry);
         this.detailPanel.show();
      }

   }

   public final void showRewardInfo(RecordEntry entry) {
      if(entry != null && this.rankInfo != null) {
         StringBuilder text = new StringBuilder();
         text.append(entry.getName());
         if(entry.getData().getCount() == 1) {
            text.append("(1/1)");
         } else {
            text.append("(0/1)");
         }

         // The rank block's primary value is inserted as the minutes per payout and the secondary
         // value as the daily hour limit, with the entry's label as the reward text between them.
         MessageBox.show(text.append("\n").append("@{#FFe0a300|").append("每").append(this.rankInfo.getPrimary())
               .append("分钟可获得:\n").append("}").append("\n").append("@{#FF36ff00|")
               .append(entry.getLabel()).append("}").append("\n").append("@{#FFdf4400|")
               .append("每日占领时间上限:").append(this.rankInfo.getSecondary()).append("小时")
               .append("}").toString());
      }

   }

   @Override
   public final void onUnregistered() {
      // Resets the static fields that onRegistered set.
      AutoBattleScreen.battleMode = 0;
      AutoBattleScreen.currentScreen = null;
      // Paired with BitmapStore.getBackground(1) in onRegistered. The window's own reference is
      // then recycled and cleared, so it is not used again.
      BitmapStore.releaseBackground(1);
      this.listPanel.setBackground((Overlay)null);
      if(this.cachedBitmap != null) {
         this.cachedBitmap.recycle();
         this.cachedBitmap = null;
      }

      // Only the tiles are removed here. rankItems and rankInfo keep their contents until the next
      // subcode 0 reply.
      this.listPanel.removeAllChildren();
      super.onUnregistered();
   }

   @Override
   public final void onRegistered() {
      AutoBattleScreen.battleMode = 1;
      AutoBattleScreen.currentScreen = this;
      this.cachedBitmap = BitmapStore.getBackground(1);
      BitmapOverlay background = new BitmapOverlay(this.cachedBitmap);
      background.setTileMode((byte)0);
      this.listPanel.setBackground(background);
      // The full list is requested on every registration, so the triangle is rebuilt each time the
      // window opens.
      Packet packet = Packet.newOutgoing((short)1547);
      packet.setSubcode((short)0);
      GameEngine.getInstance().getConnection().send(packet);
      ConnectionHelper.sendWithValue((short)1547, (short)1547);
      super.onRegistered();
   }
}
