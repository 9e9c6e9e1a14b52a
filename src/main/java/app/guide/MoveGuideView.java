/*
 * Animates an arrow from the centre of one button to the centre of another while its guide id is
 * the current step, and advances the step when released. Each cycle first plays animation 0 in
 * place at the start. It then plays animation 1 while the StepMover carries the arrow to the
 * target. It then starts again from the buttons' current centres.
 */
package app.guide;

import android.graphics.Canvas;
import android.graphics.Rect;
import app.sprite.frame.AnimPlayer;
import com.bridatro.logging.Logger;
import ui.widget.Component;
import engine.widget.base.ComponentHandler;

/**
 * 移动指南视图 - 显示移动箭头指示
 * 从起始按钮到目标按钮移动的动画
 */
public final class MoveGuideView
	implements ComponentHandler
{
	/**
	 * Shared by all instances; every constructor restarts animation 0 on it.
	 */
	private static AnimPlayer arrowSprite;

	private boolean moved = false;
	private int guideId;
	private Component fromButton, toButton;
	private StepMover mover;
	private boolean atStart;

	public MoveGuideView(int guideId, Component fromButton, Component toButton)
	{
		if (MoveGuideView.arrowSprite == null)
		{
			arrowSprite = new AnimPlayer(336);
		}
		this.guideId = guideId;
		this.fromButton = fromButton;
		this.toButton = toButton;
		mover = new StepMover();
		atStart = true;
		arrowSprite.play(0, 0);
	}

	@Override
	public final void onClick()
	{
	}

	@Override
	public final void drawMove(Canvas canvas, Component ui)
	{
		if (guideId == GuideState.currentGuide)
		{
			// Nothing is drawn while either button's rect still has a left edge of 0.
			if (fromButton.getRect().left != 0 && toButton.getRect().left != 0)
			{
				// Start and target are read only on the first draw; later cycles read them again
				// when mover.advance() returns true.
				if (moved == false)
				{
					Rect rect = fromButton.getRect();
					mover.setPosition(rect.centerX(), rect.centerY());

					rect = toButton.getRect();
					mover.setTarget(rect.centerX(), rect.centerY());
					moved = true;
				}
				arrowSprite.draw(canvas, (int)mover.getX(), (int)mover.getY());

				if (atStart)
				{
					if (arrowSprite.isFinished())
					{
						arrowSprite.play(1, 0);
						atStart = false;
						return;
					}
				}
				else
				{
					if (mover.advance())
					{
						// Reading both centres again means a button that has moved is followed
						// from the next cycle on.
						Rect rect = fromButton.getRect();
						mover.setPosition(rect.centerX(), rect.centerY());
						rect = toButton.getRect();
						mover.setTarget(rect.centerX(), rect.centerY());
						atStart = true;
						arrowSprite.play(0, 0);
						Logger.debug(">>>>>>>>>移动结束>>>>>>>>>>>>>>>");
					}
				}
				arrowSprite.advance();
			}
		}
	}

	@Override
	public final void onRelease(Component ui)
	{
		if (guideId == GuideState.currentGuide)
		{
			GuideState.advance();
		}
	}
}
