/*
 * Shared corner pop-up that steps through gameplay hints. buildTips collects one NamedRecord per
 * feature whose StateRegistry state is set, shows the first, wires the >> and << buttons only when
 * there are two or more, and registers the panel; when no state matches it shows nothing.
 * refreshView draws the current tip's icon, text and action button, whose click goes to
 * ExchangeClickListener. Registering shows the tip widgets; unregistering hides them and resets
 * the title.
 */
package app.notice;

import app.skill.SkillTable;
import app.image.cache.BitmapStore;
import app.ui.draw.RoundedRectBox;
import game.drawable.CachedDrawableView;
import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.overlay.shape.BitmapOverlay;
import app.widget.ButtonView;
import app.widget.DeferredView;
import app.widget.Label;
import app.widget.LabelView;
import app.widget.Priority;
import ui.widget.Component;
import app.config.NamedRecord;
import app.config.StateRegistry;

import java.util.ArrayList;

public final class TipsPanel extends DeferredView {

	/**
	 * Reset to false each time the panel registers.
	 */
	public static boolean isOpen = false;

	public static TipsPanel INSTANCE = new TipsPanel();

	
	/**
	 * One listener shared by every tip; refreshView attaches it to the action button.
	 */
	private PacketListener openAction = new ExchangeClickListener(this);
	
	/**
	 * tipTexts, tipButtonTexts and tipTypes are parallel: entry i of each builds one tip, so all
	 * three must keep the same length and order.
	 */
	private static final String[] tipTexts = {
		"@{#FFFFFFFF}你可以通过@{#FF00D8D0}培养@{#FFFFFFFF}来提升战斗力",
		"@{#FFFFFFFF}看看你是否还有@{#FF00D8D0}装备@{#FFFFFFFF}未穿戴",
		"@{#FF00D8D0}强化装备@{#FFFFFFFF},可以提升战斗力",
		"@{#FF00D8D0}升级灵术@{#FFFFFFFF},可以提升战斗力",
		"@{#FF00D8D0}猎取咒印@{#FFFFFFFF},可以提升战斗力",
		"@{#FFFFFFFF}通过@{#FF00D8D0}阵型@{#FFFFFFFF}改变阵型,克制敌人",	
		"@{#FF00D8D0}技能升级@{#FFFFFFFF},可以提升战斗力",
		"@{#FF00D8D0}境界升级@{#FFFFFFFF},可以提升主角战斗力"	
	};
	
	private static final String[] tipButtonTexts = {
		"打开培养",
		"打开背包",
		"打开强化",
		"打开灵术",
		"打开咒印",
		"打开阵型",
		"打开炼技",
		"打开境界"
	};
	
	/**
	 * buildTips pairs each index with a state check: index 0 checks state 29 but stores code 1,
	 * while every other index stores the same code it checks.
	 */
	private static final short[] tipTypes = {
		1, //打开培养
		2, //打开背包
		3, //打开强化
		5, //打开灵术
		6, //打开咒印
		4, //打开阵型
		98, //炼技
		97  //打开境界
	};
	
	Label titleLabel;

	private Component iconBox;

	private LabelView descLabel;

	ButtonView actionButton;
	
	private ButtonView nextButton;
	private ButtonView prevButton;
	
	NamedRecord currentTip;
	DeferredView parentPanel;
	
	ArrayList tips = new ArrayList();
	/**
	 * Position of the shown tip in tips; buildTips resets it to 0, and a byte is enough because at
	 * most eight tips are added.
	 */
	byte index;
	
