package app.escort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.battle3.BattleResultDialog;
import app.farm2.Activities;
import app.shop.Finder;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.GameServer;
import stubs.game.World;
import stubs.host.Host;
import ui.widget.Component;
import ui.widget.Container;

/** From the daily activities onto the escort road, a cart refreshed and sent on its way. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EscortTownTest {

  @Test
  public void chooseACartAndStartTheEscort() throws Exception {
    Host host = Host.town("\u738b\u4e94");
    World.Hero hero = GameServer.world.accounts.values().iterator().next().hero;
    Activities.open(host, "\u62a4\u9556");
    host.until(() -> EscortScreen.instance.isRegistered() && host.events.contains("received 13314"));
    host.shot("j23-road");
    // the screen's own bar shows the hero's 元宝 and silver, on opening and after each payment
    BooleanSupplier bar = () -> Activities.text(EscortScreen.instance.goldLabel).equals(hero.gold + "")
        && Activities.text(EscortScreen.instance.silverLabel).equals(hero.silver + "");
    host.until(bar);
    // the time row keeps to its row, above the count rows
    Container time = (Container) ((Container) EscortScreen.instance.interceptInfoPanel.getParent()).getChildren().get(0);
    for (Object c : time.getChildren()) {
      assertTrue(((Component) c).getBounds().bottom <= EscortScreen.instance.interceptInfoPanel.getBounds().top);
    }
    // 护镖队伍 lists the carts across the window; an intercept is a battle, after which none of ours runs
    Finder.tap(host, "\u62a4\u9556\u961f\u4f0d");
    // five cart cells, each listing its own tier: the fifth (金盾镖), dragged into view and tapped
    // (again until it is taken), lists 周小二's
    host.until(() -> Host.first(GuardPanel.INSTANCE, BountyItem.class).getWidth() > 150);
    assertEquals(5, GuardPanel.INSTANCE.list.getChildren().size());
    Finder.dragIntoView(host, GuardPanel.INSTANCE.list, GuardPanel.INSTANCE.list.getChild(4), "j23-cells");
    BooleanSupplier goldCart = () -> Host.first(GuardPanel.INSTANCE, BountyItem.class) != null
        && ((BountyItem) Host.first(GuardPanel.INSTANCE, BountyItem.class)).data.getName().equals("\u5468\u5c0f\u4e8c");
    for (int i = 0; i < 60 && !goldCart.getAsBoolean(); i++) {
      host.tap(GuardPanel.INSTANCE.list.getChild(4));
      host.waitFor(1000);
    }
    host.until(goldCart);
    host.until(() -> Host.first(GuardPanel.INSTANCE, BountyItem.class).getWidth() > 150);
    BountyItem cart = (BountyItem) Host.first(GuardPanel.INSTANCE, BountyItem.class);
    host.shot("j23-list");
    host.tap(cart.claimButton);
    host.until(() -> BattleResultDialog.instance.isRegistered());
    Finder.tap(host, "\u786e\u5b9a");
    host.until(() -> host.find("\u62a4\u9556") != null);
    host.waitFor(1000);
    host.shot("j23-intercepted");
    assertTrue(host.events.contains("sent 13317"));
    assertNull(host.find("\u5feb\u9a6c\u52a0\u97ad"));
    assertFalse(EscortScreen.instance.guardTimePanel.isVisible());
    host.tap(host.find("\u62a4\u9556"));
    host.until(() -> host.find("\u5237\u65b0\u9556\u8f66") != null);
    host.shot("j23-carts");
    int silver = hero.silver;
    host.tap(host.find("\u5237\u65b0\u9556\u8f66"));
    host.until(() -> hero.silver != silver);
    assertTrue(host.events.contains("sent 13319"));
    assertEquals("a refresh costs silver", silver - 1000, hero.silver);
    host.until(bar);
    // 一键金盾: the best cart, 30分钟 for 银子10000 臣子令5
    host.tap(host.find("\u4e00\u952e\u91d1\u76fe"));
    host.until(() -> Host.texts(EscortPanel.INSTANCE).toString().contains("30\u5206\u949f"));
    host.tap(host.find("\u5f00\u59cb\u62a4\u9001"));
    host.until(() -> Host.texts(EscortScreen.instance).toString().contains("\u4f60\u5f00\u59cb\u62a4\u9001"));
    host.shot("j23-started");
    assertTrue(host.events.contains("sent 13325"));
    // 快马加鞭 pays it out; 护镖 then offers a 木叶镖 with its own time and reward
    host.tap(host.find("\u5feb\u9a6c\u52a0\u97ad"));
    host.until(() -> Host.texts(EscortScreen.instance).toString().contains("\u62a4\u9556\u5b8c\u6210"));
    host.tap(host.find("\u62a4\u9556"));
    host.until(() -> EscortPanel.INSTANCE.isRegistered());
    host.shot("j23-paid");
    String panel = Host.texts(EscortPanel.INSTANCE).toString();
    assertTrue(panel, panel.contains("10\u5206\u949f") && panel.contains("\u94f6\u5b502000 \u81e3\u5b50\u4ee41"));
    host.exec("tap 696 40");
    // closed by its X, the town's HUD shows the silver the escort took
    host.exec("tap 530 28");
    host.until(() -> Activities.hud().equals(Arrays.asList(hero.gold + "", hero.silver + "")));
  }
}
