/*
 * Builds an open-server activity with three awards (not reached, reached, claimed) and hands it to
 * ActivityManager. It then opens the activity's window and taps every claim button. Only the
 * reached award may queue packet 12808. The engine is attached to a Robolectric activity before
 * the test, and Wire.sent empties the outgoing queue between steps.
 */
package app.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import app.data2.Group;
import app.quest.Wire;
import app.widget.ButtonView;
import com.game.app.GameEngine;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.game.Rec;

/** An open-server award is claimed only once it is reached, and only once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardClaimTest {

  @Before
  public void attachEngine() throws ReflectiveOperationException {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    GameEngine.getInstance().attach(activity, 800, 480);
    // Empties the packets queued while attaching, so the final check sees only what the claims
    // queued.
    Wire.sent();
  }

  @Test
  public void onlyAReachedUnclaimedAwardSendsItsClaim() throws IOException, ReflectiveOperationException {
    // Each award record carries its tag in both byte fields and the name "award N".
    Rec[] parts = new Rec[3];
    for (int tag = 0; tag < 3; tag++) {
      // tag 0 not reached, 1 reached, 2 claimed
      parts[tag] = new Rec().put(8, (byte) tag).put(32, (byte) tag).put(64, "award " + tag);
    }
    // Group is filled by Wire.read from the written bytes, as a received packet would fill it; the
    // activity is numbered 3.
    Group open = Wire.read(new Group(), new Rec().put(1, new Rec[] {
        new Rec().put(1, "open").put(32, parts).put(64, (short) 3)}));
    // 12809, as NewServerRewardHandler stores it; the open-server window reads it
    ActivityManager.getInstance().setFestivalData(open);
    // Tag 1 is reached and unclaimed, so the activity counts as claimable.
    assertTrue(ActivityManager.getInstance().hasFestivalClaimable());
    ActivityManager.getOpenPanel().show();

    List<ButtonView> claims = Wire.find(ActivityManager.getOpenPanel(), ButtonView.class);
    // Keeps only the buttons wired to AwardClaimListener, so the window's other buttons are
    // neither tapped nor counted.
    claims.removeIf(b -> !(b.getPacketListener() instanceof AwardClaimListener));
    assertEquals(3, claims.size());
    for (ButtonView claim : claims) {
      Wire.tap(claim);
    }
    // activity 3 in the high byte, award 1 in the low one
    assertEquals(Arrays.asList("12808/" + (3 << 8 | 1)), Wire.sent());
    assertFalse(claims.get(0).isActive());
  }
}
