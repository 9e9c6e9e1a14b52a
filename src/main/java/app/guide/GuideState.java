/*
 * Holds the one static guide step shared by the guide views and listeners, plus a tap-sequence
 * counter. currentGuide is -1 when no guide runs. openGuide jumps to the first step of a chain,
 * advance moves one step, and reset returns to -1. The isStep methods test inclusive ranges that
 * match each chain in GuideMarkView.
 */
package app.guide;

import android.graphics.Canvas;
import app.sprite.frame.AnimPlayer;
import com.game.battle.MessageBox;
import com.bridatro.logging.Logger;

/** 引导的状态类*/
public final class GuideState
{
	public static int currentGuide = -1;
	public static AnimPlayer guideSprite = null;
	/**
	 * Tap codes for recordTap; they are plain static bytes, compared by whatever values they hold
	 * now.
	 */
	public static byte stateNone = 0, stateNormal = 1;
	public static byte stateDone = 2;
	/**
	 * Run lengths for tap codes 0, 1 and 2, in that order.
	 */
	public static int[] counters = new int[3];

	public GuideState()
	{
	}

	public static void advance()
	{
		currentGuide = currentGuide + 1;
	}

	/**
	 * 绘制引导指引
	 *
	 * @param g
	 * @param guide
	 * @param x
	 * @param y
	 */
	public static void drawGuide(Canvas g, final int guide, int x, int y)
	{
		// The first matching call only creates the sprite and starts animation 3. Drawing begins
		// on the next call, at 20 right of x and 70 above y.
		if ((guide == 103 || guide == 105)
			&& currentGuide == 100)
		{
			if (guideSprite == null)
			{
				guideSprite = new AnimPlayer(334);
				guideSprite.play(3, 0);
			}
			else
			{
				guideSprite.draw(g, x + 20, y - 70);
				guideSprite.advance();
			}
		}
	}

	/**
	 * 系统引导特出guide
	 * @param guide
	 */
	public static void openGuide(short guide)
	{
		Logger.debug(
			"newGuideOpen :"+guide);
		// Codes outside 1 to 6 leave the current step unchanged; code 5, for example, starts the
		// 100 chain.
		switch (guide)
		{
			case 1:
			currentGuide = 400;
				break;
			case 2:
				currentGuide = 200;
				break;
			case 3:
				currentGuide = 300;
				break;
			case 4:
				currentGuide = 500;
				break;
			case 5:
				currentGuide = 100;
				break;
			case 6:
				currentGuide = 600;
				break;
		}
	}

	public static boolean isTriggerStep(int guide)
	{
        // Same condition drawGuide uses to decide whether it draws.
        if ((guide == 103 || guide == 105) && GuideState.currentGuide == 100)
        {
        	return true;
        }
        return false;
	}

	/**
	 * 引导重置
	 */
	public static void reset()
	{
		currentGuide = -1;
	}

	/**
	 * @see currentGuide
	 * @param step
	 * @return
	 */
	public static boolean isCurrent(int step)
	{
		return (currentGuide == step);
	}

	public static int getCurrentGuide()
	{
		return currentGuide;
	}

	public static boolean recordTap(int tap)
	{
		boolean ok = false;
		// Counts only an ordered run: at least three 0 taps, then at least four 1 taps, then five
		// 2 taps. A 0 tap clears the later counts and a 1 tap clears the last one; a 2 tap before
		// the first two counts are met is ignored, and any other code clears all three. With 3, 4
		// and 5 taps, the fifth 2 returns true, shows the message and clears the counts.
		if (tap == stateNone)
		{
			counters[0] ++;
			counters[1] = 0;
			counters[2] = 0;
		}
		else if (tap == stateNormal)
		{
			if (counters[0] >= 3)
			{
				counters[1] ++;
				counters[2] = 0;
			}
		}
		else if (tap == stateDone)
		{
			if (counters[0] >= 3 && counters[1] >= 4)
			{
				counters[2] ++;
				if (counters[2] >= 5)
				{
					ok = true;
					counters[0] = 0;
					counters[1] = 0;
					counters[2] = 0;

					MessageBox.show("示例团队全体员工祝您游戏愉快!");
				}
			}
		}
		else
		{
			counters[0] = 0;
			counters[1] = 0;
			counters[2] = 0;
		}
		return ok;
	}

	public static boolean isStep100To103()
	{
		return (currentGuide >= 100 && currentGuide <= 103);
	}

	public static boolean isStep200To203()
	{
		return (currentGuide >= 200 && currentGuide <= 203);
	}

	public static boolean isStep300To304()
	{
		return (currentGuide >= 300 && currentGuide <= 304);
	}

	public static boolean isStep400To403()
	{
		return (currentGuide >= 400 && currentGuide <= 403);
	}

	public static boolean isStep500To502()
	{
		return (currentGuide >= 500 && currentGuide <= 502);
	}

	public static boolean isStep600To606()
	{
		return (currentGuide >= 600 && currentGuide <= 606);
	}
}
