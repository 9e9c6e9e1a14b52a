/*
 * Singleton pop-up menu for one guild member, shown at a screen point with a caller-chosen subset
 * of actions. showAt stores the member, keeps the menu on screen, and adds one button per action
 * code. Each button is wired to one of four listeners created once with this menu. Those listeners
 * read member back from here and unregister the menu when they finish.
 */
package app.guild;

import app.obnofen.GuildRecord;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ButtonView;
import app.widget.DeferredView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.Priority;
import com.game.battle.SitDownPanel;
import d.a.listener.PacketListener;
import game.drawable.CachedDrawableView;
import ui.layout.Arrangers;

public final class GuildMemberMenu extends DeferredView {

    /**
     * The index of each label is the action code passed to showAt, matching the cases of its
     * switch.
     */
    public static final String[] MENU_ITEMS = new String[]{"查看详情", "加为好友", "私聊", "踢出帮会"};
    public static GuildMemberMenu INSTANCE = new GuildMemberMenu();
    /**
     * Set by showAt and read by the four action listeners when a button is clicked.
     */
    GuildRecord member;
    /**
     * The listeners are created once and shared by every showing; they always act on the current
     * member.
     */
    private PacketListener viewDetailListener = new ViewDetailListener(this);
    private PacketListener addFriendListener = new AddFriendListener(this);
    private PacketListener chatListener = new ChatListener(this);
    private PacketListener kickListener = new KickListener(this);
    private Label nameLabel;
    private ItemContainer optionList;

    private GuildMemberMenu() {
        this.setSize(160, 100);
        this.setArranger(Arrangers.COLUMN);
        this.setBackground(CachedDrawableView.obtain("simple_border"));
        this.setLayer(Priority.top);
        ItemContainer headerPanel = new ItemContainer();
        headerPanel.setSize(160, 30);
        this.setContent(headerPanel);
        this.nameLabel = new Label("");
        this.nameLabel.setColor(-1);
        this.nameLabel.setFontSize(20);
        this.nameLabel.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        this.nameLabel.setSingleLine();
        headerPanel.dispatchEvent(this.nameLabel);
        ButtonView closeButton = new ButtonView();
        closeButton.setHAlign(HorizontalAlign.Right);
        closeButton.setVAlign(VerticalAlign.Top);
        closeButton.setSize(48, 48);
        closeButton.setPadding(0, -10, -10, 0);
        closeButton.setStateDecorations(CachedDrawableView.obtain("btn_close_normal"), CachedDrawableView.obtain("btn_close_select"), null);
        closeButton.setListener(new CloseMenuListener(this));
        headerPanel.dispatchEvent(closeButton);
        this.optionList = new ItemContainer();
        this.optionList.fillWidth();
        this.optionList.setMargin(0, 5, 0, 0);
        this.optionList.setArranger(Arrangers.COLUMN);
        this.setContent(this.optionList);
    }

    /**
     * actions lists codes into MENU_ITEMS, in display order. A code outside 0..3 fails at the
     * label lookup before the switch's default case could apply.
     */
    public final void showAt(GuildRecord member, byte[] actions, int x, int y) {
        this.member = member;
        this.nameLabel.setText(this.member.getName());
        this.optionList.clear();
        // 40 per option plus 35 for the header; for example, three actions give 155.
        int height = actions.length * 40 + 35;
        this.optionList.setHeight(height);
        // Keep the menu inside the screen
        if (y + height + 15 > SitDownPanel.INSTANCE.getScreenHeight()) {
            // The menu is 5 taller and drawn 10 lower. For example, with a screen height of 480,
            // y of 400 and height of 155, y moves to 480-155-15 = 310.
            y = SitDownPanel.INSTANCE.getScreenHeight() - height - 15;
        }

        // If the menu would pass the right edge, x becomes screen width minus 170; for example,
        // 630 on a screen 800 wide.
        if (x + 170 > SitDownPanel.INSTANCE.getScreenWidth()) {
            x = SitDownPanel.INSTANCE.getScreenWidth() - 10 - 160;
        }

        height += 5;
        this.setHeight(height);
        this.setPadding(x + 10, y + 10, 0, 0);

        // Buttons are rebuilt on every showing because optionList was cleared above.
        for (int i = 0; i < actions.length; ++i) {
            ButtonView option = new ButtonView(MENU_ITEMS[actions[i]]);
            option.setSize(80, 35);
            option.setHAlign(HorizontalAlign.Center);
            option.setMargin(0, 5, 0, 0);
            PacketListener listener = null;
            switch (actions[i]) {
                case 0:
                    listener = this.viewDetailListener;
                    break;
                case 1:
                    listener = this.addFriendListener;
                    break;
                case 2:
                    listener = this.chatListener;
                    break;
                case 3:
                    listener = this.kickListener;
                    break;
                default:
                    break;
            }

            option.setListener(listener);
            this.optionList.dispatchEvent(option);
        }

        // Shown only after size, position and buttons are set.
        this.show();
    }
}
