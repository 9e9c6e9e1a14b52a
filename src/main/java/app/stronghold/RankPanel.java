/*
 * A 180×150 tile for one rank entry. The left column holds the title, avatar and name, and the
 * right column holds the detail, reward and challenge buttons. Each button's listener keeps this
 * panel and reads its entry when tapped, so the buttons act on whatever bindEntry last stored.
 * RankPacketHandler creates the tiles, binds them, and rebinds them in place when single-entry
 * updates arrive.
 */
package app.stronghold;

import app.codec.records.ActorData;
import app.image.cache.BitmapStore;
import app.overlay.shape.BitmapOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.records2.RecordEntry;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import game.drawable.CachedDrawableView;
import game.session.GameSession;
import ui.layout.Arrangers;
import ui.widget.Component;

public final class RankPanel extends ItemContainer {
   /**
    * Null until bindEntry is called. Each of the three button actions checks for null before using
    * it.
    */
   RecordEntry entry;
   private Label titleLabel;
   private Component avatarView;
   private Label nameLabel;
   private ButtonView detailButton;
   private ButtonView rewardButton;
   /**
    * Package-visible so that RankChallengeAction can read isActive before sending a request.
    */
   ButtonView challengeButton;

   protected RankPanel() {
      // The size matches the 188×158 slot that RankPacketHandler reserves, together with the
      // margin of 4 it sets.
      this.setSize(180, 150);
      this.setBackground(CachedDrawableView.obtain("bg9"));
      this.setArranger(Arrangers.COLUMN);
      this.setSpacing(5);
      ItemContainer content = new ItemContainer();
      content.setWidthPercent(100);
      // The 110-high content row, 5 of spacing and the 30-high footer add up to 145, which fits
      // inside the 150 height.
      content.setHeight(110);
      content.setArranger(Arrangers.ROW);
      this.dispatchEvent(content);
      ItemContainer infoBox = new ItemContainer();
      infoBox.setWidth(90);
      infoBox.setHeightPercent(100);
      content.dispatchEvent(infoBox);
      // The placeholder text here and on the name label is replaced on the first bindEntry.
      this.titleLabel = new Label("天仙:0/1", -256, 18);
      this.titleLabel.setHeight(20);
      this.titleLabel.setWrapped();
      this.titleLabel.setBold();
      this.titleLabel.updateLayout();
      this.titleLabel.setTextHAlign(HorizontalAlign.Center);
      this.titleLabel.setTextVAlign(VerticalAlign.Center);
      this.titleLabel.setPadding(0, 3, 0, 0);
      infoBox.dispatchEvent(this.titleLabel);
      this.avatarView = new Component();
      this.avatarView.setSize(56, 56);
      this.avatarView.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
      this.avatarView.setBackground(CachedDrawableView.obtain("bg5"));
      infoBox.dispatchEvent(this.avatarView);
      this.nameLabel = new Label("我的昵称", -16711936, 18);
      this.nameLabel.setHeight(20);
      this.nameLabel.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
      this.nameLabel.setPadding(0, 0, 0, 3);
      infoBox.dispatchEvent(this.nameLabel);
      ItemContainer buttonBox = new ItemContainer();
      buttonBox.setWidth(90);
      buttonBox.setHeightPercent(100);
      content.dispatchEvent(buttonBox);
      this.detailButton = new ButtonView("详情");
      this.detailButton.setSize(70, 30);
      this.detailButton.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
      this.detailButton.setPadding(0, 3, 0, 0);
      this.detailButton.setListener(new RankDetailAction(this));
      buttonBox.dispatchEvent(this.detailButton);
      this.rewardButton = new ButtonView("奖励");
      this.rewardButton.setSize(70, 30);
      this.rewardButton.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
      this.rewardButton.setListener(new RankRewardAction(this));
      buttonBox.dispatchEvent(this.rewardButton);
      this.challengeButton = new ButtonView("挑战");
      this.challengeButton.setSize(70, 30);
      this.challengeButton.setPadding(0, 0, 0, 3);
      this.challengeButton.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
      this.challengeButton.setListener(new RankChallengeAction(this));
      buttonBox.dispatchEvent(this.challengeButton);
      ItemContainer footer = new ItemContainer();
      footer.setWidthPercent(100);
      footer.setHeight(30);
      this.dispatchEvent(footer);
   }

   /**
    * Requires a non-null entry whose data is non-null, because both are dereferenced without a
    * check.
    */
   public final void bindEntry(RecordEntry entry) {
      this.entry = entry;
      ActorData data = this.entry.getData();
      // For example, an entry named "X" with a data count of 1 gives "X(1/1)". Any other count
      // gives "X(0/1)".
      this.titleLabel.setText(String.valueOf(this.entry.getName()) + "(" + (data.getCount() == 1 ? 1 : 0) + "/1)");
      this.nameLabel.setText(data.getName());
      // A new avatar overlay is created on every bind, replacing the previous one.
      this.avatarView.setDecoration(new BitmapOverlay(BitmapStore.getThumb(data.getIconId())));
      // Challenge is disabled only when the entry has a count of 1 and is held by the current
      // profile. In every other case it is re-enabled, because tiles are rebound.
      if(this.entry.getData().getCount() == 1 && this.entry.getData().getOwnerId() == GameSession.INSTANCE.getProfile().getId()) {
         this.challengeButton.setActive(false);
      } else {
         this.challengeButton.setActive(true);
      }

   }

   public final RecordEntry getEntry() {
      return this.entry;
   }

   /**
    * This adds nothing beyond the superclass update.
    */
   @Override
   public final void onUpdate() {
      super.onUpdate();
   }
}
