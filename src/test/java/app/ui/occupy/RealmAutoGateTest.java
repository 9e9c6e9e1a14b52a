/*
 * Checks the realm panel's auto divination buttons against two states: the awakening flag in
 * StateRegistry and the running mode in the panel's stats. Both are fed by serialising a Rec and
 * letting the record parse it, as wire data would arrive. The test calls refresh after each change
 * before reading the buttons, then checks that a click on the action box is undone while a mode
 * runs.
 */
package app.ui.occupy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import app.config.StateRegistry;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import d.a.network.Streamable;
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

/** Gold auto divination opens with the realm's awakening (state 94); a running mode locks the rest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealmAutoGateTest {

  @Before
  public void attachEngine() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    GameEngine.getInstance().attach(activity, 800, 480);
    ConnectionHelper.connect();
  }

  /**
   * Writes the Rec to bytes and has the record parse them with its own readFrom, the same path a
   * received packet takes.
   */
  private static void read(Streamable record, Rec body) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    body.writeTo(new DataOutputStream(bytes));
    record.readFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
  }

  private static void awakened(boolean on) throws IOException {
    // States are numbered from 1 and stored from index 0, so state 94 sits at index 93; all other
    // states stay false.
    boolean[] states = new boolean[100];
    states[94 - 1] = on;
    read(StateRegistry.instance, new Rec().put(1, states));
  }

  @Test
  public void goldAutoNeedsTheAwakeningAndARunningModeLocksTheOthers() throws IOException {
    OccupyPanel panel = new OccupyPanel();
    awakened(false);
    panel.refresh();
    assertFalse("gold auto is shut before the awakening", panel.buttonA.isActive());
    assertTrue(panel.buttonB.isActive());
    awakened(true);
    panel.refresh();
    assertTrue("and open after it", panel.buttonA.isActive());

    // silver auto running: only its own button (to stop it) stays, and the box keeps its state
    read(panel.stats, new Rec().put(2, true));
    panel.refresh();
    assertFalse(panel.buttonA.isActive());
    assertTrue(panel.buttonB.isActive());
    // With a mode running, the listener must clear the box's tick instead of keeping it.
    panel.actionButton.setChecked(true);
    new OccupyClickListener(panel).onPacket(null);
    assertFalse("the box goes back while divining", panel.actionButton.isChecked());
  }
}
