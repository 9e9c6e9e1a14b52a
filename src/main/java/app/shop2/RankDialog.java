/*
 * Lazily created single dialog with two tabs, a points list and a ranking panel, both filled from
 * the same Document by setRanking. It sits centred on the top layer at 70 by 75 percent of its
 * parent, with the first tab selected.
 */
package app.shop2;

import app.craft.TabButton;
import app.document.Document;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.Priority;
import app.widget.TabView;
import game.ui.WindowPanel;

/**
 * 用户积分信息面板
 * 
 * 
 */
public final class RankDialog extends WindowPanel {

	// 唯一实例
	private static RankDialog instance = null;

	// tab视图
	private TabView tab;

	// 积分面板
	private PointsRankPanel points;

	// 高手榜
	private RankPanel ranking;

	/**
	 * 构造方法
	 */
	private RankDialog() {
		super(2);
		setSizePercent(70, 75);
		setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		setLayer(Priority.top);

		tab = new TabView();
		// Index 0 is the points tab, which is added first below.
		tab.setSelectedIndex((byte) 0);
		tab.setTabHeight(32);
		tab.fillParent();
		addChild(tab);

		// 添加积分tab
		TabButton scoreBtn = new TabButton("积分榜", (byte) 0);
		scoreBtn.setWidth(80);
		points = new PointsRankPanel();
		ranking = new RankPanel();
		tab.addTab(scoreBtn, points);

		// 添加排行榜tab
		TabButton rankBtn = new TabButton("高手榜", (byte) 1);
		rankBtn.setWidth(80);
		tab.addTab(rankBtn, ranking);
	}

	/**
	 * 获得实例
	 * 
	 * @return RankDialog 实例
	 */
	public static RankDialog getInstance() {
		// Created on the first call and reused afterwards, so tab contents persist until the next
		// setRanking.
		if (instance == null) {
			instance = new RankDialog();
		}
		return instance;
	}

	/**
	 * 设置排行信息
	 * 
	 * @param doc 用户数据
	 */
	public final void setRanking(Document doc) {

		points.setRecords(doc);

		ranking.showRanks(doc);

	}

}
