/*
 * Merges server tile updates into an actor's ActorData and hands out cached grade overlays.
 * applyUpdate copies each field that TileData marks present into a differently named ActorData
 * field (for example type to level, height to grade, color to exp). For the player's own actor it
 * also dispatches packets and shows floating text for a level-up or exp gain. The exp bars on both
 * RoleStatePanel instances refresh when exp or max exp arrive, and enchantment arrays are patched
 * slot by slot. getGradeIcon maps a grade to an index in the six-slot array made by the static
 * block.
 */
package game.session;

import app.blocks2.Enchantment;
import app.chatbox.RoleStatePanel;
import app.codec.records.ActorData;
import app.codec.records.TileData;
import app.codec.records.TileRule;
import app.image.cache.BitmapStore;
import app.item.ItemCode;
import app.layers.LayerManager;
import app.overlay.AnimationLayer;
import app.overlay.shape.BitmapOverlay;
import app.overlay2.Overlay;
import app.sprite.actor.GameScene;
import com.bridatro.logging.Logger;

/**
 * Shared overlays, one per grade from 233 to 238, each built on first use.
 */
public class PacketPool
{
	/**
	 * Slot index is the grade minus 233; a slot stays null until that grade is first requested.
	 */
	public static Overlay[] gradeIcons;

	/**
	 * Example: grade 235 uses slot 2; the first call builds a BitmapOverlay from BitmapStore's
	 * background for 235, and later calls return that same object.
	 */
	public static Overlay getGradeIcon(final ActorData data)
	{
		Overlay overlay = null;
		short grade = data.getGrade();
		switch (grade)
		{
			case 233:
			{
				if (PacketPool.gradeIcons[0] == null)
				{
					PacketPool.gradeIcons[0] = new BitmapOverlay(BitmapStore.getBackground(grade));
				}
				overlay = PacketPool.gradeIcons[0];
				break;
			}
			case 234:
			{
				if (PacketPool.gradeIcons[1] == null)
				{
					PacketPool.gradeIcons[1] = new BitmapOverlay(BitmapStore.getBackground(grade));
				}
				overlay = PacketPool.gradeIcons[1];
				break;
			}
			case 235:
			{
				if (PacketPool.gradeIcons[2] == null)
				{
					PacketPool.gradeIcons[2] = new BitmapOverlay(BitmapStore.getBackground(grade));
				}
				overlay = PacketPool.gradeIcons[2];
				break;
			}
			case 236:
			{
				if (PacketPool.gradeIcons[3] == null)
				{
					PacketPool.gradeIcons[3] = new BitmapOverlay(BitmapStore.getBackground(grade));
				}
				overlay = PacketPool.gradeIcons[3];
				break;
			}
			case 237:
			{
				if (PacketPool.gradeIcons[4] == null)
				{
					PacketPool.gradeIcons[4] = new BitmapOverlay(BitmapStore.getBackground(grade));
				}
				overlay = PacketPool.gradeIcons[4];
				break;
			}
			case 238:
			{
				if (PacketPool.gradeIcons[5] == null)
				{
					PacketPool.gradeIcons[5] = new BitmapOverlay(BitmapStore.getBackground(grade));
				}
				overlay = PacketPool.gradeIcons[5];
				break;
			}
			default:
			{
				// Any other grade fails the assert when assertions are on; with them off the
				// method returns null.
				assert false;
				break;
			}
		}

		return overlay;
	}

