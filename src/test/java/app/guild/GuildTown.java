package app.guild;

import app.ui.menu.MenuManager;
import java.util.Collections;
import mobi.zendanix.sdk.game.activity.LoginActivity;
import stubs.game.GameServer;
import stubs.game.World;
import stubs.host.Host;

/** The way into a guild job: a hero of level 20 (the guild's gate) comes back into town. */
final class GuildTown {

  private GuildTown() {
  }

  /**
   * A new account's hero, raised in the world to level 20 with this much silver, as a player who
   * has played that far; then it logs in again from the system menu, so the game sees it.
   */
  static Host enter(String name, int silver) throws Exception {
    Host host = Host.town(name);
    World.Hero h = hero(name);
    h.level = 20;
    h.silver = silver;
    return host;
  }

  /** Back to the login from the system menu and in again with the same account. */
  static void relogin(Host host) throws Exception {
    menu(host, 5);
    app.shop.Finder.tap(host, "\u8fd4\u56de\u767b\u5f55");
    host.until(() -> host.top() instanceof LoginActivity);
    int at = host.events.size();
    host.exec("tap 472 257");
    host.until(() -> host.events.subList(at, host.events.size()).contains("received 4100"));
    host.exec("tap 578 388");
    host.until(host::inTown);
    host.closeMessages();
  }

  /** Back to the login from the system menu and in with a new account, whose hero of this name comes into town. */
  static void newAccount(Host host, String name) throws Exception {
    menu(host, 5);
    host.tap(host.find("\u8fd4\u56de\u767b\u5f55"));
    host.until(() -> host.top() instanceof LoginActivity);
    int lists = Collections.frequency(host.events, "received 4100");
    int names = Collections.frequency(host.events, "received 8203");
    host.exec("tap 327 257");
    host.exec("tap 327 323");
    host.until(() -> Collections.frequency(host.events, "received 4100") > lists);
    host.exec("tap 578 388");
    host.until(() -> Collections.frequency(host.events, "received 8203") > names);
    host.exec("tap 490 447");
    host.text(name);
    host.exec("tap 730 447");
    for (int i = 0; i < 300 && !host.inTown(); i++) {
      host.waitFor(100);
    }
    host.closeMessages();
  }

  static World.Hero hero(String name) {
    for (World.Account a : GameServer.world.accounts.values()) {
      if (a.hero != null && a.hero.name.equals(name)) {
        return a.hero;
      }
    }
    return null;
  }

  /** Another player's hero in the world. */
  static World.Hero player(String user, String name, int level) {
    World.Account a = GameServer.world.login(user, "-");
    a.hero = new World.Hero();
    a.hero.id = GameServer.world.newId();
    a.hero.name = name;
    a.hero.level = (short) level;
    return a.hero;
  }

  /** From town into a new guild of the hero's own: the list, 创建帮会, its name; its screen opens with its cards. */
  static void ownGuild(Host host, String guild) throws Exception {
    guildButton(host);
    app.shop.Finder.tap(host, "\u521b\u5efa\u5e2e\u4f1a");
    host.until(GuildCreatePanel.INSTANCE::isRegistered);
    host.tap(GuildCreatePanel.INSTANCE.nameInput);
    host.text(guild);
    host.tap(host.find("\u521b\u5efa\u5e2e\u4f1a"));
    // its activity cards are laid out once the activity data (12586) is in
    host.until(() -> !Host.first((ui.widget.Container) GuildScreen.instance.tabView.getPanel(0),
        app.widget.TextLabel.class).getParent().getBounds().isEmpty());
  }

  /** Taps the HUD's guild button (FeatureAction 9). */
  static void guildButton(Host host) throws Exception {
    menu(host, 1);
  }

  /** Taps a button of the HUD's menu column, opening the menu first where it is closed. */
  static void menu(Host host, int slot) throws Exception {
    ui.widget.Component button = MenuManager.INSTANCE.getMainPanel().bottomSlots[slot];
    if (button.getParent() == null) {
      host.exec("tap 774 454");
    }
    // the menu slides open frame by frame: wait until the button stands still
    android.graphics.Rect last = null;
    for (int i = 0; i < 40; i++) {
      host.waitFor(100);
      android.graphics.Rect now = new android.graphics.Rect(button.getBounds());
      if (button.getParent() != null && now.equals(last)) {
        break;
      }
      last = now;
    }
    host.tap(button);
    host.waitFor(300);
  }
}
