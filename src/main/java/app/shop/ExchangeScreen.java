/*
 * Shows the exchange panel. Opening it sends request 16420 only while no exchange data is cached.
 * The 16421 reply goes to ExchangeHandler, which stores the decoded block in exchangeData and
 * fills list, so later openings reuse that data without another request. Item event 4102 is bound
 * to the inherited dismiss listener.
 */
package app.shop;

import app.blocks2.ItemBlock;
import app.widget.ScrollList;
import com.game.app.GameEngine;
import com.game.battle.ContainerPanel;
import app.item.ItemCode;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import game.session.GameSession;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;

public final class ExchangeScreen extends ContainerPanel {
    /**
     * Single shared instance, built eagerly when the class loads.
     */
    public static final ExchangeScreen INSTANCE = new ExchangeScreen();
    ScrollList list;
    ItemBlock exchangeData;
    private final PacketListener exchangeHandler = new ExchangeHandler(this);

    public ExchangeScreen() {
        this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        this.setSize(580, 400);
        this.initLayout();
    }

    @Override
    public final void onRegistered() {
        // exchangeData is set only by ExchangeHandler, so once one reply has arrived this check
        // suppresses every further request.
        if (this.exchangeData == null) {
            GameEngine.getInstance().getConnection().send(Packet.newOutgoing((short) 16420));
        }

    }

    @Override
    protected final void onInit() {
        // The list must exist before handler 16421 runs, because the handler writes rows into it.
        this.list = new ScrollList();
        this.list.setSpacing(5);
        this.list.setFillParent();
        this.setContent(this.list);
        this.bind(ItemCode.encode((short) 4102), this.dismissListener);
        this.bind((short) 16421, this.exchangeHandler);
    }

    @Override
    public final void onClose() {
        // The title is recomputed here from the requirement of session item id 8, so the count it
        // shows reflects the value at that moment.
        this.setTitle("臣子令兑换(臣子令:" + GameSession.INSTANCE.findItemById((byte) 8).getRequirement() + "个)");
    }
}
