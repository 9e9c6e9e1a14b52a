/*
 * Singleton seal panel. It has a 4x4 bag grid with search and compose buttons on the right, and on
 * the left a tab per actor showing that actor's eight equipped slots. onInit builds the widgets,
 * and onClose reloads the grid from the profile's tertiary chunks and the tabs from its actors.
 * Grid cells merge or send through drags, and messages 12299 and 12298 trigger refreshList and
 * ClearAction. During guide steps 600 to 606, the panel marks its buttons and hints a move from a
 * filled grid cell to the first actor's empty slot.
 */
package game.ui.sealhunt;

import app.blocks2.Enchantment;
import app.chatbox.TabButton;
import app.codec.records.ActorData;
import app.guide.GuideManager;
import app.guide.GuideMarkView;
import app.guide.GuideState;
import app.guide.MoveGuideView;
import app.image.cache.BitmapStore;
import app.item.ItemCode;
import app.overlay.shape.BitmapOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.ui.draw.AnchoredSprite;
import app.widget.ButtonView;
import app.widget.GridLayout;
import app.widget.ItemContainer;
import app.widget.OutlineStyle;
import app.widget.TabView;
import com.game.battle.ContainerPanel;
import game.drawable.CachedDrawableView;
import game.session.GameSession;
import ui.layout.Arrangers;
import ui.widget.Component;
import engine.widget.base.ComponentHandler;

import java.util.List;

/** 咒印面板 */
public final class SkillPanel extends ContainerPanel {
	/**
	 * Built eagerly at class load, so the guide root is added before any content from onInit.
	 */
	public static final SkillPanel INSTANCE = new SkillPanel();
	/**
	 * Shared by all grid cells and replaced on every onInit call.
	 */
	static Overlay cellBackground = null;

	TabView list = null;
	GridLayout grid = null;
	ButtonView searchButton = null;
	ButtonView composeButton = null;
	private GuideManager helper;

	private SkillPanel() {
		this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		this.setSizePercent(90, 85);
		this.setTitle("咒印(拖拽咒印可进行吞噬,升级以及装备操作)");
		helper = new GuideManager();
		addContent(helper.getRoot());
	}

	@Override
	public final void onUnregistered() {
		// Runs any decorator on the close button and clears its selection before the base
		// unregister logic.
		if (getCloseButton().getDecorator() != null) {
			getCloseButton().getDecorator().onClick(null);
			getCloseButton().setSelection((ComponentHandler) null);
		}
		super.onUnregistered();
	}

	@Override
	public final void onRegistered() {
		// Dereferences searchButton, so onInit must have built it first.
		if (GuideState.isStep600To606()) {
			searchButton.setGuideMark(new GuideMarkView((byte) 1, 601));
			getCloseButton().setGuideMark(
					new GuideMarkView((byte) 3, 606));
			helper.addGuide(searchButton);
			helper.addGuide(getCloseButton());
		} else {
			getCloseButton().setSelection((ComponentHandler) null);
			searchButton.setSelection((ComponentHandler) null);
			helper.removeGuide(601);
			helper.removeGuide(606);
		}
		super.onRegistered();
	}

	@Override
	protected final void onInit() {
		// Lets cell components created after this line use the new background.
		cellBackground = new BitmapOverlay(BitmapStore.getBackground(134),
				BitmapStore.getBackground(135), (byte) 0);

		// grid and button pane
		ItemContainer sideButtonBox = new ItemContainer(Arrangers.FLOW);
		sideButtonBox.detach();
		sideButtonBox.setSizePercent(45, 100);
		sideButtonBox.setHAlign(HorizontalAlign.Right);
		sideButtonBox.setBackground(CachedDrawableView.obtain("complex_border"));
		sideButtonBox.setMargin(10, 15, 10, 15);

		// grid
		grid = new GridLayout(4, 4);
		grid.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
		grid.setSize(280, 280);
		// 16 cells fill the 4x4 grid. Each cell uses an item on tap, merges on action code 2 and
		// sends on drag, and every grid renderer carries index 4, which sendMerge transmits.
		for (int i = 0; i < 16; i++) {
			Component cell = new Component(cellBackground, null);
			cell.setInteractive();
			cell.setSpacing(2);
			cell.setBorderWidth(5);
			cell.setTouchListener(new SlotUseAction(cell));
			// A null enchantment is ignored by setData, so the cell stays blank until refreshGrid
			// fills it.
			cell.setOverlay(new SkillSlotRenderer(null, (byte) 4));
			cell.setAction((short) 2, new MergeAction(cell));
			cell.setDragListener(new SealSendAction(cell));
			grid.addChild(cell);
		}
		sideButtonBox.dispatchEvent(grid);

		// bottom pane
		ItemContainer bottomBar = new ItemContainer();
		bottomBar.setHAlign(HorizontalAlign.Center);
		bottomBar.setWidth(280);
		bottomBar.setHeight(40);
		// 搜索
		this.searchButton = new ButtonView("寻印");
		searchButton.setSize(80, 36);
		searchButton
				.setAlign(HorizontalAlign.Left, VerticalAlign.Bottom);
		searchButton.setClickListener(new SearchListener(this));

		bottomBar.dispatchEvent(searchButton);

		composeButton = new ButtonView("一键合成");
		composeButton.setSize(100, 36);
		composeButton.setClickListener(new ComposeListener(this));
		composeButton.setAlign(HorizontalAlign.Right, VerticalAlign.Bottom);

		bottomBar.dispatchEvent(composeButton);

		sideButtonBox.dispatchEvent(bottomBar);
		this.addContent(sideButtonBox);

		// actor list pane
		this.list = new TabView((byte) 2);
		list.setBackground(new OutlineStyle());
		list.setTabWidth(100);
		list.setSizePercent(55, 100);
		list.setHAlign(HorizontalAlign.Left);
		this.addContent(list);

		// Message 12299 rebuilds the actor tabs, and message 12298 runs ClearAction.
		this.addListener(ItemCode.encode((short) 12299), new RefreshListener(this));
		this.addListener(ItemCode.encode((short) 12298), new ClearAction(this));
	}

