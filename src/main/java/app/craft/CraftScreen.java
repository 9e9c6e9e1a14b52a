/*
 * Crafting dialog held as a singleton. The right half shows the selected recipe's name, its
 * materials text and six material slots above two action buttons; the left half previews the item
 * the recipe produces. setSelectedItem stores the recipe entry, onRegistered clears every slot,
 * button listener and text field it fills, and onClose fills the view from the stored entry.
 * onClose also compares owned and required counts to decide which button gets a working listener.
 * Material slots open RecipeTooltipHandler popups, and those popups write the static recipeId.
 */
package app.craft;

import app.blocks2.AttributeNames;
import app.blocks2.Enchantment;
import app.blocks2.Equipment;
import app.blocks2.Item;
import app.blocks2.TaggedBlob;
import app.codec.records.ActorData;
import app.config.StateRegistry;
import app.data3.SizedRecord;
import app.image.cache.BitmapStore;
import d.a.b.message.PacketMessage;
import app.overlay.shape.BitmapOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.bag.ItemUseListener;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import com.game.battle.ContainerPanel;
import game.drawable.CachedDrawableView;
import ui.layout.Arrangers;
import ui.widget.Component;

/**
 * 道具合成界面
 */
public final class CraftScreen extends ContainerPanel {

	/** 最近查看的配方ID */
	private static int recipeId = 0;

	/** 按钮标签 */
	public static final String[] buttonLabels = new String[] { "立即合成", "制作" };

	/** 材料槽列表 */
	private CraftSlot[] slots = new CraftSlot[6];
	
	/** 按钮数组 [0=立即合成按钮, 1=制作按钮] */
	private ButtonView[] buttons = new ButtonView[2];
	
	/** 装备名称标签 */
	private Label nameLabel;
	
	/** 需求材料文本 */
	private LabelView needLabel;
	
	/** 图标视图 */
	private Component iconView;
	
	/** 合成结果名称标签 */
	private Label resultNameLabel;
	
	/** 详情标签 */
	private LabelView detailLabel;
	
	/** 职业需求标签 */
	private Label classLabel;
	
	/** 等级标签 */
	private Label levelLabel;
	
	/** 强化标签 */
	private Label enhanceLabel;

	/** 当前选中的装备 */
	private Enchantment selectedItem;

	/** 单例实例 */
	public static CraftScreen INSTANCE = new CraftScreen();

