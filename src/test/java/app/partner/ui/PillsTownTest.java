/*
 * Opens the pills dialog from the team window's menu for a level-30 hero and takes the first pill
 * of the first group. The test checks the server's reply, the slot's count text going from (0/5)
 * to (1/5), and the profile's pill data.
 */
package app.partner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.session.GameSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.World;
import stubs.host.Host;

/** Pills (丹药), open from level 25: the hero takes the first pill of the first group. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PillsTownTest {

  @Test
  public void takeAPill() throws Exception {
    // Level 30 is above the level-25 opening, and the hook is set before Host.town so it applies
    // to the hero created there.
    World.newHero = h -> h.level = 30;
    Host host = Host.town("\u5c0f\u660e");
    Towns.menu(host, 391, TeamWindow.ownInstance::isRegistered);
    Towns.tap(host, "\u4e39\u836f");
    host.until(PillDialog.INSTANCE::isRegistered);
    PartnerSlotList pills = (PartnerSlotList) PillDialog.INSTANCE.tabGroup.getPage(0);
    host.until(() -> Host.texts(pills).contains("(0/5)"));

    Towns.tap(host, pills.slotButtons[0]);
    host.until(() -> host.events.contains("received 8265") && Host.texts(pills.slots[0]).contains("(1/5)"));
    // The profile's pill data must hold 1 at [0][0][1] for the hero, in step with the (1/5) text.
    assertEquals(1, GameSession.INSTANCE.getProfile().getActors()[0].getPillData().getCave()[0][0][1]);
    assertTrue(Host.texts(pills.slots[0]).contains("(1/5)"));
  }
}
