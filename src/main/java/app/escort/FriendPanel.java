/*
 * Friend-list window used to invite a friend to help escort. The constructor lays out a header row
 * from TITLES above a scroll list and registers InviteResponseListener for the reply opcode.
 * loadFriends fills the list with one InviteItem per friend record. While an invite is pending,
 * waitingPanel holds the loading panel that InviteSendListener opens and that the cancel and
 * response listeners close and reset to null.
 */
package app.escort;

import game.ui.WindowPanel;
import app.ui.draw.RoundedRectBox;
import com.game.battle.LoadingPanel;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.Priority;
import app.widget.ScrollList;
import ui.layout.Arrangers;
import app.codec.records.ActorData;
import app.codec.records.HeaderBlock;
import app.codec.records.ItemDetails;

/**
 * 好友列表窗口
 * 列出好友并支持邀请好友护送
 */
public final class FriendPanel extends WindowPanel {

    /**
     * Column headers. InviteItem sizes its slots array from this length, so rows and header keep
     * the same column count.
     */
    static final String[] TITLES = {"姓名", "等级", "职业", "斗法排名"};
    public static FriendPanel instance = new FriendPanel();

    /**
     * Null whenever no invite is pending.
     */
    LoadingPanel waitingPanel;
    /**
     * Initialized as a field, so it already exists when the constructor registers it below.
     */
    private PacketListener responseListener = new InviteResponseListener(this);
    ScrollList friendList;

    FriendPanel() {
        setSizePercent(60, 60);
        setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        setTitle("好友列表");
        setPriority(Priority.top);

        ItemContainer column = new ItemContainer();
        column.setArrangement(Arrangers.COLUMN);
        column.setSizePercent(99, 99);
        column.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        column.setBackground(new RoundedRectBox(0xE3000000, 0xFF12504E));
        setContent(column);

        ItemContainer headerRow = new ItemContainer();
        headerRow.setSizePercent(100, 15);
        headerRow.setArrangement(Arrangers.ROW);
        column.addChild(headerRow);

        for (int i = 0; i < TITLES.length; i++) {
            Label headerLabel = new Label(TITLES[i], 0xFFF39800, 18);
            // Four columns at 15 percent each, matching the cell widths used in InviteItem.
            headerLabel.setSizePercent(15, 100);
            headerLabel.setHAlign(HorizontalAlign.Center);
            headerRow.addChild(headerLabel);
        }

        friendList = new ScrollList();
        friendList.setSizePercent(100, 85);
        friendList.setHorizontalScrollEnabled(false);
        column.addChild(friendList);

        registerListener(PacketMessage.encodeOpcode((short) 13328), responseListener);
    }

    final void loadFriends(HeaderBlock block) {
        // Clears the old rows first, so repeated calls replace the list rather than append to it.
        friendList.removeAllChildren();
        for (ItemDetails details : block.getHeaders()) {
            InviteItem item = new InviteItem(this);
            item.data = details;
            item.slots[0].setText(details.getName());
            // Slot order follows TITLES. The weight field is shown as the level with its suffix,
            // and the level field is passed to getJobName for the job column.
            item.slots[1].setText(new StringBuilder(String.valueOf(details.getWeight())).append("级").toString());
            item.slots[2].setText(ActorData.getJobName((int) details.getLevel()));
            item.slots[3].setText(details.getLabel());
            friendList.add(item);
        }
    }
}