	/**
	 * 构造函数
	 * 初始化合成界面
	 */
	public CraftScreen() {
		super();
		this.setTitle("道具合成");
		this.setSizePercent(95, 90);
		this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		// 左侧面板容器
		ItemContainer leftContainer;
		// 右侧面板容器
		ItemContainer rightContainer;
		{
			leftContainer = new ItemContainer();
			leftContainer.setSizePercent(50, 100);
			leftContainer.setLayoutHAlign(HorizontalAlign.Left);
			leftContainer.setBackground(CachedDrawableView.obtain("complex_border"));
			leftContainer.setArranger(Arrangers.COLUMN);
			leftContainer.setPadding(10);
			addChild(leftContainer);
		}
		{
			rightContainer = new ItemContainer();
			rightContainer.setSizePercent(50, 100);
			rightContainer.setLayoutHAlign(HorizontalAlign.Right);
			rightContainer.setBackground(CachedDrawableView.obtain("complex_border"));
			rightContainer.setPadding(10);
			addChild(rightContainer);
		}

		ItemContainer container = new ItemContainer();
		{
			container.setFillParent();
			container.setArranger(Arrangers.COLUMN);
			rightContainer.dispatchEvent(container);
			{
				ItemContainer infoContainer = new ItemContainer();
				infoContainer.setSize(98, 37);
				infoContainer.setLayoutHAlign(HorizontalAlign.Center);
				infoContainer.setArranger(Arrangers.COLUMN);
				container.dispatchEvent(infoContainer);
				{
					nameLabel = new Label();
					nameLabel.setAutoSize();
					nameLabel.setFontSize(24);
					infoContainer.dispatchEvent(nameLabel);
					needLabel = new LabelView();
					// -1 as an int is 0xFFFFFFFF, the same opaque white the other labels pass in
					// hex.
					needLabel.setTextColor(-1);
					needLabel.setFontSize(18);
					needLabel.setSingleLine();
					needLabel.setWordWrap();
					needLabel.setText("");
					infoContainer.dispatchEvent(needLabel);
				}
				Label materialTitle = new Label(" 需求材料", 0xFFFFFFFF, 18);
				materialTitle.setSingleLine();
				materialTitle.setWordWrap();

				container.dispatchEvent(materialTitle);
			}
			{
				ItemContainer slotContainer = new ItemContainer();
				slotContainer.setPreferredSize(210, 124);
				slotContainer.setLayoutHAlign(HorizontalAlign.Center);
				slotContainer.setArranger(Arrangers.FLOW);
				container.dispatchEvent(slotContainer);
				{
					// Each slot keeps a reference to this screen, which its tooltip handler and
					// the use listener created from it both need.
					for (int i = 0; i < slots.length; i++) {
						slots[i] = new CraftSlot(this);
						slots[i].setSelectable();
						slotContainer.dispatchEvent(slots[i]);
					}
					slotContainer.detach();
				}

			}
			
			{
				// 界面下方的按钮容器
				final ItemContainer buttonPanel = new ItemContainer();
				buttonPanel.setHeight(98);
				buttonPanel.setMaxWidth(40);
				buttonPanel.setLayoutVAlign(VerticalAlign.Bottom);
				buttonPanel.setLayoutHAlign(HorizontalAlign.Center);
				buttonPanel.setArranger(Arrangers.ROW_CENTER);
				rightContainer.dispatchEvent(buttonPanel);
				// 合成按钮
				for (int i = 0; i < buttons.length; i++) {
					buttons[i] = new ButtonView(buttonLabels[i]);
					// Both buttons start inactive; only onClose activates one, after it has
					// checked the materials.
					buttons[i].setActive(false);
					buttons[i].setPreferredSize(100, 35);
					buttons[i].setLayoutVAlign(VerticalAlign.Bottom);
					// Only the second button gets a non-zero first margin (15), which separates it
					// from the first button.
					if(i>0){
					buttons[1].setMargin(15, 0, 0, 5);
					}else{
					buttons[0].setMargin(0, 0, 0, 5);
					}
					buttonPanel.dispatchEvent(buttons[i]);
				}
			}
		}

		{
			iconView = new Component();
			iconView.setPreferredSize(46, 46);
			iconView.setLayoutHAlign(HorizontalAlign.Center);
			iconView.setBackground(CachedDrawableView.obtain("gird_normal"));
			iconView.setMargin(0, 80, 0, 0);
			leftContainer.dispatchEvent(iconView);
		}
		resultNameLabel = new Label("", 0xFFFFFFFF, 18);
		resultNameLabel.setLayoutHAlign(HorizontalAlign.Center);
		resultNameLabel.setMargin(0, 10, 0, 0);
		resultNameLabel.setHAlign(HorizontalAlign.Center);
		leftContainer.dispatchEvent(resultNameLabel);

		{
			detailLabel = new LabelView("", 0xFFFFFFFF, 18);
			detailLabel.setLayoutHAlign(HorizontalAlign.Center);
			detailLabel.setSingleLine();
			detailLabel.setWidth(220);
			detailLabel.setPadding(0, 3, 0, 0);
			leftContainer.dispatchEvent(detailLabel);
			
		}
		{
			
			classLabel = new Label("", 0xFF00FFFF, 18);
			classLabel.setLayoutHAlign(HorizontalAlign.Center);
			classLabel.setHAlign(HorizontalAlign.Center);
			classLabel.setMargin(0, -20, 0, 0);
			leftContainer.dispatchEvent(classLabel);
		}
		{levelLabel = new Label("", 0xFFFFFFFF, 18);
		levelLabel.setLayoutHAlign(HorizontalAlign.Center);
		levelLabel.setHAlign(HorizontalAlign.Center);
		levelLabel.setMargin(0, 10, 0, 0);

		leftContainer.dispatchEvent(levelLabel);}

		{
			enhanceLabel = new Label("", 0xFFFFFFFF, 18);
			enhanceLabel.setLayoutHAlign(HorizontalAlign.Center);
			enhanceLabel.setHAlign(HorizontalAlign.Center);
			enhanceLabel.setMargin(0, 10, 0, 0);
			
			leftContainer.dispatchEvent(enhanceLabel);
		}

		// 注册关闭按钮监听器
		register(PacketMessage.encodeOpcode((short) 8217), new CloseListener(this));
	}

