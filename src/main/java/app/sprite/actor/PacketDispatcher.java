/*
 * Routes each scene packet by opcode: some are forwarded to the server unchanged, and others are
 * decoded into records and applied to the map, a building, the player panel or the reward dialog.
 * Every path ends with event.finish, and the early return for 0x3008 finishes the event itself.
 */
package app.sprite.actor;

import app.battle3.LoadingScreen;
import app.battle3.RewardDialog;
import app.chatbox.PlayerInfoPanel;
import app.codec.records.LootTable;
import app.data3.Descriptor;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import app.profile.PlayerDetail;
import app.scene.SceneManager;
import com.game.app.GameEngine;
import com.game.battle.SitDownPanel;

/** Main packet dispatch router for the scene.
 *  Routes incoming packets by opcode to the appropriate handler.
 */
final class PacketDispatcher implements PacketListener
{
    final GameScene scene;

    PacketDispatcher(GameScene scene)
    {
        this.scene = scene;
    }

    @Override
    public final void onPacket(Action event)
    {
        PacketMessage msg = (PacketMessage)event;
        switch (msg.packet.getOpcode())
        {
            // These opcodes are sent out through the engine connection as they are; 0x3007 is the
            // position packet PositionSyncSender builds.
            case 0x2020:
            case 0x3003:
            case 0x3007:
            case 0x6001:
                GameEngine.getInstance().getConnection().send(msg.packet);
                break;

            case 0x3008: // skipped while the loading screen is busy
            {
                // Must finish here because returning skips the shared finish at the end.
                if (LoadingScreen.instance.isRegistered())
                {
                    event.finish();
                    return;
                }
                // Map updates apply only on maps of kind 0 and are dropped on other kinds.
                if (GameScene.currentMap.getKind() == 0)
                {
                    Descriptor record = new Descriptor();
                    msg.packet.deliverTo(record);
                    SceneManager.instance.applyUpdates(record.getEntries());
                }
                break;
            }

            case 0x3009:
            {
                LootTable resp = new LootTable();
                msg.packet.deliverTo(resp);
                // The response's tier selects the building; a tier with no building still reaches
                // the panel check below.
                BuildingView building = GameScene.findBuilding(resp.getTier());
                if (building != null)
                    building.applyUpdate(resp);
                if (PlayerInfoPanel.instance.isShowing())
                {
                    BuildingView role = PlayerInfoPanel.instance.getRole();
                    // The panel is refreshed only when it shows a building with the same group id,
                    // and setRole swaps in the updated view.
                    if (building != null && role.getData().getGroupId() == building.getData().getGroupId())
                    {
                        PlayerInfoPanel.instance.setRole(building);
                        PlayerInfoPanel.instance.refreshRows();
                        PlayerInfoPanel.instance.refreshSkills();
                        PlayerInfoPanel.instance.updateHeader();
                    }
                }
                break;
            }

            case 0x6002:
                SitDownPanel.showAutoBattle(msg.packet);
                // Setting state to 1 stops GameScene from drawing the field map and moving the
                // hero on touch, since both check for state 0.
                GameScene.state = 1;
                break;

            case 0x6004:
            {
                PlayerDetail block = new PlayerDetail();
                msg.packet.deliverTo(block);
                RewardDialog.instance.setData(block);
                break;
            }
        }
        // Opcodes with no case arrive here and are only finished.
        event.finish();
    }
}
