package app.sprite.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.chatbox.PlayerInfoPanel;
import com.game.battle.MapPanel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.GameServer;
import stubs.game.World;
import stubs.host.Host;

/** An NPC's dialog leads to the world map, which takes the hero to another map; the side bar's map brings him back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorldMapTownTest {

  @Test
  public void npcLinkOpensTheWorldMapWhichTravelsToAnotherMap() throws Exception {
    Host host = Host.town("\u5c0f\u864e");
    World.Hero hero = GameServer.world.accounts.values().iterator().next().hero;
    // the hero walks to the post master, whose dialog opens on arrival
    host.exec("tap 700 310");
    host.until(() -> Host.texts(PlayerInfoPanel.instance).contains("\u53bb\u522b\u5904\u770b\u770b\u5427\u3002"));
    assertTrue(PlayerInfoPanel.instance.isOpen());
    assertTrue(Host.texts(PlayerInfoPanel.instance).contains("\u53bb\u522b\u5904\u770b\u770b\u5427\u3002"));
    host.shot("j2-npc");
    host.tap(host.find("@{u}[\u4e16\u754c\u5730\u56fe]"));
    host.until(MapPanel.instance::isRegistered);
    host.shot("j2-map");

    // the field: the hero's marker walks there, the map is asked for and loads
    host.exec("tap 595 220");
    host.until(() -> GameScene.getInstance().currentMap.getWidth() == 2 && host.inTown() && host.events.contains("toast: \u57ce\u90ca"));
    assertTrue(host.events.contains("sent 12289"));
    assertTrue(host.events.contains("toast: \u57ce\u90ca"));
    assertEquals(2, hero.mapId);
    assertEquals(2, GameScene.getInstance().currentMap.getWidth());
    assertTrue(host.inTown());

    // back by the side bar's world map, tapped again until the town, back from loading, takes it
    for (int i = 0; i < 60 && !MapPanel.instance.isRegistered(); i++) {
      host.exec("tap 309 58");
      host.waitFor(1000);
    }
    for (int i = 0; i < 60 && MapPanel.instance.isRegistered(); i++) {
      host.exec("tap 245 260");
      host.waitFor(1000);
    }
    host.until(() -> GameScene.getInstance().currentMap.getWidth() == 1);
  }
}
