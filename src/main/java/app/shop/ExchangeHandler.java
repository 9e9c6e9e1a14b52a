/*
 * Builds the exchange list from a server reply. The packet is decoded into an ItemBlock, which is
 * kept on the screen as exchangeData. The old rows are removed, and each item gets one row holding
 * an icon, a name-and-count label, a button, and a requirement label. Each button carries its own
 * item and required level, so a click acts on that row's offer.
 */
package app.shop;

import app.blocks2.Item;
import app.blocks2.ItemBlock;
import app.widget.ItemContainer;
import app.widget.Label;
import game.ui.DividerDecoration;
import game.ui.ThemedButton;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.overlay.shape.BitmapOverlay;
import app.image.cache.BitmapStore;
import ui.layout.Arrangers;
import ui.widget.Component;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;

final class ExchangeHandler implements PacketListener {
    final ExchangeScreen screen;

    ExchangeHandler(ExchangeScreen owner) {
        screen = owner;

    }

    @Override
    public final void onPacket(Action action) {
        PacketMessage msg = (PacketMessage) action;
        Packet packet = msg.packet;
        ItemBlock exchangeData = new ItemBlock();
        // The packet body is decoded into a fresh block, so no state from earlier replies is
        // reused.
        packet.deliverTo(exchangeData);
        Item[] items = exchangeData.getItems();
        // Rows are rebuilt from scratch, so a repeated reply replaces the list instead of
        // appending to it.
        screen.list.removeAllChildren();
        screen.exchangeData = exchangeData;
        // The codes array is read in parallel with items by index i and used as the required
        // level, so it must be at least as long as the items array.
        short[] levels = exchangeData.getCodes();
        DividerDecoration decoration = new DividerDecoration(1, 2);

        for (int i = 0; i < items.length; ++i) {
            Item item = items[i];
            ItemContainer row = new ItemContainer(Arrangers.ROW);
            row.enableTouch();
            row.setFillWidth();
            row.setHeight(50);
            // Every row but the first gets the shared divider, which places separators only
            // between rows.
            if (i != 0) {
                row.setDecoration(decoration);
            }

            // The icon image is looked up in BitmapStore by the item's weight value.
            Component icon = new Component(new BitmapOverlay(BitmapStore.getImage(item.getWeight())), null);
            icon.setVAlign(VerticalAlign.Center);
            icon.setSize(40, 40);
            row.addChild(icon);
            Label nameLabel = new Label(item.getName() + "x" + item.getCount(), -1, 22);
            nameLabel.setVAlign(VerticalAlign.Center);
            row.addChild(nameLabel);
            ThemedButton exchangeBtn = new ThemedButton("兑换", 22);
            exchangeBtn.setAlign(HorizontalAlign.Right, VerticalAlign.Center);
            exchangeBtn.setOffset(4, 0);
            row.addChild(exchangeBtn);
            exchangeBtn.setClickListener(new ExchangeAction(item, levels[i]));
            // The requirement text joins the count of the item's attributes block with the level
            // taken from the same index i.
            String label = "需臣子令:" + item.getAttributes().getCount();
            label = label + " 需等级:" + levels[i];
            Label reqLabel = new Label(label, -2145280, 22);
            reqLabel.setAlign(HorizontalAlign.Right, VerticalAlign.Center);
            row.addChild(reqLabel);
            screen.list.addItem(row);
        }

        msg.finish();
    }
}
