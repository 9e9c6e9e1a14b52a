/*
 * Robolectric tests that drive the guild's panels and listeners directly, feeding them stub
 * packets and reading back the widgets they build. Before each test, attachEngine attaches the
 * engine to a fresh activity, connects, and sets the profile id to ME. That way the records built
 * by member and record with ME are the viewer's own. The buttons and boxes helpers read results
 * off the widget tree and the top effect layer.
 */
package app.guild;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubs.game.Rec.received;

import android.app.Activity;
import android.app.Application;

import app.obnofen.GuildRecord;
import app.widget.ButtonView;
import app.widget.EffectManager;
import app.widget.Priority;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import com.game.battle.MessageBox;
import d.a.b.message.PacketMessage;
import engine.core.action.Action;
import engine.core.action.input.PointerEvent;
import game.session.GameSession;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.game.Rec;
import ui.widget.Component;
import ui.widget.Container;

/** The guild's checks: a new guild's name, and what the leader, a deputy and a member are offered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuildChecksTest {

  /**
   * The viewer's id; attachEngine gives it to the profile, and rows built with it stand for the
   * viewer.
   */
  private static final int ME = 10001;

  @Before
  public void attachEngine() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The engine is attached to a surface of 800 by 480.
    GameEngine.getInstance().attach(activity, 800, 480);
    ConnectionHelper.connect();
    GameSession.INSTANCE.getProfile().setId(ME);
  }

  /**
   * The id goes under key 1 and the grade, narrowed to a byte, under key 16; the tests use grades
   * 1 to 3.
   */
  private static Rec member(int id, int grade) {
    return new Rec().put(1, id).put(2, "m" + id).put(8, (short) 30).put(16, (byte) grade)
        .put(256, "\u5728\u7ebf").put(512, true);
  }

  /** The texts of the buttons under view, in tree order. */
  private static List<String> buttons(Component view, List<String> texts) {
    // Views that are not buttons yield null, and buttons with empty text are skipped.
    String text = view instanceof ButtonView ? ((ButtonView) view).getText() : null;
    if (text != null && !text.isEmpty()) {
      texts.add(text);
    }
    if (view instanceof Container) {
      // Each view's own text is added before its children's, depth first.
      for (Object child : ((Container) view).getChildren()) {
        buttons((Component) child, texts);
      }
    }
    return texts;
  }

  /**
   * The tests compare this count before and after a step, so boxes left over from earlier steps do
   * not matter.
   */
  private static int boxes() {
    int n = 0;
    for (Object view : EffectManager.getInstance(Priority.top).getChildren()) {
      n += view instanceof MessageBox ? 1 : 0;
    }
    return n;
  }

  @Test
  public void aGuildNameNeedsOneToFiveCharacters() {
    GuildCreatePanel panel = GuildCreatePanel.INSTANCE;
    panel.show();
    // Two refused names: the empty one and one of six characters.
    for (String refused : new String[] {"", "\u4e00\u4e8c\u4e09\u56db\u4e94\u516d"}) {
      panel.nameInput.setText(refused);
      int before = boxes();
      new GuildCreateConfirmListener(panel).onPacket(new Action((byte) 0, 0, 0));
      assertEquals("the refusal of \"" + refused + "\" shows", before + 1, boxes());
      // A refusal leaves isConnected false and the panel registered.
      assertFalse(ConnectionHelper.isConnected());
      assertTrue(panel.isRegistered());
    }
    // Five characters, the upper bound, is accepted: isConnected turns true and the panel is
    // unregistered.
    panel.nameInput.setText("\u4e00\u4e8c\u4e09\u56db\u4e94");
    new GuildCreateConfirmListener(panel).onPacket(new Action((byte) 0, 0, 0));
    assertTrue("the creation waits for the guild", ConnectionHelper.isConnected());
    assertFalse(panel.isRegistered());
  }

  @Test
  public void theLeaderHandsOverDisbandsAndAppointsAMemberOnlyQuits() throws IOException {
    String[] expected = {
      "\u8f6c\u8ba9 \u89e3\u6563 \u4efb\u547d \u5176\u4ed6\u5e2e\u4f1a \u5e2e\u4f1a\u8bbe\u7f6e",
      "\u9000\u51fa \u5176\u4ed6\u5e2e\u4f1a \u5e2e\u4f1a\u8bbe\u7f6e",
      "\u9000\u51fa \u5176\u4ed6\u5e2e\u4f1a"};
    for (int grade = 1; grade <= 3; grade++) {
      // A guild whose only member, under key 8192, is the viewer at this grade.
      Rec guild = new Rec().put(1, (short) 1).put(2, "g").put(8192, new Rec[] {member(ME, grade)});
      new GuildMessageHandler(GuildScreen.instance)
          .onPacket(new PacketMessage(received(12580, guild)));
      assertEquals(expected[grade - 1], String.join(" ", buttons(GuildScreen.instance, new ArrayList<>())));
      // Grades 1 and 2 see tab 3; grade 3 does not.
      assertEquals("applications are shown to the leader and deputies", grade < 3,
          GuildScreen.instance.tabView.getTab(3).isVisible());
    }
  }

  @Test
  public void onlyThoseAboveAMemberMayKickIt() {
    // rows: the viewer, a deputy, a member; menu codes 0 details, 1 friend, 2 chat, 3 kick
    byte[][][] offered = {
      {{0}, {0, 1, 2, 3}, {0, 1, 2, 3}},  // the leader
      {{0}, {0, 1, 2}, {0, 1, 2, 3}},     // a deputy
      {{0}, {0, 1, 2}, {0, 1, 2}}};       // a member
    // a row on screen, as a tapped one is
    app.widget.DeferredView screen = new app.widget.DeferredView();
    // The listener is given a row that is already on a shown screen.
    Component shownRow = new Component();
    screen.addChild(shownRow);
    screen.show();
    for (int grade = 1; grade <= 3; grade++) {
      GuildMemberPanel panel = new GuildMemberPanel();
      // Row 0 is the viewer at the loop's grade, row 1 a grade 2, row 2 a grade 3.
      GuildRecord[] records = {record(ME, grade), record(ME + 1, 2), record(ME + 2, 3)};
      panel.setMembers(records);
      for (int row = 0; row < 3; row++) {
        MemberRowListener listener = new MemberRowListener(panel, shownRow);
        // The index is looked up in the panel's own members list rather than taken as the row
        // number.
        listener.setIndex(panel.members.indexOf(records[row]));
        listener.onPacket(new PointerEvent((byte) 1, 100, 100));
        List<String> texts = buttons(GuildMemberMenu.INSTANCE, new ArrayList<>());
        String[] expected = new String[offered[grade - 1][row].length];
        for (int i = 0; i < expected.length; i++) {
          // For example, grade 2 and row 1 give codes 0, 1, 2, so the expected texts are the first
          // three menu items.
          expected[i] = GuildMemberMenu.MENU_ITEMS[offered[grade - 1][row][i]];
        }
        assertArrayEquals("grade " + grade + ", row " + row, expected, texts.toArray());
      }
    }
  }

  private static GuildRecord record(int id, int grade) {
    GuildRecord r = new GuildRecord();
    try {
      // The Rec is delivered as a received packet with code 0; an IOException becomes an
      // AssertionError, so callers need no throws clause.
      received(0, member(id, grade)).deliverTo(r);
    } catch (IOException e) {
      throw new AssertionError(e);
    }
    return r;
  }
}
