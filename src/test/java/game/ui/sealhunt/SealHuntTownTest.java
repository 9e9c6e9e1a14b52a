package game.ui.sealhunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.blocks2.Enchantment;
import app.codec.records.EntryRecord;
import game.session.GameSession;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.World;
import stubs.host.Host;

/**
 * The 咒印 button opens the seals, where a seal dragged from the bag onto a slot is equipped
 * once the hero's level opens it; 寻印 opens the hunt, a hunt with the first NPC costs its silver and finds a seal, 一键拾取 puts
 * what was found into the seal bag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SealHuntTownTest {

  @Test
  public void equipHuntAndPickUp() throws Exception {
    World.newHero = h -> {
      h.level = 9;
      h.exp = 230;
      h.silver = 100000;
    };
    Host host = Host.town("\u5c0f\u660e");
    // meditation brings level 10, which opens the first seal slot; the reward list is closed
    host.exec("tap 373 58");
    host.exec("wait 2500");
    host.exec("tap 716 284");
    host.until(() -> GameSession.INSTANCE.getProfile().getActors()[0].getLevel() >= 10);
    host.exec("tap 624 110");
    host.exec("tap 711 453");
    host.until(SkillPanel.INSTANCE::isRegistered);
    EntryRecord profile = GameSession.INSTANCE.getProfile();
    int seals = seals(profile);
    // the bag's first seal dragged onto the hero's first seal slot equips it
    host.exec("drag 481 123 203 166");
    host.until(() -> host.events.contains("sent 8292") && seals(profile) == seals - 1);
    assertEquals(seals - 1, seals(profile));
    app.shop.Finder.tap(host, "\u5bfb\u5370");
    host.until(SealHuntScreen.INSTANCE::isRegistered);
    int silver = profile.getSilver();
    host.exec("tap 165 400"); // 崔府君
    host.until(() -> profile.getSilver() == silver - 8000);
    host.shot("sealhunt");
    int seen = host.events.size();
    host.tap(host.find("\u4e00\u952e\u62fe\u53d6"));
    host.until(() -> host.events.subList(seen, host.events.size()).contains("received 16408") && seals(profile) == seals);
    List<String> after = host.events.subList(seen, host.events.size());
    assertTrue(after.contains("sent 16407") && after.contains("received 16408"));
    assertEquals(seals, seals(profile));
    // with nothing left to pick up, 一键拾取 says so
    host.tap(host.find("\u4e00\u952e\u62fe\u53d6"));
    host.until(() -> host.events.contains("message: \u6ca1\u6709\u53ef\u62fe\u53d6\u7684\u5492\u5370 \u5173\u95ed"));
    host.closeMessages();

    // 碎片兑换: an exchange's new charm count shows in the title
    host.tap(host.find("\u788e\u7247\u5151\u6362"));
    host.until(FragmentExchangePanel.INSTANCE::isRegistered);
    int charms = profile.getCharmCount();
    // 敏之印's 兑换, 30 charms, tapped again until the panel, drawn, takes it and asks
    for (int i = 0; i < 60 && host.find("\u786e\u5b9a") == null; i++) {
      host.exec("tap 582 119");
      host.waitFor(1000);
    }
    app.shop.Finder.tap(host, "\u786e\u5b9a");
    host.until(() -> profile.getCharmCount() == charms - 30);
    assertEquals(charms - 30, profile.getCharmCount());
    Object title = ((ui.widget.Component) FragmentExchangePanel.INSTANCE.getChildren().get(0)).getOverlay();
    assertEquals("\u788e\u7247\u5151\u6362(\u5492\u5370\u788e\u7247:" + (charms - 30) + "\u4e2a)",
        ((app.overlay.text.TextOverlay) title).getText());
  }

  /** The seals in the seal bag. */
  private static int seals(EntryRecord profile) {
    int n = 0;
    for (Enchantment e : profile.getTertiaryChunks()) {
      n += e != null && e.getItem() != null ? 1 : 0;
    }
    return n;
  }
}
