/*
 * Vertical-only scrolling list of points records: setRecords replaces its contents with one
 * fixed-height line per section of a Document, each naming the section's text and count.
 */
package app.shop2;

import app.document.Document;
import app.document.ItemLabel;
import app.overlay.shape.FillOverlay;
import app.overlay2.VerticalAlign;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.ScrollList;
import game.drawable.CachedDrawableView;

/**
 * 积分榜面板
 * 
 */
public final class PointsRankPanel extends ItemContainer {

	// 滚动列表
	private ScrollList list;

	/**
	 * 构造无参构造方法
	 */
	public PointsRankPanel() {

		fillParent();
		setBackground(new FillOverlay(0xff5cc1ca));

		ItemContainer container = new ItemContainer();
		container.fillParent();
		container.setPadding(5, 2);
		container.setBackground(CachedDrawableView.obtain("bg8"));
		addChild(container);

		list = new ScrollList();
		list.fillParent();
		list.setHorizontalScrollEnabled(false);
		list.setPadding(10, 5);
		container.addChild(list);

	}

	/**
	 * 设置个人积分记录
	 * 
	 * @param records 用户记录
	 */
	public final void setRecords(Document records) {
		list.removeAllChildren();

		// A null section array leaves the list empty, since it was already cleared above.
		ItemLabel[] info = records.getSections();

		if (info != null) {

			for (ItemLabel s : info) {
				Label label = new Label("["
						+ s.getText()
						+ "]在大圣取经中赢得了"
						+ String.valueOf(s.getCount()) + "积分", 0xff00b396,
						20);
				label.fillWidth();
				label.setVAlign(VerticalAlign.Center);
				// Each line fills the width and is 25 high, so the list grows by 25 per record.
				label.setHeight(25);
				list.addChild(label);
			}
		}

	}

}
