/*
 * Holds the player's Quest list and moves the hero to a quest's target or opens the map for it.
 * setTasks replaces the list. applyTaskUpdates patches, appends or removes entries, then
 * dispatches one RefreshPacket. The state queries scan the list for states 0 to 3, and each path
 * in applyTaskUpdate that moves the hero or opens the map sets ConfirmListener.suppressed and
 * stores the quest's group index in lastCode.
 */
package game.session;

import app.battle3.DungeonScreen;
import app.codec.records.TileInfo;
import app.data3.SizedRecord;
import app.item.RefreshPacket;
import app.layers.LayerManager;
import app.quest.NestedMessage;
import app.quest.Quest;
import app.quest.QuestEntry;
import app.quest.QuestList;
import app.sprite.Camera;
import app.sprite.actor.GameScene;
import app.task.ConfirmListener;
import com.game.battle.MapPanel;
import com.game.battle.MessageBox;

import java.util.ArrayList;
import java.util.List;

public final class TaskManager
{
	public static final TaskManager	instance;

	private List tasks;

	private TaskManager()
	{
		tasks = new ArrayList();
	}

	/**
	 * The current map id is read from GameScene.currentMap.getWidth and compared with the quest's
	 * target map. On that map the hero is placed at once; on any other map the map panel opens
	 * with the target selected.
	 */
	public static void applyTaskUpdate(final Quest task)
	{
		short currentMapId = GameScene.currentMap.getWidth();
		short cursorX;
		short cursorY;

		switch (task.getState())
		{
			case 0:
			{
				// State 0 takes its target map from getMaxCount and its route point from
				// getSortOrder; state 2 uses getRequiredCount and getMinLevel in the same way.
				short targetMap = task.getMaxCount();
				if (currentMapId == targetMap)
				{

					GameScene.getInstance();
					TileInfo route = GameScene.findData(task.getSortOrder());
					cursorX = route.getRate();
					cursorY = route.getDuration();
					// Route coordinates are turned into screen coordinates by subtracting the
					// camera offset. Example: route point 500,300 with the camera at 200,100
					// places the hero at 300,200.
					GameScene.getInstance().getHero().setPosition(cursorX - Camera.instance.getX(), cursorY - Camera.instance.getY());
					GameScene.getInstance().setSelectedId(route.getGroupId());
					ConfirmListener.suppressed = true;
					ConfirmListener.lastCode = task.getGroupIndex();
				}
				else
				{
					MapPanel.instance.refresh();
					MapPanel.instance.selectMap(targetMap);
					MapPanel.instance.open();
					ConfirmListener.suppressed = true;
					ConfirmListener.lastCode = task.getGroupIndex();
				}
				break;
			}
			case 1:
			{
				// State 1 without a reward record does nothing, and ConfirmListener is left
				// unchanged.
				if (task.getReward() == null)
				{
					break;
				}

				final SizedRecord reward = task.getReward();
				// The reward's width is its map; its height is the id passed to DungeonScreen.
				if (currentMapId != reward.getWidth())
				{
					MapPanel.instance.refresh();
					MapPanel.instance.selectMap(reward.getWidth());
					MapPanel.instance.open();
					ConfirmListener.suppressed = true;
					ConfirmListener.lastCode = task.getGroupIndex();
					GameScene.getInstance().setSelectedId((short) 0);
				}
				else
				{
					// Line type 2 on the same map leaves the hero and selection unchanged.
					if (task.getLineType() != 2)
					{
						GameScene.getInstance();
						// Uses the map's label position instead of a route point.
						short[] position = GameScene.getMapData().getLabelPosition();
						cursorX = position[0];
						cursorY = position[1];
						GameScene.getInstance().getHero().setPosition(cursorX - Camera.instance.getX(), cursorY - Camera.instance.getY());
						DungeonScreen.instance.setSelectedId(reward.getHeight());
						ConfirmListener.suppressed = true;
						ConfirmListener.lastCode = task.getGroupIndex();
						GameScene.getInstance().setSelectedId((short) 0);
					}
				}
				break;
			}
			case 2:
			{
				short targetMap = task.getRequiredCount();
				if (currentMapId == targetMap)
				{
					GameScene.getInstance();
					TileInfo route = GameScene.findData(task.getMinLevel());
					cursorX = route.getRate();
					cursorY = route.getDuration();
					GameScene.getInstance().getHero().setPosition(cursorX - Camera.instance.getX(), cursorY - Camera.instance.getY());
					GameScene.getInstance().setSelectedId(route.getGroupId());
					ConfirmListener.suppressed = true;
					ConfirmListener.lastCode = task.getGroupIndex();
				}
				else
				{
					MapPanel.instance.refresh();
					MapPanel.instance.selectMap(targetMap);
					MapPanel.instance.open();
					ConfirmListener.suppressed = true;
					ConfirmListener.lastCode = task.getGroupIndex();
				}
			}
		}
	}

	/**
	 * Removes the first quest with that group index only, then stops.
	 */
	private void removeTask(final short id)
	{
		final int size = tasks.size();
		for (int i = 0; i < size; ++i)
		{
			final Quest quest = (Quest) tasks.get(i);
			if (quest.getGroupIndex() == id)
			{
				tasks.remove(i);
				break;
			}
		}
	}

