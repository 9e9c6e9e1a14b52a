/*
 * Tests dragging in the seal window by loading a serialized profile into the game session, showing
 * SkillPanel, and sending drop events straight to the target components instead of pointer
 * gestures. Each test counts MessageBox views on the top EffectManager layer before and after a
 * drop, which tells a confirmation prompt apart from a silent equip. Teardown unregisters the
 * panel and calls MergeAction.setEnabled(true), because a sent merge makes later drops fail and
 * that state must not carry into the next test.
 */
package game.ui.sealhunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import app.widget.ButtonView;
import app.widget.EffectManager;
import app.widget.Priority;
import com.game.app.GameEngine;
import com.game.battle.MessageBox;
import engine.action.event.Event;
import engine.core.action.input.PointerEvent;
import game.session.GameSession;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.game.Rec;
import ui.widget.Component;
import ui.widget.Container;

/** Dragging seals in the seal window: onto an occupied cell (devour), an empty one, a locked one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SealMergeTest {

  /**
   * A negative quality leaves out the key-2 sub-record, so the cell stays empty. Otherwise the
   * nested item gets id index+1 and name "seal"+index; for example, index 2 gives id 3 and
   * "seal2".
   */
  private static Rec cell(int kind, int index, int quality) {
    Rec r = new Rec().put(1, (byte) kind).put(4, (byte) index);
    return quality < 0 ? r : r.put(2, new Rec().put(1, (long) index + 1).put(4, "seal" + index)
        .put(8, (short) 900).put(32, (byte) quality).put(1024, new Rec().put(4, (byte) 1).put(8, 0)));
  }

  /** The hero at level 10 (seal slot 0 open, slot 1 locked), seals in bag cells 0-2, cell 3 empty. */
  @Before
  public void openSealWindow() throws IOException {
    // GameEngine needs an attached activity at 800x480 before the panel can be shown.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    GameEngine.getInstance().attach(activity, 800, 480);
    Rec[] slots = new Rec[8];
    for (int i = 0; i < slots.length; i++) {
      // Slot 0 gets kind 0 and slots 1-7 get kind 1, all with no item; the setup's doc ties this
      // to slot 0 open and slot 1 locked.
      slots[i] = cell(i == 0 ? 0 : 1, i, -1);
    }
    Rec[] bag = new Rec[16];
    for (int i = 0; i < bag.length; i++) {
      // Only cells 0-2 hold a seal, with qualities 0, 1 and 2. Cells 3-15 are empty, so cell 3
      // serves as the empty target below.
      bag[i] = cell(0, i, i < 3 ? i : -1);
    }
    Rec hero = new Rec().put(1, 5).put(2, (short) 10).put(4, "hero").put(1048576, slots);
    Rec profile = new Rec().put(1024, new Rec[] {hero}).put(16384, bag)
        .put(4194304, new int[] {0, 60, 15, 0, 100, 0, 0, 0, 0, 0, 0});
    // The profile is written to bytes and read back through the session's own read method, so the
    // panel sees it parsed the same way received data would be.
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    profile.writeTo(new DataOutputStream(bytes));
    GameSession.INSTANCE.getProfile().read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    // Shown after the read, so the panel is built from the loaded profile.
    SkillPanel.INSTANCE.show();
  }

  @After
  public void close() {
    SkillPanel.INSTANCE.unregister();
    // Turns merging back on, since a merge sent during a test keeps later drops held until a reply
    // that never arrives here.
    MergeAction.setEnabled(true);
  }

  private static Component bagCell(int i) {
    // Child i of the panel's grid is bag cell i.
    return (Component) SkillPanel.INSTANCE.grid.getChildren().get(i);
  }

  private static Component heroSlot(int k) {
    // The seal slots live on the first page of the panel's list, cast to HuntPanel.
    return ((HuntPanel) SkillPanel.INSTANCE.list.getPage(0)).slots[k];
  }

  /** Drops from onto to as the drag does; true when the drop was taken. */
  private static boolean drop(Component from, Component to) {
    // Type 2 event with from as its source; the target decides whether to consume it, just as it
    // would when a drag is released on it.
    Event e = new Event(from, null, (short) 2);
    to.onPacket(e);
    return e.isConsumed();
  }

  private static MessageBox lastBox() {
    MessageBox last = null;
    // Scans only the top-priority layer; the last MessageBox in child order is taken as the
    // newest.
    for (Object view : EffectManager.getInstance(Priority.top).getChildren()) {
      if (view instanceof MessageBox) {
        last = (MessageBox) view;
      }
    }
    return last;
  }

  private static int boxes() {
    int n = 0;
    for (Object view : EffectManager.getInstance(Priority.top).getChildren()) {
      n += view instanceof MessageBox ? 1 : 0;
    }
    return n;
  }

  private static ButtonView button(Container in, String text) {
    // Depth-first search that returns the first exact text match in child order, or null when
    // there is none.
    for (Object child : in.getChildren()) {
      if (child instanceof ButtonView && text.equals(((ButtonView) child).getText())) {
        return (ButtonView) child;
      }
      if (child instanceof Container) {
        ButtonView found = button((Container) child, text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @Test
  public void aDevourAsksFirstAndIsSentOnlyOnConfirm() {
    int before = boxes();
    // Seal 0 dropped onto occupied cell 1 is accepted but only raises a prompt.
    assertTrue(drop(bagCell(0), bagCell(1)));
    assertTrue("nothing was sent, so a second devour asks again", drop(bagCell(0), bagCell(1)));
    assertEquals(before + 2, boxes());
    // Releasing 确定 on the newest prompt sends the merge; after that, dropping seal 2 onto empty
    // cell 3 is refused.
    button(lastBox(), "确定").handleRelease(new PointerEvent((byte) 1, 0, 0));
    assertFalse("the sent merge holds further drops until its reply", drop(bagCell(2), bagCell(3)));
  }

  @Test
  public void aSealGoesOnlyIntoAnOpenSlotAndThereWithoutAsking() {
    int before = boxes();
    // Slot 1 is locked, so the drop is not taken.
    assertFalse("a locked slot", drop(bagCell(0), heroSlot(1)));
    assertTrue("an open empty slot", drop(bagCell(0), heroSlot(0)));
    // The unchanged box count shows that equipping asked nothing, yet the equip still counts as a
    // sent merge and blocks the next drop.
    assertEquals(before, boxes());
    assertFalse("the sent merge holds further drops", drop(bagCell(2), bagCell(3)));
  }
}
