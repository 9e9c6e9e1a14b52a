/*
 * Builds the equipment strengthen page: an item slot, and a right-hand column with name, icon,
 * grade, level, attribute rows, cost text and the single and five-times strengthen buttons. The
 * slot gets this panel as its selection listener, and onSelected refills the right column for each
 * selection. onSelected uses the item's rank, the first actor's level and the silver on hand to
 * decide whether the buttons are shown with MaterialUseHandler actions or hidden with a reason.
 * onServerUpdate rebinds the slot from fresh actor data, marks the strengthen button as a guide
 * target and reruns onSelected.
 */
package app.craft;

import app.blocks2.AttributeNames;
import app.blocks2.Enchantment;
import app.blocks2.Equipment;
import app.blocks2.Item;
import app.blocks2.LevelCurve;
import app.codec.records.ActorData;
import app.codec.records.EntryRecord;
import app.config.NamedRecord;
import app.config.StateRegistry;
import d.a.listener.PacketListener;
import app.guide.GuideMarkView;
import app.image.cache.BitmapStore;
import d.a.b.message.PacketMessage;
import app.notice.TipsPanel;
import app.overlay.shape.BitmapOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.sprite.actor.GameScene;
import app.ui.draw.UnitIconRenderer;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import game.ui.DividerDecoration;
import game.drawable.CachedDrawableView;
import game.session.GameSession;
import ui.layout.Arrangers;
import ui.layout.Backgrounds;
import ui.widget.Component;

/**
 * 装备强化面板 - 显示装备信息、属性、强化费用和强化按钮
 */
public final class EnhancePanel extends ItemContainer implements SelectionListener {

	/**
	 * onSelected resets this to 0 only when a selection with a different serial replaces
	 * currentItem.
	 */
	public byte autoRepeatCount;
	CraftPanel itemSlot;
	ItemContainer buttonBox;
	public ButtonView strengthenButton;
	public ButtonView strengthenFiveButton;
	/**
	 * The item last seen by onSelected, compared by serial to tell a new selection from a refresh
	 * of the same one.
	 */
	private Item currentItem;

	/**
	 * Bound in the constructor to the listener keyed to the 8229 acknowledgement.
	 */
	private PacketListener ackListener = new AutoRefineListener(this);
	private Label nameLabel;
	private Component iconImage;
	private Label gradeLabel;
	private Label levelLabel;
	private ItemContainer attrList;
	private Label costLabel;
	private Label silverLabel;

