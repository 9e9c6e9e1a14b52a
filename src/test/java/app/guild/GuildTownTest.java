package app.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import app.widget.ItemContainer;
import app.widget.LabelView;
import app.widget.ScrollList;
import game.session.GameSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.GuildService;
import stubs.host.Host;
import ui.widget.Component;
import ui.widget.Container;

/**
 * The guild button lists the guilds; a new guild is created, its screen shows it, its notice is set, its 审核 tab
 * opens and 批准 takes an applicant in; then another account's hero leaves a guild (退出) and disbands his own (解散), carrying no guild at once,
 * and gets the list and 查看s a guild, whose member rows open a member's menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuildTownTest {

  @Test
  public void listTheGuildsAndFoundOne() throws Exception {
    Host host = GuildTown.enter("\u5f20\u4e09", 250000);
    GuildTown.relogin(host);
    GuildTown.guildButton(host);
    host.until(() -> Host.texts(GuildListPanel.instance).contains("\u5929\u4e0b\u4f1a"));
    assertTrue(host.events.contains("received 12546"));
    assertTrue(Host.texts(GuildListPanel.instance).contains("\u5929\u4e0b\u4f1a"));
    host.shot("j17-list");
    GuildTown.ownGuild(host, "\u9038\u9065\u6d3e");
    host.shot("j17-guild");
    assertTrue(host.events.contains("sent 12544"));
    assertFalse("the list closes", GuildListPanel.instance.isRegistered());
    assertTrue(GuildScreen.instance.isRegistered());
    assertEquals("\u9038\u9065\u6d3e", GuildScreen.instance.getGuild().getName());
    host.tap(GuildScreen.instance.tabView.getTab(1));
    host.until(() -> Host.texts(GuildScreen.instance).toString().contains("\u5f20\u4e09"));
    host.shot("j17-members");
    assertTrue(Host.texts(GuildScreen.instance).toString(), Host.texts(GuildScreen.instance).toString().contains("\u5f20\u4e09"));
    assertEquals("11", after(Host.texts(GuildScreen.instance.tabView.getPanel(1)), "\u5f20\u4e09", 3));
    // 帮会设置: the close button leaves the title free, 确认 saves the notice
    host.tap(host.find("\u5e2e\u4f1a\u8bbe\u7f6e"));
    host.until(() -> !GuildSettingsPanel.instance.noticeField.getBounds().isEmpty());
    Component close = (Component) GuildSettingsPanel.instance.getChildren().get(1);
    assertFalse(Rect.intersects(close.getBounds(), host.find("\u5e2e\u4f1a\u8bbe\u7f6e").getBounds()));
    host.tap(GuildSettingsPanel.instance.noticeField);
    host.text("\u6bcf\u665a\u516b\u70b9");
    host.shot("j17-settings");
    host.tap(host.find("\u786e\u8ba4"));
    host.until(() -> "\u6bcf\u665a\u516b\u70b9".equals(GuildScreen.instance.getGuild().getNotice()));
    host.shot("j17-saved");
    assertEquals("\u6bcf\u665a\u516b\u70b9", GuildScreen.instance.getGuild().getNotice());
    // 审核: the count and 忽略当前所有申请 stand apart in its footer
    host.tap(GuildScreen.instance.tabView.getTab(3));
    host.until(() -> host.find("\u5f53\u524d\u5171\u67090\u6761\u7533\u8bf7") != null);
    host.shot("j17-apply");
    assertFalse(Rect.intersects(host.find("\u5f53\u524d\u5171\u67090\u6761\u7533\u8bf7").getBounds(),
        host.find("\u5ffd\u7565\u5f53\u524d\u6240\u6709\u7533\u8bf7").getBounds()));
    // an applicant (王五): 批准 takes him in and 帮派人数 counts him
    GuildService.put(GuildTown.player("wangwu", "\u738b\u4e94", 20), "\u9038\u9065\u6d3e", 0);
    host.exec("tap 755 52");
    GuildTown.guildButton(host);
    host.until(() -> GuildScreen.instance.getGuild().getApplicants() != null);
    host.tap(GuildScreen.instance.tabView.getTab(3));
    host.until(() -> host.find("\u6279\u51c6") != null && !host.find("\u6279\u51c6").getBounds().isEmpty());
    host.tap(host.find("\u6279\u51c6"));
    host.until(() -> GuildScreen.instance.getGuild().getMode() == 2);
    host.shot("j17-approved");
    // his player has not entered the game: 离线, as chat counts him
    assertEquals("\u79bb\u7ebf", after(Host.texts(GuildScreen.instance.tabView.getPanel(1)), "\u738b\u4e94", 6));
    // seven more members: 任命's list, more rows than it shows, drags to its last
    for (int i = 0; i < 7; i++) {
      GuildService.put(GuildTown.player("m" + i, "\u6210\u5458" + i, 20), "\u9038\u9065\u6d3e", 3);
    }
    host.exec("tap 755 52");
    GuildTown.guildButton(host);
    host.until(GuildScreen.instance::isRegistered);
    host.tap(GuildScreen.instance.tabView.getTab(1));
    host.until(() -> Host.texts(GuildScreen.instance).contains("\u6210\u54586") && host.find("\u4efb\u547d") != null);
    host.tap(host.find("\u4efb\u547d"));
    ScrollList roles = (ScrollList) Host.first(AssignRoleDialog.INSTANCE, ScrollList.class);
    host.until(() -> AssignRoleDialog.INSTANCE.isShowing() && roles.getChildren().size() == 8
        && !roles.getVisibleBounds().isEmpty());
    host.dragToEnd(roles);
    host.shot("j17-assign");
    assertTrue(roles.getChild(7).getBounds().bottom <= roles.getVisibleBounds().bottom);
    host.tap((Component) ((Container) AssignRoleDialog.INSTANCE.getChild(0)).getChild(1));
    host.until(() -> !AssignRoleDialog.INSTANCE.isShowing());
    host.waitFor(500);
    // 踢出帮会 on a middle row (成员0): the rows below it then open their own member's menu (成员6's, the last)
    ScrollList rows = (ScrollList) Host.first((Container) GuildScreen.instance.tabView.getPanel(1), ScrollList.class);
    host.tap(host.find("\u6210\u54580"));
    host.until(() -> GuildMemberMenu.INSTANCE.isRegistered() && host.find("\u8e22\u51fa\u5e2e\u4f1a") != null);
    host.tap(host.find("\u8e22\u51fa\u5e2e\u4f1a"));
    host.until(() -> !Host.texts(rows).contains("\u6210\u54580") && !GuildMemberMenu.INSTANCE.isRegistered());
    host.dragToEnd(rows);
    host.tap(host.find("\u6210\u54586"));
    host.until(() -> GuildMemberMenu.INSTANCE.isRegistered());
    host.shot("j17-kicked");
    assertEquals("\u6210\u54586", Host.texts(GuildMemberMenu.INSTANCE).get(0));
    host.tap((Component) ((Container) GuildMemberMenu.INSTANCE.getChild(0)).getChild(1));
    host.until(() -> !GuildMemberMenu.INSTANCE.isRegistered());
    host.waitFor(500);
    // another account's hero, in no guild, carries none; at the guild's level 帮会 lists the guilds
    host.exec("tap 755 52");
    GuildTown.newAccount(host, "\u674e\u56db");
    assertEquals(0, GameSession.INSTANCE.getProfile().getGuildId());
    GuildTown.hero("\u674e\u56db").level = 20;
    GuildTown.hero("\u674e\u56db").silver = 250000;
    // a member of 逍遥派: after 退出 he carries no guild at once, and 帮会 lists the guilds to found one
    GuildService.put(GuildTown.hero("\u674e\u56db"), "\u9038\u9065\u6d3e", 3);
    GuildTown.relogin(host);
    GuildTown.guildButton(host);
    host.until(() -> host.find("\u9000\u51fa") != null && !host.find("\u9000\u51fa").getBounds().isEmpty());
    host.tap(host.find("\u9000\u51fa"));
    app.shop.Finder.tap(host, "\u786e\u5b9a");
    host.until(() -> GameSession.INSTANCE.getProfile().getGuildId() == 0);
    assertTrue(host.events.contains("sent 12555"));
    GuildTown.ownGuild(host, "\u542c\u7af9\u8f69");
    // its leader's 解散: at once he carries no guild, and 帮会 lists the guilds
    host.until(() -> host.find("\u89e3\u6563") != null);
    host.tap(host.find("\u89e3\u6563"));
    host.until(() -> GameSession.INSTANCE.getProfile().getGuildId() == 0 && !GuildScreen.instance.isRegistered());
    host.shot("j17-disbanded");
    assertEquals(null, GameSession.INSTANCE.getProfile().getGuildName());
    GuildTown.guildButton(host);
    assertTrue(GuildListPanel.instance.isRegistered());
    assertFalse(GuildScreen.instance.isRegistered());
    // 查看 on 逍遥派 (page 2's last row) shows 张三's arena rank under 斗法排名 too; then back to page 1
    host.tap(host.find("\u4e0b\u4e00\u9875"));
    host.until(() -> Host.texts(GuildListPanel.instance).contains("\u9038\u9065\u6d3e"));
    host.tap(host.find("\u67e5\u770b"));
    host.until(() -> Host.texts(GuildInfoPanel.INSTANCE).contains("\u5f20\u4e09"));
    host.shot("j17-ranking");
    assertEquals("11", after(Host.texts(Host.first(GuildInfoPanel.INSTANCE, ScrollList.class)), "\u5f20\u4e09", 3));
    host.tap((Component) GuildInfoPanel.INSTANCE.getChildren().get(1));
    host.until(() -> !GuildInfoPanel.INSTANCE.isRegistered());
    // a tap in the frame the panel closes would still reach its rows (成员3's under 上一页)
    host.waitFor(500);
    for (int i = 0; i < 20 && !Host.texts(GuildListPanel.instance).contains("\u5929\u4e0b\u4f1a"); i++) {
      host.tap(host.find("\u4e0a\u4e00\u9875"));
      host.waitFor(1000);
    }
    // 查看 on a guild's row: its 帮会公告 has the panel's width
    host.tap(host.find("\u67e5\u770b"));
    host.until(() -> GuildInfoPanel.INSTANCE.isRegistered()
        && Host.first(GuildInfoPanel.INSTANCE, LabelView.class).getBounds().width() > 0);
    host.shot("j17-other");
    // its members are listed, and a selected row opens the member's menu
    Component row = Host.first((Container) Host.first(GuildInfoPanel.INSTANCE, ScrollList.class), ItemContainer.class);
    host.tap(row);
    host.until(() -> GuildMemberMenu.INSTANCE.isRegistered());
    host.shot("j17-member-menu");
    assertEquals(Host.texts(row).get(0), Host.texts(GuildMemberMenu.INSTANCE).get(0));
    // one box at the tapped row holds the choices; 加为好友 asks the server
    Rect box = GuildMemberMenu.INSTANCE.getBounds();
    assertTrue(box.toString(), Math.abs(box.top - row.getBounds().centerY()) <= 20);
    for (String choice : new String[] {"\u67e5\u770b\u8be6\u60c5", "\u52a0\u4e3a\u597d\u53cb", "\u79c1\u804a"}) {
      assertTrue(choice, box.contains(host.find(choice).getBounds()));
    }
    host.tap(host.find("\u52a0\u4e3a\u597d\u53cb"));
    host.until(() -> host.events.contains("sent 8260"));
  }

  /** The text n places after a member's name in a row: 3 is 斗法排名 in both views, 6 在线/离线 in the 成员 tab. */
  private static String after(java.util.List<String> texts, String name, int n) {
    return texts.get(texts.indexOf(name) + n);
  }
}