	/**
	 * 设置配方ID
	 * 
	 * @param theID 配方ID
	 */
	public static void setRecipeId(int theID) {
		// Called by RecipeTooltipHandler with the level of the tapped material's item.
		recipeId = theID;
	}

	/**
	 * 获取配方ID
	 * 
	 * @return 配方ID
	 */
	public static int getRecipeId() {
		return recipeId;
	}

	/**
	 * 设置选中的装备
	 * 
	 * @param enchant 装备数据
	 */
	public final void setSelectedItem(Enchantment enchant) {
		// Only stores the entry; nothing is shown until onClose runs.
		this.selectedItem = enchant;
	}

	/**
	 * 界面注册时回调
	 */
	@Override
	public final void onRegistered() {
		// Resets every dynamic widget and drops all slot and button listeners, so a reopened
		// screen shows nothing from the previous recipe until onClose fills it again.
		selectedItem = null;

		nameLabel.setText("");
		needLabel.setText("");
		for (int i = 0; i < slots.length; i++) {
			slots[i].setOverlay(null);
			slots[i].countLabel.setText("");
			slots[i].item = null;
			slots[i].setClickListener(null);
		}
		// 初始化按钮状态
		buttons[0].setActive(false);
		buttons[0].setClickListener(null);
		buttons[1].setActive(false);
		buttons[1].setClickListener(null);
		iconView.setOverlay(null);
		resultNameLabel.setText("");
		enhanceLabel.setText("");
		levelLabel.setText("");
		classLabel.setText("");
		detailLabel.setText("");
		super.onRegistered();
	}