	private TipsPanel() {

		this.setPriority(Priority.top);
		
		this.setAlign(HorizontalAlign.Right, VerticalAlign.Bottom);
		
		this.setPadding(0, 0, 15, 80);
		
		this.setInset(10);

		setDrawable(CachedDrawableView.obtain("simple_border"));

		setSize(290, 160);

		// The title also carries the counter, for example 小提示 (2/5); buildTips updates it and
		// onUnregistered resets it.
		titleLabel = new Label("小提示", 0xff08ff45, 20);
		titleLabel.fillParent();
		titleLabel.setVerticalAlign(VerticalAlign.Top);
		addChild(titleLabel);
		
		ButtonView closeBtn = new ButtonView();
		closeBtn.setHAlign(HorizontalAlign.Right);
		closeBtn.setSize(48, 48);
		closeBtn.setPadding(0, -10, -10, 0);
		closeBtn.setImages(CachedDrawableView.obtain("btn_close_normal"), CachedDrawableView.obtain("btn_close_select"), null);
		closeBtn.setOnClick(new CloseClickListener(this));
		addChild(closeBtn);

		iconBox = new Component();
		iconBox.setSize(56, 56);
		// The icon sits 30 pixels down; descLabel's 66-pixel left offset is the 56-pixel icon plus
		// 10.
		iconBox.setPadding(0, 30, 0, 0);
		iconBox.setFrame(new RoundedRectBox(0, 0xff12504e));
		addChild(iconBox);

		descLabel = new LabelView("", -1, 20);
		descLabel.setWidth(204);
		descLabel.wrapHeight();
		descLabel.setPadding(66, 30, 0, 0);
		addChild(descLabel);

		actionButton = new ButtonView();
		actionButton.setSize(100, 36);
		actionButton.setAlign(HorizontalAlign.Right,
				VerticalAlign.Bottom);
		actionButton.setPadding(0, 0, 10, 5);
		addChild(actionButton);

		// nextButton shows ">>" and buildTips gives it NextHintListener; prevButton shows "<<" and
		// gets PrevHintListener.
		nextButton = new ButtonView(">>");
		nextButton.setFontSize(30);
		nextButton.setSize(50, 36);
		nextButton.setAlign(HorizontalAlign.Left, VerticalAlign.Bottom);
		nextButton.setPadding(75, 0, 0, 5);
		
		addChild(nextButton);

		prevButton = new ButtonView("<<");
		prevButton.setFontSize(30);
		prevButton.setSize(50, 36);
		prevButton.setAlign(HorizontalAlign.Left, VerticalAlign.Bottom);
		prevButton.setPadding(10, 0, 0, 5);
		addChild(prevButton);
	}

	/**
	 * parentPanel is only stored here; buildTips passes null and onUnregistered clears it.
	 */
	public final void setTip(NamedRecord tip, DeferredView parentPanel) {
		this.currentTip = tip;
		this.parentPanel = parentPanel;
	}

	@Override
	public final void onUnregistered() {
		super.onUnregistered();
		// The arrow buttons are hidden here but onRegistered does not show them again; only
		// buildTips makes them visible.
		iconBox.setVisible(false);
		descLabel.setVisible(false);
		actionButton.setVisible(false);
		titleLabel.setText("小提示");
		nextButton.setVisible(false);
		prevButton.setVisible(false);
		this.parentPanel = null;
	}

	@Override
	public final void onRegistered() {
		iconBox.setVisible(true);
		descLabel.setVisible(true);
		actionButton.setVisible(true);
		TipsPanel.isOpen = false;
		super.onRegistered();
	}