	public static void applyUpdate(final ActorData data, final TileData info)
	{
		boolean expChanged = false;
		// The player's own actor is the first actor in GameSession's profile, so that profile must
		// exist and hold at least one actor.
		boolean isSelf = info.getId() == GameSession.INSTANCE.getProfile().getActors()[0].getId() ? true : false;
		if (info.hasType())
		{
			data.setLevel(info.getType());
			if (isSelf)
			{
				// This packet goes out only for the player's own actor; level changes of other
				// actors are stored silently.
				LayerManager.getInstance().dispatchDown(new ItemCode((short) 4098));
			}
		}
		if (info.hasPosX())
		{
			data.setX(info.getPosX());
		}
		if (info.hasPosY())
		{
			data.setY(info.getPosY());
		}
		if (info.hasLayer())
		{
			data.setType(info.getLayer());
		}
		if (info.hasOwnerId())
		{
			data.setOwnerId(info.getOwnerId());
		}
		if (info.hasWidth())
		{
			data.setWeight(info.getWidth());
		}
		if (info.hasHeight())
		{
			// Height becomes the grade, which decides the slot getGradeIcon uses for this actor.
			data.setGrade(info.getHeight());
		}
		if (info.hasRotation())
		{
			data.setSpriteId(info.getRotation());
		}
		if (info.hasFrame())
		{
			data.setIconId(info.getFrame());
		}
		if (info.hasFrameCount())
		{
			data.setScore(info.getFrameCount());
		}
		if (info.hasFrameDelay())
		{
			data.setCount(info.getFrameDelay());
		}
		if (info.hasHealth())
		{
			data.setHp(info.getHealth());
		}
		if (info.hasMaxHealth())
		{
			data.setMaxHp(info.getMaxHealth());
		}
		// Stays true only when max exp is present; otherwise the else branch below sets it to
		// expChanged.
		boolean refreshExp = true;
		if (info.hasColor())
		{
			// oldExp must be read before setExp, because the gain shown is getExp after that
			// call minus getExp before it. For example, 120 before and 150 after shows 30.
			int oldExp = data.getExp();
			data.setExp(info.getColor());
			expChanged = true;
			if (isSelf)
			{
				// When the same update also carries the level, a level text and animation are shown
				// instead of the gained amount.
				if (info.hasType())
				{
					short level = data.getLevel();
					// Reads the level after the type field was stored above, so the text shows the
					// new level.
					GameScene.getInstance().addFloatingText("\u5347\u7ea7\u5230" + level + "\u7ea7");
					AnimationLayer levelAnim = new AnimationLayer(430);
					levelAnim.dismiss();
					AnimationLayer.show(levelAnim);
				}
				else
				{
					int gained = data.getExp() - oldExp;
					// A gain of zero or less shows no text and is logged instead. Example: 150
					// before and 150 after gives 0.
					if (gained > 0)
					{
						GameScene.getInstance().addFloatingText("\u83b7\u5f97" + gained + "\u7ecf\u9a8c");
					}
					else
					{
						Logger.error("acquire exp is zero");
					}
				}
			}
		}
		// The exp bars refresh when either the max exp or the exp arrived in this update.
		if (info.hasLastUpdate())
		{
			data.setMaxExp(info.getLastUpdate());
		}
		else
		{
			refreshExp = expChanged;
		}
		if (refreshExp)
		{
			if (RoleStatePanel.instance.isShowing())
			{
				RoleStatePanel.instance.refreshExpBar();
			}
			if (RoleStatePanel.sideInstance.isShowing())
			{
				RoleStatePanel.sideInstance.refreshExpBar();
			}
		}
		if (info.hasName())
		{
			data.setName(info.getName());
		}
		if (info.hasEnchantments())
		{
			// Each enchantment goes to the slot given by its getExtra value; slots not named in
			// the update keep their old entries. Example: an enchantment whose extra is 2 replaces
			// only slot 2. Every getExtra value must be within the array's length.
			final Enchantment[] enchants = data.getEnchants();
			Enchantment[] newEnchants = info.getEnchantments();
			Enchantment[] newEnchantsCopy = newEnchants;
			Enchantment enchant;
			for (int count = (newEnchants = newEnchantsCopy).length, index = 0; index < count; ++index)
			{
				enchant = newEnchants[index];
				enchants[enchant.getExtra()] = enchant;
			}
		}
		if (info.hasBonusEnchantments())
		{
			final Enchantment[] enchants = data.getSecondaryEnchants();
			Enchantment[] alternates =info.getBonusEnchantments();
			Enchantment[] alternatesCopy = alternates;
			Enchantment enchant;
			for (int index = 0, count = alternates.length; index < count; ++index)
			{
				enchant = alternatesCopy[index];
				enchants[enchant.getExtra()] = enchant;
			}
			// Only the bonus set sends a packet down the layers; the base and hidden sets are
			// stored silently.
			final ItemCode packet = new ItemCode((short) 12299);
			LayerManager.getInstance().dispatchDown(packet);
		}
		if (info.hasHiddenEnchantments())
		{
			final Enchantment[] enchants = data.getTertiaryEnchants();
			Enchantment[] hiddenEnchants = info.getHiddenEnchantments();
			Enchantment[] hiddenEnchantsCopy = hiddenEnchants;
			Enchantment enchant;
			for (int index = 0, count = hiddenEnchants.length; index < count; ++index)
			{
				enchant = hiddenEnchantsCopy[index];
				enchants[enchant.getExtra()] = enchant;
			}
		}
		if (info.hasRules())
		{
			final TileRule[] rules = info.getRules();
			// A null array is skipped even when hasRules is set; otherwise the rules are applied
			// to the pill data one at a time, in array order.
			if (rules != null)
			{
				for (TileRule rule : rules)
				{
					data.getPillData().applyRule(rule);
				}
			}
		}
		if (info.hasDescription())
		{
			data.setNickname(info.getDescription());
		}
		if (info.hasPrice())
		{
			data.setRank(info.getPrice());
		}
		if (info.hasVisible())
		{
			// The visible flag is stored as transferable, and extra data below is stored as deploy
			// flags.
			data.setTransferable(info.isVisible());
		}
		if (info.hasLocked())
		{
			data.setLocked(info.isLocked());
		}
		if (info.hasExtraData())
		{
			data.setDeployFlags(info.getExtraData());
		}
	}

	static
	{
		// Six slots, one for each grade from 233 to 238.
		PacketPool.gradeIcons = new Overlay[6];
	}
}
