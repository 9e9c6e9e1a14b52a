/*
 * Keeps one full-screen in-game root panel, plus static routines that switch its overlays between
 * the town view and the instance view. refresh branches on whether the scene is ready. The ready
 * branch restores the task, reward, training and tips panels; the other branch builds the exit
 * button once and arms it. Several routines share ConfirmListener's suppressed flag and last code,
 * which showSitDown and leave reset to false and -1.
 */
package com.game.battle;

import com.game.app.GameEngine;
import com.bridatro.logging.Logger;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.widget.ButtonView;
import app.widget.DeferredView;
import app.widget.ItemContainer;
import app.sprite.actor.GameScene;
import game.session.TaskManager;
import app.chat.ui.ChatToolbar;
import app.chatbox.MessageBoxPanel;
import app.chatbox.RoleStatePanel;
import app.chatbox.TrainPanel;
import app.guide.RewardPanel;
import app.ui.menu.MenuManager;
import app.notice.FunctionNoticePanel;
import app.notice.TipsPanel;
import app.scene.SceneController;
import app.task.ConfirmListener;
import app.task.TaskPanel;
import app.quest.Quest;

public final class SitDownPanel extends DeferredView {
  /**
   * Single shared panel. The constructor registers the opcode handlers once, all routed to the
   * scene's packetHandler except the item opcode, which goes to positionResponder.
   */
  public static final SitDownPanel INSTANCE = new SitDownPanel();
  private ItemContainer frame = null;
  /**
   * Panel that attachSeat adds as a child; it is set to RoleStatePanel.instance the first time
   * attachSeat finds it null.
   */
  public RoleStatePanel target = null;
  /**
   * Exit button, null until refresh first runs while the scene is not ready; SitDownButtonListener
   * reads it and disarms it.
   */
  ButtonView toggleButton = null;
  private PacketListener buttonListener = new SitDownButtonListener(this);

  private SitDownPanel() {
    detach();
    fillParent();
    addHandler(PacketMessage.encodeOpcode((short) 12291), GameScene.getInstance().packetHandler);
    addHandler(PacketMessage.encodeOpcode((short) 24578), GameScene.getInstance().packetHandler);
    addHandler(PacketMessage.encodeOpcode((short) 24580), GameScene.getInstance().packetHandler);
    addHandler(PacketMessage.encodeOpcode((short) 12295), GameScene.getInstance().packetHandler);
    addHandler(PacketMessage.encodeOpcode((short) 12296), GameScene.getInstance().packetHandler);
    addHandler(PacketMessage.encodeOpcode((short) 12297), GameScene.getInstance().packetHandler);
    addHandler(PacketMessage.encodeOpcode((short) 24577), GameScene.getInstance().positionResponder);
  }

  /**
   * Closes the tips panel first, then binds the packet to the auto-battle screen before
   * registering it.
   */
  public static void showAutoBattle(Packet message) {
    if (TipsPanel.INSTANCE.isRegistered()) {
      TipsPanel.INSTANCE.unregister();
    }

    AutoBattleScreen.instance.bind(message);
    AutoBattleScreen.instance.register();
  }

  /**
   * When active, refreshes exp, adds TrainPanel only once thanks to hasChild, shows it and clears
   * the confirm state. When inactive, hides it and stops training. The hero's walking flag follows
   * active whenever a hero exists.
   */
  public static void showSitDown(boolean active) {
    Logger.error("showSitDown::" + active);
    if (active) {
      TrainPanel.instance.refreshExp();
      if (!INSTANCE.hasChild(TrainPanel.instance)) {
        INSTANCE.addChild(TrainPanel.instance);
      }

      TrainPanel.instance.setVisible(true);
      ConfirmListener.suppressed = false;
      ConfirmListener.lastCode = -1;
    } else {
      TrainPanel.instance.setVisible(false);
      TrainPanel.instance.stopTraining();
    }
    if (GameScene.getInstance().getHero() != null) {
      GameScene.getInstance().getHero().setWalking(active);
    }
  }

  /**
   * Closes the task and reward panels, starts the menu manager and hides the chat toolbar; with
   * active true, it also runs leave.
   */
  public static void setActive(boolean active) {
    if (TaskPanel.instance.isRegistered()) {
      TaskPanel.instance.unregister();
    }

    MenuManager.INSTANCE.start();
    if (RewardPanel.instance.isRegistered()) {
      RewardPanel.instance.unregister();
    }
    INSTANCE.updateSeat(false);
    if (active) {
      leave();
    }
  }

