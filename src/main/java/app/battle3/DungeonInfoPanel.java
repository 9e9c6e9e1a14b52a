/*
 * Builds the popup card for one dungeon: a column holding a name, an enemy heading with a wrapped
 * enemy list, and an optional drop heading with a drop list. showDungeon fills these labels from
 * an ItemDefinition. It then sets the panel's height from the label heights it measures, with a
 * minimum height.
 */
package app.battle3;

import game.drawable.CachedDrawableView;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import ui.layout.Arrangers;
import app.data3.ItemDefinition;

final class DungeonInfoPanel extends ItemContainer {
    
    final DungeonScreen owner;
    Label nameLabel;
    Label enemyTitle;
    LabelView enemyList;
    Label dropTitle;
    LabelView dropList;
    
    DungeonInfoPanel(DungeonScreen owner) {
        super();
        this.owner = owner;
        setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        setWidth(300);
        setBackground(CachedDrawableView.obtain("simple_border"));
        
        setLayout(Arrangers.COLUMN);
        setPadding(10);
        
        nameLabel = new Label("", -1, 24);
        nameLabel.autoSize();
        addItem(nameLabel);
        
        enemyTitle = new Label("副本中的敌人", -8960, 18);
        enemyTitle.autoSize();
        addItem(enemyTitle);
        
        enemyList = new LabelView("", -1, 18);
        enemyList.enableWrap();
        enemyList.setMargins(20, 0, 0, 0);
        enemyList.fitHeight();
        addItem(enemyList);
        
        dropTitle = new Label("副本掉落物品", -16721712, 18);
        dropTitle.autoSize();
        addItem(dropTitle);
        
        dropList = new LabelView("", -2145280, 18);
        dropList.enableWrap();
        dropList.setMargins(20, 0, 0, 0);
        dropList.fitHeight();
        addItem(dropList);
    }
    
    /**
     * Writes one line per tag as "name*level", pairing getTags with getData by index, so getData
     * must be at least as long as getTags. Example: tags {A, B} with data {3, 5} give "A*3\nB*5".
     */
    final void showDungeon(ItemDefinition item) {
        int height;
        int maxHeight;
        
        StringBuffer descriptions = new StringBuffer();
        String names[] = item.getTags();
        byte levels[] = item.getData();
        for (int i = 0; i < names.length; i++) {
            descriptions.append(names[i] + "*" + levels[i]);
            if (i < names.length - 1) {
                descriptions.append("\n");
            }
        }
        
        // Set the dungeon name
        nameLabel.setText(item.getName());
        // Heights are read right after each setText, so the labels must re-measure their new text
        // at once; 40 is a fixed amount added on top of the name height.
        height = nameLabel.getHeight() + 40;
        
        // Set the enemy list
        enemyList.setText(descriptions.toString());
        height += enemyTitle.getHeight() + enemyList.getHeight();
        
        // Set the drop list
        if (item.getLabel() == null || item.getLabel().length() == 0) {
            dropList.setText("");
            dropTitle.setVisible(false);
            dropList.setVisible(false);
            
            maxHeight = height;
            if (maxHeight < 200) {
                maxHeight = 200;
            }
        } else {
            dropTitle.setVisible(true);
            dropList.setVisible(true);
            dropList.setText(item.getLabel());
            height += dropTitle.getHeight() + dropList.getHeight();
            
            maxHeight = height;
            if (maxHeight < 260) {
                maxHeight = 260;
            }
        }
        
        setHeight(maxHeight);
    }
}
