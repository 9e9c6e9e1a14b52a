package app.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.widget.ButtonView;
import app.widget.TextLabel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.World;
import stubs.host.Host;
import ui.widget.Component;
import ui.widget.Container;

/** The guild's 上贡 card opens the tribute; the first tier is paid in silver for fame and raises the guild. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuildTributeTownTest {

  @Test
  public void payTheDailyTribute() throws Exception {
    Host host = GuildTown.enter("\u8d75\u516d", 250000);
    GuildTown.relogin(host);
    GuildTown.ownGuild(host, "\u9752\u9f99\u5e2e");
    // the new guild's screen offers its 上贡 card at once
    host.exec("tap 337 305");
    host.until(() -> !Host.first(WorshipPanel.INSTANCE, ButtonView.class).getBounds().isEmpty());
    host.shot("j18-tribute");
    assertTrue(WorshipPanel.INSTANCE.isRegistered());
    World.Hero hero = GuildTown.hero("\u8d75\u516d");
    int silver = hero.silver;
    // the first tier (五谷贡) is paid in silver
    host.tap(Host.first(WorshipPanel.INSTANCE, ButtonView.class));
    host.until(() -> hero.silver == silver - 10000);
    host.shot("j18-paid");
    assertEquals(silver - 10000, hero.silver);
    // the guild screen's 上贡 card under it says the day's tribute is done
    Component card = Host.first((Container) GuildScreen.instance.tabView.getPanel(0), TextLabel.class);
    java.lang.reflect.Field text = TextLabel.class.getDeclaredField("text");
    text.setAccessible(true);
    for (int i = 0; i < 1200 && !String.valueOf(text.get(card)).contains("\u5df2\u5b8c\u6210"); i++) {
      host.waitFor(100);
    }
    assertEquals("\u4e0a\u8d21(\u5df2\u5b8c\u6210)", text.get(card));
    // its label stays within its card, and the guild's 经验 and 本周获得 follow the tribute
    java.lang.reflect.Field width = TextLabel.class.getDeclaredField("textWidth");
    width.setAccessible(true);
    assertTrue((Integer) width.get(card) <= card.getBounds().width());
    host.until(() -> GuildScreen.instance.getGuild().getPoints() == 10 && GuildScreen.instance.getGuild().getExp() == 10);
  }
}
