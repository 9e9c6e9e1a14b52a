/*
 * Holds one lazily built ExitController and two lazily built confirm dialogs in static fields, so
 * every caller shares them. exitGame takes the first path that applies. A set exitHandler is
 * called with a null action. Otherwise the generic confirm, wired to exitListener, is shown unless
 * the sp dialog exists and reports isRegistered. showSpDialog builds the sp dialog from
 * AppConfig.spDialog once and then shows it, so AppConfig must be loaded first.
 */
package com.game.app;

import com.game.battle.MessageBox;
import d.a.listener.PacketListener;
import app.widget.DeferredView;

public final class ExitController {
  private static DeferredView exitDialog = null;

  private static ExitController instance = null;

  public static ExitController getInstance() {
    if (instance == null) {
      instance = new ExitController();
    }

    return instance;
  }

  boolean exitEnabled = true;
  private PacketListener exitHandler;
  private PacketListener exitListener = new ConnectionCloseHandler(this);
  static DeferredView spExitDialog = null;

  /**
   * Shows the dialog configured by the sp_dialog meta-data.
   */
  static void showSpDialog(ExitController controller) {
    if (spExitDialog == null) {
      spExitDialog = MessageBox.createConfirm(AppConfig.spDialog,
          new DelayedExitHandler(controller), new ExitHandler(controller));
    }
    spExitDialog.show();
  }

  /** With exit enabled, the exit confirm leads to the sp dialog, whose buttons end the game. */
  final void handleExit() {
    showSpDialog(this);
  }

  public final void exitGame() {
    if (this.exitHandler != null) {
      this.exitHandler.onPacket(null);
    } else if (spExitDialog == null || !spExitDialog.isRegistered()) {
      if (exitDialog == null) {
        exitDialog = MessageBox
            .createConfirm("\u4f60\u786e\u5b9a\u8981\u9000\u51fa\u6e38\u620f\u5417?",
                this.exitListener, null);
      }

      exitDialog.show();
    }
  }

  public final void disableExit() {
    this.exitEnabled = false;
  }
}