	/**
	 * 更新显示内容
	 */
	@Override
	public final void onClose() {
		// Without a stored entry nothing is refreshed, so setSelectedItem must be called before
		// this.
		if (selectedItem != null) {
			nameLabel.setTextColor(Item.qualityColors[selectedItem.getItem().getQuality()]);
			nameLabel.setText(selectedItem.getItem().getName());
			needLabel.setText(selectedItem.getItem().getMaterials().getName());
			// All six slots are blanked before refilling, because the recipe may list fewer
			// materials than there are slots.
			for (int i = 0; i < slots.length; i++) {
				slots[i].setOverlay(null);
				slots[i].countLabel.setText("");
			}
			// These are parallel arrays: items[i], materials[i] and counts[i] describe material i.
			// items may hold at most six entries, one per slot, and materials and counts must be
			// at least as long as items.
			Item[] items = selectedItem.getItem().getMaterials().getSlots();
			SizedRecord[] materials = selectedItem.getItem().getMaterials().getEntries();
			byte[] counts = selectedItem.getItem().getMaterials().getData();
			// Starts true and becomes false as soon as any listed material is short; a slot whose
			// item is null never counts as short.
			boolean enoughFlag=true;
			for (int i = 0; i < items.length; i++) {
				slots[i].item=items[i];
				slots[i].requiredCount=counts[i];
				slots[i].material=materials[i];
				CraftSlot slot = slots[i];
				if (slot.item != null) {
					slot.setOverlay(new BitmapOverlay(BitmapStore.getImage(slot.item.getWeight())));
					RecipeTooltipHandler handler = new RecipeTooltipHandler(slot.screen, slot);
					handler.item = slot.item;
					handler.material = slot.material;
					slot.setClickListener(handler);
					// Green when the owned count covers the requirement, white otherwise. For
					// example, owning 3 of a required 5 shows a white "3/5", while owning 5 shows
					// a green "5/5".
					if (slot.requiredCount <= slot.item.getCount()) {
						slot.countLabel.setTextColor(0xFF00FF00);
					} else {
						slot.countLabel.setTextColor(0xFFFFFFFF);
					}
					slot.countLabel.setText(slot.item.getCount() + "/" + slot.requiredCount);
				} else {
					// A null entry leaves an empty slot with no listeners, so tapping it opens no
					// tooltip.
					slot.setPressListener(null);
					slot.setClickListener(null);
					slot.setOverlay(null);
					slot.countLabel.setText("");
				}
				if(slots[i].item!=null && slots[i].item.getCount()<slots[i].requiredCount){
					enoughFlag=false;
				}
				
			}
			//更新按钮状态
			if (enoughFlag) {
				// With every material on hand, the craft button (index 1) is activated with a use
				// listener and the instant-craft button (index 0) is disabled.
				buttons[0].setEnabled(false);
				buttons[1].setActive(true);
				buttons[1].setEnabled(true);
				// Because of the single-type import, ItemUseListener here is the bag package type,
				// built from the recipe entry and -1; it is not the tooltip listener in this
				// package.
				buttons[1].setClickListener(new ItemUseListener(selectedItem,(byte)-1));
			} else {
				// When a material is short, instant craft stays enabled, and registry state 70
				// decides whether it gets the use listener or the VIP tip handler.
				buttons[0].setEnabled(true);
				if(StateRegistry.instance.getState((short)70)){
					buttons[0].setActive(true);
					buttons[0].setClickListener(new ItemUseListener(selectedItem,(byte)-1));
				}else{
					buttons[0].setActive(false);
					buttons[0].setClickListener(new VipTipHandler(this, buttons[0]));
				}
				// The craft button is inactive but stays enabled, with the shortage tip as its
				// listener.
				buttons[1].setActive(false);
				buttons[1].setEnabled(true);
				buttons[1].setClickListener(new ShortageTipHandler(this, buttons[1]));
			}
			// getExtra is read as the produced item; a null result clears the whole left panel.
			Item resultItem=selectedItem.getItem().getMaterials().getExtra();
			if(resultItem!=null){
				iconView.setOverlay(new BitmapOverlay(BitmapStore.getImage(resultItem.getWeight())));
				resultNameLabel.setText(resultItem.getName());
				resultNameLabel.setTextColor(Item.qualityColors[resultItem.getQuality()]);
				// Type 2 shows equipment stats and type 256 shows lore text. Any other type leaves
				// these labels as onRegistered or the previous display set them.
				if(resultItem.getType()==2){
					Equipment equip = resultItem.getRequirement();
					// Splits rank into a tens band and a step from 1 to 10. Rank 25 gives band 2,
					// step 5. Rank 30 gives band 3, step 0, which is rewritten to band 2, step 10,
					// so a multiple of ten shows as the last step of the lower band.
					int band = equip.getRank() / 10;
					int step = equip.getRank() % 10;
					if (step == 0) {
						band--;
						step = 10;
					}
					StringBuilder details=new StringBuilder();
					byte[] attrCode = equip.getCodes();
					int[] attrValue=equip.getValues();
					// Adds one "name+value" line per attribute: the code at position j indexes
					// AttributeNames.NAMES and the value comes from the same position, so values
					// must be at least as long as codes.
					for(int j=0;j<attrCode.length;j++){
						details.append(AttributeNames.NAMES[attrCode[j]]).append("+").append(attrValue[j]).append("\n");
					}
					detailLabel.setText(details.toString());
					StringBuilder general=new StringBuilder();
					general.append("职业需求: ");
					// Tier is a bit mask over the first five class names, from bit 1 for
					// CLASS_NAMES[0] up to 0x10 for CLASS_NAMES[4]. For example, tier 5 lists
					// names 0 and 2.
					if((equip.getTier()&1)!=0){
						general.append(ActorData.CLASS_NAMES[0]+" ");
					}
					if((equip.getTier()&2)!=0){
						general.append(ActorData.CLASS_NAMES[1]+" ");
					}
					if((equip.getTier()&4)!=0){
						general.append(ActorData.CLASS_NAMES[2]+" ");
					}
					if((equip.getTier()&8)!=0){
						general.append(ActorData.CLASS_NAMES[3]+" ");
					}
					if((equip.getTier()&0x10)!=0){
						general.append(ActorData.CLASS_NAMES[4]+" ");
					}
					classLabel.setText(general.toString());
					levelLabel.setText("装备等级: "+(int)equip.getPower()+"级");
					// band selects the material name and step follows it, so rank 25 shows
					// MATERIAL_NAMES[2] followed by 5.
					enhanceLabel.setText("强化等级: "+Equipment.MATERIAL_NAMES[band]+step+"级");
				}else if(resultItem.getType()==256){
					TaggedBlob scroll = resultItem.getLore();
					enhanceLabel.setText(scroll.getText());
					// Lore items put their text in the enhance label and blank the level label;
					// the class and detail labels are not touched here.
					levelLabel.setText("");
				}
			}else{
				iconView.setOverlay(null);
				resultNameLabel.setText("");
				enhanceLabel.setText("");
				levelLabel.setText("");
				classLabel.setText("");
				detailLabel.setText("");
			}
		
		}
	}
}
