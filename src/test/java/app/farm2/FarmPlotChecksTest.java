/*
 * Calls PlotClickHandler directly on the farm screen's first plot, setting the plot's state byte
 * before each click. After each click it reads two things: whether the crop dialog was registered,
 * and whether ConnectionHelper reports connected, which the assertion messages treat as a request
 * sent and waiting for its reply. One plot is checked in states 0 (closed), 4 (growing) and 2
 * (empty), in that order.
 */
package app.farm2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A click on a plot does what its state allows: nothing when closed, no planting while it grows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FarmPlotChecksTest {

  @Before
  public void attachEngine() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    GameEngine.getInstance().attach(activity, 800, 480);
    ConnectionHelper.connect();
  }

  @Test
  public void aPlotStillCoolingDownIsNotPlantedButAsksToClearItsCooldown() {
    FarmScreen screen = FarmScreen.instance;
    PlotView plot = screen.plots[0];
    // The dialog is unregistered first so that each isRegistered check shows only what that click
    // opened.
    screen.plantTypeDialog.unregister();

    plot.setPlotState((byte) 0);
    new PlotClickHandler(plot).onPacket(null);
    assertFalse("a closed plot offers no crops", screen.plantTypeDialog.isRegistered());
    assertFalse("and sends nothing", ConnectionHelper.isConnected());

    plot.setPlotState((byte) 4);
    new PlotClickHandler(plot).onPacket(null);
    assertFalse("a growing plot offers no crops", screen.plantTypeDialog.isRegistered());
    assertTrue("its clear-cooldown request waits for the reply", ConnectionHelper.isConnected());

    // Connecting again, as attachEngine does, takes away the waiting state that the growing plot's
    // click left, so the empty-plot check starts as the first one did.
    ConnectionHelper.connect();
    plot.setPlotState((byte) 2);
    new PlotClickHandler(plot).onPacket(null);
    assertTrue("an empty plot offers the crops", screen.plantTypeDialog.isRegistered());
    assertFalse("and sends nothing until one is chosen", ConnectionHelper.isConnected());
  }
}
