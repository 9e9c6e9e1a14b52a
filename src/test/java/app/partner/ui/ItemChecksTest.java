package app.partner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import app.bag.ItemEquipListener;
import app.bag.ItemSellListener;
import app.blocks2.Enchantment;
import app.codec.records.EntryRecord;
import app.config.StateRegistry;
import app.widget.Label;
import com.game.app.GameEngine;
import d.a.network.Packet;
import d.a.network.Streamable;
import game.session.GameSession;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.game.Rec;
import stubs.host.Host;

/**
 * The item checks of the character window: what its action menu offers for each item type, that
 * a task item is not sold, what equipping checks and sends (the refusals' toasts come from
 * the engine's own thread, so the refusals are seen as nothing sent and the item kept), and that
 * another player's team offers no 传功. Requests stay in the program's connection, which is not
 * started, and are read back from its queue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ItemChecksTest {

  /** Bag slots: ore, a warrior's sword of level 20, a recipe, a herb, a letter, a pill, a mage's staff. */
  private static final int ORE = 0, SWORD = 1, RECIPE = 2, HERB = 3, LETTER = 4, PILL = 5, STAFF = 6;
  private static final int[] TYPES = {1, 2, 4, 8, 32, 256, 2};

  @Before
  public void openWindow() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    GameEngine.getInstance().attach(activity, 800, 480);
    StateRegistry.instance.read(new DataInputStream(new ByteArrayInputStream(bytes(new Rec().put(1, new boolean[100])))));
    Rec[] bag = new Rec[TYPES.length];
    for (int i = 0; i < bag.length; i++) {
      Rec item = new Rec().put(1, (long) i + 1).put(4, "item" + i).put(16, TYPES[i]).put(128, (byte) 1);
      if (TYPES[i] == 2) {
        // level needed, job bits (1 warrior, 2 mage)
        item.put(512, new Rec().put(1, (byte) 1).put(2, (short) (i == SWORD ? 20 : 1)).put(4, (byte) (i == SWORD ? 1 : 2))
            .put(8, (byte) 1).put(16, new byte[] {0}).put(32, new int[] {5}));
      } else if (TYPES[i] == 1) {
        item.put(4096, new Rec().put(1, "ore"));
      } else if (TYPES[i] == 32) {
        item.put(32768, new Rec().put(1, "letter"));
      } else if (TYPES[i] == 4) {
        item.put(0x2000, new Rec().put(1, new byte[] {1}).put(2, "recipe").put(8, new Rec[] {new Rec().put(4, "ore").put(128, (byte) 1)}));
      } else if (TYPES[i] == 256) {
        item.put(16384, new Rec().put(4, "pill"));
      } else {
        item.put(65536, "note");
      }
      bag[i] = new Rec().put(2, item).put(4, (byte) i);
    }
    Rec hero = new Rec().put(1, 1).put(2, (short) 1).put(4, "hero").put(16, (byte) 1).put(256, (byte) 0);
    Rec mage = new Rec().put(1, 2).put(2, (short) 30).put(4, "mage").put(16, (byte) 2).put(256, (byte) 1);
    EntryRecord profile = GameSession.INSTANCE.getProfile();
    profile.read(new DataInputStream(new ByteArrayInputStream(bytes(
        new Rec().put(1024, new Rec[] {hero, mage}).put(4096, new Rec[0]).put(8192, bag)))));
    TeamWindow.ownInstance.register();
    sent();
  }

  @After
  public void closeWindow() {
    TeamWindow.ownInstance.unregister();
  }

  private static Enchantment slot(int index) {
    return GameSession.INSTANCE.getProfile().getSecondaryChunks()[index];
  }

  @Test
  public void actionMenuOffersWhatEachItemTypeAllows() {
    String[][] menus = {
        {"卖出", "丢弃", "存仓"},
        {"卖出", "丢弃", "存仓", "穿戴"},
        {"卖出", "丢弃", "存仓", "合成"},
        {"存仓", "使用"},
        {"存仓"},
        {"卖出", "丢弃", "存仓", "使用"}};
    for (int i = ORE; i <= PILL; i++) {
      TeamWindow.ownInstance.onItemClick(slot(i));
      List<String> offered = new ArrayList<>();
      for (Object button : TeamWindow.ownInstance.actionMenu.getChildren()) {
        offered.add(((Label) button).getText());
      }
      assertEquals("type " + TYPES[i], Arrays.asList(menus[i]), offered);
    }
  }

  @Test
  public void taskItemIsNotSold() throws Exception {
    new ItemSellListener(slot(LETTER), (byte) 1).onPacket(null);
    assertNotNull(slot(LETTER).getItem());
    assertTrue(sent().isEmpty());

    new ItemSellListener(slot(ORE), (byte) 1).onPacket(null);
    assertNull(slot(ORE).getItem());
    Map<Integer, Object> sell = only(8233);
    assertEquals((byte) 1, sell.get(1));
    assertEquals((byte) ORE, sell.get(2));
  }

  @Test
  public void equippingChecksTheMembersLevelAndJobThenSendsItsTypeAndTheSlot() throws Exception {
    // the hero, selected first, has the sword's job but not its level
    new ItemEquipListener(null, slot(SWORD)).onPacket(null);
    assertTrue(sent().isEmpty());
    // the mage has the level but not the job
    TeamWindow.ownInstance.memberList.getItemAt(1).select();
    new ItemEquipListener(null, slot(SWORD)).onPacket(null);
    assertTrue(sent().isEmpty());
    assertNotNull(slot(SWORD).getItem());

    new ItemEquipListener(null, slot(STAFF)).onPacket(null);
    Map<Integer, Object> equip = only(8209);
    assertEquals((byte) 1, equip.get(1));
    assertEquals((byte) STAFF, equip.get(2));
    assertEquals(1, equip.get(4));
    assertNull(slot(STAFF).getItem());
  }

  @Test
  public void anotherPlayersTeamOffersNoTransfer() throws Exception {
    EntryRecord other = new EntryRecord();
    other.read(new DataInputStream(new ByteArrayInputStream(bytes(new Rec().put(1024, new Rec[] {
        new Rec().put(1, 7).put(2, (short) 9).put(4, "other").put(16, (byte) 1).put(256, (byte) 0)})))));
    TeamWindow.instance.setTeam(other);
    TeamWindow.instance.register();
    assertEquals("other 9\u7ea7 \u6218\u58eb", Host.texts(TeamWindow.instance.equipPanel).get(0));
    assertFalse(TeamWindow.instance.equipPanel.featureButton.isVisible());
    TeamWindow.instance.unregister();
  }

  /** The one request queued since the last look, of this opcode, read as the stand-in reads it. */
  private static Map<Integer, Object> only(int opcode) throws Exception {
    List<Packet> packets = sent();
    assertEquals(1, packets.size());
    assertEquals(opcode, packets.get(0).getOpcode());
    return Rec.read(packets.get(0), "1:byte,2:byte,4:int,8:byte,16:byte,32:utf");
  }

  /** The requests queued in the connection since the last look, as the stand-in receives them. */
  @SuppressWarnings("unchecked")
  private static List<Packet> sent() throws Exception {
    java.lang.reflect.Field f = GameEngine.getInstance().getConnection().getClass().getDeclaredField("pendingPackets");
    f.setAccessible(true);
    java.util.Collection<Packet> queued = (java.util.Collection<Packet>) f.get(GameEngine.getInstance().getConnection());
    List<Packet> out = new ArrayList<>();
    for (Packet p : queued) {
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      p.writeTo(new DataOutputStream(b));
      Packet in = Packet.newIncoming();
      in.readFrom(new ByteArrayInputStream(b.toByteArray()));
      out.add(in);
    }
    queued.clear();
    return out;
  }

  private static byte[] bytes(Streamable s) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    s.writeTo(new DataOutputStream(out));
    return out.toByteArray();
  }
}
