package app.ui.occupy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.host.Host;

/** The town NPC's [境界] link opens the realm; silver auto divination fills its first slot. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RealmTownTest {

  @Test
  public void divineWithSilver() throws Exception {
    Host host = Host.town("\u5c0f\u660e");
    host.exec("tap 120 310"); // the NPC 活动使者
    app.shop.Finder.tap(host, "@{u}[\u5883\u754c]");
    host.until(() -> MainPanel.instance.isRegistered() && host.events.contains("received 13569"));
    OccupyPanel realm = MainPanel.instance.eventList;
    assertTrue("the divination beside the attributes, on screen", realm.getBounds().bottom <= 480);
    assertTrue(realm.getChildren().stream().filter(c -> c instanceof SlotView).count() == 5);
    assertFalse(Rect.intersects(realm.buttonB.getBounds(), realm.actionButton.getBounds()));
    host.tap(realm.buttonB);
    host.waitFor(3000);
    host.tap(realm.buttonB);
    host.until(() -> host.events.contains("sent 13570") && host.events.contains("sent 13576"));
    // the divination's animation ends and the slot shows how far it is filled
    host.shot("j41-divined");
    host.shot("j41-divined");
    host.until(() -> !OccupyPanel.active);
    assertTrue(realm.findSelectedSlot().value > 0);
  }
}
