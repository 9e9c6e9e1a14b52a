package app.partner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import game.session.GameSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.host.Host;

/** Skill transfer (传功): 阿福, level 12, passes his cultivation to 小翠, level 1, the plain way (元宝传功 needs VIP 3). */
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
    host.until(() -> PartnerDialog.instance.isRegistered() && host.events.contains("received 8327"));
    // 阿福's class is the team window's, 弓手
    assertEquals("\u5f13\u624b", app.codec.records.ActorData.getJobName(PartnerDialog.instance.vipPartner.getRank()));

    // the picker offers 小翠; choosing her asks for the preview, which enables 确定
    Towns.tap(host, "\u9009\u62e9\u4f19\u4f34");
    host.until(() -> host.find("\u5c0f\u7fe0") != null);
    Towns.tap(host, host.find("\u5c0f\u7fe0").getParent());
    host.until(PartnerDialog.instance.confirmButton::isActive);
    assertEquals(12, PartnerDialog.instance.normalPartner.getGains()[0]);

    // 元宝传功 asks for VIP 3, which the hero lacks: nothing goes out; 普通传功 goes through
    Towns.tap(host, "\u5143\u5b9d\u4f20\u529f");
    Towns.tap(host, "\u786e\u5b9a");
    host.until(() -> host.events.contains("toast: \u5143\u5b9d\u4f20\u529f\u9700\u8981VIP3\u53ca\u4ee5\u4e0a\u7b49\u7ea7"));
    assertFalse(host.events.contains("sent 8328"));
    Towns.tap(host, "\u666e\u901a\u4f20\u529f");
    Towns.tap(host, "\u786e\u5b9a");
    host.until(() -> host.events.contains("toast: \u4f20\u529f\u6210\u529f")
        && GameSession.INSTANCE.getProfile().getActors()[1].getLevel() == 12);
    assertFalse(PartnerDialog.instance.isRegistered());
    assertEquals(12, GameSession.INSTANCE.getProfile().getActors()[1].getLevel());
  }
}
