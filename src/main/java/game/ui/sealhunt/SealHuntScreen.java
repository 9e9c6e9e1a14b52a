/*
 * Implements the singleton seal-hunt screen. It holds a header with the player's silver and gold,
 * a 2 by 6 grid of twelve seal slots, a row of five buttons and a row of five NPC cards. Data
 * comes in two ways: a full TaggedBlock through setHuntData, or a partial ExtendedBlock through
 * onHuntResult. Both store into gameData and, while the screen is registered, call onClose, which
 * here redraws the view from that data. Registration loads the bitmaps and sets guide marks, and
 * unregistration releases the bitmaps.
 */
package game.ui.sealhunt;

import android.graphics.Bitmap;
import android.graphics.Rect;
import app.blocks.ExtendedBlock;
import app.blocks.TaggedBlock;
import app.blocks2.Enchantment;
import app.codec.records.EntryRecord;
import com.game.app.GameEngine;
import com.game.battle.ContainerPanel;
import app.layers.LayerManager;
import d.a.network.Packet;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ButtonView;
import app.widget.GridLayout;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import app.widget.Priority;
import engine.widget.base.ComponentHandler;
import ui.widget.Component;
import ui.layout.Arrangers;
import app.overlay.FloatingText;
import app.image.cache.BitmapStore;
import game.session.GameSession;
import game.drawable.CachedDrawableView;
import app.guide.GuideManager;
import app.guide.GuideMarkView;
import app.guide.GuideState;

public final class SealHuntScreen extends ContainerPanel {
	public static final SealHuntScreen INSTANCE = new SealHuntScreen();
	/**
	 * Read by NpcCard.draw, which draws nothing while either bitmap is null; set in onRegistered
	 * and cleared in onUnregistered.
	 */
	static Bitmap backgroundBitmap = null;
	static Bitmap borderBitmap = null;
	private Component[] sealSlots = null;
	Component[] npcSlots = null;
	/**
	 * Latest hunt state. While it is null, onClose clears the slots and canRegister requests the
	 * data.
	 */
	private TaggedBlock gameData = null;
	private LabelView infoLabel = null;
	ButtonView bagButton = null;
	ButtonView pickButton = null;
	private GuideManager npcHelper;

	private SealHuntScreen() {
		this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		this.setSize(630, 458);
		this.setTitle("寻印(高级NPC更大几率获得极品咒印)");
		this.setBackground(CachedDrawableView.obtain("complex_border"));
		this.setCenterArranger(Arrangers.COLUMN);
		this.setPadding(10, 15, 10, 15);
		this.npcHelper = new GuideManager();
		this.setContent(this.npcHelper.getRoot());
	}

	/**
	 * Empties every seal slot renderer and deselects every NPC card; used when no hunt data is
	 * held.
	 */
	private void clearSlots() {
		for (byte i = 0; i < this.sealSlots.length; i++) {
			((SkillSlotRenderer) this.sealSlots[i].getRenderer()).setData(null);
		}

		for (byte i = 0; i < this.npcSlots.length; i++) {
			NpcCard card = (NpcCard) this.npcSlots[i].getRenderer();
			card.selected = false;
		}
	}

	/**
	 * Replaces the stored state and refreshes the view only if the screen is currently registered.
	 */
	public final void setHuntData(TaggedBlock data) {
		this.gameData = data;
		if (this.isRegistered())
			this.onClose();
	}

	/**
	 * Merges a partial result into gameData, so gameData must already be set. A tag replaces the
	 * selection mask, and each received block overwrites the slot given by its extra field. If the
	 * result lists NPC indices, a floating text is placed on each listed card.
	 */
	public final void onHuntResult(ExtendedBlock result) {
		if (result.hasTag()) {
			this.gameData.setTag(result.getTag());
		}

		Enchantment[] received = null;
		if (result.hasBlocks()) {
			Enchantment[] blocks = this.gameData.getBlocks();
			received = result.getBlocks();

			for (int i = 0; i < received.length; i++) {
				Enchantment block = received[i];
				// For example, a block whose extra is 7 replaces the data of the eighth seal slot.
				blocks[block.getExtra()] = block;
			}
		}

		if (result.hasBytes()) {
			byte[] npcIndices = result.getBytes();
			if (npcIndices != null && INSTANCE.isRegistered()) {
				short[] outcomes = result.getShorts();
				// stacks the floating texts of each NPC slot upwards
				short[] offsets = new short[5];

				// The outcome at position i belongs to the NPC index at position i. An outcome of
				// 20 or less is an index into the received array, so such results must carry
				// blocks.
				for (int i = 0; i < npcIndices.length; i++) {
					String name;
					// values above 20 are refunded coins, the rest index the received blocks
					if (outcomes[i] > 20) {
						name = "寻印失败,返还金币" + outcomes[i];
					} else {
						name = received[outcomes[i]].getItem().getName();
						// During guide steps 600–606, a successful find passes the plain click to
						// the first NPC's guide mark.
						if (GuideState.isStep600To606()
								&& this.npcSlots[0].getDecorator() != null) {
							this.npcSlots[0].getDecorator().onClick(null);
						}
					}

					// Offsets grow per card before use. The first text for card 2 sits 20 pixels
					// above that card's bottom edge and a second one 40 pixels above it.
					offsets[npcIndices[i]] += 20;
					SealHuntScreen screen = INSTANCE;
					short offset = offsets[npcIndices[i]];
					Rect rect = screen.npcSlots[npcIndices[i]].getBounds();
					LayerManager.getInstance();
					LayerManager.addToLayer(new FloatingText(name, rect.left, rect.bottom - offset, (byte) 0),
							Priority.mid);
				}
			}
		}

		if (this.isRegistered())
			this.onClose();
	}

