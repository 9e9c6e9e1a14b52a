/*
 * Checks three refusals on the way into the game. Before each test the engine is attached to an
 * 800 x 480 activity and ConnectionHelper.connect() runs. Afterwards the tests read
 * ConnectionHelper.isConnected() as whether a request waits for its reply, as their messages say.
 * A refusal is detected when boxes() goes up by one from its count just before the action, so
 * message boxes left over from earlier do not matter.
 */
package com.game.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubs.game.Rec.received;

import android.app.Activity;
import android.app.Application;

import app.data.ServerInfo;
import app.layers.LayerManager;
import app.ui.menu.MainPanel;
import app.ui.menu.MenuManager;
import app.widget.EffectManager;
import app.widget.Priority;
import com.game.app.GameEngine;
import java.io.IOException;
import d.a.b.message.PacketMessage;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.game.Rec;

/** The checks on the way into the game: a name, a server's state, the features the server opened. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartChecksTest {

  @Before
  public void attachEngine() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    GameEngine.getInstance().attach(activity, 800, 480);
    ConnectionHelper.connect();
  }

  /** The message boxes showing on the top layer. */
  private static int boxes() {
    int n = 0;
    // Only MessageBox children of the top-priority layer are counted; other views on it are
    // skipped.
    for (Object view : EffectManager.getInstance(Priority.top).getChildren()) {
      if (view instanceof MessageBox) {
        n++;
      }
    }
    return n;
  }

  @Test
  public void anEmptyCharacterNameIsRefusedAndAGivenOneIsSent() {
    NameInputScreen screen = new NameInputScreen();
    screen.nameField.setText("");
    int before = boxes();
    // The listener is called directly with a null packet, as a tap on submit would call it.
    new SubmitNameListener(screen).onPacket(null);
    assertEquals("the refusal shows", before + 1, boxes());
    assertFalse("no request waits for a reply", ConnectionHelper.isConnected());

    screen.nameField.setText("李逍遥");
    new SubmitNameListener(screen).onPacket(null);
    assertTrue("the creation request waits for its reply", ConnectionHelper.isConnected());
  }

  @Test
  public void aServerUnderMaintenanceCannotBeEntered() throws IOException {
    ServerSelectPanel panel = ServerSelectPanel.getInstance();
    ServerInfo info = new ServerInfo();
    // Every field holds a one-entry array, so the list has one server; its level byte is 3.
    received(4100, new Rec().put(1, new int[] {1}).put(2, new String[] {"Local"}).put(4, new byte[] {3})
        .put(8, new String[] {"127.0.0.1:1"}).put(16, new String[] {""}).put(32, new short[] {0})
        .put(64, new byte[] {0})).deliverTo(info);
    panel.setServerList(info);

    int before = boxes();
    // The server's state is the low four bits of its level: 3 & 15 = 3, the state this test
    // expects to be refused.
    new ServerClickListener(panel, (short) 0, (byte) (info.getLevels()[0] & 15)).onPacket(null);
    assertEquals("the refusal shows", before + 1, boxes());
    assertFalse("no login request waits for a reply", ConnectionHelper.isConnected());
    assertFalse("no socket was opened", GameEngine.getInstance().getConnection().isRunning());
  }

  @Test
  public void aMenuButtonShowsOnlyForAFeatureTheServerOpened() throws IOException {
    // Entry i stands for feature i + 1, so only the feature at bottomIds[0] is marked open.
    boolean[] open = new boolean[100];
    // bottomIds: 8 friends first, 9 guild second
    open[MainPanel.bottomIds[0] - 1] = true;
    LayerManager.getInstance().dispatchAction(new PacketMessage(received(8288, new Rec().put(1, open))));

    MainPanel menu = MenuManager.INSTANCE.getMainPanel();
    // refreshSlots makes the slots read the opened features again; slot 0 shows and slot 1 stays
    // hidden.
    menu.refreshSlots();
    assertTrue(menu.bottomSlots[0].isVisible());
    assertFalse(menu.bottomSlots[1].isVisible());
  }
}
