/*
 * A single 300-wide column popup that describes a copy: a name title, an enemy header with its
 * list, and a drop header with its list. The constructor builds the children once. bindData
 * refills them for each definition and works out the panel height, so one instance can be reused
 * across copies.
 */
package app.peltenor;

import app.data3.ItemDefinition;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import game.drawable.CachedDrawableView;
import ui.layout.Arrangers;

final class CopyInfoPanel extends ItemContainer {
   final PelteNorListPanel screen;
   Label nameLabel;
   Label enemyLabel;
   LabelView enemyText;
   Label dropLabel;
   LabelView dropText;

   CopyInfoPanel(PelteNorListPanel screen) {
      this.screen = screen;
      this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
      this.setWidth(300);
      this.setBackground(CachedDrawableView.obtain("simple_border"));
      this.setArranger(Arrangers.COLUMN);
      this.setSpacing(10);
      this.nameLabel = new Label("", -1, 24);
      this.nameLabel.applyStyle();
      this.dispatchEvent(this.nameLabel);
      this.enemyLabel = new Label("副本中的敌人", -8960, 18);
      this.enemyLabel.applyStyle();
      this.dispatchEvent(this.enemyLabel);
      this.enemyText = new LabelView("", -1, 18);
      this.enemyText.setWrapped();
      this.enemyText.setPadding(20, 0, 0, 0);
      this.enemyText.updateLayout();
      this.dispatchEvent(this.enemyText);
      this.dropLabel = new Label("副本掉落物品", -16721712, 18);
      this.dropLabel.applyStyle();
      this.dispatchEvent(this.dropLabel);
      this.dropText = new LabelView("", -2145280, 18);
      this.dropText.setWrapped();
      this.dropText.setPadding(20, 0, 0, 0);
      this.dropText.updateLayout();
      this.dispatchEvent(this.dropText);
   }

   /**
    * Builds one "name*count" line per enemy, pairing tags with data by index, with no newline
    * after the last line. For example, tags {"A","B"} and data {3,1} give "A*3\nB*1". The data
    * array must be at least as long as the tags array.
    */
   final void bindData(ItemDefinition definition) {
      StringBuffer enemies = new StringBuffer();
      String[] names = definition.getTags();
      byte[] counts = definition.getData();

      for(int i = 0; i < names.length; ++i) {
         enemies.append(String.valueOf(names[i]) + "*" + counts[i]);
         if(i < names.length - 1) {
            enemies.append("\n");
         }
      }

      this.nameLabel.setText(definition.getName());
      // The height starts at 40 plus the measured height of each visible child, after its text is
      // set.
      int height = 40 + this.nameLabel.getHeight();
      this.enemyText.setText(enemies.toString());
      height += this.enemyLabel.getHeight() + this.enemyText.getHeight();
      // The drop section is shown only for a non-null, non-empty label. Height floors are 260 with
      // drops and 200 without. For example, 40+30+20+60 = 150 without drops becomes 200.
      if(definition.getLabel() != null && definition.getLabel().length() != 0) {
         this.dropLabel.setVisible(true);
         this.dropText.setVisible(true);
         this.dropText.setText(definition.getLabel());
         int withDrops = height + this.dropLabel.getHeight() + this.dropText.getHeight();
         height = withDrops;
         if(withDrops < 260) {
            height = 260;
         }
      } else {
         // The text is cleared as well as hidden, so the shared panel drops the previous copy's
         // drop list.
         this.dropText.setText("");
         this.dropLabel.setVisible(false);
         this.dropText.setVisible(false);
         if(height < 200) {
            height = 200;
         }
      }

      this.setHeight(height);
   }
}
