/*
 * The start command's entry (see README): starts the program under Robolectric, its host here,
 * through Host, and runs the script named by -Dplay.script (the ./play wrapper passes a file, or
 * standard input saved to one).
 */
package stubs.host;

import java.io.BufferedReader;
import java.io.FileReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

    @Test
    public void play() throws Exception {
        Host host = new Host(System.out);
        host.start();
        try (BufferedReader script = new BufferedReader(new FileReader(System.getProperty("play.script")))) {
            host.run(script);
        }
    }
}
