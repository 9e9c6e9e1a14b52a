/*
 * Guide mark for MainPanel's toggle button. It draws only while the panel is in state 1 with both
 * bars empty and the current guide is one of the values the constructor gives the topSlots' marks.
 * Release touches are ignored.
 */
package app.ui.menu;

import android.graphics.Canvas;

import app.guide.GuideMarkView;
import app.guide.GuideState;
import ui.widget.Component;

 final class OverlayEffect extends GuideMarkView {
  final MainPanel owner;

  OverlayEffect(MainPanel panel) {
    super((byte) 0, -100);
    this.owner = panel;
  }
  @Override
  public final void drawMove(Canvas canvas, Component componet) {
    if (owner.state == 1 && (GuideState.currentGuide == 200 || GuideState.currentGuide == 300 || GuideState.currentGuide == 400 ||GuideState.currentGuide == 600||GuideState.currentGuide == 500))
      super.drawMove(canvas, componet);
  }

  @Override
  public final void onRelease(Component componet) {
    // touches are ignored
  }
}
