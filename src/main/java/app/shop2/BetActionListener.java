/*
 * Routes each incoming packet to the RotorScreen round flow by subcode. Most subcodes decode into
 * the shared owner.result and set a new screen state. Others fill a pending round record, a fresh
 * Document, the ranking dialog or the shop panel. Whatever the subcode, unknown ones included, the
 * handler then logs owner.result's two point fields, sends request 1546 and releases the action.
 */
package app.shop2;

import com.game.battle.ConnectionHelper;
import com.bridatro.logging.Logger;
import app.document.Document;
import app.document.ItemGroup;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class BetActionListener implements PacketListener {

    BetActionListener(RotorScreen screen) {
        owner = screen;
    }

   final RotorScreen owner;
          
    @Override
    public final void onPacket(Action action)
    {
        // The action is assumed to be a PacketMessage; any other Action type throws
        // ClassCastException before anything is delivered.
        Packet packet = ((PacketMessage)action).packet;
        switch(packet.getSubcode())
        {
        default:
            break;

        // Subcodes 2 to 7 all overwrite owner.result and differ only in the state they set: 2 and
        // 5 set 0, 3 sets 1, 4 sets 9, and 6 and 7 set 8.
        case 2: // '\002'
        case 5: // '\005'
            packet.deliverTo(owner.result);
            owner.changeState((byte)0);
            break;
            
        case 3: // '\003'
            packet.deliverTo(owner.result);
            owner.changeState((byte)1);
            break;

        case 4: // '\004'
            packet.deliverTo(owner.result);
            owner.changeState((byte)9);
            break;

        case 6: // '\006'
        case 7: // '\007'
            packet.deliverTo(owner.result);
            owner.changeState((byte)8);
            break;

        // Subcode 1 fills owner.pendingResult instead of result, so the current result stays
        // untouched while the round data is applied.
        case 1: // '\001'
            packet.deliverTo(owner.pendingResult);
            RotorScreen.applyRoundData(owner, owner.pendingResult);
            break;

        case 8: // '\b'
            Document doc = new Document();
            packet.deliverTo(doc);
            owner.applyResult(doc);
            break;

        case 9: // '\t'
            doc = new Document();
            packet.deliverTo(doc);
            if(!RankDialog.getInstance().isShown())
                RankDialog.getInstance().show();
            RankDialog.getInstance().setRanking(doc);
            break;
            
        case 10: // '\n'
            ItemGroup itemgroup = new ItemGroup();
            packet.deliverTo(itemgroup);
            if(!ShopPanel.instance.isShown())
                ShopPanel.instance.show();
            ShopPanel.instance.setData(itemgroup);
            break;

        case 11: // '\013'
            itemgroup = new ItemGroup();
            packet.deliverTo(itemgroup);
            // Unlike subcode 10, this refreshes the shop panel without showing it. The points left
            // for bets follow the points the exchange left, less the bets placed and not yet sent.
            ShopPanel.instance.refresh(itemgroup, true);
            // Worked example: with 50 points shown, a stored start time of 100 and a new count of
            // 120, the target becomes 50 + 120 - 100 = 70. Storing 120 next makes the following
            // update count only its own change.
            owner.rightHintText.setTarget(owner.rightHintText.getValue() + itemgroup.getCount() - owner.result.getStartTime());
            owner.result.setStartTime(itemgroup.getCount());
            break;
            
        }
        Logger.debug((new StringBuilder("point: ")).append(owner.result.getStartTime()).append("").append("pointTemp: ").append(owner.result.getEndTime()).append("").toString());
        ConnectionHelper.send((short)1546);
        action.release();
    }
    
}