	/**
	 * Linear scan that returns the first quest with that group index, or null if there is none.
	 */
	public final Quest findTask(final short groupIndex)
	{
		final int size = tasks.size();
		for (int i = 0; i < size; ++i)
		{
			final Quest quest = (Quest) tasks.get(i);
			if (quest.getGroupIndex() == groupIndex)
			{
				return quest;
			}
		}
		return null;
	}

	public final List getTasks()
	{
		return tasks;
	}

	public final void setTasks(final QuestList questList)
	{
		// Clears first, so a null list, or one without quests, leaves the cache empty.
		if (!tasks.isEmpty())
		{
			tasks.clear();
		}
		if (questList != null)
		{
			final Quest[] quests = questList.getQuests();
			if (quests != null)
			{
				for (Quest quest : quests)
				{
					tasks.add(quest);
				}
			}
		}
	}

	public final void applyTaskUpdates(final NestedMessage message)
	{
		if (message != null)
		{
			final QuestEntry[] entries = message.getChildren();
			if ((entries != null) && (entries.length > 0))
			{
				for (int i = 0; i < entries.length; ++i)
				{
					// Kind 0 expects the quest to be cached already and copies only the fields
					// marked present onto that cached object.
					final Quest quest = entries[i].getQuest();
					final short code = entries[i].getQuest().getGroupIndex();
					switch (entries[i].getKind())
					{
						case 0:
						{
							final Quest old = findTask(code);
							if (quest.hasState())
							{
								old.setState(quest.getState());
								if (old.getState() == 2)
								{
									// Moves the quest to the front. Example: A, B, C with C
									// reaching state 2 becomes C, A, B.
									removeTask(code);
									tasks.add(0, old);
									// Navigation runs only for line type 0 while the current map's
									// stage is 0.
									if ((old.getLineType() == 0) && GameScene.currentMap.getStage() == 0)
									{
										applyTaskUpdate(old);
									}
								}
								else
								{
									if ((old.getState() == 1) && (old.getLineType() == 0))
									{
										if (GameScene.currentMap.getStage() == 0)
										{
											applyTaskUpdate(old);
										}
										else
										{
											// Inside a stage, a newly active quest shows a message
											// instead of navigating.
											MessageBox.show("\u5976\u5976\u7684\u53c8\u5728\u526f\u672c\u91cc\u63a5\u53d7\u4efb\u52a1\u4e86");
										}
									}
								}
							}
							if (quest.hasSummary())
							{
								old.setSummary(quest.getSummary());
							}
							if (quest.hasProgress())
							{
								old.setProgress(quest.getProgress());
							}
							break;
						}
						case 1:
						{
							tasks.add(quest);
							break;
						}
						case 2:
						{
							removeTask(code);
							break;
						}
					}
				}

				// Sent once after all entries, and only when the message carried at least one
				// entry.
				final RefreshPacket packet = new RefreshPacket();
				LayerManager.getInstance().dispatchDown(packet);
			}
		}
	}

	public final boolean hasFinishedTask()
	{
		for (Quest task : (List<Quest>) tasks)
		{
			if (task.getState() == 2)
			{
				return true;
			}
		}
		return false;
	}

	public final boolean hasActiveTask()
	{
		for (final Quest task : (List<Quest>) tasks)
		{
			if (task.getState() == 1)
			{
				return true;
			}
		}
		return false;
	}

	public final boolean hasPendingTask()
	{
		for (final Quest task : (List<Quest>) tasks)
		{
			if (task.getState() == 0)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Two passes: the first counts quests in state 1 or 2, the second fills an array of exactly
	 * that size in list order. Example: states 0, 2, 1 give the second and third quests. Returns
	 * null, not an empty array, when none match.
	 */
	public final Quest[] getActiveTasks()
	{
		final int size = tasks.size();
		Quest[] result = null;
		int count = 0;

		for (int i = 0; i < size; ++i)
		{
			final Quest quest = (Quest) tasks.get(i);
			if ((quest.getState() == 2) || (quest.getState() == 1))
			{
				++count;
			}
		}

		if (count > 0)
		{
			result = new Quest[count];
			int index = 0;
			int filled = 0;
			while (index < size)
			{
				final Quest task = (Quest) tasks.get(index);
				if ((task.getState() == 2) || (task.getState() == 1))
				{
					++filled;
					result[filled - 1] = task;
				}
				++index;
			}
		}
		return result;
	}

	/**
	 * Same two-pass scan as getActiveTasks, for states 0 or 3; returns null when none match.
	 */
	public final Quest[] getClaimableTasks()
	{
		final int size = tasks.size();
		Quest[] result = null;
		int count = 0;

		for (int i = 0; i < size; ++i)
		{
			final Quest quest = (Quest) tasks.get(i);
			if ((quest.getState() == 3) || (quest.getState() == 0))
			{
				++count;
			}
		}

		if (count > 0)
		{
			result = new Quest[count];
			int index = 0;
			int filled = 0;
			while (index < size)
			{
				final Quest task = (Quest) tasks.get(index);
				if ((task.getState() == 3) || (task.getState() == 0))
				{
					++filled;
					result[filled - 1] = task;
				}
				++index;
			}
		}
		return result;
	}

	static
	{
		instance = new TaskManager();
	}
}
