package app.formation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import app.codec.records.ActorData;
import com.game.app.GameEngine;
import engine.action.event.Event;
import game.session.GameSession;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import ui.widget.Component;

/** Dragging members between the formation's cells (90 wide) and the bench (80 wide). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormationSwapChecksTest {

  @Before
  public void twoMembers() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    GameEngine.getInstance().attach(activity, 800, 480);
    // a toast thread an earlier test in this JVM started may have died with that test's context
    GameEngine.messageHandler = null;
    ActorData hero = new ActorData();
    hero.setName("hero");
    ActorData partner = new ActorData();
    partner.setName("partner");
    GameSession.INSTANCE.getProfile().setActors(new ActorData[] {hero, partner});
  }

  /** A cell of this width holding state: a member's index, -1 empty, -2 locked. */
  private static Component cell(int width, int state) {
    Component c = new Component();
    c.setSize(width, width);
    SlotRenderer renderer = new SlotRenderer();
    renderer.setState((byte) state);
    c.setOverlay(renderer);
    return c;
  }

  private static int state(Component c) {
    return ((SlotRenderer) c.getTag()).getState();
  }

  /** Drops from onto to as the drag does; true when the drop was taken. */
  private static boolean drop(Component from, Component to) {
    Event e = new Event(from, null, (short) 1);
    to.onPacket(e);
    return e.isConsumed();
  }

  private static Component withSwap(Component c) {
    c.setAction((short) 1, new SlotSwapAction(c));
    return c;
  }

  @Test
  public void aLockedCellTakesNoMember() {
    Component bench = withSwap(cell(80, 1));
    Component locked = withSwap(cell(90, -2));
    assertFalse(drop(bench, locked));
    assertEquals(-2, state(locked));
    assertEquals(1, state(bench));
  }

  @Test
  public void theHeroCannotLeaveTheFormationButAPartnerMoves() {
    Component hero = withSwap(cell(90, 0));
    Component bench = withSwap(cell(80, 1));
    Component open = withSwap(cell(90, -1));
    assertFalse("the hero dragged to the bench", drop(hero, bench));
    assertFalse("a benched partner dropped on the hero", drop(bench, hero));
    assertEquals(0, state(hero));
    assertTrue("a partner takes an open cell", drop(bench, open));
    assertEquals(1, state(open));
    assertEquals(-1, state(bench));
  }
}
