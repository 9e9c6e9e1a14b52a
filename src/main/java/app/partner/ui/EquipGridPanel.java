/*
 * Builds the body of DetailWindow and fills it for one member at a time. The constructor adds,
 * under a flow layout, an 80 by 80 icon and a column with name, job and skill labels. It then adds
 * one name label and one value label for each entry of DetailWindow.attributeNames. bindMember
 * sets the icon, the three header texts and the level and hp values. It fills the remaining value
 * labels from the int row it is given, or blanks them when that row is null.
 */
package app.partner.ui;

import app.codec.records.ActorData;
import app.image.cache.BitmapStore;
import app.overlay.shape.BitmapOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.ui.draw.RoundedRectBox;
import app.widget.ItemContainer;
import app.widget.Label;
import ui.layout.Arrangers;
import game.drawable.CachedDrawableView;

final class EquipGridPanel extends ItemContainer {

	final app.partner.ui.DetailWindow window;
   /**
    * Parallel to valueLabels and attributeNames, so index i in each refers to the same attribute.
    */
   Label[] attributeLabels = new Label[DetailWindow.attributeNames.length];
   Label[] valueLabels = new Label[DetailWindow.attributeNames.length];
 
  ui.widget.Component icon = null;
  Label nameLabel = null;
  Label jobLabel = null;
  Label skillLabel = null;

  EquipGridPanel(DetailWindow window) {
            this.window=window;
        this.setLayout(Arrangers.FLOW);
        this.setFillParent();
      ui.widget.Component iconView = this.icon = new ui.widget.Component();
        iconView.setSize(80, 80);
        iconView.setBorderWidth(6);
        iconView.setBackground(CachedDrawableView.obtain("bg6"));
        this.addChild(iconView);
      ItemContainer infoBox = new ItemContainer();
        infoBox.setLayout(Arrangers.COLUMN);
        infoBox.setBackground(new RoundedRectBox(-16777216, -15577010));
        infoBox.setBackground(CachedDrawableView.obtain("bg6"));
        infoBox.setSize(170, 80);
        infoBox.setMargin(0, 6, 0, 6);
      Label name = this.nameLabel = new Label("");
        name.setTextColor(-145783);
        name.setBold();
        name.setMargin(30, 3, 0, 0);
        infoBox.addChild(name);
      Label job = this.jobLabel = new Label("");
        job.setTextColor(-1);
        job.setBold();
        job.setMargin(30, 3, 0, 0);
        infoBox.addChild(job);
      Label skill = this.skillLabel = new Label("");
        skill.setTextColor(-1);
        skill.setBold();
        skill.setMargin(30, 3, 0, 0);
        infoBox.addChild(skill);
        this.addChild(infoBox);

        
        // Each pass adds the name label before its value label, so the flow layout places the
        // pairs in attribute order.
        for(int index = 0; index < this.attributeLabels.length; ++index) {
         Label label = this.attributeLabels[index] = new Label("");
            label.setTextColor(-1);
            label.setSingleLine();
            label.setSize(64, 18);
            label.setOffset(5, 7);//偏移
            label.setText(DetailWindow.attributeNames[index]);
            label.setFontSize(16);
            this.addChild(label);
            label = this.valueLabels[index] = new Label("");
            label.setBackground(CachedDrawableView.obtain("bg6"));
            label.setTextColor(-813056);
            label.setSize(58, 18);
            label.setOffset(0, 7);//偏移
            label.setFontSize(16);
            this.addChild(label);

        }

    }

    public final void bindMember(ActorData member, int[] values) {
    	BitmapOverlay thumb = null;
        short iconId = member.getIconId();
      // With an id of 0 or less the icon content is not replaced, so the previous member's
      // thumbnail stays.
      if(iconId > 0) {
         thumb = new BitmapOverlay(BitmapStore.getThumb(iconId));
        thumb.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        this.icon.setContent(thumb);
      }

        this.nameLabel.setText(member.getName());
        this.jobLabel.setText("职业:    " + ActorData.JOB_NAMES[member.getType()]);
        this.skillLabel.setText("绝技:    " + member.getNickname());
        // Labels 0 and 1 take level and hp, so values[0] lands in label 2: a row {120, 80} gives
        // label 2 the text " 120" and label 3 the text " 80".
        this.valueLabels[0].setText(" " + (int) member.getLevel());
        this.valueLabels[1].setText(" " + member.getHp());
        // A row may hold at most fourteen entries, the sixteen labels less the two fixed ones.
        // Labels past its end keep their earlier text.
        if(values != null) {
         int index = 0;

            while(index < values.length) {
                this.valueLabels[index + 2].setText(" " + values[index]);
                ++index;
            }
        } else {
            for(int index = 2; index < this.valueLabels.length; ++index) {
                this.valueLabels[index].setText("");
            }
        }

    }
}
