/*
 * Shows the combat attributes of the member selected in a TeamWindow. onRegistered asks the server
 * for a stats grid for the owner's team. SelectListener stores the matching reply in statGrid and
 * calls refresh. refresh then hands the selected member and its row of the grid to
 * EquipGridPanel.bindMember. The owner's member list and statGrid must keep the same order,
 * because the selected index picks the row.
 */
package app.partner.ui;

import app.codec.records.ActorData;
import app.codec.records.GridData;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.overlay.shape.ShadowOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import game.ui.WindowPanel;
import app.widget.Priority;
import com.game.app.GameEngine;
import game.drawable.CachedDrawableView;

final class DetailWindow extends WindowPanel {

   /**
    * Label texts for the sixteen rows. The first two are filled from the member itself and the
    * rest from a stats row.
    */
   static final String[] attributeNames = new String[]{"等    级", "生    命", "武力攻击", "武力防御", "绝技攻击", "绝技防御", "法术攻击", "法术防御", "暴    击", "韧    性", "命    中", "闪    避", "破    击", "格    档", "必    杀", "个人先攻"};
   GridData statGrid;
   TeamWindow owner = null;
   private PacketListener selectListener = new SelectListener(this);
   private EquipGridPanel gridPanel;


   DetailWindow(TeamWindow teamWindow) {

      this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
      this.setSize(280, 400);
      this.setTitle("详细属性");
      this.setPriority(Priority.top);
      this.setFrame(CachedDrawableView.obtain("bg9"));
      this.owner = teamWindow;
      this.setBackground(ShadowOverlay.getInstance());
    this.gridPanel = new EquipGridPanel(this);
      this.setContent(this.gridPanel);
      this.addHandler(PacketMessage.encodeOpcode((short)8225), this.selectListener);
   }

   private void sendStatsRequest() {
      GridData request = new GridData();
      // The team id rides in the count field, which SelectListener reads back to match the reply.
      request.setCount(this.owner.team.getId());
      request.enableCount();
      Packet packet = Packet.newOutgoing((short)8224);
      packet.writeBody(request);
      GameEngine.getInstance().getConnection().send(packet);
   }

   @Override
   public final void onRegistered() {
      this.sendStatsRequest();
   }

   protected final void refresh() {
      int selectedIndex = this.owner.getSelectedIndex();
      ActorData member = this.owner.getSelectedMember();
      if(this.statGrid == null) {
         this.gridPanel.bindMember(member, (int[])null);
      } else if(this.owner.team.getMembers().length > this.statGrid.getCells().length) {
         this.gridPanel.bindMember(member, (int[])null);
         this.statGrid = null;
         this.sendStatsRequest();
      } else {
         int[] values = this.statGrid.getCells()[selectedIndex];

         this.gridPanel.bindMember(member, values);
      }

      
   }
}
