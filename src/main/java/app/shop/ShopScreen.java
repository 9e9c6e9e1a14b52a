/*
 * The shop dialog, used as a single shared instance. onInit builds the layout: a ranking column of
 * ten labels, six item slots in a 2 by 3 grid, a refresh button, a countdown and a message
 * overlay. It also registers ShopDataListener for shop data packets. onRegistered asks the server
 * for data and empties the slots until the answer arrives. The listeners in this package write
 * into the package-private fields here.
 */
package app.shop;

import app.chatbox.BarrageOverlay;
import app.codec.records.ShortRecord;
import game.ui.ThemedButton;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.CountdownView;
import app.widget.GridLayout;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;

import com.game.app.GameEngine;
import com.game.battle.ContainerPanel;

import d.a.listener.PacketListener;
import d.a.network.Packet;

import game.drawable.CachedDrawableView;

import ui.layout.Arrangers;
import ui.layout.Alignment;

public final class ShopScreen extends ContainerPanel {

	/**
	 * 商店区域，包含商品列表和刷新计时
	 */
	ShopItemSlot itemSlots[] = null;
	/**
	 * ShopDataListener sets this from the packet's count in seconds.
	 */
	CountdownView countdownLabel = null;
	/**
	 * Ten labels are created in onInit; ShopDataListener fills them by index.
	 */
	LabelView rankingLabels[] = null;
	
	private final PacketListener refreshListener = new RefreshRequestListener(this);
	
	private PacketListener dataListener = new ShopDataListener(this);
	public static final ShopScreen instance = new ShopScreen();
	
	/**
	 * ShopDataListener places this over a slot's buy button to show purchase success.
	 */
	BarrageOverlay infoPanel;
	
	private ShopScreen(){
		setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		setSizePercent(85, 80);
		setTitle("神秘商店");
		initLayout();
	}
	
	/**
	 * 布置商品界面
	 */
	@Override
	protected final void onInit() {		
	    ItemContainer panelMiddle = new ItemContainer();
	    panelMiddle.setFillParent();
	    panelMiddle.setLayout(Alignment.ALIGN_CHILDREN);
	    setContent(panelMiddle);
	    
	    ItemContainer panelRank = new ItemContainer();
	    panelRank.fillHeight();
	    panelRank.setHAlign(HorizontalAlign.Right);
	    panelRank.setWidth(240);
	    panelRank.setPadding(5, 0, 5, 5);
	    panelRank.setArranger(Arrangers.COLUMN);
	    Label labelRank = new Label("手气榜", 0xffffff00, 20);
	    labelRank.setHAlign(HorizontalAlign.Center);
	    panelRank.dispatchEvent(labelRank);
	    ItemContainer panelRankPanel = new ItemContainer();
	    panelRankPanel.setSpacing(3);
	    panelRankPanel.setFillWidth();
	    panelRankPanel.setTransparent();
	    panelRankPanel.setBackground(CachedDrawableView.obtain("simple_border"));
	    panelRankPanel.setArranger(Arrangers.FLOW);
	    panelRank.dispatchEvent(panelRankPanel);
	    // The label count here sets how many names ShopDataListener can show; any extra names are
	    // ignored.
	    rankingLabels = new LabelView[10];
	    for(int i = 0; i < 10; i ++){
	        rankingLabels[i] = new LabelView("", 0xffffffff, 16);
	        rankingLabels[i].setFillWidth();
	        panelRankPanel.dispatchEvent(rankingLabels[i]);
	    }
	    panelMiddle.dispatchEvent(panelRank);
	    
	    ItemContainer panelShop = new ItemContainer();
	    panelShop.setSizePercent(60, 100);
	    panelShop.setPadding(5, 0, 0, 5);
	    panelShop.setLayout(Arrangers.COLUMN);
	    Label labelDrop = new Label("本次刷新物品(每6小时刷新一次)", 0xffffff00, 20);
	    labelDrop.setHAlign(HorizontalAlign.Center);
	    panelShop.dispatchEvent(labelDrop);
	    ItemContainer panelDynamic = new ItemContainer();
	    panelDynamic.setVAlign(VerticalAlign.Bottom);
	    panelDynamic.setHeight(40);
	    panelDynamic.setPadding(0, 10, 0, 0);
	    panelDynamic.setAutoSize();
	    panelDynamic.setLayout(Arrangers.ROW);
	    Label labelCount = new Label("剩余刷新时间", 0xff00ff00, 20);
	    labelCount.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
	    panelDynamic.dispatchEvent(labelCount);
	    
	    ThemedButton buttonRefresh = new ThemedButton("刷新物品", 20);
	    buttonRefresh.setAlign(HorizontalAlign.Right, VerticalAlign.Center);
	    buttonRefresh.setListener(refreshListener);
	    panelDynamic.dispatchEvent(buttonRefresh);
	    
	    countdownLabel = new CountdownView();
	    countdownLabel.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
	    countdownLabel.setWrapContent();
	    panelDynamic.dispatchEvent(countdownLabel);
	    
	    panelShop.dispatchEvent(panelDynamic);
	    GridLayout layoutShop = new GridLayout(2, 3);
	    layoutShop.setFillWidth();
	    // Detached so the grid can be added under panelShop.
	    layoutShop.detach();
	    // Six slots; ShopDataListener walks this array and reads one item per slot.
	    itemSlots = new ShopItemSlot[6];
	    for(byte i = 0; i < itemSlots.length; i ++){
	        itemSlots[i] = new ShopItemSlot();
	        layoutShop.addChild(itemSlots[i]);
	    }
	    panelShop.dispatchEvent(layoutShop);
	    
	    panelMiddle.dispatchEvent(panelShop);

	    infoPanel = BarrageOverlay.create();
	    addChild(infoPanel);
	    
	    // Incoming shop data packets go to ShopDataListener from here on.
	    registerListener((short)8320, dataListener);
	}
	
	@Override
	public final void onRegistered(){
		/**
		 * 发送商店刷新 请求 
		 */
		Packet packet = Packet.newOutgoing((short)8230);
		ShortRecord record = new ShortRecord();
		// The request carries one enabled short value, 28.
		record.setValue((short)28);
		record.enableValue();
		packet.writeBody(record);
		GameEngine.getInstance().getConnection().send(packet);
		
		/**
		 * 清除商品列表
		 */
		for(byte i = 0; i < itemSlots.length; i ++){
			itemSlots[i].setItem(null);
		}
	}

}
