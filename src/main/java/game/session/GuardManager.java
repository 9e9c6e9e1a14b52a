/*
 * Keeps two session records: a Document of ranking data and a Profile for the player's escort, and
 * merges partial server updates into them. Each apply method writes only the fields whose has-flag
 * is set, and for most of those fields refreshes the matching RankPanel, EscortScreen or
 * EscortPanel widget only while that widget is showing. applyProfile writes into profile directly,
 * so setProfile must have supplied a Document first. applyGuardUpdate needs a Profile from
 * setGuard; without one it shows a tip and drops the update.
 */
package game.session;

import app.data2.AwardInfo;
import app.data2.Document;
import app.escort.EscortPanel;
import app.escort.EscortScreen;
import app.ranking.RankPanel;
import app.serial.CompactProfile;
import app.serial.Profile;
import com.game.battle.MessageBox;

import java.util.ArrayList;

public final class GuardManager
{
	public static final GuardManager instance;

	/**
	 * Null until setProfile runs and again after clearProfile.
	 */
	private Document profile;
    private Profile guardInfo;

	private GuardManager()
	{
	}

	public final Document getProfile()
	{
		return profile;
	}

	public final void setProfile(final Document profile)
	{
		this.profile = profile;
	}

	public final void applyProfile(final AwardInfo source)
	{
		if (source.hasExtra())
		{
			final ArrayList records = profile.getItems();
			// Drops the oldest record before adding, so a list holding five entries stays at five.
			// Example: records r1 to r5 plus a new r6 become r2 to r6.
			if (records.size() == 5)
			{
				records.remove(0);
			}
			if (source.getExtra() != null)
			{
				records.add(source.getExtra());
			}
			// The panel receives the same record that was stored, so its rows match the Document's
			// list.
			if (RankPanel.instance.isShowing())
			{
				RankPanel.instance.addRecord(source.getExtra());
			}
		}
		if (source.hasCount())
		{
			profile.setSize(source.getCount());
			if (RankPanel.instance.isShowing())
			{
				RankPanel.instance.refreshCooldown();
			}
		}
		if (source.hasCode())
		{
			profile.setVersion(source.getCode());
			if (RankPanel.instance.isShowing())
			{
				RankPanel.instance.refreshWinStreak();
			}
		}
		if (source.hasTasks())
		{
			profile.setNodes(source.getTasks());
			if (RankPanel.instance.isShowing())
			{
				RankPanel.instance.refreshRankRows();
			}
		}
		if (source.hasItems())
		{
			profile.setBlocks(source.getItems());
			if (RankPanel.instance.isShowing())
			{
				RankPanel.instance.refreshRewardText();
			}
		}
		if (source.hasLevel())
		{
			profile.setMode(source.getLevel());
			if (RankPanel.instance.isShowing())
			{
				RankPanel.instance.refreshRemainText();
			}
		}
		if (source.hasName())
		{
			profile.setTitle(source.getName());
			if (RankPanel.instance.isShowing())
			{
				RankPanel.instance.refreshClaimText();
			}
		}
	}

	/**
	 * These getters read guardInfo without a null check, so setGuard must have stored a non-null
	 * Profile before any of them is called.
	 */
	public final Profile getGuard()
	{
		return guardInfo;
	}

	/** The cart level (0 to 4) of the guard's escort. */
	public final byte getCartLevel()
	{
		return guardInfo.getMode();
	}

	public final String getEscortTime()
	{
		return guardInfo.getTitle();
	}

	public final String getReward()
	{
		return guardInfo.getFooter();
	}

	public final int getFriendId()
	{
		return guardInfo.getCount();
	}

	public final String getFriendName()
	{
		return guardInfo.getRemarks();
	}

	/**
	 * Storing null clears the guard without touching the screen; a non-null guard refreshes
	 * targets, rescue buttons and intercept buttons at once.
	 */
	public final void setGuard(final Profile guard)
	{
		guardInfo = guard;
		if (guardInfo != null)
		{
			EscortScreen.instance.refreshTargets();
			EscortScreen.instance.refreshRescueButtons();
			EscortScreen.instance.refreshInterceptButtons();
		}
	}

