/*
 * Tests ChatPanel directly, with no town session: each test attaches a Robolectric activity to the
 * GameEngine, loads faces and discards earlier Wire sends. The line helper builds a message whose
 * level is the only thing that varies. emptyPanel adds one line and resets the channels, so every
 * test starts with empty tabs. ChannelCycleListener and SendMessageListener are driven with
 * synthetic taps, and Wire.sent() shows what reached the network.
 */
package app.chat.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import app.layers.LayerManager;
import app.quest.Wire;
import app.text.TaggedText;
import com.game.app.GameEngine;
import java.util.Arrays;
import java.util.Collections;
import engine.core.action.input.PointerEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How a chat line reaches its channel's tab, and which channel a line can be sent on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatChannelTest {

  @Before
  public void attachEngine() throws ReflectiveOperationException {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    GameEngine.getInstance().attach(activity, 800, 480);
    // the faces chat text may show, as the loading screen reads them
    while (!GameEngine.loadFaces()) {
    }
    // Called only for its side effect, so that sends from earlier work don't show up in a test's
    // Wire.sent() asserts.
    Wire.sent();
  }

  private static TaggedText line(int level) {
    TaggedText t = new TaggedText();
    t.setLevel((byte) level);
    t.setText("hi");
    t.setSource("hi");
    return t;
  }

  /** Takes away the message boxes the refused lines opened. */
  @After
  public void clearLayers() {
    // Clears every layer after each test, since ChatPanel is a shared instance and layers left
    // behind would carry over.
    LayerManager.getInstance().clearAll();
  }

  /** Tabs: 0 all, 1 world, 2 guild, 3 private, 4 system. */
  private static int lines(ChatPanel panel, int tab) {
    return ((ChatMessageList) panel.tabs.getPage(tab)).getChildren().size();
  }

  private static ChatPanel emptyPanel() {
    ChatPanel panel = ChatPanel.instance;
    // A line goes in before the reset, so the reset runs on a panel that has taken a message, and
    // the tests count from zero.
    panel.addMessage(line(1));
    panel.resetChannels();
    return panel;
  }

  private static PointerEvent tap() {
    // Both listeners take this same type-1 event at (0, 0) as a tap.
    return new PointerEvent((byte) 1, 0, 0);
  }

  @Test
  public void aLineReachesTheAllTabAndTheTabOfItsChannel() {
    ChatPanel panel = emptyPanel();
    // Five lines all reach tab 0, but tabs 1 to 4 hold one each, so one of these five levels
    // reaches only the all tab.
    for (int level : new int[] {1, 2, 4, 5, 3}) {
      panel.addMessage(line(level));
    }
    assertEquals(5, lines(panel, 0));
    for (int tab = 1; tab <= 4; tab++) {
      assertEquals(1, lines(panel, tab));
    }
  }

  @Test
  public void theChannelButtonOffersWhisperOnlyWithATarget() {
    ChatPanel panel = emptyPanel();
    ChannelCycleListener cycle = new ChannelCycleListener(panel);
    cycle.onPacket(tap());
    // With no whisper target, the cycle goes to 2 and then back to 1.
    assertEquals(2, panel.channel);
    cycle.onPacket(tap());
    assertEquals(1, panel.channel);

    panel.setWhisperTarget(7, "\u6797\u6e05\u98ce");
    cycle.onPacket(tap());
    cycle.onPacket(tap());
    // With a target, the cycle runs 1, 2, 4 and back to 1.
    assertEquals(4, panel.channel);
    cycle.onPacket(tap());
    assertEquals(1, panel.channel);
  }

  @Test
  public void aLineIsSentOnlyWhereItCanGo() throws ReflectiveOperationException {
    ChatPanel panel = emptyPanel();
    SendMessageListener send = new SendMessageListener(panel);

    // whisper without a target, guild chat without a guild, more than 90 characters: kept
    panel.setChannel(4);
    panel.input.setText("hello");
    send.onPacket(tap());
    panel.setChannel(2);
    send.onPacket(tap());
    assertEquals("hello", panel.input.getText());
    panel.setChannel(1);
    // new char[91] holds 91 NUL characters, each replaced by 'a', which gives one character over
    // the 90 limit.
    panel.input.setText(new String(new char[91]).replace('\0', 'a'));
    send.onPacket(tap());
    assertEquals(91, panel.input.getText().length());
    // None of the three refused attempts sent anything, and each left the input as it was.
    assertEquals(Collections.emptyList(), Wire.sent());

    panel.input.setText("hello");
    send.onPacket(tap());
    assertEquals("", panel.input.getText());
    assertEquals(Arrays.asList("20481/0"), Wire.sent());
  }
}
