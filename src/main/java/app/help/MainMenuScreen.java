/*
 * A singleton menu panel that stacks four themed buttons in a centred column: help, settings,
 * return to login and quit. The panel's size, title and centre anchor are fixed at construction.
 * The buttons are created later, in onInit, each wired to a listener class from this package that
 * opens another screen, logs out or exits the game.
 */
package app.help;

import com.game.battle.ContainerPanel;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import game.ui.ThemedButton;
import ui.layout.Arrangers;

public final class MainMenuScreen extends ContainerPanel {
   private ThemedButton helpButton = null;
   private ThemedButton settingsButton = null;
   private ThemedButton logoutButton = null;
   private ThemedButton quitButton = null;
   /**
    * Created eagerly when the class loads; the private constructor prevents any other instance.
    */
   public static final MainMenuScreen INSTANCE = new MainMenuScreen();

   private MainMenuScreen() {
      setCenterArranger(Arrangers.COLUMN);
      setSize(250, 235);
      setTitle("设置");
      setAnchor(HorizontalAlign.Center, VerticalAlign.Center);
   }

   @Override
   protected final void onInit() {
      this.helpButton = new ThemedButton("游戏帮助", 22);
      this.helpButton.setHorizontalAnchor(HorizontalAlign.Center);
      this.helpButton.setMargin(0, 5);
      this.helpButton.setOnClick(new HelpButtonListener(this));
      this.setContent(this.helpButton);
      this.settingsButton = new ThemedButton("游戏设置", 22);
      this.settingsButton.setHorizontalAnchor(HorizontalAlign.Center);
      this.settingsButton.setMargin(0, 5);
      this.settingsButton.setOnClick(new SettingsButtonListener(this));
      this.setContent(this.settingsButton);
      this.logoutButton = new ThemedButton("返回登录", 22);
      this.logoutButton.setHorizontalAnchor(HorizontalAlign.Center);
      this.logoutButton.setMargin(0, 5);
      this.logoutButton.setOnClick(new LogoutListener(this));
      this.setContent(this.logoutButton);
      this.quitButton = new ThemedButton("退出游戏", 22);
      this.quitButton.setHorizontalAnchor(HorizontalAlign.Center);
      this.quitButton.setMargin(0, 5);
      this.quitButton.setOnClick(new QuitListener(this));
      this.setContent(this.quitButton);
   }
}
