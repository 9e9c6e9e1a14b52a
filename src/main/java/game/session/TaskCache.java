/*
 * Caches ItemDetails records and shows or clears a progress overlay on the first bottom slot of
 * the main panel. load replaces the whole cache; apply patches, appends or removes records by
 * code. Both end with the same tag rule: tag 1 reruns updateProgressOverlay, any other tag clears
 * the overlay, and no tag leaves it as it is.
 */
package game.session;

import app.codec.records.HeaderBlock;
import app.codec.records.ItemDetails;
import app.codec.records.ItemEntry;
import app.codec.records.ItemEntryList;
import app.friend.menu.FriendListPanel;
import app.ui.menu.MenuManager;
import game.drawable.ProgressEffectView;

import java.util.ArrayList;
import java.util.List;

public final class TaskCache
{
	public static final TaskCache instance;
	private List	tasks;

	private TaskCache()
	{
		tasks = new ArrayList();
	}

	/**
	 * Searches from the end, so when codes repeat (apply's mode 1 appends without checking) the
	 * most recently added record is found.
	 */
	private ItemDetails findTask(int taskId)
	{
		for (int i = tasks.size() - 1; i >= 0; --i)
		{
			ItemDetails task = (ItemDetails) tasks.get(i);
			if (task.getCode() == taskId)
			{
				return task;
			}
		}

		return null;
	}

	public final List getTasks()
	{
		return tasks;
	}

	public final void load(HeaderBlock groups)
	{
		// The cache is cleared first, so a null block or one without headers leaves it empty.
		if (!tasks.isEmpty())
		{
			tasks.clear();
		}
		if ((groups != null) && (groups.getHeaders() != null))
		{
			for (ItemDetails group : groups.getHeaders())
			{
				tasks.add(group);
			}
			if (groups.hasTag())
			{
				if (groups.getTag() == 1)
				{
					updateProgressOverlay();
				}
				else
				{
					MenuManager.INSTANCE.getMainPanel().bottomSlots[0].setOverlay(null);
				}
			}
		}
	}

	public final void apply(ItemEntryList origin)
	{
		if (origin.getEntries() != null)
		{
			ItemEntry[] entries = origin.getEntries();
			for (int i = 0; i < entries.length; ++i)
			{
				ItemDetails group = entries[i].getDetails();
				final int code = group.getCode();
				// Mode 0 copies the present fields onto the cached record, mode 1 appends, mode 2
				// removes. Unknown modes, and modes 0 or 2 whose code is not cached, change
				// nothing.
				switch (entries[i].getMode())
				{
					case 0:
					{
						final ItemDetails cached = findTask(code);
						if (cached != null)
						{
							if (group.hasEnabled())
							{
								cached.setEnabled(group.isEnabled());
							}
							if (group.hasLabel())
							{
								cached.setLabel(group.getLabel());
							}
							if (group.hasWeight())
							{
								cached.setWeight(group.getWeight());
							}
							if (group.hasPriority())
							{
								cached.setPriority(group.getPriority());
							}
							if (group.hasRank())
							{
								cached.setRank(group.getRank());
							}
						}
						break;
					}
					case 1:
					{
						tasks.add(group);
						break;
					}
					case 2:
					{
						final ItemDetails cached = findTask(code);
						if (cached != null)
						{
							tasks.remove(cached);
						}
						break;
					}
				}
			}

			// Runs once after all entries, whatever modes they had.
			if (FriendListPanel.INSTANCE.isShowing())
			{
				FriendListPanel.INSTANCE.refreshFriendList();
			}

			if (origin.hasTag())
			{
				if (origin.getTag() == 1)
				{
					updateProgressOverlay();
				}
				else
				{
					MenuManager.INSTANCE.getMainPanel().bottomSlots[0].setOverlay(null);
				}
			}
		}
	}

	public final void updateProgressOverlay()
	{
		boolean found = false;
		int index;
		// The overlay is shown if any cached record has rank 1. Example: ranks 0, 1, 0 show it;
		// all zeros clear it.
		for (index = tasks.size() - 1; index >= 0; --index)
		{
			ItemDetails task = (ItemDetails) tasks.get(index);
			if (task.getRank() == 1)
			{
				found = true;
				MenuManager.INSTANCE.getMainPanel().bottomSlots[0].setOverlay(new ProgressEffectView(220, 0));
				break;
			}
		}

		if (!found)
		{
			MenuManager.INSTANCE.getMainPanel().bottomSlots[0].setOverlay(null);
		}
	}

	static
	{
		instance = new TaskCache();
	}
}
