/*
 * Checks that each of the faces face0 to face41 loads from its raw resource at width 24. It also
 * checks frame timing on a test strip 20 wide and 10 high, with the left half red and the right
 * half blue. The strip is PNG-encoded and loaded, drawn at (5, 5), and the pixel at (10, 10) is
 * read, which lies inside the drawn frame.
 */
package engine.emoticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The 42 chat faces load from the raw resources faceN; an animated face shows the frame due. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmoticonTest {

  @Test
  public void everyFaceLoadsFromItsRawResource() {
    Application app = RuntimeEnvironment.getApplication();
    for (int i = 0; i < 42; i++) {
      int id = app.getResources().getIdentifier("face" + i, "raw", app.getPackageName());
      // getIdentifier returns 0 when no resource has that name.
      assertNotEquals("face" + i, 0, id);
      Emoticon face = Emoticon.load(app.getResources().openRawResource(id));
      assertNotNull("face" + i, face);
      assertEquals(24, face.getWidth());
    }
  }

  @Test
  public void framesFollowOneAnotherWithTimeAndStartAgain() {
    Bitmap strip = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
    strip.eraseColor(Color.RED);
    for (int x = 10; x < 20; x++)
      for (int y = 0; y < 10; y++)
        strip.setPixel(x, y, Color.BLUE);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    strip.compress(Bitmap.CompressFormat.PNG, 100, png);
    Emoticon face = Emoticon.load(new ByteArrayInputStream(png.toByteArray()));
    // A width of 10 for a 20 x 10 strip means one frame is half the strip, giving two frames.
    assertEquals(10, face.getWidth());

    Bitmap screen = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(screen);
    int[] expected = {Color.RED, Color.RED, Color.BLUE, Color.RED};
    // 0 and FRAME_MS - 1 fall in frame 0 (red), FRAME_MS in frame 1 (blue), and 2 * FRAME_MS wraps
    // back to frame 0 because there are only two frames.
    long[] elapsed = {0, Emoticon.FRAME_MS - 1, Emoticon.FRAME_MS, 2 * Emoticon.FRAME_MS};
    for (int i = 0; i < elapsed.length; i++) {
      face.draw(canvas, 5, 5, elapsed[i]);
      assertEquals("at " + elapsed[i] + " ms", expected[i], screen.getPixel(10, 10));
    }
  }
}