	/** 显示更新 */
	@Override
	public final void onClose() {
		refreshGrid();
		refreshList();
	}

	/** 刷新角色列表 */
	final void refreshList() {
		ActorData[] chara = GameSession.INSTANCE.getProfile().getActors();
		while (this.list.getCount() < chara.length) {
			TabButton button = new TabButton("");
			button.setSize(100, 36);
			list.addTab(button, new HuntPanel(this));
		}
		for (int i = 0; i < list.getCount(); ++i) {
			TabButton button = (TabButton) list.getTab(i);
			Component container = list.getPage(i);
			if (i < chara.length) {
				button.setLabel(chara[i].getName());
				button.setWidth(100);
				HuntPanel huntPanel = (HuntPanel) container;
				ActorData pc = chara[i];
				// The guide hint is only placed on the first actor's page.
				boolean valid = (i == 0);
				huntPanel.slotGrid.setOverlay(new AnchoredSprite(pc
						.getSpriteId()));

				Enchantment[] skillis = pc.getSecondaryEnchants();
				huntPanel.charmCountLabel.setText(""
						+ GameSession.INSTANCE.getProfile().getCharmCount());
				boolean hasShowed = false;
				// Reads exactly 8 secondary enchants per actor.
				for (int k = 0; k < 8; ++k) {
					huntPanel.slots[k].setSelection((ComponentHandler) null);
					Overlay overlay = huntPanel.slots[k].getTag();
					Enchantment skill = skillis[k];
					// The first refresh creates the renderer and touch listener; later refreshes
					// only swap the data, and a null skill keeps the previous one.
					if (overlay == null) {
						huntPanel.slots[k].setOverlay(new SkillSlotRenderer(
								skill, (byte) 5));
						// 加一个点击事件
						huntPanel.slots[k].setTouchListener(new ShowSkillListener(
								huntPanel.slots[k]));
					} else {
						((SkillSlotRenderer) overlay).setData(skill);
					}
					// The hint needs the guide step, the first actor, no hint placed yet on this
					// page, a built grid, and an unlocked, empty slot. It then marks the slot with
					// a 605 move hint from the first unlocked grid cell holding an item, so at
					// most one slot per refresh gets the hint.
					if (GuideState.isStep600To606() && valid
							&& !hasShowed && huntPanel.screen.grid != null
							&& skill != null
							&& skill.getKind() == 0 
							&& skill.getItem()==null) {
						List gridChildren = huntPanel.screen.grid.getChildren();
						for (byte j = 0; j < gridChildren.size(); j++) {
							Component component = (Component) gridChildren
									.get(j);
							if (component.getTag() != null) {
								SkillSlotRenderer item = (SkillSlotRenderer) component
										.getTag();
								if (item.skill != null
										&& item.skill.getKind() == 0
										&& item.skill.getItem() != null) {
									huntPanel.slots[k]
											.setGuideMark(new MoveGuideView(
													605,
													component,
													huntPanel.slots[k]));
									hasShowed = true;
									break;
								}
							}
						}
					}
				}
				button.setVisible(true);
			} else {
				button.setVisible(false);
			}
		}
		// Clamps the selection when actors are fewer than the selected tab index.
		if (this.list.getSelectedIndex() >= chara.length) {
			this.list.setSelectedIndex(chara.length - 1);
		}
	}

	/** 刷新中间大格子 */
	final void refreshGrid() {
		Enchantment[] skis = GameSession.INSTANCE.getProfile().getTertiaryChunks();
		List childs = this.grid.getChildren();
		for (byte i = 0; i < childs.size(); ++i) {
			Component container = (Component) childs.get(i);
			if (i >= skis.length) {
				container.setVisible(false);
			} else {
				((SkillSlotRenderer) container.getTag()).setData(skis[i]);
				container.setVisible(true);
			}
		}
	}

	/**
	 * Returns null before onInit has built the tab list; otherwise it returns the actor at the
	 * selected tab index.
	 */
	public final ActorData getSelected() {
		return this.list == null ? null : GameSession.INSTANCE.getProfile().getActors()[this.list
				.getSelectedIndex()];
	}
}
