/*
 * Drives the login-reward panel from a hand-built packet and checks which claim packets leave.
 * Setup attaches the engine to a Robolectric activity and reads the wire's sent log once. states()
 * writes a record holding only the day and tier state arrays, and Wire.receive delivers it as
 * packet 12801. Every day panel's and tier panel's claim listener is then tapped, and only the due
 * gifts may produce claims.
 */
package app.alvotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import app.quest.Wire;
import client.ui.loginreward.LoginRewardPanel;
import com.game.app.GameEngine;
import d.a.network.Streamable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The login-reward window (12801) lets only a gift that is due be claimed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginRewardClaimTest {

  @Before
  public void attachEngine() throws ReflectiveOperationException {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    GameEngine.getInstance().attach(activity, 800, 480);
    // The log is read here, before any tap, so the comparison at the end covers only what the taps
    // send.
    Wire.sent();
  }

  /** A LoginsAward with only the day states (bit 16) and the tier states (bit 512). */
  private static Streamable states(byte[] days, byte[] tiers) {
    return new Streamable() {
      @Override
      public void writeTo(DataOutputStream out) throws IOException {
        // The mask 16 | 512 = 528 says only the two state arrays follow, each written as a length
        // byte and then its bytes.
        out.writeInt(16 | 512);
        out.writeByte(days.length);
        out.write(days);
        out.writeByte(tiers.length);
        out.write(tiers);
      }
    };
  }

  @Test
  public void onlyAGiftThatIsDueSendsItsClaim() throws IOException, ReflectiveOperationException {
    // day 0 claimed, day 1 due, later days not reached; the first tier due
    Wire.receive(12801, 0, states(new byte[] {2, 1, 0, 0, 0}, new byte[] {1, 0, 0, 0, 0}));
    assertTrue(LoginRewardPanel.INSTANCE.isShowing());

    for (DayGiftPanel day : Wire.find(LoginRewardPanel.INSTANCE, DayGiftPanel.class)) {
      // Every panel's listener gets the same pointer event, type byte 1 at (0,0), whether or not
      // its gift is due, so the panel itself must hold back claims that are not due.
      day.claimListener.onPacket(new engine.core.action.input.PointerEvent((byte) 1, 0, 0));
    }
    for (AccumulateRewardPanel tier : Wire.find(LoginRewardPanel.INSTANCE, AccumulateRewardPanel.class)) {
      tier.claimListener.onPacket(new engine.core.action.input.PointerEvent((byte) 1, 0, 0));
    }
    // Day index 1 and tier index 0 are the only entries with state 1. The claimed day 0 (state 2)
    // and every state 0 must send nothing, which leaves exactly these two packets.
    List<String> expected = Arrays.asList("12803/1", "12804/0");
    assertEquals(expected, Wire.sent());
  }
}