	public final void refreshView() {
		// The tag picks the icon source: 0 a skill skin by code, 1 and 3 a full image by count, 2
		// a thumbnail by count; any other tag leaves the previous icon in place.
		switch (this.currentTip.getTag()) {
		case 0:
			iconBox.setDrawable(SkillTable.getSkin(this.currentTip.getCode()));
			break;
		case 1:
			iconBox.setDrawable(new BitmapOverlay(BitmapStore
					.getImage(this.currentTip.getCount())));
			break;
		case 2:
			iconBox.setDrawable(new BitmapOverlay(BitmapStore
					.getThumb(this.currentTip.getCount())));
			break;
		case 3:
			iconBox.setDrawable(new BitmapOverlay(BitmapStore
					.getImage(this.currentTip.getCount())));
			break;
		}

		descLabel.setText(this.currentTip.getName());
		actionButton.setText(this.currentTip.getLabel());
		actionButton.setOnClick(openAction);
		
		NamedRecord.instance = null;
	}
	
	
	public final void buildTips() {
		// Rebuilding from scratch on each call keeps the list matching the current states.
		tips.clear();
		this.index = 0;
		// 培养
		if(StateRegistry.instance.getState((short) 29)) {
			NamedRecord tip = new NamedRecord();
			tip.setLabel(tipButtonTexts[0]);
			tip.setName(tipTexts[0]);
			tip.setCode(tipTypes[0]);
			tips.add(tip);
		}
		// 背包
		if(StateRegistry.instance.getState((short) 2)) {
			NamedRecord tip = new NamedRecord();
			tip.setLabel(tipButtonTexts[1]);
			tip.setName(tipTexts[1]);
			tip.setCode(tipTypes[1]);
			tips.add(tip);
		}
		// 强化
		if(StateRegistry.instance.getState((short) 3)) {
			NamedRecord tip = new NamedRecord();
			tip.setLabel(tipButtonTexts[2]);
			tip.setName(tipTexts[2]);
			tip.setCode(tipTypes[2]);
			tips.add(tip);
		}
		// 灵术
		if(StateRegistry.instance.getState((short) 5)) {
			NamedRecord tip = new NamedRecord();
			tip.setLabel(tipButtonTexts[3]);
			tip.setName(tipTexts[3]);
			tip.setCode(tipTypes[3]);
			tips.add(tip);
		}
		// 咒印
		if(StateRegistry.instance.getState((short) 6)) {
			NamedRecord tip = new NamedRecord();
			tip.setLabel(tipButtonTexts[4]);
			tip.setName(tipTexts[4]);
			tip.setCode(tipTypes[4]);
			tips.add(tip);
		}
		// 阵型
		if(StateRegistry.instance.getState((short) 4)) {
			NamedRecord tip = new NamedRecord();
			tip.setLabel(tipButtonTexts[5]);
			tip.setName(tipTexts[5]);
			tip.setCode(tipTypes[5]);
			tips.add(tip);
		}
		// 炼技
		if(StateRegistry.instance.getState((short) 98)) {
			NamedRecord tip = new NamedRecord();
			tip.setLabel(tipButtonTexts[6]);
			tip.setName(tipTexts[6]);
			tip.setCode(tipTypes[6]);
			tips.add(tip);
		}
		// 境界
		if(StateRegistry.instance.getState((short) 97)) {
			NamedRecord tip = new NamedRecord();
			tip.setLabel(tipButtonTexts[7]);
			tip.setName(tipTexts[7]);
			tip.setCode(tipTypes[7]);
			tips.add(tip);
		}	
		
		// With no tips, nothing is set and the panel is not registered.
		if(tips.size() > 0) {
			this.setTip((NamedRecord) tips.get(this.index), null);
			// For three tips the title becomes 小提示 (1/3), since index is 0 here; new arrow
			// listeners are created on every build.
			if(tips.size() > 1) {
				titleLabel.setText("小提示 (" + (this.index + 1) + "/" + tips.size() + ")");
				nextButton.setVisible(true);
				nextButton.setOnClick(new NextHintListener(this));	
				prevButton.setVisible(true);
				prevButton.setOnClick(new PrevHintListener(this));				
			} else {
				titleLabel.setText("小提示");
				nextButton.setVisible(false);
				nextButton.setOnClick(null);	
				prevButton.setVisible(false);
				prevButton.setOnClick(null);	
			}
			// refreshView must follow setTip because it reads currentTip, and register comes only
			// after the view is filled.
			this.refreshView();	
			this.register();
		}
	}
}
