/*
 * One tile in the copy list. The constructor lays out fixed children. bindData clears the tile,
 * then rebuilds it for a definition. When the locked flag is set, it shows an icon and description
 * if the cost is positive, or the name on the status label otherwise. It then adds an optional
 * sweep button and a detail button. A stackable definition makes the status label start the
 * challenge through ChallengeAction, while any other definition gets an overlay on infoView and no
 * listener. With the flag clear, the tile shows only the idle background.
 */
package app.peltenor;

import app.config.StateRegistry;
import app.data3.ItemDefinition;
import app.image.cache.BitmapStore;
import app.overlay.shape.BitmapOverlay;
import app.overlay.shape.FillOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.ui.draw.AnchoredSprite;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import ui.layout.Arrangers;
import ui.widget.Component;

final class CopyItemPanel extends ItemContainer {
   /**
    * ChallengeAction reads this field through its target cast, so it must be the definition most
    * recently bound.
    */
   ItemDefinition data;
   /**
    * Both button fields are replaced on every bind that has the locked flag set. Earlier buttons
    * are dropped by the removeAllChildren call in bindData.
    */
   ButtonView sweepButton;
   ButtonView detailButton;
   final PelteNorListPanel screen;
   private boolean autoSweep;
   Label statusLabel;
   Component iconView;
   Label descLabel;
   ItemContainer buttonRow;
   Component tagView;
   Component infoView;

   CopyItemPanel(PelteNorListPanel screen) {
      this.screen = screen;
      this.setSizePercent(25, 57);
      this.statusLabel = new Label("", -1, 18);
      this.statusLabel.wrapContent();
      this.statusLabel.setTextColor(-16777216);
      this.statusLabel.setTextHAlign(HorizontalAlign.Center);
      this.statusLabel.setSize(112, 112);
      this.statusLabel.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
      this.dispatchEvent(this.statusLabel);
      this.iconView = new Component();
      this.iconView.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
      this.iconView.setSize(100, 100);
      this.dispatchEvent(this.iconView);
      this.descLabel = new Label("", -1, 18);
      this.descLabel.wrapContent();
      this.descLabel.setTextColor(-16777216);
      this.descLabel.setTextHAlign(HorizontalAlign.Center);
      this.descLabel.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
      this.descLabel.setSize(112, 112);
      this.descLabel.setPadding(0, 0, 0, 15);
      this.dispatchEvent(this.descLabel);
      this.buttonRow = new ItemContainer();
      this.buttonRow.setWrapped();
      this.buttonRow.setHeight(36);
      this.buttonRow.setArranger(Arrangers.ROW);
      this.buttonRow.setVAlign(VerticalAlign.Bottom);
      this.dispatchEvent(this.buttonRow);
      this.tagView = new Component();
      this.tagView.setHAlign(HorizontalAlign.Center);
      this.tagView.setSize(60, 59);
      this.tagView.setPadding(0, -10, 0, 0);
      this.dispatchEvent(this.tagView);
      this.infoView = new Component();
      this.infoView.setSize(118, 109);
      this.infoView.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
      this.dispatchEvent(this.infoView);
   }

   final void bindData(ItemDefinition definition) {
      // Used as a flag. It becomes 0 when no sweep button is added, which decides whether the
      // detail button gets left padding.
      int hasSweep = 1;
      this.data = definition;
      // The tile is rebound for each definition. Without this reset, buttons, the icon, text and
      // the overlay from the previous definition would remain.
      this.buttonRow.removeAllChildren();
      this.iconView.setBackground((Overlay)null);
      this.descLabel.setText("");
      this.statusLabel.setText("");
      this.descLabel.setVisible(false);
      this.iconView.setVisible(false);
      this.infoView.setBackground((Overlay)null);
      if(definition.getLocked()) {
         // A positive cost selects the icon bitmap with BitmapStore.getBackground(cost) and puts
         // the name under it. Zero or a negative cost puts the name on the status label instead.
         if(definition.getCost() > 0) {
            this.iconView.setBackground(new BitmapOverlay(BitmapStore.getBackground(definition.getCost())));
            this.descLabel.setText(definition.getName());
            this.descLabel.setVisible(true);
            this.iconView.setVisible(true);
         } else {
            this.statusLabel.setText(definition.getName());
         }

         this.statusLabel.setBackground(this.screen.activeImage);
         // The sweep button exists only when the definition is visible and registry state 65 is
         // on.
         if(definition.getVisible() && StateRegistry.instance.getState((short)65)) {
            this.sweepButton = new ButtonView("扫荡");
            this.sweepButton.setSize(65, 36);
            // The byte argument is not read, so the copy has to be assigned right after
            // construction.
            SelectCopyAction sweepAction = new SelectCopyAction(this.screen, (byte)0);
            sweepAction.copy = definition;
            this.sweepButton.setListener(sweepAction);
            this.sweepButton.setVAlign(VerticalAlign.Bottom);
            this.buttonRow.dispatchEvent(this.sweepButton);
            // The sweep button is enabled only for stackable definitions. SelectCopyAction checks
            // the same flag again when tapped.
            this.sweepButton.setActive(definition.getStackable());
         } else {
            hasSweep = 0;
         }

         this.detailButton = new ButtonView("详情");
         this.detailButton.setListener(new CopyDetailAction(this.screen, definition));
         this.detailButton.setSize(65, 36);
         // The 10-pixel gap is added only when a sweep button sits to the left.
         if(hasSweep != 0) {
            this.detailButton.setPadding(10, 0, 0, 0);
         }

         this.detailButton.setVAlign(VerticalAlign.Bottom);
         this.buttonRow.dispatchEvent(this.detailButton);
         // Only stackable definitions get a clickable status label. The others are dimmed by a
         // fill overlay on infoView.
         if(definition.getStackable()) {
            this.infoView.setBackground((Overlay)null);
            this.statusLabel.setListener(new ChallengeAction(this.screen, this));
         } else {
            this.statusLabel.setListener(null);
            this.infoView.setBackground(new FillOverlay(-1794043631));
         }
      } else {
         // With the flag clear, the button row stays empty because it was cleared above.
         this.statusLabel.setBackground(this.screen.idleImage);
         this.statusLabel.setText("");
         this.statusLabel.setListener(null);
      }

      // The tag decoration follows autoSweep on every bind, whichever branch ran above.
      if(this.autoSweep) {
         this.tagView.setDecoration(new AnchoredSprite(218));
      } else {
         this.tagView.setDecoration((Overlay)null);
      }

   }
}
