/*
 * Feeds three server messages of type 1541 through Wire.receive and reads GuideState's current
 * guide after each one. Subcode 2 sets the guide to 200, subcode 9 leaves 200 in place, and
 * subcode 5 sets it to 100.
 */
package app.guide;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import app.quest.Wire;
import com.game.app.GameEngine;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The newbie-guide step that the server's 1541 opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuideStepTest {

  @Test
  public void aGuideMessageOpensItsStepAndAnUnknownOneKeepsTheCurrent() throws IOException {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    GameEngine.getInstance().attach(activity, 800, 480);
    // Resetting first keeps the result free of any guide that an earlier test in the same JVM set.
    GuideState.reset();
    Wire.receive(1541, 2, null);
    assertEquals(200, GuideState.getCurrentGuide());
    Wire.receive(1541, 9, null);
    assertEquals(200, GuideState.getCurrentGuide());
    Wire.receive(1541, 5, null);
    assertEquals(100, GuideState.getCurrentGuide());
  }
}