	protected EnhancePanel() {
		setBackground(Backgrounds.ROOT);
		
		// 添加物品格子引用
		itemSlot = new CraftPanel();
		itemSlot.setListener(this);
		this.addChild(itemSlot);
		
		// 右侧详细信息面板
		ItemContainer rightPanel = new ItemContainer();
		rightPanel.setMinSize(50, 100);
		rightPanel.setHAlign(HorizontalAlign.Right);
		rightPanel.setArranger(Arrangers.COLUMN);
		rightPanel.setOverlay(CachedDrawableView.obtain("bg9"));
		this.addChild(rightPanel);
		
		// 装备名称
		nameLabel = new Label();
		nameLabel.setBold();
		nameLabel.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
		nameLabel.setTextSize(18);
		nameLabel.setPadding(0, 15, 0, 0);
		nameLabel.setSize(150, 30);	
		nameLabel.setTextHAlign(HorizontalAlign.Center);		
		nameLabel.setTextVAlign(VerticalAlign.Center);
		BitmapOverlay bitmapOverlay = new BitmapOverlay(BitmapStore.getBackground(158));
		bitmapOverlay.setTileMode((byte) 0);
		nameLabel.setBackground(bitmapOverlay);
		rightPanel.dispatchEvent(nameLabel);
		
		
		// 分隔线
		Component lineFrame = new Component();
		lineFrame.setWidth(90);
		lineFrame.setHeight(4);
		lineFrame.setHAlign(HorizontalAlign.Center);
		lineFrame.setOverlay(new DividerDecoration((byte) 0));
		lineFrame.setPadding(0, 10, 0, 0);
		rightPanel.dispatchEvent(lineFrame);
		
		// 装备图标
		iconImage = new Component();
		iconImage.setSize(46, 46);
		iconImage.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
		iconImage.setOverlay(CachedDrawableView.obtain("gird_normal"));
		iconImage.setPadding(0, 15);
		rightPanel.dispatchEvent(iconImage);
		
		// A row of two columns: fixed-width captions on the left, and on the right the grade,
		// level and attribute list that onSelected fills.
		ItemContainer propCont = new ItemContainer();
		propCont.setFillWidth();
		propCont.setHeight(150);
		propCont.setMargin(10, 0);
		propCont.setBackground(Backgrounds.ROOT);
		propCont.setOverlay(CachedDrawableView.obtain("bg6"));
		propCont.setArranger(Arrangers.ROW);
		rightPanel.dispatchEvent(propCont);
		
		//----------------属性面板----------------//
		{
			// 左侧标签
			ItemContainer leftCont = new ItemContainer();
			leftCont.setWidth(90);
			leftCont.setArranger(Arrangers.COLUMN);
			leftCont.setMinHeight(100);
			leftCont.setBackground(Backgrounds.PANEL);
			
			Label strengLevelLable = new Label("强化等级: ", -1, 18);
			strengLevelLable.setHAlign(HorizontalAlign.Right);
			strengLevelLable.setPadding(0, 5, 0, 0);
			leftCont.dispatchEvent(strengLevelLable);
			
			Label equipLevelLable = new Label("装备等级: ", -1, 18);
			equipLevelLable.setHAlign(HorizontalAlign.Right);
			equipLevelLable.setPadding(0, 5, 0, 0);
			leftCont.dispatchEvent(equipLevelLable);
			
			Label equipPropertyLable = new Label("装备属性: ", -1, 18);
			equipPropertyLable.setHAlign(HorizontalAlign.Right);
			equipPropertyLable.setPadding(0, 5, 0, 0);
			leftCont.dispatchEvent(equipPropertyLable);
			propCont.dispatchEvent(leftCont);
			
			// 右侧值面板
			ItemContainer rightCont = new ItemContainer();
			rightCont.setTransparent();		
			rightCont.setBackground(Backgrounds.PANEL);
			rightCont.setMinSize(70, 100);
			rightCont.setArranger(Arrangers.COLUMN);
			propCont.dispatchEvent(rightCont);
			{
			
				gradeLabel = new Label();
				gradeLabel.setBold();
				gradeLabel.setTextColor(-16721712);
				gradeLabel.setTextSize(18);
				gradeLabel.setPadding(0, 5, 0, 0);
				rightCont.dispatchEvent(gradeLabel);
				
				levelLabel = new Label();
				levelLabel.setBold();
				levelLabel.setTextColor(-1);
				levelLabel.setTextSize(18);
				levelLabel.setPadding(0, 5, 0, 0);
				rightCont.dispatchEvent(levelLabel);
				
				// Starts 75 high; onSelected resizes it to 25 per attribute row.
				attrList = new ItemContainer();
				attrList.setFillWidth();
				attrList.setHeight(75);
				attrList.setArranger(Arrangers.COLUMN);	
				rightCont.dispatchEvent(attrList);
			}
			
		}
		//-----------------------------------------------//
		costLabel = new Label();
		costLabel.setPadding(60, 7, 0, 0);
		costLabel.setBold();
		costLabel.setTextSize(18);
		rightPanel.dispatchEvent(costLabel);
		
		Component lineFrame2 = new Component();
		lineFrame2.setWidth(90);
		lineFrame2.setHeight(4);
		lineFrame2.setHAlign(HorizontalAlign.Center);
		lineFrame2.setOverlay(new DividerDecoration((byte) 0));
		lineFrame2.setPadding(0, 10, 0, 0);
		rightPanel.dispatchEvent(lineFrame2);
		
		// 底部按钮
		ItemContainer bottomBox = new ItemContainer();
		bottomBox.setFillWidth();
		rightPanel.dispatchEvent(bottomBox);
		
		// 按钮容器
		buttonBox = new ItemContainer();
		buttonBox.setFillWidth();
		buttonBox.setHeight(36);
		buttonBox.setVAlign(VerticalAlign.Bottom);
		buttonBox.setHAlign(HorizontalAlign.Center);
		buttonBox.setPadding(0, 0, 0, 15);
		
		// 强化按钮
		strengthenButton = new ButtonView("强化");
		strengthenButton.setSize(100, 36);
		strengthenButton.setVAlign(VerticalAlign.Center);
		strengthenButton.setHAlign(HorizontalAlign.Right);
		strengthenButton.setPadding(0, 0, 20, 0);
		buttonBox.dispatchEvent(strengthenButton);

		strengthenFiveButton = new ButtonView("强化5次");
		strengthenFiveButton.setSize(100, 36);
		strengthenFiveButton.setVAlign(VerticalAlign.Center);
		strengthenFiveButton.setHAlign(HorizontalAlign.Left);
		strengthenFiveButton.setPadding(20, 0, 0, 0);
		buttonBox.dispatchEvent(strengthenFiveButton);
		
		bottomBox.dispatchEvent(buttonBox);
		
		// 银子不足提示
		silverLabel = new Label("银子不足", -65536, 20);
		silverLabel.setVAlign(VerticalAlign.Bottom);
		silverLabel.setHAlign(HorizontalAlign.Center);
		silverLabel.setBold();
		silverLabel.setPadding(0, 0, 0, 15);
		bottomBox.dispatchEvent(silverLabel);
		// Starts empty; onSelected shows it only when the strengthen cost exceeds the silver on
		// hand (its text, since showing a tab shows every part of its page again).
		silverLabel.setText("");

		// The acknowledgement listener is registered once per panel, here in the constructor.
		this.register(PacketMessage.encodeOpcode((short) 8229), this.ackListener);
	}
	
