/*
 * Steps AutoBattleScreen's open and close transitions on each reset and draws the matching black
 * overlay. While opening, each tick takes 200 off the countdown and widens the wipe by 5. At 2000
 * it hides the sit-down panel and a fixed set of menu screens, then starts BattleScene with the
 * bound data. While closing, at 1000 it restores the world according to battleMode. At 0 it resets
 * the scene state and music, may show rewards or tips, unregisters the screen and clears its
 * battle data.
 */
package com.game.battle;

import android.graphics.Canvas;
import android.graphics.Rect;

import app.battle.BattleScene;
import app.battle2.BossWarView;
import app.battle3.RewardDialog;
import app.craft.ForgeScreen;
import app.escort.EscortScreen;
import app.brilatia.BrilaTiaScreen;
import app.farm2.FarmScreen;
import app.formation.FormationPanel;
import app.friend.menu.FriendListPanel;
import app.guild.GuildListPanel;
import app.guild.GuildScreen;
import app.help.BackgroundMusic;
import app.help.MainMenuScreen;
import app.notice.TipsPanel;
import app.overlay2.Overlay;
import app.partner.ui.TeamWindow;
import app.popup.PopupManager;
import app.scene.SceneManager;
import game.ui.sealhunt.SkillPanel;
import app.sprite.Camera;
import app.sprite.actor.GameScene;
import app.stronghold.RankWindow;
import com.game.app.GameEngine;
import game.drawable.DrawableLoader;
import game.session.GuardManager;
import game.spirit.SpiritSkillPage;
import app.ui.occupy.MainPanel;
import ui.widget.Component;

final class BattleTransitionUpdater extends Overlay {
    final AutoBattleScreen screen;

    private BattleTransitionUpdater(AutoBattleScreen screen) {
        this.screen = screen;
    }

    /**
     * The byte argument is ignored; it only selects this package-visible constructor.
     */
    BattleTransitionUpdater(AutoBattleScreen screen, byte unused) {
        this(screen);
    }

