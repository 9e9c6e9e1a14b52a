/*
 * Builds a one-field battle from Rec records, plays it frame by frame through BattleScene and
 * checks the end state. read() writes a Rec to bytes and feeds them to a record's readFrom, the
 * same path a packet takes. The profile is loaded first with one hero in formation 0; then the
 * battle is read into PlayerData and passed to scene.start. reset() is called once per frame until
 * the result dialog registers.
 */
package app.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import app.battle3.BattleResultDialog;
import app.codec.records.ActorData;
import app.profile.PlayerData;
import app.profile.PlayerProfile;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import d.a.network.Streamable;
import game.session.GameSession;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.game.Rec;

/** A battle script plays blow by blow, and its result shows only once the last blow has landed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BattleScriptTest {

  /**
   * Round-trips body through its byte form, so the record parses exactly the layout Rec writes.
   */
  private static <T extends Streamable> T read(T record, Rec body) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    body.writeTo(new DataOutputStream(bytes));
    record.readFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    return record;
  }

  /** The actor runs to the target and strikes; the target loses damage hit points. */
  private static Rec blow(int actor, int target, int damage) {
    // Each blow's hit list (key 256) has a single entry with the target slot and the damage, so
    // one call yields one hit.
    return new Rec().put(1, (byte) actor).put(16, (byte) 2).put(32, new byte[] {(byte) target})
        .put(256, new Rec[] {new Rec().put(1, (byte) 0).put(2, (byte) target).put(4, damage)});
  }

  private static Rec unit(int slot, int sprite, String name, int hp) {
    return new Rec().put(1, (byte) slot).put(2, (short) sprite).put(8, name).put(16, hp).put(32, hp);
  }

  @Test
  public void theScriptPlaysOutToTheResultItsDataGives() throws IOException {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    GameEngine.getInstance().attach(activity, 800, 480);
    ConnectionHelper.connect();
    ActorData hero = new ActorData();
    hero.setId(1);
    hero.setName("\u674e\u900d\u9065");
    // The profile must hold the hero before the battle is read; key 2048 gives formation 0 its one
    // entry.
    read(GameSession.INSTANCE.getProfile(), new Rec().put(1024, new ActorData[] {hero})
        .put(2048, new byte[][] {{0}}));

    // The hero (slot 4) fells the monster (slot 14) in two blows and takes one; a win worth 12.
    Rec field = new Rec().put(1, new Rec[] {unit(4, 150, "\u674e\u900d\u9065", 100), unit(14, 37, "\u5c71\u8d3c", 30)})
        .put(2, new Rec[] {blow(4, 14, 20), blow(14, 4, 5), blow(4, 14, 10)});
    // Key 16 carries the outcome, byte 0 and the value 12, the win worth 12 named above.
    PlayerData battle = read(new PlayerData(), new Rec().put(8, new Rec[] {field})
        .put(16, new Rec().put(1, (byte) 0).put(2, 12)));
    // Records 0 and 1 follow the unit order in field: the hero first, then the monster.
    PlayerProfile heroUnit = battle.getItems()[0].getRecords()[0];
    PlayerProfile monster = battle.getItems()[0].getRecords()[1];

    BattleScene scene = BattleScene.getInstance();
    scene.start(battle);
    int frames = 0;
    // The frames++ < 5000 cap ends the loop if the dialog never registers, so a stuck script fails
    // the assertion below instead of hanging.
    while (!BattleResultDialog.instance.isRegistered() && frames++ < 5000) {
      scene.reset();
    }
    assertTrue("the result shows", BattleResultDialog.instance.isRegistered());
    // The blows of 20 and 10 take the monster from 30 to 0, and its single blow of 5 takes the
    // hero from 100 to 95; both are read through getRank.
    assertEquals("every blow on the monster landed first", 0, monster.getRank());
    assertEquals(95, heroUnit.getRank());
  }
}
