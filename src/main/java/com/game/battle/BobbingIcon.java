/*
 * Draws an effect centered on a component; while the component is focused, the effect bobs
 * vertically by up to 2 either way, and losing focus snaps it back to center.
 */
package com.game.battle;

import android.graphics.Canvas;
import android.graphics.Rect;
import com.game.app.GameEngine;
import ui.widget.Component;
import game.drawable.ProgressEffectView;

final class BobbingIcon extends ProgressEffectView {
  final NameInputScreen screen;
  private byte bobOffset;
  private boolean bobUp;

  public BobbingIcon(NameInputScreen screen, int id) {
    super(428, id);
    this.screen = screen;
  }

  @Override
  public final void draw(Canvas canvas, Component comp) {
    if (effect != null) {
      Rect bounds = comp.getBounds();
      if (comp.isFocused()) {
        // The offset moves one step every 4 frames and turns at ±2, spending one step on each
        // turn. Starting at 0 with bobUp false, it goes 1, 2, turn, 1, 0, -1, -2, turn, -1, 0, a
        // 40-frame cycle.
        if (GameEngine.getFrameCount() % 4L == 0L) {
          if (bobUp) {
            if (bobOffset > -2) {
              bobOffset--;
            } else {
              bobUp = !bobUp;
            }
          } else if (bobOffset < 2) {
            bobOffset++;
          } else {
            bobUp = !bobUp;
          }
        }
        effect.draw(canvas, bounds.centerX(), bounds.centerY() + bobOffset);
      } else {
        bobOffset = 0;
        effect.draw(canvas, bounds.centerX(), bounds.centerY());
      }
    }
  }
}
