package app.guild;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuildTownTest {

  @Test
  public void guilds() throws Exception {
    Host host = GuildTown.enter("\u5f20\u4e09", 250000);
    GuildTown.relogin(host);
    host.shot("g0-town");
    GuildTown.guildButton(host);
    host.shot("g1-list");
    tap(host, "\u4e0b\u4e00\u9875");
    host.shot("g2-next");
    tap(host, "\u7533\u8bf7");
    host.shot("g3-applied");
    tap(host, "\u67e5\u770b");
    host.shot("g4-view");
    click(host, host.first(GuildInfoPanel.INSTANCE, app.widget.ButtonView.class));
    tap(host, "\u521b\u5efa\u5e2e\u4f1a");
    host.shot("g5-create");
    System.out.println("CREATE " + GuildCreatePanel.INSTANCE.isRegistered() + " " + GuildCreatePanel.INSTANCE.getBounds() + " " + game.session.GameSession.INSTANCE.getProfile().getStatus());
    click(host, GuildCreatePanel.INSTANCE.nameInput);
    host.text("\u9038\u9065\u6d3e");
    host.shot("g6-typed");
    tap(host, "\u521b\u5efa\u5e2e\u4f1a");
    host.shot("g7-guild");
    System.out.println("PANELS create " + GuildCreatePanel.INSTANCE.isRegistered() + " screen " + GuildScreen.instance.isRegistered());
  }

  private static void dump(ui.widget.Component c, int x, int y, String ind) {
    if (!c.isVisible() || !c.getBounds().contains(x, y)) return;
    System.out.println("HIT " + ind + c.getClass().getName() + " " + c.getBounds() + " " + Host.texts(c).stream().limit(3).collect(java.util.stream.Collectors.toList()));
    if (c instanceof ui.widget.Container) for (Object o : ((ui.widget.Container) c).getChildren()) dump((ui.widget.Component) o, x, y, ind + "  ");
  }

  private static void click(Host host, ui.widget.Component c) {
    host.tap(c);
    host.waitFor(150);
  }

  private static void tap(Host host, String text) {
    ui.widget.Component c = host.find(text);
    System.out.println("TAP " + text + " " + (c == null ? null : c.getBounds()));
    if (c != null) {
      host.tap(c);
      host.waitFor(200);
    }
  }
}
