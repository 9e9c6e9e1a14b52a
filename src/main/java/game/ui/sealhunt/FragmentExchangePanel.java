package game.ui.sealhunt;

import app.blocks.SectionList;
import app.blocks2.Enchantment;
import app.blocks2.Item;
import app.item.ItemCode;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.LabelView;
import app.widget.ScrollList;
import com.game.app.GameEngine;
import com.game.battle.ContainerPanel;
import d.a.network.Packet;
import game.drawable.CachedDrawableView;
import game.session.GameSession;
import ui.layout.Arrangers;
import ui.widget.Component;

/**
 * 碎片兑换: the seals that charms buy, one row each with its cost, the level it needs and a 兑换
 * button (ExchangeListener, which sends 16418). The offers are asked for with 16415 on the first
 * opening and arrive on 16416 as a SectionList: the items, and their required levels in the
 * parallel shorts.
 */
public final class FragmentExchangePanel extends ContainerPanel implements SkillInfoHost {
	public static final FragmentExchangePanel INSTANCE = new FragmentExchangePanel();
	private ScrollList list = null;
	private SectionList offers = null;

	private FragmentExchangePanel() {
		this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		this.setSize(580, 400);
	}

	@Override
	protected final void onInit() {
		this.list = new ScrollList();
		this.list.setSpacing(5);
		this.list.setFillParent();
		this.addContent(this.list);
		this.bind((short) 16416, new SkillInfoListener(this));
		// an exchange's profile update (8191) brings the new charm count to the title
		this.addListener(ItemCode.encode((short) 8191), e -> onClose());
	}

	@Override
	public final void onRegistered() {
		// The offers are asked for once; reopening keeps the list.
		if (this.offers == null) {
			GameEngine.getInstance().getConnection().send(Packet.newOutgoing((short) 16415));
		}
		super.onRegistered();
	}

	@Override
	protected final void onClose() {
		this.setTitle("碎片兑换(咒印碎片:" + GameSession.INSTANCE.getProfile().getCharmCount() + "个)");
	}

	@Override
	public final void layoutPanel(SectionList desc) {
		this.offers = desc;
		this.list.removeAllChildren();
		Item[] items = desc.getItems();
		short[] levels = desc.getShorts();
		for (int i = 0; items != null && i < items.length; i++) {
			Item item = items[i];
			ItemContainer row = new ItemContainer(Arrangers.ROW);
			row.setFillWidth();
			row.setHeight(74);
			row.setBackground(CachedDrawableView.obtain("simple_border"));
			// The seal's icon; a tap shows its description like the hunt slots.
			Enchantment seal = new Enchantment();
			seal.setItem(item);
			Component icon = new Component();
			icon.setSize(66, 66);
			icon.setVAlign(VerticalAlign.Center);
			icon.setRenderer(new SkillSlotRenderer(seal, (byte) 0));
			icon.setClickListener(new ShowSkillListener(icon));
			row.addChild(icon);
			LabelView text = new LabelView("@{#" + Item.qualityHexColors[item.getQuality()] + "}" + item.getName()
					+ "\n@{#FFFFFFFF}需咒印碎片:" + item.getAttributes().getCount() + " 需等级:" + levels[i], -1, 18);
			text.setWidth(360);
			text.setVAlign(VerticalAlign.Center);
			row.addChild(text);
			ButtonView exchange = new ButtonView("兑换", -1, 20);
			exchange.setSize(80, 36);
			exchange.setAlign(HorizontalAlign.Right, VerticalAlign.Center);
			exchange.setClickListener(new ExchangeListener(item, levels[i]));
			row.addChild(exchange);
			this.list.addItem(row);
		}
	}
}
