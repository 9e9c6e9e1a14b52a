package app.farm2;

import app.farm.FarmReplay;
import app.image.cache.BitmapStore;
import app.overlay.shape.BitmapOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ItemContainer;
import app.widget.Label;
import ui.widget.Component;

/**
 * A crop choice card for one plant id. Clicking it plants that crop on the selected plot.
 */
final class PlantInfoPanel extends ItemContainer
{
    final FarmScreen farmScreen;
    byte plantId;

    public PlantInfoPanel(FarmScreen farmScreen, byte plantId)
    {
        this.farmScreen = farmScreen;
        this.plantId = plantId;
        init();

        Component item = new Component();
        item.setSize(112, 120);
        item.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
        item.setPadding(30, 0, 0, 0);

        Label label = new Label("", -1, 24);
        label.setBold();
        label.setShadow();
        label.setOutline();
        label.setTextColor(-16777216);

        label.setHorizontalAlign(HorizontalAlign.Center);
        // The plant id must be a valid index into both cropNames and landLevelNames.
        label.setText(FarmReplay.cropNames[plantId]);
        label.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
        label.setPadding(0, 0, 0, 28);

        Label tips = new Label("", -1, 18);
        tips.setBold();
        tips.setShadow();
        tips.setHorizontalAlign(HorizontalAlign.Center);
        tips.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
        tips.setPadding(0, 0, 0, 5);

        tips.setText(FarmReplay.landLevelNames[plantId]);
        // Plant id 1 uses image 205, 3 uses 210 and any other id uses 215. Each sets its own
        // tip.
        if (plantId == 1) {
            item.setBackground(new BitmapOverlay(BitmapStore.getBackground(205)));

            tips.setText("种植人参可获得经验");
        } else if (plantId == 3) {
            item.setBackground(new BitmapOverlay(BitmapStore.getBackground(210)));

            tips.setText("种植银子树可获得银子");
            item.setPadding(0, 30, 0, 0);
        } else {
            item.setBackground(new BitmapOverlay(BitmapStore.getBackground(215)));

            tips.setText("种植无花果可获得阅历");
        }

        addChild(item);
        addChild(label);
        addChild(tips);
        setClickListener(new PlantInfoHandler(this));
    }
}