	@Override
	public final void onUnregistered() {
		// Releases the images of all five cards and then the two shared backgrounds, undoing the
		// loads in onRegistered, before the base class runs.
		for (byte i = 0; i < 5; i++) {
			NpcCard card = (NpcCard) this.npcSlots[i].getRenderer();
			card.releaseImages();
		}

		borderBitmap = null;
		backgroundBitmap = null;
		BitmapStore.releaseBackground(118);
		BitmapStore.releaseBackground(119);
		super.onUnregistered();
	}

	@Override
	public final void onRegistered() {
		// Inside guide steps 600 to 606, the first NPC card, the bag button and the pick-up button
		// get guide marks and join the guide manager. Otherwise their marks are removed and the
		// manager is cleared, so no marks are left over from an earlier opening.
		if (GuideState.isStep600To606()) {
			this.npcSlots[0].setGuideMark(new NpcSelectAction(this));
			this.bagButton.setGuideMark(new GuideMarkView((byte) 2, 604));
			this.pickButton.setGuideMark(new GuideMarkView((byte) 2, 603));
			this.npcHelper.addGuide(this.npcSlots[0]);
			this.npcHelper.addGuide(this.bagButton);
			this.npcHelper.addGuide(this.pickButton);
		} else {
			this.npcSlots[0].setGuideMark((ComponentHandler) null);
			this.bagButton.setGuideMark((ComponentHandler) null);
			this.pickButton.setGuideMark((ComponentHandler) null);
			this.npcHelper.clear();
		}

		// Images load before super.onRegistered. Id 118 supplies the border drawn over selected
		// cards, and id 119 the overlay drawn over unselected ones.
		for (byte i = 0; i < 5; i++) {
			NpcCard card = (NpcCard) this.npcSlots[i].getRenderer();
			card.loadImages();
		}

		borderBitmap = BitmapStore.getBackground(118);
		backgroundBitmap = BitmapStore.getBackground(119);
		super.onRegistered();
	}

