/*
 * Checks that a spirit art's upgrade request is sent only when the profile meets both needs.
 * profile() serializes a Rec and reads it into GameSession's profile. The engine is attached and
 * connected before each test, and the page is unregistered afterwards. The test tries short of 阅历
 * (level 20, 50), short of level (level 3, 100) and enough of both (level 20, 100). Only the last
 * leaves a request waiting.
 */
package game.spirit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import engine.core.action.Action;
import game.session.GameSession;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.game.Rec;

/** A spirit art is upgraded only with the level and the 阅历 its next level costs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpiritUpgradeCostTest {

  /** The hero at level with 阅历 experience; one art at level 1 whose next level needs level 5 and 100 阅历. */
  private static void profile(int level, int experience) throws IOException {
    // Per the comment above, the 5 and the 100 here are the level and the 阅历 that the art's next
    // level needs.
    Rec art = new Rec().put(1, (byte) 0).put(2, "art").put(4, "text").put(8, (short) 1)
        .put(16, (short) 20).put(32, (short) 5).put(64, 100);
    Rec profile = new Rec().put(32, experience)
        .put(1024, new Rec[] {new Rec().put(1, 5).put(2, (short) level).put(4, "hero")})
        .put(262144, new Rec[] {art});
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    profile.writeTo(new DataOutputStream(bytes));
    GameSession.INSTANCE.getProfile().read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
  }

  @Before
  public void attach() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    GameEngine.getInstance().attach(activity, 800, 480);
    ConnectionHelper.connect();
  }

  @After
  public void close() {
    SpiritSkillPage.INSTANCE.unregister();
  }

  private static SpiritSkillItem row() {
    // The page lists this profile's single art, so child 0 is its row.
    return (SpiritSkillItem) SpiritSkillPage.INSTANCE.skillList.getChildren().get(0);
  }

  @Test
  public void anUpgradeShortOfItsCostIsNotSentAndIsOnceAffordable() throws IOException {
    profile(20, 50);
    SpiritSkillPage.INSTANCE.register();
    // The upgrade action is called directly with an empty action, as a tap would call it.
    row().upgradeAction.onPacket(new Action((byte) 0, 0, 0));
    assertFalse("short of 阅历: nothing sent", ConnectionHelper.isConnected());

    profile(3, 100);
    // The row reads the new profile only when updateButton runs, so this call must come before the
    // action; the first case needs none because register builds the row from the profile already
    // set.
    row().updateButton();
    row().upgradeAction.onPacket(new Action((byte) 0, 0, 0));
    assertFalse("short of the hero's level: nothing sent", ConnectionHelper.isConnected());

    profile(20, 100);
    row().updateButton();
    row().upgradeAction.onPacket(new Action((byte) 0, 0, 0));
    assertTrue("the upgrade request waits for its reply", ConnectionHelper.isConnected());
  }
}