	public final void applyGuardUpdate(final CompactProfile update)
	{
		// These flags collect changes while fields are written, so each panel refresh below runs
		// at most once per update, after every field holds its new value.
		boolean viewChanged = false;
		// Starts true so that remarks alone are enough; the else branch below replaces it with
		// countChanged.
		boolean friendChanged = true;
		boolean countChanged = false;
		if (guardInfo == null)
		{
			// The update is discarded, and none of its fields are stored for later.
			MessageBox.showTip("\u66f4\u65b0\u62a4\u9556\u4fe1\u606f\u5f02\u5e38\uff08\u62a4\u9556\u57fa\u7840\u4fe1\u606f\u7f3a\u5931\uff09");
		}
		else
		{
			if (update.hasPhase())
			{
				guardInfo.setPhase(update.getPhase());
				if (EscortScreen.instance.isShowing())
				{
					// Shows the phase number followed by a fixed suffix string; the rate line
					// below uses the same suffix.
					EscortScreen.instance.setGuardInfo(String.valueOf(update.getPhase()) + "\u6b21");
				}
			}
			if (update.hasRate())
			{
				guardInfo.setRate(update.getRate());
				if (EscortScreen.instance.isShowing())
				{
					EscortScreen.instance.setRescueInfo(String.valueOf(update.getRate()) + "\u6b21");
				}
			}
			if (update.hasHeight())
			{
				guardInfo.setHeight(update.getHeight());
				if (EscortScreen.instance.isShowing())
				{
					EscortScreen.instance.refreshRescueButtons();
				}
			}
			if (update.hasWidth())
			{
				guardInfo.setWidth(update.getWidth());
				if (EscortScreen.instance.isShowing())
				{
					EscortScreen.instance.refreshTargets();
				}
			}
			if (update.hasDelay())
			{
				// Delay and aliases are stored only; no widget is refreshed for them.
				guardInfo.setDelay(update.getDelay());
			}
			if (update.hasOffset())
			{
				guardInfo.setOffset(update.getOffset());
				if (EscortPanel.INSTANCE.isShowing())
				{
					EscortPanel.INSTANCE.preload();
				}
			}
			if (update.hasAliases())
			{
				guardInfo.setAliases(update.getAliases());
			}
			if (update.hasDepth())
			{
				guardInfo.setDepth(update.getDepth());
				if (EscortScreen.instance.isShowing())
				{
					EscortScreen.instance.setInterceptCount(update.getDepth());
				}
			}
			if (update.hasSize())
			{
				guardInfo.setSize(update.getSize());
				if (EscortScreen.instance.isShowing())
				{
					EscortScreen.instance.refreshInterceptButtons();
				}
			}
			if (update.hasOwner())
			{
				guardInfo.setOwner(update.getOwner());
				if (EscortScreen.instance.isShowing())
				{
					// Reads the owner back from guardInfo after storing it, so the message shows
					// exactly what was stored.
					EscortScreen.instance.showMessage(guardInfo.getOwner());
				}
			}
			if (update.hasMode())
			{
				guardInfo.setMode(update.getMode());
				viewChanged = true;
			}
			if (update.hasTitle())
			{
				guardInfo.setTitle(update.getTitle());
				viewChanged = true;
			}
			if (update.hasFooter())
			{
				guardInfo.setFooter(update.getFooter());
				viewChanged = true;
			}
			if (update.hasCount())
			{
				guardInfo.setCount(update.getCount());
				countChanged = true;
			}
			// the escort friend is refreshed when either the remarks or the count changed
			if (update.hasRemarks())
			{
				guardInfo.setRemarks(update.getRemarks());
			}
			else
			{
				friendChanged = countChanged;
			}
			// Both the screen and the panel must be showing. The friend is sent from the stored
			// values, so an update with only a count sends the new count with the remarks already
			// held.
			if ((friendChanged) && (EscortScreen.instance.isShowing()) && (EscortPanel.INSTANCE.isShowing()))
			{
				EscortPanel.INSTANCE.setEscortFriend(guardInfo.getCount(), guardInfo.getRemarks());
			}
			// Mode, title and footer share this one flag, so an update carrying all three
			// refreshes the view once.
			if ((viewChanged) && (EscortScreen.instance.isShowing()) && (EscortPanel.INSTANCE.isShowing()))
			{
				EscortPanel.INSTANCE.refreshView();
			}
		}
	}
	
	/**
	 * Only the ranking Document is cleared; the escort Profile stays in place.
	 */
	public final void clearProfile()
	{
		profile = null;
	}
	
	static
	{
		instance = new GuardManager();
	}
}
