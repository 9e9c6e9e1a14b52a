package app.chat.ui;

import game.ui.ThemedButton;
import app.text.TaggedText;
import d.a.listener.PacketListener;
import ui.layout.Arrangers;
import ui.widget.Container;

/**
 * Popup menu with actions on another player.
 */
final class PlayerMenu extends Container {

    /**
     * Single shared menu. ShowPlayerMenuAction reuses it for every target and reconfigures it only
     * when the target changes.
     */
    static final PlayerMenu instance = new PlayerMenu();

    // Item button, only highlighted for targets with a timestamp
    ThemedButton itemButton = null;
    // Store reference to the target player's info
    TaggedText target = null;

    /**
     * Each action keeps this menu and reads target at click time, so it acts on whichever player
     * the menu was last shown for.
     */
    private final PacketListener addFriendAction = new AddFriendAction(this);
    private final PacketListener viewProfileAction = new ViewProfileAction(this);
    private final PacketListener viewItemAction = new ViewItemAction(this);
    private final PacketListener privateChatAction = new PrivateChatAction(this);

    private PlayerMenu() {
        setArrangement(Arrangers.FLOW);
        setWidth(120);

        ThemedButton btn;

        // View profile button
        btn = new ThemedButton("查看资料", 18);
        // Four 32-high buttons add up to 128, the default height ShowPlayerMenuAction gives the
        // menu.
        btn.setHeight(32);
        btn.setListener(viewProfileAction);
        this.addChild(btn);

        // Private chat button
        btn = new ThemedButton("发送私聊", 18);
        btn.setHeight(32);
        btn.setListener(privateChatAction);
        this.addChild(btn);

        // Add friend button
        btn = new ThemedButton("加为好友", 18);
        btn.setHeight(32);
        btn.setListener(addFriendAction);
        this.addChild(btn);

        // View item button
        btn = new ThemedButton("查看物品", 18);
        btn.setHeight(32);
        btn.setListener(viewItemAction);
        // btn still points at this last button afterwards, which is why it can be kept as
        // itemButton.
        this.addChild(btn);

        // Store reference to the item button
        this.itemButton = btn;
    }
}
