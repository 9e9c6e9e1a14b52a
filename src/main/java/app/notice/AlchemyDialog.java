/*
 * Builds the alchemy panel: title art, a row with side art and text, and a button row. refresh
 * fills the title and cost text from StateRegistry.instance.settings and enables the use button
 * again. BatchUseListener sends the request and disables the button. UseAlchemyListener,
 * registered for ItemCode.encode(8200), refreshes the panel and posts the reward. Both art bitmaps
 * are fetched on show and released on hide.
 */
package app.notice;

import app.skill.SkillTable;
import app.image.cache.BitmapStore;
import app.chatbox.BarrageOverlay;
import game.drawable.CachedDrawableView;
import app.item.ItemCode;
import com.game.battle.ContainerPanel;
import app.config.NumericRecord;
import app.config.StateRegistry;
import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.overlay.shape.BitmapOverlay;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.LabelView;
import ui.widget.Component;
import ui.layout.Arrangers;

// 点金术使用窗口：消耗元宝获得银子。
public final class AlchemyDialog
	extends ContainerPanel
{
	/**
	 * Labels for the two buttons, by index.
	 */
	private static final String[] buttonLabels = new String[]{
		"使用", "批量使用"
	};

	/**
	 * The one instance, created eagerly; the constructor is private.
	 */
	public static AlchemyDialog instance = new AlchemyDialog();

	private PacketListener useListener = new UseAlchemyListener(this);
	private PacketListener batchUseListener = new BatchUseListener(this);
	private PacketListener noopListener = new NoopListener(this);

	private ItemContainer frame;

	private Component titleImage;
	private Component sideImage;
	private LabelView tipLabel;
	private LabelView costLabel;
	private ItemContainer buttonRow;
	/**
	 * Package-visible so that BatchUseListener can check and switch the first button's active
	 * state.
	 */
	ButtonView[] buttons;
	/**
	 * Created by the first refresh; UseAlchemyListener needs refresh to run before it adds an
	 * entry.
	 */
	BarrageOverlay rewardPopup;

	private AlchemyDialog()
	{
		// 创建面板
		setPercentSize(70, 45);
		setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		setBorder(CachedDrawableView.obtain("complex_border"));
		// 创建面板帧
		frame = new ItemContainer();
		frame.setPercentSize(96, 96);
		frame.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		frame.setArranger(Arrangers.COLUMN);
		addComponent(frame);
		// 顶部图片
		titleImage = new Component();
		titleImage.setSize(70, 26);
		titleImage.setHorizontalAlign(HorizontalAlign.Right);
		titleImage.setMargin(0, 12, 150, 0);
		frame.dispatchEvent(titleImage);
		// 主区域
		ItemContainer mainSec = new ItemContainer();
		mainSec.fillWidth();
		mainSec.setArranger(Arrangers.ROW);
		frame.dispatchEvent(mainSec);
		// 左侧占位区域
		ItemContainer imageSec = new ItemContainer();
		imageSec.setPercentSize(30, 100);
		// imageSec only takes up 30 percent of the row; the side picture is not placed inside it.
		mainSec.dispatchEvent(imageSec);
		// 左侧图片
		sideImage = new Component();
		sideImage.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
		sideImage.setSize(146, 141);
		sideImage.setMargin(0, 10, 15, 0);
		// Added to the panel rather than to the row, so panel alignment places it, not the row
		// layout.
		addComponent(sideImage);
		// 右侧信息区域
		ItemContainer infoSec = new ItemContainer();
		infoSec.setPercentSize(70, 100);
		infoSec.setArranger(Arrangers.COLUMN);
		mainSec.dispatchEvent(infoSec);
		// 说明文字
		LabelView descLabel = new LabelView("使用点金术将会获得大量金钱。",
			-256, 20);
		descLabel.fillWidth();
		descLabel.enableWrap();
		infoSec.dispatchEvent(descLabel);
		// 添加提示
		tipLabel = new LabelView();
		tipLabel.fillWidth();
		tipLabel.setMinHeight(48);
		tipLabel.setTextColor(-1);
		tipLabel.setMargin(0, 5, 0, 0);
		tipLabel.setTextSize(20);
		infoSec.dispatchEvent(tipLabel);
		// 成本标签
		costLabel = new LabelView();
		costLabel.setHorizontalAlign(HorizontalAlign.Right);
		costLabel.wrapContent();
		infoSec.dispatchEvent(costLabel);
		// 添加两个按钮
		buttonRow = new ItemContainer();
		buttonRow.setPercentSize(100, 15);
		buttonRow.setHorizontalAlign(HorizontalAlign.Right);
		buttonRow.setVerticalAlign(VerticalAlign.Bottom);
		buttonRow.setMargin(0, 0, 20, 25);
		addComponent(buttonRow);
		// 按钮
		buttons = new ButtonView[2];

		for (int idx = 0; idx < buttons.length; idx++)
		{
			buttons[idx] = new ButtonView(buttonLabels[idx]);
			buttons[idx].setSize(100, 36);
			buttons[idx].setVerticalAlign(VerticalAlign.Center);
			buttons[idx].setHorizontalAlign(HorizontalAlign.Right);
			if (idx == 1)
			{
				buttons[idx].setMargin(30, 0, 0, 0);
			}
			buttonRow.dispatchEvent(buttons[idx]);
		}

		// The first button, labelled 使用, runs BatchUseListener; the second button is hidden here.
		buttons[0].setOnClick(batchUseListener);
		buttons[1].setVisible(false);
		// UseAlchemyListener is tied to no button; it is registered on the panel for the code
		// ItemCode.encode(8200).
		registerHandler(ItemCode.encode((short) 8200), useListener);
	}

	@Override
	public final void onHide()
	{
		// The overlays are cleared before store backgrounds 147 and 148 are released; onShow
		// creates new ones each time.
		titleImage.setBackground((Overlay) null);
		sideImage.setBackground((Overlay) null);
		super.onHide();
		BitmapStore.releaseBackground(147);
		BitmapStore.releaseBackground(148);
	}

	@Override
	public final void onShow()
	{
		super.onShow();
		titleImage.setBackground(new BitmapOverlay(BitmapStore.getBackground(148)));
		sideImage.setBackground(new BitmapOverlay(BitmapStore
			.getBackground(147)));
	}

	@Override
	public final void refresh()
	{
		// 把数据从当前的统计对象中提取出来。
		NumericRecord data = StateRegistry.instance.settings;
		// Take 3 uses left, secondary 10 and value 5000. The title then ends in (剩余3次) and the tip
		// reads 消耗10元宝使用点金术，获得5000银子。. The @{#...} tokens switch colour around each number and
		// back.
		setTitle(SkillTable.skillNames[9] + "(剩余" + data.getPrimary() + "次)");
		StringBuffer buffer = new StringBuffer("消耗").append(
			"@{#ffffff00}").append(data.getSecondary()).append(
			"@{#ffffffff}").append("元宝使用点金术，获得").append("@{#ff36ff00}")
			.append(data.getValue()).append("@{#ffffffff}").append("银子。");
		tipLabel.setText(buffer.toString());

		// Enabled again on every refresh, which lets the use button work once more after
		// BatchUseListener disabled it.
		buttons[0].setActive(true);
		// 创建获得银子的提示
		if (rewardPopup == null)
		{
			rewardPopup = BarrageOverlay.create();
			// The popup takes the first button's bounds at the first refresh and keeps them.
			rewardPopup.setBounds(buttons[0].getBounds());
			addComponent(rewardPopup);
		}
	}

}
