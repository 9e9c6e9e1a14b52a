/*
 * One cell of the exchange grid: an icon, name and price labels, a quantity label and an exchange
 * button. setItem fills or clears every widget from one Envelope. The button's listener combines
 * slotIndex with the owning ShopPanel's page to address the item. Tapping the cell itself opens a
 * tooltip built from the stored item.
 */
package app.shop2;

import app.blocks2.ItemCategory;
import app.document.Envelope;
import app.image.cache.BitmapStore;
import app.overlay.shape.BitmapOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import game.drawable.CachedDrawableView;
import ui.layout.Arrangers;
import ui.layout.Backgrounds;
import ui.widget.Component;
import ui.widget.Container;

/**
 * 兑换物品卡槽
 * 
 * 
 */
final class ItemSlot extends Container {

	// 物品图标
	Component icon = null;

	// 名称、价格标签
	Label nameLabel = null;
	Label priceLabel = null;

	// 兑换按钮
	ButtonView exchangeButton = null;

	// 卡槽在当前页中的序号
	private byte slotIndex;

	// 物品信息
	Envelope item = null;

	// 可兑换数量
	Label quantityLabel = null;
	
	final ShopPanel shop;
	
	ItemSlot(ShopPanel shop, byte slotIndex) {
		this.shop = shop;
		this.slotIndex = slotIndex;
		setBackground(CachedDrawableView.obtain("simple_border"));
		setPadding(2, 5);
		setMinHeight(1);
		setArranger(Arrangers.ROW);
		setOverlay(Backgrounds.FOOTER);
		// The cell's own listener reads item, which setItem keeps current, to show the
		// description.
		setListener(new TooltipListener(this));

		// 小图标初始化
		ItemContainer left = new ItemContainer();
		left.fillHeight();
		left.setWidth(55);
		addChild(left);

		icon = new Component();
		icon.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		icon.setFixedSize(48, 48);
		icon.setBackground(CachedDrawableView.obtain("gird_normal"));
		left.addChild(icon);

		ItemContainer center = new ItemContainer();
		center.fillHeight();
		center.fillWidth();
		center.setOverlay(Backgrounds.PANEL);
		center.setArranger(Arrangers.COLUMN);
		addChild(center);

		// 将物品信息放在center上
		nameLabel = new Label("", 0xffffffff, 16);
		nameLabel.setHAlign(HorizontalAlign.Left);
		nameLabel.setSingleLine();
		center.addChild(nameLabel);

		priceLabel = new Label("", 0XFF00CCFF, 16);
		priceLabel.setHAlign(HorizontalAlign.Left);
		priceLabel.setSingleLine();
		center.addChild(priceLabel);

		ItemContainer col = new ItemContainer();
		col.setMinWidth(95);
		col.setHeight(32);
		center.addChild(col);

		// Placeholder text that setItem replaces.
		quantityLabel = new Label("数量:40/50", 0xffffffff, 16);
		quantityLabel.setFixedSize(100, 30);
		quantityLabel.setHAlign(HorizontalAlign.Left);
		col.addChild(quantityLabel);

		// 兑换按钮，位于底部容器的右侧
		exchangeButton = new ButtonView("兑换");
		exchangeButton.setFixedSize(55, 30);
		exchangeButton.setPadding(0, 0, 47, 0);
		exchangeButton.setListener(new ExchangeListener(this));
		exchangeButton.setHAlign(HorizontalAlign.Right);
		col.addChild(exchangeButton);
	}

	/**
	 * 设置卡槽物品
	 * 
	 * @param item 物品数据
	 */
	final void setItem(Envelope item) {
		this.item = item;
		// Null clears the slot and disables the button; ShopPanel passes it for cells past the end
		// of the item list or holding no item.
		if (item == null) {
			this.icon.setOverlay((Overlay) null);
			this.nameLabel.setText("");
			this.priceLabel.setText("");
			this.exchangeButton.setEnabled(false);
			this.quantityLabel.setText("");
		} else {
			this.exchangeButton.setEnabled(true);
			// 设置物品大图标
			this.icon.setOverlay(new BitmapOverlay(BitmapStore
					.getImage(item.getCode())));

			// 设置名字标签
			StringBuilder name = new StringBuilder(item.getLabel());
			// The stack size is appended only when positive, e.g. size 5 turns the label into the
			// name followed by x5.
			if (item.getSize() > 0)
				name.append("x").append(item.getSize());
			this.nameLabel.setText(name.toString());

			// 设置价格
			ItemCategory itemCategory = item.getPayload();
			// Kind 1 is priced in 元宝 and every other kind in 积分; the number is the category's
			// count either way.
			if (itemCategory.getKind() == 1) {
				this.priceLabel.setText("元宝: " + itemCategory.getCount());
			} else {
				this.priceLabel.setText("积分: " + itemCategory.getCount());
			}

			this.exchangeButton.setEnabled(true);

			short leftVal = item.getDepth(); // 剩余数量
			short totalVal = item.getPriority(); // 全部数量
			// 设置当前数量
			if (totalVal == 0) {
				this.quantityLabel.setText("数量:无限");
				this.exchangeButton.setActive(true);
			} else {
				this.quantityLabel.setText("数量:" + leftVal + "/" + totalVal);
				this.exchangeButton.setActive(leftVal > 0);
			}
		}
	}

	public final byte getSlotIndex() {
		return slotIndex;
	}
}
