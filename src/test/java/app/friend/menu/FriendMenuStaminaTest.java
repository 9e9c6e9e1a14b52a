/*
 * Checks FriendMenu against friend records built the way a server row arrives: a Rec is serialised
 * and read back into ItemDetails, and showFor fills the menu from it. One test maps the give and
 * accept states to each button's label and active flag. The other taps the give button and checks,
 * through Wire, what is sent, whether the menu stays registered, and how many bytes the record
 * then writes.
 */
package app.friend.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import app.codec.records.ItemDetails;
import app.quest.Wire;
import com.game.app.GameEngine;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.game.Rec;

/** What a friend's menu offers for stamina: giving and accepting until it was done. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FriendMenuStaminaTest {

  @Before
  public void attachEngine() throws ReflectiveOperationException {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    GameEngine.getInstance().attach(activity, 800, 480);
    Wire.sent();
  }

  /** A friend row as the server sends it: give state (priority) and accept state (rank). */
  private static ItemDetails friend(int give, int accept) throws IOException {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    // Every key is a single bit (1, 2, 16, 32, 128, 256). Give and accept are narrowed to bytes
    // before writing, and readFrom decodes the stream as it would a received one.
    new Rec().put(1, 42).put(2, "\u6797\u6e05\u98ce").put(16, "5\u7ea7").put(32, true)
        .put(128, (byte) give).put(256, (byte) accept).writeTo(new DataOutputStream(b));
    ItemDetails d = new ItemDetails();
    d.readFrom(new DataInputStream(new ByteArrayInputStream(b.toByteArray())));
    return d;
  }

  /** The bytes the record writes as a request body. */
  private static int body(ItemDetails d) throws IOException {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    d.write(new DataOutputStream(b));
    // The stream's size is the body length in bytes, which the give test compares before and after
    // a send.
    return b.size();
  }

  private static void assertButton(String text, boolean active, app.widget.ButtonView button) {
    assertEquals(text, button.getText());
    assertEquals(active, button.isActive());
  }

  @Test
  public void staminaButtonsFollowWhatWasGivenAndAccepted() throws IOException {
    FriendMenu menu = FriendMenu.INSTANCE;
    // State 1 leaves both buttons active under their offer labels. State 2 switches them to their
    // done labels and makes them inactive. State 0 keeps the offer labels but makes them inactive.
    menu.showFor(friend(1, 1), 10, 10);
    assertButton("\u8d60\u9001\u4f53\u529b", true, menu.giveButton);
    assertButton("\u63a5\u53d7\u4f53\u529b", true, menu.acceptButton);

    menu.showFor(friend(2, 2), 10, 10);
    assertButton("\u5df2\u8d60\u9001", false, menu.giveButton);
    assertButton("\u5df2\u63a5\u53d7", false, menu.acceptButton);

    menu.showFor(friend(0, 0), 10, 10);
    assertButton("\u8d60\u9001\u4f53\u529b", false, menu.giveButton);
    assertButton("\u63a5\u53d7\u4f53\u529b", false, menu.acceptButton);
  }

  @Test
  public void giveOnceGivenIsIgnoredElseItSendsTheFriendsCodeAndCloses()
      throws IOException, ReflectiveOperationException {
    FriendMenu menu = FriendMenu.INSTANCE;
    ItemDetails given = friend(2, 0);
    menu.showFor(given, 10, 10);
    menu.show();
    Wire.tap(menu.giveButton);
    // With give state 2 the tap sends nothing and the menu stays open.
    assertEquals(Collections.emptyList(), Wire.sent());
    assertTrue(menu.isRegistered());
    assertTrue(body(given) > 8);

    ItemDetails open = friend(1, 0);
    menu.showFor(open, 10, 10);
    Wire.tap(menu.giveButton);
    // Give state 1 sends exactly one request, recorded as 8347/0, and unregisters the menu.
    assertEquals(Arrays.asList("8347/0"), Wire.sent());
    assertFalse(menu.isRegistered());
    // the request carries the friend's code alone: flags and the int
    assertEquals(8, body(open));
  }
}
