/*
 * Shared pop-up of actions for one friend: showFor stores the friend record, sets the title,
 * clamps the position to the SitDownPanel size and rebuilds one button per menuItems entry. Each
 * button's click goes to one of five listeners created once in the constructor, which read the
 * package-visible friend, giveButton and acceptButton fields back from this menu. showFor must run
 * before any listener fires, since every listener uses friend.
 */
package app.friend.menu;

import game.drawable.CachedDrawableView;
import com.game.battle.SitDownPanel;
import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ButtonView;
import app.widget.DeferredView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.Priority;
import ui.layout.Arrangers;
import app.codec.records.ItemDetails;

public final class FriendMenu extends DeferredView {
	
	/**
	 * Labels in button order; showFor maps index 0 to detail, 1 to give, 2 to accept, 3 to chat
	 * and 4 to unfollow, so reordering this array changes which handler each label gets.
	 */
	public static final String[] menuItems = {"查看详情", "赠送体力", "接受体力", "私聊", "取消关注"};
	public static FriendMenu INSTANCE = new FriendMenu();
	private Label titleLabel;
	private ItemContainer contentPanel;
	private PacketListener chatListener, detailListener, unfollowListener, giveListener, acceptListener; 
	
	private FriendMenu() {
		chatListener = new ChatAction(this);
		detailListener = new DetailAction(this);
		unfollowListener = new UnfollowAction(this);
		giveListener = new GiveAction(this);
		acceptListener = new AcceptAction(this);
		setSize(180, 100);
		setArranger(Arrangers.COLUMN);
		setDrawable(CachedDrawableView.obtain("simple_border"));
		setPriority(Priority.top);
		
		ItemContainer titleBar = new ItemContainer();
		titleBar.setSize(150, 30);
		addChild(titleBar);
		
			titleLabel = new Label("");
			titleLabel.setColor(-1);
			titleLabel.setFontSize(20);
			titleLabel.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
			titleLabel.fillParent();
			titleBar.add(titleLabel);
			
			
			ButtonView closeBtn = new ButtonView();
			closeBtn.setHAlign(HorizontalAlign.Right);
			closeBtn.setVAlign(VerticalAlign.Center);
			closeBtn.setSize(48, 48);
			closeBtn.setPadding(0, -5, -40, 0);
			closeBtn.setImages(CachedDrawableView.obtain("btn_close_normal"), CachedDrawableView.obtain("btn_close_select"), null);
			closeBtn.setOnClick(new CloseAction(this));
			titleBar.add(closeBtn);
						
		
		contentPanel = new ItemContainer();
		contentPanel.setWidthPercent(96);
		contentPanel.setHorizontalAlign(HorizontalAlign.Center);
		contentPanel.setMargin(0, 5, 0, 0);
		contentPanel.setArranger(Arrangers.FLOW);
		addChild(contentPanel);
	}
	
	ItemDetails friend;
	
	ButtonView giveButton, acceptButton;
	
	public final void showFor(ItemDetails item, int x, int y) {
		this.friend = item;
		titleLabel.setText(item.getName());
		contentPanel.removeAllChildren();

		// With five items h is 35 + 5 * 40 = 235 and the menu height becomes 240.
		int h = 35 + menuItems.length * 40;
		
		setHeight(h + 5);
		
		// keep the menu inside the screen
		if(y + h > SitDownPanel.INSTANCE.getHeight()) {
			// For example, on a 480-high panel with y = 400, 400 + 235 > 480, so y becomes 480 -
			// 235 - 10 = 235.
			y = SitDownPanel.INSTANCE.getHeight() - h - 10;
		}
		
		// x is checked against a 160-pixel width: on an 800-wide panel x = 700 becomes 800 - 10 -
		// 160 = 630.
		if(x + 160 > SitDownPanel.INSTANCE.getWidth()) {
			x = SitDownPanel.INSTANCE.getWidth() - 10 - 160;
		}
		
		// The clamped point is applied as left and top padding, each shifted 10 pixels inward.
		setPadding(x + 10, y + 10, 0, 0);
		
		for(int i = 0; i < menuItems.length; i++) {
			ButtonView btn = new ButtonView(menuItems[i]);
			btn.setSize(80, 35);
			btn.setHorizontalAlign(HorizontalAlign.Center);
			btn.setMargin(0, 5, 0, 0);
			if(i == 1) {
				// Priority 0 gives a disabled give button, 1 an active one and 2 a disabled 已赠送
				// label; any other value keeps the item text and the button's default state.
				// GiveAction sends only while this button is active.
				if(friend.getPriority()==0) {
					btn.setText("赠送体力");
					btn.setActive(false);
				}else if(friend.getPriority()==1) {
					btn.setText("赠送体力");
					btn.setActive(true);
				}else if(friend.getPriority()==2) {
					btn.setText("已赠送");
					btn.setActive(false);
				}
				giveButton = btn;
			}
			
			if(i == 2) {
				// Rank follows the same 0/1/2 pattern for the accept button, with 已接受 for 2;
				// AcceptAction sends only while this button is active.
				if(friend.getRank()==0) {
					btn.setText("接受体力");
					btn.setActive(false);
				}else if(friend.getRank()==1) {
					btn.setText("接受体力");
					btn.setActive(true);
				}else if(friend.getRank()==2) {
					btn.setText("已接受");
					btn.setActive(false);
				}
				acceptButton = btn;
			}
			
			PacketListener l = null;
			
			switch(i) {
			case 0:
				l = detailListener;
				break;
			case 1:
				l = giveListener;
				break;
			case 2:
				l = acceptListener;
				break;
			case 3:
				l = chatListener;
				break;
			case 4:
				l = unfollowListener;
				break;
			}
			
			btn.setOnClick(l);
			
			contentPanel.add(btn);
		}
		
	}
}
