package game.session;

import app.blocks2.Enchantment;
import app.chatbox.RoleStatePanel;
import app.codec.records.ActorData;
import app.codec.records.TileData;
import app.codec.records.TileRule;
import app.image.cache.BitmapStore;
import app.item.Packet;
import app.layers.LayerManager;
import app.overlay.AnimationLayer;
import app.overlay.shape.BitmapOverlay;
import app.overlay2.Overlay;
import app.sprite.actor.GameScene;
import com.bridatro.logging.Logger;

/**
 * Shared overlays, one per packet id from 233 to 238, each built on first use.
 */
public class PacketPool
{
	public static Overlay[] packets;

	/**
	 * Ids 233 to 238 map to slots 0 to 5, that is id minus 233. Each bitmap overlay is created
	 * once and then reused by every caller. Any other id returns null, and the assert fires only
	 * when assertions are enabled.
	 */
	public static Overlay getPacket(final ActorData data)
	{
		Overlay overlay = null;
		short packetId = data.getPacketId();
		switch (packetId)
		{
			case 233:
			{
				if (PacketPool.packets[0] == null)
				{
					PacketPool.packets[0] = new BitmapOverlay(BitmapStore.getBackground(packetId));
				}
				overlay = PacketPool.packets[0];
				break;
			}
			case 234:
			{
				if (PacketPool.packets[1] == null)
				{
					PacketPool.packets[1] = new BitmapOverlay(BitmapStore.getBackground(packetId));
				}
				overlay = PacketPool.packets[1];
				break;
			}
			case 235:
			{
				if (PacketPool.packets[2] == null)
				{
					PacketPool.packets[2] = new BitmapOverlay(BitmapStore.getBackground(packetId));
				}
				overlay = PacketPool.packets[2];
				break;
			}
			case 236:
			{
				if (PacketPool.packets[3] == null)
				{
					PacketPool.packets[3] = new BitmapOverlay(BitmapStore.getBackground(packetId));
				}
				overlay = PacketPool.packets[3];
				break;
			}
			case 237:
			{
				if (PacketPool.packets[4] == null)
				{
					PacketPool.packets[4] = new BitmapOverlay(BitmapStore.getBackground(packetId));
				}
				overlay = PacketPool.packets[4];
				break;
			}
			case 238:
			{
				if (PacketPool.packets[5] == null)
				{
					PacketPool.packets[5] = new BitmapOverlay(BitmapStore.getBackground(packetId));
				}
				overlay = PacketPool.packets[5];
				break;
			}
			default:
			{
				assert false;
				break;
			}
		}

		return overlay;
	}

	/**
	 * Copies only the fields the update flags as present; absent fields keep their current values.
	 */
	public static void applyUpdate(final ActorData data, final TileData info)
	{
		boolean expChanged = false;
		// The update counts as the player's own when its base id equals the id of the first
		// profile slot.
		boolean isSelf = info.getBaseId() == GameSession.INSTANCE.getProfile().getSlots()[0].getId() ? true : false;
		if (info.hasKind())
		{
			data.setKind(info.getKind());
			if (isSelf)
			{
				LayerManager.getInstance().dispatchDown(new Packet((short) 4098));
			}
		}
		if (info.hasOffset())
		{
			data.setOffset(info.getOffset());
		}
		if (info.hasSize())
		{
			data.setSize(info.getSize());
		}
		if (info.hasMode())
		{
			data.setMode(info.getMode());
		}
		if (info.hasExtent())
		{
			data.setExtent(info.getExtent());
		}
		if (info.hasWeight())
		{
			data.setWeight(info.getWeight());
		}
		if (info.hasLevel())
		{
			data.setLevel(info.getLevel());
		}
		if (info.hasSpriteId())
		{
			data.setSpriteId(info.getSpriteId());
		}
		if (info.hasColorIndex())
		{
			data.setColorIndex(info.getColorIndex());
		}
		if (info.hasPriority())
		{
			data.setPriority(info.getPriority());
		}
		if (info.hasSpeed())
		{
			data.setSpeed(info.getSpeed());
		}
		if (info.hasHeightOffset())
		{
			data.setHeightOffset(info.getHeightOffset());
		}
		if (info.hasVariant())
		{
			data.setVariant(info.getVariant());
		}
		boolean refreshExp = true;
		if (info.hasLifetime())
		{
			// oldExp must be read before setLifetime, because the gain shown is getExp after that
			// call minus getExp before it. For example, 120 before and 150 after shows 30.
			int oldExp = data.getExp();
			data.setLifetime(info.getLifetime());
			expChanged = true;
			if (isSelf)
			{
				// When the same update also carries kind, a level text and animation are shown
				// instead of the gained amount.
				if (info.hasKind())
				{
					short level = data.getLevel();
					GameScene.getInstance().addFloatingText("\u5347\u7ea7\u5230" + level + "\u7ea7");
					AnimationLayer levelAnim = new AnimationLayer(430);
					levelAnim.dismiss();
					AnimationLayer.show(levelAnim);
				}
				else
				{
					int gained = data.getExp() - oldExp;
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
		// The exp bars refresh when either cost or lifetime arrived in this update.
		if (info.hasCost())
		{
			data.setCost(info.getCost());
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
		if (info.hasLabel())
		{
			data.setLabel(info.getLabel());
		}
		// Each enchantment is stored at the index given by getExtra, so that value must lie within
		// the target array. Slots not named in the update keep their entries.
		if (info.hasFrames())
		{
			final Enchantment[] enchants = data.getEnchants();
			Enchantment[] frames = info.getFrames();
			Enchantment[] frameCopy = frames;
			Enchantment enchant;
			for (int count = (frames = frameCopy).length, index = 0; index < count; ++index)
			{
				enchant = frames[index];
				enchants[enchant.getExtra()] = enchant;
			}
		}
		if (info.hasAlternates())
		{
			final Enchantment[] enchants = data.getSecondaryEnchants();
			Enchantment[] alternates =info.getAlternates();
			Enchantment[] alternatesCopy = alternates;
			Enchantment enchant;
			for (int index = 0, count = alternates.length; index < count; ++index)
			{
				enchant = alternatesCopy[index];
				enchants[enchant.getExtra()] = enchant;
			}
			// Only an alternates update dispatches this packet.
			final Packet packet = new Packet((short) 12299);
			LayerManager.getInstance().dispatchDown(packet);
		}
		if (info.hasOverlays())
		{
			final Enchantment[] enchants = data.getTertiaryEnchants();
			Enchantment[] overlays = info.getOverlays();
			Enchantment[] overlayCopy = overlays;
			Enchantment enchant;
			for (int index = 0, count = overlays.length; index < count; ++index)
			{
				enchant = overlayCopy[index];
				enchants[enchant.getExtra()] = enchant;
			}
		}
		if (info.hasRules())
		{
			final TileRule[] rules = info.getRules();
			if (rules != null)
			{
				for (TileRule rule : rules)
				{
					data.getRules().addRule(rule);
				}
			}
		}
		if (info.hasComment())
		{
			data.setComment(info.getComment());
		}
		if (info.hasRank())
		{
			data.setRank(info.getRank());
		}
		if (info.hasVisible())
		{
			data.setVisible(info.isVisible());
		}
		if (info.hasSolid())
		{
			data.setSolid(info.isSolid());
		}
		if (info.hasPayload())
		{
			data.setPayload(info.getPayload());
		}
	}

	static
	{
		// Six slots, one for each id from 233 to 238.
		PacketPool.packets = new Overlay[6];
	}
}
