/*
 * Sets up FriendPanel's waiting state by hand and feeds a received 13328 packet through
 * LayerManager. It counts MessageBox views on the top-priority effect layer before and after. Each
 * pass of the loop shows the panel again and gives it a fresh LoadingPanel, so answers 0 and 1
 * both start from the same state.
 */
package app.escort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static stubs.game.Rec.received;

import android.app.Activity;
import android.app.Application;

import app.layers.LayerManager;
import app.widget.EffectManager;
import app.widget.Priority;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import com.game.battle.LoadingPanel;
import com.game.battle.MessageBox;
import d.a.b.message.PacketMessage;
import java.io.IOException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.game.Rec;

/** A friend's answer to an escort invite ends the wait; a yes also closes the friend list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EscortInviteTest {

  @Before
  public void attachEngine() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    GameEngine.getInstance().attach(activity, 800, 480);
    ConnectionHelper.connect();
  }

  private static int boxes() {
    int n = 0;
    // Only MessageBox children are counted, and other views on the layer are skipped, so the test
    // compares a before and after difference rather than a fixed count.
    for (Object view : EffectManager.getInstance(Priority.top).getChildren()) {
      if (view instanceof MessageBox) {
        n++;
      }
    }
    return n;
  }

  @Test
  public void anInviteAnsweredYesClosesTheFriendListAndNoKeepsItOpen() throws IOException {
    FriendPanel panel = FriendPanel.instance;
    for (byte answer = 0; answer < 2; answer++) {
      panel.show();
      // A new LoadingPanel is set on each pass, because handling the answer sets this field back
      // to null.
      panel.waitingPanel = new LoadingPanel();
      panel.waitingPanel.show();
      int before = boxes();
      // The packet holds a string under key 2 and the answer byte under key 256. Only the byte
      // differs between the two passes.
      LayerManager.getInstance().dispatchAction(new PacketMessage(received(13328,
          new Rec().put(2, "\u51cc\u4e91\u5b50").put(256, answer))));
      assertNull("the wait is over", panel.waitingPanel);
      assertEquals("the answer shows", before + 1, boxes());
      // Answer 1 leaves the panel registered, and answer 0 unregisters it.
      assertEquals("only a refusal leaves the friend list open", answer == 1, panel.isRegistered());
    }
  }
}
