package app.farm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import app.chatbox.BarrageOverlay;
import app.codec.records.ActorData;
import app.ui.draw.BlinkingText;
import game.session.GameSession;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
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

/**
 * From the daily activities into the farm, a crop planted on an empty plot, the land upgraded,
 * the crop harvested.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FarmTownTest {

  @Test
  public void plantACropUpgradeTheLandAndHarvest() throws Exception {
    Host host = Host.town("\u674e\u56db");
    World.Hero hero = GameServer.world.accounts.values().iterator().next().hero;
    Activities.open(host, "\u679c\u56ed");
    FarmScreen farm = FarmScreen.instance;
    host.until(() -> farm.isRegistered() && farm.plots[0].plotState == 2);
    assertEquals("an open plot is empty", 2, farm.plots[0].plotState);
    host.shot("j33-farm");
    // the farm's own bar shows the hero's 元宝 and silver, on opening and after each payment
    BooleanSupplier bar = () -> Activities.text((BlinkingText) farm.coinLabel.getView()).equals(hero.gold + "")
        && Activities.text((BlinkingText) farm.silverLabel.getView()).equals(hero.silver + "");
    host.until(bar);
    // the empty plot offers the crops; 人参 opens the plant panel, which plants it
    host.tap(farm.plots[0]);
    host.until(() -> host.find("\u4eba\u53c2") != null);
    host.tap(host.find("\u4eba\u53c2").getParent());
    host.until(() -> farm.plantId == 1);
    assertEquals("the crop asks for its plant info", 1, farm.plantId);
    host.shot("j33-plant");
    PlantPanel plant = farm.plantPanel;
    assertFalse("增加次数 leaves 剩余次数 free",
        Rect.intersects(plant.addCountButton.getBounds(), plant.remainCountLabel.getBounds()));
    java.lang.reflect.Field close = FarmScreen.class.getDeclaredField("closeButton");
    close.setAccessible(true);
    assertFalse("the panel's X beside the farm's X", Rect.intersects(plant.getCloseButton().getBounds(),
        ((Component) close.get(farm)).getBounds()));
    // the partner list (选择伙伴 tapped again until the panel, laid out, takes it): each card's level
    // line under its name
    for (int i = 0; i < 60 && Host.first(plant.partnerPopup, PartnerCard.class) == null; i++) {
      host.tap(plant.selectPartnerButton);
      host.waitFor(1000);
    }
    host.until(() -> !Host.first(plant.partnerPopup, PartnerCard.class).getBounds().isEmpty());
    Container card = (Container) Host.first(plant.partnerPopup, PartnerCard.class);
    assertTrue(((Component) card.getChildren().get(2)).getBounds().top
        >= ((Component) card.getChildren().get(1)).getBounds().centerY());
    host.shot("j33-partners");
    int replies = Collections.frequency(host.events, "received 1540");
    host.tap(card);
    host.until(() -> Collections.frequency(host.events, "received 1540") > replies);
    app.shop.Finder.tap(host, "\u786e\u8ba4\u79cd\u690d");
    host.until(() -> farm.plots[0].plotState == 4);
    File planted = host.shot("j33-planted");
    assertEquals("the plot grows", 4, farm.plots[0].plotState);
    assertEquals("its countdown on it", farm.plots[0].getBounds().left, farm.plots[0].countdownView.getBounds().left);
    // the land's upgrade takes the silver and the level shows
    int silver = hero.silver;
    host.tap(host.find("\u5347\u7ea7\u571f\u5730"));
    host.until(() -> Host.texts(farm).toString().contains("\u826f\u7530"));
    File upgraded = host.shot("j33-upgraded");
    assertTrue(silver > hero.silver);
    assertTrue(Host.texts(farm).toString(), Host.texts(farm).toString().contains("\u826f\u7530"));
    // the plots keep drawing: the centre cell looks as it did before the upgrade
    assertEquals(ImageIO.read(planted).getRGB(350, 240),
        ImageIO.read(upgraded).getRGB(350, 240));
    // the growing plot's wait bought with 元宝, then its harvest: the gain rises over the plot
    host.tap(farm.plots[0]);
    host.until(() -> farm.plots[0].plotState == 3);
    // what the harvest floats over the plot, kept as the farm adds it
    List<Object> floated = new Vector<>();
    Field entries = BarrageOverlay.class.getDeclaredField("entries");
    entries.setAccessible(true);
    entries.set(farm.messageBar, new ArrayList<Object>() {
      @Override
      public boolean add(Object e) {
        floated.add(e);
        return super.add(e);
      }
    });
    ActorData self = GameSession.INSTANCE.getProfile().getActors()[0];
    int level = self.getLevel(), exp = self.getExp(), toNext = self.getMaxExp();
    host.tap(farm.plots[0]);
    host.until(() -> farm.plots[0].plotState == 2 && !floated.isEmpty());
    host.shot("j33-harvested");
    Field text = floated.get(0).getClass().getDeclaredField("text");
    text.setAccessible(true);
    String shown = (String) text.get(floated.get(0));
    assertTrue(shown, shown.startsWith("\u6536\u83b7\u7ecf\u9a8c"));
    // the 人参's 经验 comes to the hero (a level-up takes what the level needed)
    host.until(() -> self.getLevel() == hero.level && self.getExp() == hero.exp);
    assertEquals(Integer.parseInt(shown.substring(4)),
        (self.getLevel() > level ? toNext : 0) + self.getExp() - exp);
    host.until(bar);
    java.lang.reflect.Field tip = app.chatbox.BarrageOverlay.class.getDeclaredField("bounds");
    tip.setAccessible(true);
    assertEquals(farm.plots[0].getBounds(), tip.get(farm.messageBar));
    // closed by its X, the town's HUD shows the 元宝 and silver the farm took and paid
    host.tap((Component) close.get(farm));
    host.until(() -> Activities.hud().equals(Arrays.asList(hero.gold + "", hero.silver + "")));
  }
}
