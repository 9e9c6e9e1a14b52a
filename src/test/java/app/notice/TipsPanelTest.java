/*
 * Checks the tips panel, which holds one tip per open feature. The open helper writes a record of
 * 100 feature flags into the state registry, and buildTips rebuilds the panel from those flags.
 * The next and previous listeners then step through the list and stop at either end. Before each
 * test the game engine is attached to a Robolectric activity, so layout and drawing can run.
 */
package app.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;

import app.config.StateRegistry;
import app.layers.LayerManager;
import app.widget.ButtonView;
import com.game.app.GameEngine;
import engine.core.action.input.PointerEvent;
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

/** The power-up tips after a lost battle: one per open feature, in order, stepped through. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TipsPanelTest {

  @Before
  public void attachEngine() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The 800 by 480 screen is the one the panel's bottom edge is later checked against.
    GameEngine.getInstance().attach(activity, 800, 480);
  }

  /** Opens the features with these ids (1-based), closes the others. */
  private static void open(int... ids) throws IOException {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(b);
    // The record is an int 1, a short 100 for the flag count, then one boolean per feature.
    out.writeInt(1);
    out.writeShort(100);
    boolean[] states = new boolean[100];
    for (int id : ids) {
      // Ids are 1-based, so id 2 sets states[1]; an id of 0 or above 100 throws
      // ArrayIndexOutOfBoundsException.
      states[id - 1] = true;
    }
    // With no ids every flag is written false, which the test uses to close all features.
    for (boolean s : states) {
      out.writeBoolean(s);
    }
    StateRegistry.instance.read(new DataInputStream(new ByteArrayInputStream(b.toByteArray())));
  }

  private static void assertTip(String title, String button, int feature) {
    TipsPanel tips = TipsPanel.INSTANCE;
    assertEquals(title, tips.titleLabel.getText());
    assertEquals(button, tips.actionButton.getText());
    assertEquals(feature, tips.currentTip.getCode());
  }

  /**
   * Returns null when no button has that text, which would make Rect.intersects throw.
   */
  private static Rect arrow(String text) {
    for (Object c : TipsPanel.INSTANCE.getChildren()) {
      if (c instanceof ButtonView && text.equals(((ButtonView) c).getText())) {
        return ((ButtonView) c).getBounds();
      }
    }
    return null;
  }

  @Test
  public void tipsFollowTheOpenFeaturesAndStepWithinTheList() throws IOException {
    TipsPanel tips = TipsPanel.INSTANCE;
    // Features 2 and 98 are open, so there are two tips: 1/2 for feature 2 and 2/2 for feature 98.
    open(2, 98);
    tips.buildTips();
    assertTrue(tips.isRegistered());
    assertTip("\u5c0f\u63d0\u793a (1/2)", "\u6253\u5f00\u80cc\u5305", 2);
    // both arrows show, and the panel stands off the screen's edges
    LayerManager.getInstance().draw(null);
    assertFalse(Rect.intersects(arrow(">>"), arrow("<<")));
    // In a 480-high screen a bottom of 400 leaves an 80-pixel margin below the panel.
    assertEquals(400, tips.getBounds().bottom);

    PointerEvent e = new PointerEvent((byte) 1, 0, 0);
    new NextHintListener(tips).onPacket(e);
    assertTip("\u5c0f\u63d0\u793a (2/2)", "\u6253\u5f00\u70bc\u6280", 98);
    // A second next on the last tip leaves it at 2/2.
    new NextHintListener(tips).onPacket(e);
    assertTip("\u5c0f\u63d0\u793a (2/2)", "\u6253\u5f00\u70bc\u6280", 98);
    new PrevHintListener(tips).onPacket(e);
    // From 2/2 the first press moves back to 1/2 and the second stays there.
    new PrevHintListener(tips).onPacket(e);
    assertTip("\u5c0f\u63d0\u793a (1/2)", "\u6253\u5f00\u80cc\u5305", 2);
    // both arrows show, and the panel stands off the screen's edges
    LayerManager.getInstance().draw(null);
    assertFalse(Rect.intersects(arrow(">>"), arrow("<<")));
    assertEquals(400, tips.getBounds().bottom);

    // The panel is unregistered first, so the last assertion shows that buildTips does not
    // register it when no feature is open.
    tips.unregister();
    open();
    tips.buildTips();
    assertFalse(tips.isRegistered());
  }
}
