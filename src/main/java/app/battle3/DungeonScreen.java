/*
 * Provides the main-line dungeon screen: a singleton panel holding a vertically scrolling flow of
 * BattleResultView rows. DungeonEnterListener receives the list on opcode 12292, stores it with
 * setDungeonList and calls onClose to rebuild the rows. A selectedId set beforehand highlights its
 * row and scrolls to it. dungeonId and dialog carry the chosen dungeon between EnterButtonHandler
 * and ConfirmEnterListener. Unregistering hides every row and clears the list and the selection.
 */
package app.battle3;

import app.image.cache.BitmapStore;
import app.ui.draw.AnchoredSprite;
import com.game.battle.ContainerPanel;
import com.game.battle.MessageBox;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.overlay.shape.BitmapOverlay;
import app.widget.ScrollContainer;
import ui.widget.Component;
import ui.layout.Arrangers;
import java.util.List;
import app.data3.ItemCategory;
import app.data3.ItemDefinition;

/**
 * 主线副本
 */
public final class DungeonScreen extends ContainerPanel {
    
    public final static DungeonScreen instance = new DungeonScreen();
    
    Overlay startIcon;
    Overlay endIcon;
    
    private ItemCategory dungeonList;
    /**
     * Dungeon level to highlight; 0 means none, since only values above 0 are compared with a
     * row's data level.
     */
    int selectedId;
    
    /**
     * Level of the dungeon being entered; EnterButtonHandler sets it and it goes back to 0 once
     * the enter request is sent.
     */
    short dungeonId;

    private PacketListener listListener;
    private ScrollContainer listPanel;

    MessageBox dialog;
    DungeonInfoPanel infoPanel;
    
    public DungeonScreen() {
        this.dungeonList = null;
        this.listListener = new DungeonEnterListener(this);

        setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        setSizePercent(90, 90);
        setTitle("主线副本");
        registerListener(PacketMessage.encodeOpcode((short) 12292), listListener);

        listPanel = new ScrollContainer();
        listPanel.setHorizontalScrollEnabled(false);
        listPanel.fillParent();

        // Create the layout
        listPanel.setLayout(Arrangers.FLOW);
        addContent(listPanel);
        
        infoPanel = new DungeonInfoPanel(this);
        
        startIcon = new BitmapOverlay(BitmapStore.getBackground(15));
        endIcon = new BitmapOverlay(BitmapStore.getBackground(16));
    }

    public void setSelectedId(int id) {
        this.selectedId = id;
    }
    
    public void setDungeonList(ItemCategory list) {
        this.dungeonList = list;
    }

    @Override
    public void onUnregistered() {
        super.onUnregistered();

        List children = listPanel.getChildren();
        for (int i = 0; i < children.size(); i++) {
            // Each child is cast to BattleResultView; rows are only hidden, never removed, so
            // later lists reuse them.
            BattleResultView panel = (BattleResultView) ((Component) children.get(i));
            panel.selectionMarker.setOverlay(null);
            panel.setVisible(false);
        }
        dungeonList = null;
        selectedId = 0;
    }

    @Override
    protected void onInit() {
    }

    @Override
    public void onClose() {
        if (dungeonList != null) {
            ItemDefinition items[] = dungeonList.getItems();
            // A list without items returns here, before resetScroll, leaving the rows as they
            // were.
            if (items == null) {
                return;
            }

            // Fit the list with correct amount of children
            List children = listPanel.getChildren();
            // This loop relies on getChildren returning the live child list, so each add grows
            // children until it matches the item count.
            while (children.size() < items.length) {
                BattleResultView dungeonBar = new BattleResultView(this);
                listPanel.add(dungeonBar);
            }

            int visibleNum = 0;
            // Hide & show the children
            for (int i = 0; i < children.size(); i++) {
                Component panel = (Component) children.get(i);
                // Leftover rows from a longer earlier list are hidden and their overlay cleared.
                if (i >= items.length) {
                    panel.setVisible(false);
                    panel.setOverlay(null);
                } else {
                    visibleNum++;
                    panel.setVisible(true);
                    ((BattleResultView) panel).showResult(items[i]);
                }
            }

            // Mark the selected dungeon and scroll to its row
            for (int i = 0; i < children.size() && i < visibleNum; i++) {
                BattleResultView bar = (BattleResultView) ((Component) children.get(i));
                bar.selectionMarker.setOverlay(null);

                // Only the first row whose level matches gets the marker; the break skips the
                // rest, and every row checked before it has had its marker cleared.
                if (selectedId > 0 && selectedId == bar.data.getLevel()) {
                    bar.selectionMarker.setOverlay(new AnchoredSprite(218));
                    
                    int rows = (visibleNum - 1) / 4;
                    int pos = rows > 0 ? (i / 4 * 100) / rows : 0;
                    listPanel.setVerticalAlign((byte)pos);
                    break;
                }
            }
        }
        listPanel.resetScroll();
    }
}
