package app.partner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.session.GameSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.host.Host;

/** Skill transfer (传功): 阿福, level 12, passes his cultivation to 小翠, level 1. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkillTransferTownTest {

  @Test
  public void transferToALowerPartner() throws Exception {
    Host host = Host.town("\u5c0f\u660e");
    Towns.menu(host, 583, TeamWindow.ownInstance::isRegistered);
    host.exec("tap 70 373");
    Towns.tap(host, "\u4f20\u529f");
    assertTrue(PartnerDialog.instance.isRegistered());
    assertTrue(host.events.contains("received 8327"));

    // the picker offers 小翠; choosing her asks for the preview, which enables 确定
    Towns.tap(host, "\u9009\u62e9\u4f19\u4f34");
    Towns.tap(host, host.find("\u5c0f\u7fe0").getParent());
    assertTrue(PartnerDialog.instance.confirmButton.isActive());
    assertEquals(12, PartnerDialog.instance.normalPartner.getGains()[0]);

    Towns.tap(host, "\u786e\u5b9a");
    assertTrue(host.events.contains("toast: \u4f20\u529f\u6210\u529f"));
    assertFalse(PartnerDialog.instance.isRegistered());
    assertEquals(12, GameSession.INSTANCE.getProfile().getActors()[1].getLevel());
  }
}
