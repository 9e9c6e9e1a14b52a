/*
 * Sends one network request for a quest and then hides TaskActionDialog. The outgoing packet code
 * is chosen from the quest state: states 0 and 2 each have their own code. Any other state, or a
 * null quest, sends nothing and leaves the dialog open. The event is consumed in every case.
 */
package app.task;

import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.quest.Quest;

/**
 * 任务请求 PacketListener。
 * <p>
 * 根据任务状态发送对应网络包并关闭任务操作弹窗。
 */

public final class RequestListener implements PacketListener
{

    private Quest task;

    public RequestListener(Quest task)
    {
        this.task = task;
    }

    @Override
    public final void onPacket(Action event)
    {
        if (this.task != null)
        {
            switch (this.task.getState())
            {
                case 0:
                {
                    Packet pkt = Packet.newOutgoing((short) 8246);
                    // reset and enableGroupIndex run before writeBody, so the body is written from
                    // the quest as those calls leave it. Both branches use the same order.
                    this.task.reset();
                    this.task.enableGroupIndex();
                    pkt.writeBody(this.task);
                    // The packet goes out on the connection held by the GameEngine singleton
                    // before the dialog is hidden.
                    GameEngine.getInstance().getConnection().send(pkt);
                    TaskActionDialog.instance.hide();
                    break;
                }
                case 2:
                {
                    Packet pkt = Packet.newOutgoing((short) 8247);
                    this.task.reset();
                    this.task.enableGroupIndex();
                    pkt.writeBody(this.task);
                    GameEngine.getInstance().getConnection().send(pkt);
                    TaskActionDialog.instance.hide();
                    break;
                }
                default:
                    break;
            }
        }
        event.consume();
    }
}
