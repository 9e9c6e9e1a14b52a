package app.craft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import app.codec.records.ActorData;
import app.codec.records.EntryRecord;
import app.config.StateRegistry;
import app.data.RecordData;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import d.a.network.Packet;
import d.a.network.Streamable;
import engine.core.action.Action;
import game.session.GameSession;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.game.GameServer;
import stubs.game.Rec;
import stubs.game.World;

/**
 * The forge's own checks: only purple (quality 3) and better equipment can be washed, and a
 * strengthen is refused while the silver does not cover its cost. Requests go out through the
 * program's connection to the game server stand-in, which logs what it receives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForgeChecksTest {

  private static final int HERO = 7;
  /** Rank 10, strengthen kind 1, quality 3: the cost is 870 * 20 / 3 = 5800 silver. */
  private static final int COST = 5800;

  @BeforeClass
  public static void startServer() throws Exception {
    GameServer.start("http://127.0.0.1:18731/");
  }

  @Before
  public void attachEngine() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    GameEngine.getInstance().attach(activity, 800, 480);
    // no feature is open yet
    StateRegistry.instance.read(new DataInputStream(new ByteArrayInputStream(
        bytes(new Rec().put(1, new boolean[100])))));
  }

  @After
  public void disconnect() {
    if (GameEngine.getInstance().getConnection().isRunning()) {
      GameEngine.getInstance().getConnection().stop();
    }
  }

  /** An equipment of the quality, with two washable attributes. */
  private static Rec equipment(long serial, int quality) {
    Rec requirement = new Rec().put(1, (byte) 1).put(2, (short) 40).put(8, (byte) 10)
        .put(16, new byte[] {0}).put(32, new int[] {50})
        .put(64, new byte[] {1, 2}).put(128, new int[] {3, 4}).put(512, new int[] {10, 10});
    return new Rec().put(1, serial).put(2, 1000).put(4, "sword" + serial).put(16, 2)
        .put(32, (byte) quality).put(0x200, requirement);
  }

  private static Rec slot(int index, Rec item) {
    Rec r = new Rec().put(4, (byte) index);
    return item == null ? r : r.put(2, item);
  }

  /** The session's profile: silver, and a level 50 hero wearing a green item and a purple one. */
  private static ActorData profile(int silver) throws Exception {
    Rec[] worn = new Rec[6];
    for (int i = 0; i < worn.length; i++) {
      worn[i] = slot(i, i == 0 ? equipment(11, 2) : i == 1 ? equipment(12, 3) : null);
    }
    Rec hero = new Rec().put(1, HERO).put(2, (short) 50).put(4, "hero").put(524288, worn);
    Rec p = new Rec().put(8, silver).put(1024, new Rec[] {hero})
        .put(4096, new Rec[] {slot(0, null)}).put(8192, new Rec[] {slot(0, null)});
    EntryRecord profile = GameSession.INSTANCE.getProfile();
    profile.read(new DataInputStream(new ByteArrayInputStream(bytes(p))));
    return profile.getActors()[0];
  }

  private static byte[] bytes(Streamable s) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    s.writeTo(new DataOutputStream(out));
    return out.toByteArray();
  }

  /**
   * The opcodes the stand-in received up to now: a heartbeat sent last marks the end, since the
   * connection sends in order.
   */
  private static List<String> received() throws Exception {
    GameEngine.getInstance().getConnection().send(Packet.newOutgoing((short) -4096));
    long end = System.currentTimeMillis() + 10000;
    while (!GameServer.LOG.contains("-> -4096") && System.currentTimeMillis() < end) {
      Thread.sleep(20);
    }
    List<String> got = new ArrayList<>(GameServer.LOG);
    GameServer.LOG.clear();
    return got;
  }

  /** Connects and logs the socket in, so the stand-in answers as it would a player's. */
  private static void reconnect() throws Exception {
    ConnectionHelper.connect();
    GameEngine.getInstance().getConnection().connect(GameServer.get().gameHost);
    World.Account a = GameServer.world.login("forge", "forge");
    if (a.hero == null) {
      a.hero = new World.Hero();
      a.hero.id = HERO;
      a.hero.name = "hero";
    }
    RecordData login = new RecordData();
    login.setPrice(a.id);
    login.setIcon(a.token);
    login.setOrder(GameServer.world.serverId);
    login.addFlags(16 | 32 | 128);
    Packet packet = Packet.newOutgoing((short) 4105);
    packet.writeBody(login);
    GameEngine.getInstance().getConnection().send(packet);
    received();
  }

  @Test
  public void onlyPurpleAndBetterEquipmentCanBeWashed() throws Exception {
    reconnect();
    ActorData hero = profile(100000);
    WashPanel panel = new WashPanel();
    panel.setEquip(hero);

    new SlotClickListener(panel.equipSelector, (byte) 0).onPacket(null);
    assertFalse(panel.washButton.isActive());
    new WashConfirmListener(panel).onPacket(new Action((byte) 0, 0, 0));
    assertFalse(received().contains("-> 16423"));

    new SlotClickListener(panel.equipSelector, (byte) 1).onPacket(null);
    assertTrue(panel.washButton.isActive());
    assertEquals(2, panel.attrSlots[1].getState());
    new WashConfirmListener(panel).onPacket(new Action((byte) 0, 0, 0));
    assertTrue(received().contains("-> 16423"));
  }

  @Test
  public void strengthenWithoutTheSilverForItIsRefused() throws Exception {
    reconnect();
    ActorData hero = profile(COST - 1);
    EnhancePanel panel = new EnhancePanel();
    panel.getItemSlot().bind(hero, false);

    // the panel offers no strengthen while the silver falls short
    new SlotClickListener(panel.getItemSlot(), (byte) 1).onPacket(null);
    assertNull(panel.strengthenButton.getPacketListener());
    assertFalse(panel.strengthenButton.isActive());

    // with the silver the button strengthens; spent elsewhere in between, the click is refused
    GameSession.INSTANCE.getProfile().setSilver(COST);
    panel.onSelected();
    assertNotNull(panel.strengthenButton.getPacketListener());
    GameSession.INSTANCE.getProfile().setSilver(COST - 1);
    panel.strengthenFiveButton.getPacketListener().onPacket(null);
    assertFalse(received().contains("-> 8229"));
    assertEquals(0, panel.autoRepeatCount);

    GameSession.INSTANCE.getProfile().setSilver(COST);
    panel.strengthenFiveButton.getPacketListener().onPacket(null);
    assertTrue(received().contains("-> 8229"));
    // five times: this one and four more as the replies come in
    assertEquals(4, panel.autoRepeatCount);
  }
}
