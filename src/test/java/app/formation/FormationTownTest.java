package app.formation;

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

/** The 阵型 button opens the formation; a member dragged into a slot is saved on closing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormationTownTest {

  @Test
  public void dragMemberIntoSlotAndSave() throws Exception {
    World.newHero = h -> h.level = 30;
    Host host = Host.town("\u5c0f\u660e");
    host.exec("tap 583 453");
    host.until(FormationPanel.INSTANCE::isRegistered);
    // the member bar's right column ends left of the grid
    SkillBarPanel page = (SkillBarPanel) FormationPanel.INSTANCE.formationTabs.getPage(0);
    assertTrue(page.reserveSlots[1].getBounds().right <= page.slots[0].getBounds().left);
    // the partner 小翠 from the member bar into the first slot of the grid
    host.exec("drag 152 135 308 157");
    host.shot("formation");
    host.exec("tap 684 25");
    host.until(() -> host.events.contains("sent 8226") && !FormationPanel.INSTANCE.isRegistered());
    assertEquals(1, GameSession.INSTANCE.getProfile().getFormations()[0][0]);
    assertTrue(!FormationPanel.INSTANCE.isRegistered());
  }
}
