/*
 * Checks, under Robolectric with GameApplication as the application, that its startup ran and
 * filled AppConfig: a loopback login URL, the first SP part and a version code packed from the
 * version name.
 */
package com.game.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class AppConfigTest {

  @Test
  public void manifestMetaDataAndVersionReachAppConfig() {
    assertTrue(GameApplication.initialized);
    // Only the loopback host is checked; the port after the colon is left open.
    assertTrue(AppConfig.loginUrl.startsWith("http://127.0.0.1:"));
    assertEquals("1", AppConfig.getSpPart(1));
    // versionName 1.0.0: major in bits 12-15
    assertEquals((short) 0x1000, AppConfig.versionCode);
  }
}
