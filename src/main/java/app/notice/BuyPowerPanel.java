/*
 * Shared panel for buying extra power. Its buy button sends the request through BuyAction, and a
 * listener registered for code 8200 runs ReceivePowerAction, which refreshes the panel and shows
 * the gain. onClose rebuilds the display: it rewrites the title with the remaining purchases,
 * writes the cost and gain from StateRegistry settings, re-enables the buy button, adds the effect
 * overlay on first use and caches the gain.
 */
package app.notice;

import app.skill.SkillTable;
import app.chatbox.BarrageOverlay;
import game.drawable.CachedDrawableView;
import com.game.battle.ContainerPanel;
import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.LabelView;
import ui.layout.Arrangers;
import app.config.NumericRecord;
import app.config.StateRegistry;
import app.item.ItemCode;

public final class BuyPowerPanel extends ContainerPanel {

	public static BuyPowerPanel INSTANCE = new BuyPowerPanel();
	private LabelView descLabel;
	BarrageOverlay effectHolder;
	ButtonView buyButton;
	
	/**
	 * Copied from settings.getQuinary in onClose so that ReceivePowerAction can show it.
	 */
	int powerGain;
	
	private PacketListener useAction, buyAction;
	
	private BuyPowerPanel() {
		useAction = new ReceivePowerAction(this);
		buyAction = new BuyAction(this);
		
		setTitle(SkillTable.skillNames[18]);

		setSizePercent(40, 40);
		setAlign(HorizontalAlign.Center, VerticalAlign.Center);

		setBorder(CachedDrawableView.obtain("complex_border"));

		ItemContainer contentPanel = new ItemContainer();
		contentPanel.setSizePercent(96, 96);
		contentPanel.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		contentPanel.setArranger(Arrangers.FLOW);
		add(contentPanel);

		LabelView titleLabel = new LabelView("购买体力能获得额外体力",
				0xff00d8d0, 20);
		titleLabel.fillWidth();
		titleLabel.setMargin(5, 10, 0, 0);
		titleLabel.wrapHeight();
		contentPanel.add(titleLabel);

		descLabel = new LabelView();
		descLabel.fillWidth();
		descLabel.setHeightPercent(45);
		descLabel.setColor(-1);
		descLabel.setMargin(5, 15, 0, 0);
		descLabel.setFontSize(20);
		contentPanel.add(descLabel);
		
		ItemContainer btnBar = new ItemContainer();
		btnBar.setSizePercent(100, 15);
		btnBar.setHorizontalAlign(HorizontalAlign.Right);
		contentPanel.add(btnBar);
		
		buyButton = new ButtonView("购买");
		buyButton.setSize(80, 36);
		buyButton.setVerticalAlign(VerticalAlign.Center);
		buyButton.setHorizontalAlign(HorizontalAlign.Right);
		buyButton.setOnClick(buyAction);
		btnBar.add(buyButton);

		this.addListener(ItemCode.encode((short) 8200), useAction);

	}
	
	@Override
	public final void onClose() {
		NumericRecord settings = StateRegistry.instance.settings;

		// With 3 purchases left the title reads the skill name followed by (剩余3次).
		setTitle(SkillTable.skillNames[18] + "(剩余"
				+ settings.getTertiary() + "次)");
		

		StringBuffer sb = new StringBuffer();
		// The @{#...} markers set colours; the cost comes from getQuaternary and the gain from
		// getQuinary.
		sb.append("消耗").append("@{#ffffff00}")
				.append(settings.getQuaternary())
				.append("@{#ffffffff}").append("元宝购买获得")
				.append("@{#ff36ff00}")
				.append(settings.getQuinary()).append("@{#ffffffff}")
				.append("体力。");

		descLabel.setText(sb.toString());
		
		this.buyButton.setActive(true);
		
		// The overlay is created on the first call only and takes the buy button's bounds at that
		// time; ReceivePowerAction relies on it existing, and it does because that handler calls
		// onClose first.
		if(this.effectHolder==null) {
			effectHolder = BarrageOverlay.create();
			this.effectHolder.setBounds(this.buyButton.getBounds());
			add(effectHolder);
		}
		
		powerGain = settings.getQuinary();
		
	}

}
