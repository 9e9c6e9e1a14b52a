package app.partner.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.codec.records.EntryRecord;
import game.session.GameSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.World;
import stubs.host.Host;

/** Partner training (培养), open from level 9: train the hero for silver and keep the result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartnerTrainingTownTest {

  @Test
  public void trainForSilverAndKeep() throws Exception {
    World.newHero = h -> h.level = 30;
    Host host = Host.town("\u5c0f\u660e");
    EntryRecord me = GameSession.INSTANCE.getProfile();
    Towns.menu(host, 391, TeamWindow.ownInstance::isRegistered);
    Towns.tap(host, "\u57f9\u517b");
    host.until(PillPanel.INSTANCE::isRegistered);

    // the first mode costs 1000 silver and moves the three values by -1, +1, +1
    int silver = me.getSilver();
    Towns.tap(host, PillPanel.INSTANCE.submitButton);
    host.until(() -> host.events.contains("received 8263") && PillPanel.INSTANCE.resetButton.isActive());
    assertEquals(silver - 1000, me.getSilver());
    assertArrayEquals(new short[] {-1, 1, 1}, PillPanel.INSTANCE.slotLevels);
    assertTrue(PillPanel.INSTANCE.resetButton.isActive());

    // keeping the result clears the offer; the member's update shows the panel again
    Towns.tap(host, PillPanel.INSTANCE.resetButton);
    host.until(() -> host.events.contains("sent 8264") && !PillPanel.INSTANCE.pendingUse && PillPanel.INSTANCE.submitButton.isActive());
    assertArrayEquals(new short[] {0, 0, 0}, PillPanel.INSTANCE.slotLevels);
    assertFalse(PillPanel.INSTANCE.resetButton.isActive());
    assertTrue(PillPanel.INSTANCE.submitButton.isActive());
  }
}