	@Override
	protected final void onInit() {
		// Adds the content top to bottom: header, seal grid, button row, NPC grid. It must run
		// before onRegistered, onClose or clearSlots, since all of them index the slot arrays and
		// buttons created here.
		int npcIndex = 0;
		ItemContainer header = new ItemContainer();
		header.setFillWidth();
		header.setSpacing(30);
		header.setHeight(30);
		this.infoLabel = new LabelView();
		this.infoLabel.setAutoSize();
		this.infoLabel.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
		header.dispatchEvent(this.infoLabel);
		Label hintLabel = new Label("点击NPC头像进行寻印", -16721712, 20);
		hintLabel.setAutoSize();
		hintLabel.setAlign(HorizontalAlign.Right, VerticalAlign.Center);
		hintLabel.setMargin(0, 0, 10, 0);
		header.dispatchEvent(hintLabel);
		this.addContent(header);
		GridLayout sealGrid = new GridLayout(2, 6);
		sealGrid.setBackground(CachedDrawableView.obtain("simple_border"));
		sealGrid.setSize(588, 184);
		sealGrid.setHAlign(HorizontalAlign.Center);
		this.addContent(sealGrid);
		this.sealSlots = new Component[12];

		for (int i = 0; i < 12; i++) {
			this.sealSlots[i] = new Component();
			this.sealSlots[i].setRenderer(new SkillSlotRenderer((Enchantment) null, (byte) 8));
			this.sealSlots[i].setListener(new ShowSkillListener(this.sealSlots[i]));
			sealGrid.addItem(this.sealSlots[i]);
		}

		ItemContainer buttonRow = new ItemContainer(Arrangers.FLOW);
		buttonRow.setHAlign(HorizontalAlign.Center);
		buttonRow.setSize(588, 50);
		buttonRow.setFillWidth();
		ButtonView exchangeButton = new ButtonView("碎片兑换", -1, 20);
		exchangeButton.setSize(100, 36);
		exchangeButton.setOffset(20, 0);
		exchangeButton.setVAlign(VerticalAlign.Center);
		exchangeButton.setListener(new ExchangeListener2(this));
		buttonRow.dispatchEvent(exchangeButton);
		ButtonView searchButton = new ButtonView("一键寻印", -1, 20);
		searchButton.setOffset(10, 0);
		searchButton.setSize(100, 36);
		searchButton.setListener(new CoinSearchListener(this));
		searchButton.setVAlign(VerticalAlign.Center);
		buttonRow.dispatchEvent(searchButton);
		this.pickButton = new ButtonView("一键拾取", -1, 20);
		this.pickButton.setOffset(10, 0);
		this.pickButton.setSize(100, 36);
		this.pickButton.setListener(new PickUpListener(this));
		this.pickButton.setVAlign(VerticalAlign.Center);
		buttonRow.dispatchEvent(this.pickButton);
		ButtonView summonButton = new ButtonView("召唤太白", -1, 20);
		summonButton.setOffset(10, 0);
		summonButton.setSize(100, 36);
		summonButton.setListener(new SummonListener(this));
		summonButton.setVAlign(VerticalAlign.Center);
		buttonRow.dispatchEvent(summonButton);
		this.bagButton = new ButtonView("咒印背包", -1, 20);
		this.bagButton.setOffset(10, 0);
		this.bagButton.setSize(100, 36);
		this.bagButton.setListener(new BagListener(this));
		this.bagButton.setVAlign(VerticalAlign.Center);
		buttonRow.dispatchEvent(this.bagButton);
		this.addContent(buttonRow);
		// One row of five NPC cards. Card i gets index i, so the slot order matches NpcCard's
		// tables and the bit order of the tag mask.
		GridLayout npcGrid = new GridLayout(1, 5);
		npcGrid.setBackground(CachedDrawableView.obtain("bg9"));
		npcGrid.setSize(588, 204);
		npcGrid.setHAlign(HorizontalAlign.Center);
		this.npcSlots = new Component[5];

		for (; npcIndex < 5; npcIndex = (byte) (npcIndex + 1)) {
			NpcCard card = new NpcCard((byte) npcIndex);
			this.npcSlots[npcIndex] = new Component(null, card);
			this.npcSlots[npcIndex].setListener(new NpcPurchaseListener(card));
			npcGrid.addItem(this.npcSlots[npcIndex]);
		}

		this.addContent(npcGrid);
	}

	@Override
	public final void onClose() {
		// Refreshes the view rather than closing anything. It rewrites the header with
		// colour-coded silver and gold totals, then fills the slots and card selection from
		// gameData, or clears them when no data is held.
		EntryRecord profile = GameSession.INSTANCE.getProfile();
		StringBuilder builder = new StringBuilder();
		builder.append("@{#ffffffff}").append("   我的银子: " + profile.getSilver()).append("@{#fff39702}")
				.append("   我的元宝: " + profile.getGold());
		this.infoLabel.setLineSpacing(20);
		this.infoLabel.invalidate();
		this.infoLabel.setText(builder.toString());
		this.infoLabel.setWidth(650);
		if (this.gameData != null) {
			Enchantment[] blocks = this.gameData.getBlocks();

			for (byte i = 0; i < this.sealSlots.length; i++) {
				((SkillSlotRenderer) this.sealSlots[i].getRenderer()).setData(blocks[i]);
			}

			// Bit i of the tag selects card i; for example, a tag of 9 (binary 01001) selects
			// cards 0 and 3.
			byte mask = this.gameData.getTag();

			// one bit of the tag per NPC slot
			for (byte i = 0; i < this.npcSlots.length; i++) {
				((NpcCard) this.npcSlots[i].getRenderer()).selected = (1 << i & mask) != 0;
			}
		} else {
			this.clearSlots();
		}

	}

	@Override
	public final boolean canRegister() {
		// With no stored data it requests the data with opcode 16403, but registration still
		// proceeds on the base class's decision.
		if (this.gameData == null)
			GameEngine.getInstance().getConnection().send(Packet.newOutgoing((short) 16403));

		return super.canRegister();
	}
}
