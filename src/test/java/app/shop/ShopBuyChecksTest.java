/*
 * Drives the mystery shop's buy listener directly, with no server involved. Each step rewrites the
 * session profile's silver and its one-slot bag, then calls the buy button's packet listener. The
 * button's enabled state tells a refused buy (still enabled) from a sent one (disabled). The steps
 * check room first, then silver.
 */
package app.shop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import app.blocks2.Item;
import com.game.app.GameEngine;
import game.session.GameSession;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.game.Rec;

/**
 * The mystery shop's buy checks: a full bag, then too little silver, refuse the buy before it is
 * sent; a sent buy disables the button until the next data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShopBuyChecksTest {

  @Before
  public void attachEngine() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    GameEngine.getInstance().attach(activity, 800, 480);
  }

  @Test
  public void buyNeedsRoomThenSilver() throws Exception {
    ShopItemSlot slot = slot(100);
    // 1000 silver covers the price of 100, but the only bag slot is full, so the buy is refused
    // and the button stays enabled.
    profile(1000, true);
    slot.buyButton.getPacketListener().onPacket(null);
    assertTrue(slot.buyButton.isEnabled());

    // The bag is empty now, but 99 is one short of 100, so the buy is refused again.
    profile(99, false);
    slot.buyButton.getPacketListener().onPacket(null);
    assertTrue(slot.buyButton.isEnabled());

    // Exactly the price with room in the bag: the buy is sent and the button is disabled.
    profile(100, false);
    slot.buyButton.getPacketListener().onPacket(null);
    assertFalse(slot.buyButton.isEnabled());
  }

  /** A good at this silver price, on sale. */
  private static ShopItemSlot slot(int price) throws Exception {
    ShopItemSlot slot = new ShopItemSlot();
    slot.item = new Item();
    slot.item.read(stream(good(1, price)));
    // Enabled here so that a disabled button later can only come from the buy listener.
    slot.buyButton.setEnabled(true);
    return slot;
  }

  /**
   * Both the good on sale and the item filling the bag come from this record; the filler uses
   * serial 2 and price 1.
   */
  private static Rec good(long serial, int price) {
    return new Rec().put(1, serial).put(4, "good" + serial).put(16, 8)
        .put(64, new Rec().put(1, (byte) 0).put(2, price));
  }

  /** The session's silver and its one-slot bag, full or empty. */
  private static void profile(int silver, boolean full) throws Exception {
    Rec slot = new Rec().put(4, (byte) 0);
    if (full) {
      slot.put(2, good(2, 1));
    }
    // Each call reads a new silver value and bag into the shared session profile, so every step
    // sets the state it checks.
    GameSession.INSTANCE.getProfile().read(stream(new Rec().put(8, silver).put(8192, new Rec[] {slot})));
  }

  /**
   * Writes the record and reopens the bytes as a stream, so Item and the profile parse it as they
   * would a packet body.
   */
  private static DataInputStream stream(Rec r) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    r.writeTo(new DataOutputStream(out));
    return new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
  }
}
