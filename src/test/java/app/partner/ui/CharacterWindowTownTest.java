package app.partner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import app.blocks2.Enchantment;
import app.codec.records.ActorData;
import app.codec.records.EntryRecord;
import app.craft.CraftScreen;
import game.session.GameSession;
import java.io.FileInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.host.Host;

/**
 * The character window (人物) as a player uses it: equip a sword from the bag, take a robe off,
 * sell, use, let a partner leave the team, and merge a recipe.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CharacterWindowTownTest {

  @Test
  public void equipSellUseDismissAndMerge() throws Exception {
    Host host = Host.town("\u5c0f\u660e");
    EntryRecord me = GameSession.INSTANCE.getProfile();
    // the menu's 人物; the bag's first row: sword, herbs, a letter, ore, a pill
    Towns.menu(host, 583, TeamWindow.ownInstance::isRegistered);
    assertTrue(TeamWindow.ownInstance.isRegistered());
    assertTrue(host.events.contains("sent 16433"));
    // 属性's window has a body (bg9) over the dimmed screen
    Towns.tap(host, "\u5c5e\u6027");
    Bitmap shot = BitmapFactory.decodeStream(new FileInputStream(host.shot("detail")));
    assertEquals(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
        com.bridatro.android.mh.sm.R.drawable.bg9).getPixel(0, 0), shot.getPixel(300, 420));
    host.exec("tap 524 55");

    // the sword goes on: the hero's blade comes back to its cell
    host.exec("tap 590 105");
    Towns.tap(host, "\u7a7f\u6234");
    ActorData hero = me.getActors()[0];
    host.until(() -> "\u94c1\u5251".equals(hero.getEnchants()[0].getItem().getName()) && bag(0).getItem().getName().equals("\u9752\u950b\u5251"));
    assertEquals("\u94c1\u5251", hero.getEnchants()[0].getItem().getName());
    assertEquals("\u9752\u950b\u5251", bag(0).getItem().getName());
    // the blade, of his level, goes back on
    host.exec("tap 590 105");
    Towns.tap(host, "\u7a7f\u6234");
    host.until(() -> "\u9752\u950b\u5251".equals(hero.getEnchants()[0].getItem().getName()));
    assertEquals("\u9752\u950b\u5251", hero.getEnchants()[0].getItem().getName());
    // the worn blade's detail (sixteen lines) drags up until its end stands in its list, above the menu
    host.exec("tap 181 209");
    host.until(() -> host.find("\u5f3a\u5316") != null);
    ui.widget.Container bladeList = (ui.widget.Container) host.find("\u5f3a\u5316").getParent().getParent().getChild(0);
    host.dragToEnd(bladeList);
    host.shot("j6-blade");
    assertTrue(bladeList.getChild(0).getBounds().bottom <= bladeList.getVisibleBounds().bottom);
    // the robe comes off into the first free cell
    host.exec("tap 235 210");
    Towns.tap(host, "\u5378\u4e0b");
    host.until(() -> hero.getEnchants()[1].getItem() == null && bag(9).getItem() != null);
    assertEquals("\u5e03\u8863", bag(9).getItem().getName());

    // sold ore pays its price; a herb gives stamina
    int silver = me.getSilver();
    host.exec("tap 728 105");
    Towns.tap(host, "\u5356\u51fa");
    host.until(() -> me.getSilver() == silver + 10);
    assertNull(bag(3).getItem());
    host.exec("tap 636 105");
    Towns.tap(host, "\u4f7f\u7528");
    host.until(() -> me.getStamina() == 110);
    assertEquals(4, bag(1).getItem().getCount());

    // 小翠 leaves after the question
    host.exec("tap 70 273");
    Towns.tap(host, "\u79bb\u961f");
    host.until(() -> host.events.contains("message: \u786e\u5b9a\u8981\u8ba9\u5c0f\u7fe0\u79bb\u5f00\u961f\u4f0d\u5417? \u786e\u5b9a \u53d6\u6d88"));
    Towns.tap(host, "\u786e\u5b9a");
    host.until(() -> me.getActors().length == 2);
    assertNull(TeamWindow.ownInstance.memberList.getItemAt(2));

    // the recipe's 合成 opens the crafting screen on the server's answer
    host.exec("tap 70 173");
    host.exec("tap 728 151");
    // its detail (title, name, 需要材料: and the two materials) stands whole in its list, above the menu
    host.until(() -> host.find("\u5408\u6210") != null);
    ui.widget.Container menu = host.find("\u5408\u6210").getParent();
    ui.widget.Container list = (ui.widget.Container) menu.getParent().getChild(0);
    host.shot("j6-recipe");
    assertTrue(list.getChild(0).getBounds().bottom <= list.getVisibleBounds().bottom);
    assertTrue(menu.getBounds().top >= list.getBounds().bottom);
    Towns.tap(host, "\u5408\u6210");
    host.until(() -> host.events.contains("received 16432") && CraftScreen.INSTANCE.isRegistered());
    assertTrue(CraftScreen.INSTANCE.isRegistered());
  }

  private static Enchantment bag(int index) {
    return GameSession.INSTANCE.getProfile().getSecondaryChunks()[index];
  }
}
