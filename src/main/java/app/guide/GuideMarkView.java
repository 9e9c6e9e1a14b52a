/*
 * Draws a directional arrow beside a component while its guide id is the current step. Releasing
 * or clicking the component moves the shared GuideState on. The arrow animation is static and
 * shared by every mark, so the mark that draws decides which animation runs. onRelease advances
 * through each chain and resets the guide state at the last step of the chain.
 */
package app.guide;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import app.sprite.frame.AnimPlayer;
import com.bridatro.logging.Logger;
import ui.widget.Component;
import engine.widget.base.ComponentHandler;

// 引导标记视图：在控件旁绘制指示箭头，点击后推进引导步骤。
public
class GuideMarkView
	implements ComponentHandler
{
	/**
	 * Created once, with the first mark's direction; drawMove replays it whenever a mark with
	 * another direction draws.
	 */
	private static AnimPlayer sprite = null;
	/**
	 * Direction whose animation is playing now; the starting -1 forces a replay on the first draw.
	 */
	private static int lastDirection = -1;
	private int guideId;
	private byte direction;
	public static Paint paint;
	/**
	 * Animation index for each direction 0 to 3, so a direction must lie in that range.
	 */
	private static int[] directionAnimations = {2,3,2,0};
	public GuideMarkView(byte direction,int guideId)
	{
		if (sprite == null){
			sprite = new AnimPlayer(334);
			sprite.play(directionAnimations[direction], 0);
		}
		if (paint == null){
			paint = new Paint();
			paint.setColor(-1);
			paint.setTextSize(18.0f);
		}
		this.guideId = guideId;
		this.direction = direction;
	}
	
	@Override
	public final void onClick()
	{
		Logger.debug("doDClick guideId>>>"+guideId);
		// Only step 401 reacts to a click, moving two steps on to 403; onRelease moves 401 by one
		// step.
		if (guideId == GuideState.currentGuide)
		{
			switch (guideId)
			{
				case 401:
					GuideState.advance();
					GuideState.advance();
					break;
			}
		}
	}

	@Override
	public void drawMove(Canvas canvas, Component ui)
	{
		// Id -100 shows the arrow whatever the current step is.
		if (guideId == GuideState.currentGuide || guideId == -100)
		{
			Rect rect = ui.getRect();
			if (lastDirection != direction){
				lastDirection = direction;
				sprite.play(directionAnimations[lastDirection], 0);
			}
			// Directions 0 and 1 anchor on the left and right edges at mid height, and 2 and 3 on
			// the top and bottom edges at mid width. Any other value draws nothing but still
			// advances the animation.
			switch (direction)
			{
				case 0:
					sprite.draw(canvas, rect.left, rect.centerY());
					break;
				case 1:
					sprite.draw(canvas, rect.right, rect.centerY());
					break;
				case 2:
					sprite.draw(canvas, rect.centerX(), rect.top );
					break;
				case 3:
					sprite.draw(canvas, rect.centerX(), rect.bottom);
					break;
			}
			sprite.advance();
		}
	}

	@Override
	public void onRelease(Component ui)
	{
		if (guideId == GuideState.currentGuide)
		{
			// Each chain ends in reset. For example, releases on 100, 101 and 102 each advance,
			// and the release on 103 sets the step back to -1. Steps 203, 304, 403, 502 and 606
			// end their chains the same way.
			switch (guideId)
			{
				case 100:
						GuideState.advance();
					break;

				case 101:
						GuideState.advance();
					break;

				case 102:
						GuideState.advance();
					break;

				case 103:
						GuideState.reset();
					break;

				case 200:
						GuideState.advance();
					break;

				case 201:
						GuideState.advance();
					break;

				case 202:
						GuideState.advance();
					break;

				case 203:
						GuideState.reset();
					break;

				case 300:
						GuideState.advance();
					break;

				case 301:
						GuideState.advance();
					break;

				case 302:
						GuideState.advance();
					break;

				case 303:
						GuideState.advance();
					break;

				case 304:
						GuideState.reset();
					break;

				case 400:
						GuideState.advance();
					break;

				case 401:
						GuideState.advance();
					break;

				case 402:
						GuideState.advance();
					break;

				case 403:
						GuideState.reset();
					break;

				case 500:
						GuideState.advance();
					break;

				case 501:
						GuideState.advance();
					break;

				case 502:
						GuideState.reset();
					break;

				case 600:
						GuideState.advance();
					break;

				case 601:
						GuideState.advance();
					break;

				case 602:
						GuideState.advance();
					break;

				case 603:
						GuideState.advance();
					break;

				case 604:
						GuideState.advance();
					break;

				case 605:
						GuideState.advance();
					break;

				case 606:
						GuideState.reset();
					break;
			}
		}
		
	}

	public final int getGuideId()
	{
		return guideId;
	}
}
