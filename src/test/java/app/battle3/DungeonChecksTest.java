/*
 * Checks the guards before entering a dungeon and before starting a sweep, using records parsed
 * from Rec bodies instead of a server. Each test attaches the engine, connects and dispatches
 * packet 8288 with all hundred feature flags false. profile() reloads the session profile with a
 * given stamina and number of free bag slots, and dungeon() builds one open, cleared dungeon card.
 * The handlers are called directly with a tap event. The outcome is read from the message boxes on
 * the top effect layer, from the loading screen, or from whether a sweep request awaits its reply.
 */
package app.battle3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubs.game.Rec.received;

import android.app.Activity;
import android.app.Application;

import app.codec.records.ActorData;
import app.data3.ItemDefinition;
import app.layers.LayerManager;
import app.widget.EffectManager;
import app.widget.Priority;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import com.game.battle.MessageBox;
import d.a.b.message.PacketMessage;
import d.a.network.Streamable;
import engine.core.action.input.PointerEvent;
import game.session.GameSession;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.game.Rec;

/** The checks before a dungeon and a sweep: the bag's room and the hero's stamina. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DungeonChecksTest {

  @Before
  public void attachEngine() throws IOException {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    GameEngine.getInstance().attach(activity, 800, 480);
    ConnectionHelper.connect();
    // The features the server opened (8288): none, so a lack of stamina offers no purchase.
    LayerManager.getInstance()
        .dispatchAction(new PacketMessage(received(8288, new Rec().put(1, new boolean[100]))));
  }

  /** Reads a record from the wire form of body, as a packet brings it. */
  static <T extends Streamable> T read(T record, Rec body) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    body.writeTo(new DataOutputStream(bytes));
    record.readFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    return record;
  }

  /** The profile (8194): stamina, a hero in formation 0, a bag of ten slots with free ones left. */
  static void profile(int stamina, int free) throws IOException {
    // Slots whose index is below free stay empty Recs and the rest hold an item. So profile(20, 0)
    // fills all ten slots, and profile(20, 6) leaves six open.
    Rec[] bag = new Rec[10];
    for (int i = 0; i < bag.length; i++) {
      bag[i] = i < free ? new Rec() : new Rec().put(2, new Rec().put(4, "\u94c1\u5251"));
    }
    ActorData hero = new ActorData();
    hero.setId(1);
    hero.setLevel(10);
    hero.setName("\u674e\u900d\u9065");
    // Stamina goes in as a short under key 512. Each call reads into the same session profile, so
    // a test can change stamina or room between taps.
    read(GameSession.INSTANCE.getProfile(), new Rec().put(512, (short) stamina)
        .put(1024, new ActorData[] {hero}).put(2048, new byte[][] {{0}}).put(8192, bag));
  }

  /** A main-line dungeon card: open and cleared, so it can be entered and swept. */
  static ItemDefinition dungeon() throws IOException {
    return read(new ItemDefinition(), new Rec().put(1, (short) 101).put(4, "\u9752\u98ce\u5be8")
        .put(8, true).put(64, true).put(128, new String[] {"\u5c71\u8d3c"}).put(256, new byte[] {2})
        .put(1024, true));
  }

  /**
   * Counts the MessageBox views on the top effect layer. The full-bag test compares counts before
   * and after its tap, so boxes already open do not disturb it.
   */
  private static int boxes() {
    int n = 0;
    for (Object view : EffectManager.getInstance(Priority.top).getChildren()) {
      if (view instanceof MessageBox) {
        n++;
      }
    }
    return n;
  }

  private static PointerEvent tap() {
    return new PointerEvent((byte) 1, 0, 0);
  }

  @Test
  public void aFullBagKeepsTheHeroOutOfADungeonAndRoomLetsItIn() throws IOException {
    // The card is given the dungeon first; the enter handler is built on this card, and the
    // dungeon it acts on comes from it.
    BattleResultView card = new BattleResultView(DungeonScreen.instance);
    card.showResult(dungeon());
    EnterButtonHandler enter = new EnterButtonHandler(DungeonScreen.instance, card);

    // First pass: stamina 20 and no free slot, so only the bag check can stop the entry.
    profile(20, 0);
    DungeonScreen.instance.show();
    int before = boxes();
    enter.onPacket(tap());
    assertEquals("the full bag is told", before + 1, boxes());
    assertFalse("no dungeon loads", LoadingScreen.instance.isRegistered());

    // Second pass: the same handler and stamina, now with six free slots.
    profile(20, 6);
    DungeonScreen.instance.show();
    enter.onPacket(tap());
    assertTrue("the dungeon loads", LoadingScreen.instance.isRegistered());
    assertFalse(DungeonScreen.instance.isRegistered());
  }

  @Test
  public void aSweepWithoutStaminaSendsNothingAndOneWithStaminaIsSent() throws IOException {
    // Zero stamina with room in the bag isolates the stamina check; with every 8288 flag false, no
    // purchase is offered either.
    profile(0, 6);
    ScanPage.instance.showResult(dungeon());
    ScanStartHandler start = new ScanStartHandler(ScanPage.instance);
    start.onPacket(tap());
    assertFalse("no sweep request waits for its reply", ConnectionHelper.isConnected());

    // With stamina 10 the same handler must now send the sweep request.
    profile(10, 6);
    start.onPacket(tap());
    assertTrue("the sweep request waits for its reply", ConnectionHelper.isConnected());
  }
}
