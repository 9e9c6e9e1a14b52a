/*
 * Centred 260x430 window listing friends taken from TaskCache's task list in a scroll list whose
 * rows are reused. refreshFriendList grows the row pool to the list size, hides surplus rows,
 * writes each visible row's formatted text and attaches a FriendClickAction for that record. The
 * pending count set from outside decides whether unregistering the window asks TaskCache to update
 * its progress overlay.
 */
package app.friend.menu;

import game.session.TaskCache;
import game.drawable.CachedDrawableView;
import game.ui.WindowPanel;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ScrollList;
import app.codec.records.ItemDetails;

import java.util.List;

public final class FriendListPanel extends WindowPanel {

	public static FriendListPanel INSTANCE = new FriendListPanel();

	private ScrollList scrollList;
	
	private byte pendingCount;
	
	public final void setPendingCount(byte pendingCount) {
		this.pendingCount = pendingCount;
	}

	private FriendListPanel() {
		super();
		setTitle("我的好友");
		setHorizontalAlign(HorizontalAlign.Center);
		setVerticalAlign(VerticalAlign.Center);
		setSize(260, 430);

		setBorder(CachedDrawableView.obtain("complex_border"));
		setPadding(10, 15, 10, 15);

		scrollList = new ScrollList();
		scrollList.fillParent();
		scrollList.setScrollBarVisible(false);
		setContent(scrollList);
	}

	@Override
	public final void onUnregistered() {
		super.onUnregistered();
		
		if (pendingCount > 0) {
			TaskCache.instance.updateProgressOverlay();
		}
	}
	
	public final void refreshFriendList() {

		List list = TaskCache.instance.getTasks();

		int size = list.size();

		// Rows are only ever added, so when the list later shrinks the extra rows stay in the
		// scroll list and are hidden below.
		while (scrollList.getChildren().size() < size) {
			FriendItem e = new FriendItem();
			e.setWidthPercent(100);
			e.setPadding(3);
			e.setHeight(32);
			scrollList.onPacket(e);
		}

		for(int j=0;j < scrollList.getChildren().size();j++) {

			FriendItem e = (FriendItem) scrollList.getChild(j);
			if (j >= size) {
				e.setVisible(false);
				continue;
			}

			e.setVisible(true);
			ItemDetails details = (ItemDetails) list.get(j);
			// Rank 1 adds a ✿ prefix; enabled entries colour only the bracketed label green,
			// disabled ones grey the whole line. For rank 1, name A and label Lv5, an enabled
			// entry reads ✿A@{#00ff00|(Lv5)}.
			if (details.isEnabled()) {
				String prefix = new StringBuilder(String.valueOf(details
						.getRank() == 1 ? "✿" : "")).append(details.getName())
						.append("@{#00ff00|(").toString();

				e.setText(prefix + details.getLabel() + ")}");
			} else {

				String t = details.getRank() == 1 ? "✿" : "";
				String s = "@{#888888|" + t + details.getName() + "(";

				e.setText(s + details.getLabel() + ")}");
			}
			
			e.setOnClick(new FriendClickAction(details));
		}
	}
	
}