  public static void refresh() {
    if (SceneController.instance.isSceneReady()) {
      TaskPanel.instance.register();
      if (INSTANCE.toggleButton != null) {
        INSTANCE.toggleButton.setVisible(false);
      }
      MenuManager.INSTANCE.stop();
      if (!FunctionNoticePanel.getInstance().isEmpty()) {
        FunctionNoticePanel.getInstance().show();
      }
      // Reapplies the suppressed task only for a positive last code; -1 marks no code.
      if (ConfirmListener.suppressed && ConfirmListener.lastCode > 0) {
        Quest task = TaskManager.instance.findTask(ConfirmListener.lastCode);
        if (task != null) {
          TaskManager.applyTaskUpdate(task);
        }
      }
      TaskPanel.instance.refreshTasks();
      if (RewardPanel.rewardShowing) {
        RewardPanel.instance.refreshPage();
        RewardPanel.instance.show();
      }
      // Resumes the sit-down view while training time remains.
      if (TrainPanel.instance.hasRemaining()) {
        showSitDown(true);
      }
      if (TipsPanel.isOpen) {
        TipsPanel.INSTANCE.register();
      }
    } else {
      TaskPanel.instance.unregister();
      // Built once and reused. Re-arming it below undoes the deactivation done by
      // SitDownButtonListener.
      if (INSTANCE.toggleButton == null) {
        INSTANCE.toggleButton = new ButtonView("退出副本");
        INSTANCE.toggleButton.setSize(100, 40);
        INSTANCE.toggleButton.setAlign(HorizontalAlign.Right, VerticalAlign.Top);
        INSTANCE.toggleButton.setMargin(0, 0, 15, 15);
        INSTANCE.toggleButton.setClickListener(INSTANCE.buttonListener);
        INSTANCE.addChild(INSTANCE.toggleButton);
      }
      INSTANCE.toggleButton.setActive(true);
      INSTANCE.toggleButton.setVisible(true);
      MenuManager.INSTANCE.reset();
    }
    // showing the town shows every child: the message box stays only while it lists a message
    MessageBoxPanel.getInstance().setVisible(MessageBoxPanel.getInstance().hasMessages());
    // Both branches end with the chat toolbar attached and visible.
    INSTANCE.updateSeat(true);
  }

  /**
   * Shows the chat toolbar, adding it as a child only once, or hides it without removing it.
   */
  private void updateSeat(boolean active) {
    if (active) {
      if (!hasChild(ChatToolbar.instance)) {
        addChild(ChatToolbar.instance);
      }
      ChatToolbar.instance.setVisible(true);
    } else {
      ChatToolbar.instance.setVisible(false);
    }
  }

  public static void activate() {
    setActive(true);
  }

  /**
   * When a hero exists and its status is not 1, moves its target to (-100, -100); then clears the
   * confirm state.
   */
  public static void leave() {
    if (GameScene.getInstance().getHero() != null && GameScene.getInstance().getHero().getStatus() != 1) {
      GameScene.getInstance().getHero().setTarget(-100, -100);
    }
    ConfirmListener.suppressed = false;
    ConfirmListener.lastCode = -1;
  }

  /**
   * When active, adds MessageBoxPanel as a child once; otherwise removes it.
   */
  public final void showSeat(boolean active) {
    if (active) {
      if (!hasChild(MessageBoxPanel.getInstance())) {
        addChild(MessageBoxPanel.getInstance());
      }
    } else {
      removeChild(MessageBoxPanel.getInstance());
    }
  }

  /**
   * Sizes the scene viewport to the screen, makes the scene both the background and the click
   * listener of this panel, then resets the scene state.
   */
  public final void enter() {
    GameScene.getInstance().setViewport(GameEngine.getInstance().getScreenWidth(), GameEngine.getInstance().getScreenHeight());
    setBackground(GameScene.getInstance());
    setClickListener(GameScene.getInstance());
    GameScene.getInstance();
    GameScene.resetState();
  }

  /** Puts the in-game root back on its layer, which LayerManager.clearAll empties. */
  public final void reset() {
    register();
  }

  /**
   * The panel fills its parent, so its own size serves as the screen size.
   */
  public final int getScreenWidth() {
    return getWidth();
  }

  public final int getScreenHeight() {
    return getHeight();
  }

  public final void attachSeat() {
    if (target == null) {
      target = RoleStatePanel.instance;
    }
    if (!hasChild(target)) {
      addChild(target);
    }
  }

  /**
   * Disarms the exit button without hiding it; does nothing before the button exists.
   */
  public final void hideButton() {
    if (toggleButton != null) {
      toggleButton.setActive(false);
    }
  }
}