	/**
	 * Every call in this class pairs this with setButtonsVisible using the same value.
	 */
	private void setButtonsEnabled(boolean state) {
		this.strengthenButton.setEnabled(state);
		this.strengthenFiveButton.setEnabled(state);
	}

	/**
	 * The slot is rebound with the new actor data before onSelected reads its selected item, so
	 * the right column shows the refreshed item.
	 */
	final void onServerUpdate(ActorData actorData) {
		this.itemSlot.bind(actorData, true);
		// A new GuideMarkView is attached on each update, and the button is handed to the forge
		// screen's status channel as a guide target.
		strengthenButton.setGuideMark(new GuideMarkView((byte) 2, 202));
		ForgeScreen.INSTANCE.getStatusChannel().addGuide(this.strengthenButton);
		this.onSelected();
	}

	final void setButtonsVisible(boolean state) {
		this.strengthenButton.setActive(state);
		this.strengthenFiveButton.setActive(state);
	}

	protected final CraftPanel getItemSlot() {
		return this.itemSlot;
	}

	@Override
	public final void onSelected() {
		int state = 1;

		final Item selectedItem = this.itemSlot.getSelectedItem();
		// For example, with current serial 5 and selected serial 7, the count goes to 0 and the
		// serial-7 item becomes current. The same item or a null selection keeps both fields, and
		// currentItem is set directly only while it is still null.
		if (currentItem != null && selectedItem != null && currentItem.getSerial() != selectedItem.getSerial()) {
			autoRepeatCount = 0;
			currentItem = selectedItem;
		} else if (currentItem == null) {
			currentItem = selectedItem;
		}

		int cost = 0;
		
		Equipment equipment;
		byte level;
		if (selectedItem != null) {
			// Old attribute rows are removed before new ones are added, so reselecting does not
			// stack rows.
			this.attrList.removeAllChildren();
			equipment = selectedItem.getRequirement();
			// A fresh Enchantment wraps the item so that the icon can use the same
			// UnitIconRenderer type as the grid cells.
			Enchantment enchantment = new Enchantment();
			enchantment.setItem(selectedItem);
			this.iconImage.setRenderer(new UnitIconRenderer(enchantment));
			this.nameLabel.setText(selectedItem.getName());
			// qualityColors is indexed by quality, so the quality must lie within that array.
			this.nameLabel.setTextColor(Item.qualityColors[selectedItem.getQuality()]);
			
			this.gradeLabel.setText(equipment.getGradeName());
			this.levelLabel.setText(new StringBuilder().append(equipment.getPower()).append("级").toString());
			
			// These are read as parallel arrays: row i shows AttributeNames.NAMES[types[i]], then
			// "+", then values[i]. So values must be at least as long as types.
			byte[] types = equipment.getCodes();
			int[] values = equipment.getValues();
			
			// For example, 3 attribute codes give 75, the starting height, and 4 give 100.
			this.attrList.setHeight(25*types.length);
			
			for(int i=0; i<types.length; i++){
				Label attrRow =  new Label(new StringBuilder()
				.append(AttributeNames.NAMES[types[i]])
				.append("+")
				.append(values[i])
				.toString(), -1, 18);
				attrRow.setBold();
				attrRow.setPadding(0, 5, 0, 0);
				this.attrList.dispatchEvent(attrRow);
			}
			
			level = equipment.getRank();
			EntryRecord entryRecord = GameSession.INSTANCE.getProfile();
			// The first actor in the profile sets the cap: rank + 1 must not exceed its level.
			short maxLevel = entryRecord.getActors()[0].getLevel();
			// Handlers from an earlier selection are cleared before the branches below set new
			// ones.
			this.strengthenButton.setOnPress((PacketListener) null);
			this.strengthenFiveButton.setOnClick(null);

			// Ranks of 89 and above take this branch first, so the level cap is not checked for
			// them.
			if (level >= 89) {
				this.setButtonsVisible(false);
				this.setButtonsEnabled(false);
				this.strengthenFiveButton.setOnClick(null);
				this.strengthenButton.setOnClick(null);
				this.silverLabel.setText("");
				state = 3;
			} else if (level + 1 > maxLevel) {
				 this.setButtonsVisible(false);
				 this.setButtonsEnabled(false);
				 this.strengthenButton.setOnClick(null);
				 this.strengthenFiveButton.setOnClick(null);
				 this.silverLabel.setText("");
				 state = 2;
			} else {
				// A cost of 0 or less changes no button state and only sets state to 0, so the
				// cost line then shows 0.
				cost = LevelCurve.computeBonus(selectedItem);
				if (cost > 0) {
					if (entryRecord.getSilver() >= cost) {
						this.setButtonsVisible(true);
						this.setButtonsEnabled(true);
						this.silverLabel.setText("");
						// Each button gets its own MaterialUseHandler bound to the selected item;
						// the five-times one is built with the extra true argument.
						MaterialUseHandler singleHandler = new MaterialUseHandler(this, this.strengthenButton);
						singleHandler.setItem(selectedItem);
						this.strengthenButton.setOnClick(singleHandler);
						MaterialUseHandler multiHandler = new MaterialUseHandler(this, this.strengthenFiveButton, true);
						multiHandler.setItem(selectedItem);
						this.strengthenFiveButton.setOnClick(multiHandler);
						state = 0;
					} else {
						this.setButtonsVisible(false);
						this.setButtonsEnabled(false);
						this.strengthenButton.setOnClick(null);
						this.strengthenFiveButton.setOnClick(null);
						this.silverLabel.setText("银子不足");
						// The tip shows only when StateRegistry state 10 is set and the current
						// map's stage is 0; with no current map it never shows.
						boolean isWorldMap = false;
						if ((GameScene.currentMap != null)) {
							isWorldMap = (GameScene.currentMap.getStage() == 0);
						}
						if (StateRegistry.instance.getState((short) 10) && isWorldMap) {
							// 点金术说明
							NamedRecord tipsRec = new NamedRecord();
							tipsRec.setLabel("点金术");
							tipsRec.setName("@{#FFFFFFFF}银子不足,使用@{#FFFFFF00}点金术@{#FFFFFFFF}可以获得大量银子");
							tipsRec.setCode((short)10);							
							TipsPanel.INSTANCE.setTip(tipsRec,ForgeScreen.INSTANCE);
							TipsPanel.INSTANCE.refreshView();
							TipsPanel.INSTANCE.register();
						}
					}
				} else {
					state = '\0';
				}
			}
		} else {
			// With nothing selected, every display field is cleared and both buttons are hidden
			// and unbound; the early return skips the cost text below.
			this.nameLabel.setText("");
			this.gradeLabel.setText("");
			this.attrList.removeAllChildren();
			this.iconImage.setRenderer((Overlay) null);
			this.silverLabel.setText("");
			this.costLabel.setText("");
			this.levelLabel.setText("");
			this.setButtonsVisible(false);
			this.setButtonsEnabled(false);
			this.strengthenFiveButton.setOnClick(null);
			this.strengthenButton.setOnClick(null);
			return;
		}
		
		// States 0 and 1 show the cost. Costs above 10000 are shown in whole ten-thousands by
		// integer division, so 25000 prints as 2 with the unit character, while exactly 10000
		// prints in full.
		if (state < 2) {
			StringBuffer buf = new StringBuffer();
			buf.append("升级费用:  ");
			if (cost > 10000) {
				buf.append(cost / 10000).append("万");
			} else {
				buf.append(cost);
			}
			buf.append("银子");
			
			this.costLabel.setText(buf.toString());
			
			this.costLabel.setTextColor(-13172992);
		} else {
			// State 2 names the next rank, level + 1, as the required actor level, and state 3
			// shows the maximum message; all three cases use the same text colour.
			if (state == 2) {
				this.costLabel.setText("需要角色到达" + (level + 1) + "级");
				this.costLabel.setTextColor(-13172992);
			} else if (state == 3) {
				this.costLabel.setText("已经强化到最高等级");
				this.costLabel.setTextColor(-13172992);
			}
		}
	}
}
