/*
 * Holds one shared Frame, Section and OptionList for the session and merges server item updates
 * into the options they hold. applyUpdate matches each incoming item by level, first against the
 * Section's options and only then against the OptionList's. Every match fires the ReloadListener,
 * which passes the event on to the callback field if one is set. setPrimary also sends an ItemCode
 * down the LayerManager after storing the new frame.
 */
package game.session;

import app.item.ItemCode;
import app.layers.LayerManager;
import app.layout.Frame;
import app.layout.Item;
import app.layout.ItemList;
import app.layout.Option;
import app.layout.OptionList;
import app.layout.Section;
import d.a.listener.PacketListener;

public final class DataSyncManager
{
	public static final DataSyncManager instance;
	private Frame primary;
	private Section secondary;
	private OptionList archive;
	private ReloadListener reloadListener;
	/**
	 * Package-private so ReloadListener can read it when an option is matched; while it is null,
	 * matches fire nothing beyond the listener.
	 */
	PacketListener callback;

	public DataSyncManager()
	{
		primary = new Frame();
		secondary = new Section();
		archive = new OptionList();
		// The listener keeps this manager as its owner, so it reads callback at fire time rather
		// than a copy taken here.
		reloadListener = new ReloadListener(this);
	}

	public final Frame getPrimary()
	{
		return primary;
	}

	public final void setPrimary(final Frame primary)
	{
		this.primary = primary;
		// The field is assigned before the packet goes out, so any layer that reads getPrimary
		// while handling the packet sees the new frame.
		final ItemCode packet = new ItemCode((short) 4105);
		LayerManager.getInstance().dispatchDown(packet);
	}

	/**
	 * Only fields whose has-flag is set are copied, so an update can change one property and keep
	 * the rest. Example: an item of level 3 with only a name changes the name of the level-3
	 * option in secondary, keeps its visible and enabled values, and archive is not searched.
	 */
	public final void applyUpdate(final ItemList items)
	{
		final Item[] entries = items.getItems();
		for (int i = 0; i < entries.length; ++i)
		{
			boolean found = false;
			if ((secondary != null) && (secondary.getOptions() != null))
			{
				final Option[] options = secondary.getOptions();
				for (int j = 0; j < options.length; ++j)
				{
					if (entries[i].getLevel() == options[j].getLevel())
					{
						if (entries[i].hasName())
						{
							options[j].setName(entries[i].getName());
						}
						if (entries[i].hasVisible())
						{
							options[j].setVisible(entries[i].isVisible());
						}
						if (entries[i].hasEnabled())
						{
							options[j].setEnabled(entries[i].isEnabled());
						}
						found = true;
						if (reloadListener != null)
						{
							reloadListener.targetId = entries[i].getLevel();
							reloadListener.onPacket(null);
						}
						// Stops at the first option with that level, so a later option with the
						// same level is left unchanged.
						break;
					}
				}
			}
			// The archive is searched only when secondary has no option of that level, or has no
			// options at all.
			if (!found)
			{
				if ((archive != null) && (archive.getOptions() != null))
				{
					final Option[] archived = archive.getOptions();
					for (int j = 0; j < archived.length; ++j)
					{
						if (entries[i].getLevel() == archived[j].getLevel())
						{
							if (entries[i].hasName())
							{
								archived[j].setName(entries[i].getName());
							}
							if (entries[i].hasVisible())
							{
								archived[j].setVisible(entries[i].isVisible());
							}
							if (entries[i].hasEnabled())
							{
								archived[j].setEnabled(entries[i].isEnabled());
							}
							if (reloadListener != null)
							{
								reloadListener.targetId = entries[i].getLevel();
								reloadListener.onPacket(null);
							}
							break;
						}
					}
				}
			}
		}
	}

	public final Section getSecondary()
	{
		return secondary;
	}

	public final OptionList getTertiary()
	{
		return archive;
	}

	/**
	 * The frame object is reset in place, so references already handed out by getPrimary stay
	 * valid.
	 */
	public final void clearPrimary()
	{
		primary.setTitle("");
		primary.resetHeight();
		primary.resetWidth();
		primary.setLabel("");
	}

	public final void clearSecondary()
	{
		secondary.resetActive();
		secondary.clearOptions();
		secondary.setName("");
	}

	public final void clearTertiary()
	{
		archive.clearOptions();
	}

	static
	{
		instance = new DataSyncManager();
	}
}