    @Override
    public final void reset() {
        // Closing is tested before opening, so a close armed while opening is still true wins.
        if (this.screen.closing) {
            // The guard stops at 0. From 2000 the values run 1800, 1600 … 1000 … 0.
            if (this.screen.countdown > 0) {
                AutoBattleScreen screen = this.screen;
                screen.countdown = (short) (screen.countdown - 200);
            }

            // Exact equality makes this run on one tick only. A countdown that skips 1000 skips
            // the restore entirely.
            if (this.screen.countdown == 1000) {
                switch (AutoBattleScreen.battleMode) {
                    case 0:
                        if (GameScene.getInstance().hero.target != null) {
                            // With outcome 1, the target goes to state 0 and the hero is placed a
                            // third of the screen width left of the target's x. Any other outcome
                            // sets state 1 and advances the scene.
                            if (this.screen.outcome == 1) {
                                GameScene.getInstance().hero.target.setStatus((byte) 0);
                                GameScene.getInstance().hero.setPosX(GameScene.getInstance().hero.target.getX() - GameEngine.getInstance().getScreenWidth() / 3);
                                GameScene.getInstance().hero.target.setPosY(GameScene.getInstance().hero.target.getY());
                                GameScene.getInstance().hero.setHomeX(GameScene.getInstance().hero.getX());
                            } else {
                                GameScene.getInstance().hero.target.setStatus((byte) 1);
                                SceneManager.nextStage();
                            }
                        }

                        // The target is cleared in every mode 0 path, including when it was already
                        // null.
                        GameScene.getInstance().hero.target = null;
                        // On retry, this centring is replaced just below by the saved camera
                        // position.
                        Camera.instance.centerOn(GameScene.getInstance().hero.getX(), GameScene.getInstance().hero.getY());
                        SitDownPanel.INSTANCE.setVisible(true);
                        SitDownPanel.refresh();
                        break;
                    case 1:
                        if (AutoBattleScreen.currentScreen != null) {
                            AutoBattleScreen.currentScreen.setVisible(true);
                            if (AutoBattleScreen.currentScreen == BrilaTiaScreen.instance && BrilaTiaScreen.exitPending) {
                                BrilaTiaScreen.instance.unregister();
                                BrilaTiaScreen.exitPending = false;
                            }

                            BossWarView.getInstance();
                            if (AutoBattleScreen.currentScreen == RankWindow.getInstance()) {
                                RankWindow.getInstance().unregister();
                                SitDownPanel.INSTANCE.setVisible(true);
                                SitDownPanel.refresh();
                                RankWindow.getInstance().show();
                            }
                            // showing the road again showed each of its row pairs whole: the escort profile picks again
                            if (AutoBattleScreen.currentScreen == EscortScreen.instance) {
                                GuardManager.instance.setGuard(GuardManager.instance.getGuard());
                            }
                        }
                }

                // On retry, the camera is centred on BattleScene.savedCameraX and BattleScene.savedCameraY.
                if (BattleScene.isRetry) {
                    Camera.instance.centerOn(BattleScene.savedCameraX, BattleScene.savedCameraY);
                }
            } else if (this.screen.countdown <= 0) {
                GameScene.state = 0;
                BackgroundMusic.INSTANCE.setMusicId(DrawableLoader.getRawId("normal_background_music"));
                switch (AutoBattleScreen.battleMode) {
                    case 0:
                        // Case 0 falls through into an empty default, so the fall-through has no
                        // effect.
                        if (RewardDialog.dataChanged) {
                            GameScene.getInstance().setInputEnabled(false);
                            RewardDialog.instance.show();
                        }
                    default:
                }

                if (AutoBattleScreen.bgmPlaying && this.screen.outcome == 1) {
                    TipsPanel.INSTANCE.buildTips();
                }

                // Unregistering runs the screen's onUnregistered, which hides its panel and
                // message.
                AutoBattleScreen.instance.unregister();
                // Nulling the data makes isReady false until the next bind.
                this.screen.battleData = null;
                this.screen.closing = false;
            }
        } else if (this.screen.opening) {
            // From 3000 the battle starts on the fifth tick (wipeOffset 25). Opening ends on the
            // fifteenth, when the countdown hits 0 and wipeOffset is 75.
            if (this.screen.countdown > 0) {
                AutoBattleScreen screen = this.screen;
                screen.countdown = (short) (screen.countdown - 200);
                screen = this.screen;
                screen.wipeOffset = screen.wipeOffset + 5;
            }

            if (this.screen.countdown == 2000) {
                SitDownPanel.activate();
                SitDownPanel.INSTANCE.setVisible(false);
                TeamWindow.ownInstance.unregister();
                FormationPanel.INSTANCE.unregister();
                MainMenuScreen.INSTANCE.unregister();
                ForgeScreen.INSTANCE.unregister();
                FarmScreen.instance.unregister();
                FriendListPanel.INSTANCE.unregister();
                GuildScreen.instance.unregister();
                SpiritSkillPage.INSTANCE.unregister();
                SkillPanel.INSTANCE.unregister();
                MainPanel.instance.unregister();
                PopupManager.getInstance().unregister();
                FormationPanel.INSTANCE.unregister();
                GuildListPanel.instance.unregister();
                // currentScreen is hidden only if it is registered; an unregistered one is left
                // alone.
                if (AutoBattleScreen.currentScreen != null && AutoBattleScreen.currentScreen.isRegistered()) {
                    AutoBattleScreen.currentScreen.setVisible(false);
                }

                // The scene is started with the data decoded in bind and set as the screen's
                // overlay. beginClose later clears it.
                BattleScene.getInstance().start(this.screen.battleData);
                AutoBattleScreen.instance.setOverlay(BattleScene.getInstance());
            } else if (this.screen.countdown <= 0) {
                this.screen.opening = false;
            }
        }

        super.reset();
    }

    @Override
    public final void draw(Canvas canvas, Component rect) {
        // While closing, the whole component area is covered.
        Rect bounds = rect.getBounds();
        if (this.screen.closing) {
            canvas.drawRect(bounds, AutoBattleScreen.overlayPaint);
        } else if (this.screen.opening) {
            // Ten vertical stripes, 80 pixels apart, widening as the wipe advances.
            byte i = -1;

            while(true) {
                ++i;
                if (i >= 10) {
                    return;
                }

                // Stripe i spans left+80i to left+80i+wipeOffset. At the final wipeOffset of 75, a
                // 5-pixel gap remains between stripes across 800 pixels.
                canvas.drawRect((float)(bounds.left + i * 80), (float)bounds.top, (float)(bounds.left + i * 80 + this.screen.wipeOffset), (float)bounds.bottom, AutoBattleScreen.overlayPaint);
            }
        }

    }
}
