/*
 * Tests the NPC quest list's order and the quest dialog's action button without a town. Each quest
 * is decoded from a Rec by Wire.read, so it passes through the same read path as wire data.
 * Wire.sent returns the outgoing packets as strings and drains them; the call in setup empties
 * anything queued before the test, and each later call sees only the packets since the last one.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import app.chatbox.PlayerInfoPanel;
import app.quest.Quest;
import app.quest.Wire;
import app.sprite.actor.BuildingView;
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

/** Which quests an NPC offers, and what the quest dialog lets the player do with each. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuestDialogTest {

  @Before
  public void attachEngine() throws ReflectiveOperationException {
    // The engine needs an attached activity and an 800 by 480 screen before panels and dialogs are
    // used.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    GameEngine.getInstance().attach(activity, 800, 480);
    Wire.sent();
  }

  /**
   * Puts the group in field 1, the title "q" plus the group in field 2, 1 in field 64 and the
   * state in field 128; quest(3, 2) is group 3 in state 2.
   */
  private static Quest quest(int group, int state) throws IOException {
    return Wire.read(new Quest(), new Rec().put(1, (short) group).put(2, "q" + group)
        .put(64, (byte) 1).put(128, (byte) state));
  }

  @Test
  public void anNpcListsItsQuestsFurthestStateFirst() throws IOException {
    BuildingView npc = new BuildingView(null);
    List<Quest> quests = npc.getItems();
    // The NPC's own list is filled, and refreshRows reorders it in place. Traced: states 1, 0, 2,
    // 1 for groups 1 to 4 give group 3 (state 2), then groups 1 and 4 (state 1, kept in order),
    // then group 2 (state 0).
    quests.addAll(Arrays.asList(quest(1, 1), quest(2, 0), quest(3, 2), quest(4, 1)));
    PlayerInfoPanel.instance.setRole(npc);
    PlayerInfoPanel.instance.refreshRows();
    short[] order = new short[quests.size()];
    for (int i = 0; i < order.length; i++) {
      order[i] = quests.get(i).getGroupIndex();
    }
    // done first, then accepted (in their order), then offered; only the first three get rows
    assertEquals("[3, 1, 4, 2]", Arrays.toString(order));
  }

  @Test
  public void anOfferCanBeAcceptedADoneQuestSubmittedAndARunningOneNeither()
      throws IOException, ReflectiveOperationException {
    // Expected packet for each state, in Wire.sent's form: state 0 sends 8246, state 1 sends
    // nothing and hides the button, state 2 sends 8247.
    String[] expected = {"8246/0", null, "8247/0"};
    for (int state = 0; state < 3; state++) {
      // The listener gets a pointer event as a tap on the row would deliver it, and the dialog
      // must show for every state.
      new ClaimListener(quest(7, state)).onPacket(new engine.core.action.input.PointerEvent((byte) 1, 0, 0));
      assertTrue(TaskActionDialog.instance.isShowing());
      ButtonView button = Wire.find(TaskActionDialog.instance, ButtonView.class).get(0);
      // The first ButtonView is the action button; it is visible exactly where a packet is
      // expected.
      assertEquals("state " + state, expected[state] != null, button.isVisible());
      Wire.tap(button);
      List<String> sent = Wire.sent();
      if (expected[state] == null) {
        assertTrue(sent.isEmpty());
      } else {
        assertEquals(Arrays.asList(expected[state]), sent);
        assertFalse("the dialog closes", TaskActionDialog.instance.isShowing());
      }
    }
  }
}
