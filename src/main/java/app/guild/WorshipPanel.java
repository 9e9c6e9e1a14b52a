/*
 * Singleton panel with a portrait, level and spirit labels, a list of recent contributions and
 * three contribution tiers. onClose refreshes it: it sets the title, enables tier buttons from the
 * daily count and two state flags, then fills the labels and list from guildData or calls
 * sendWorship when guildData is null. Replies with opcodes 12589 and 12590 go to a
 * GuildDataListener. Registering loads background 154 into the portrait; unregistering releases it
 * and clears guildData.
 */
package app.guild;

import app.codec.records.ActorData;
import app.config.StateRegistry;
import app.obnofen.BattleRoundRecord;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import com.game.battle.ContainerPanel;
import app.image.cache.BitmapStore;
import game.session.GameSession;
import game.drawable.CachedDrawableView;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.overlay.shape.BitmapOverlay;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.ScrollList;
import app.widget.TextLabel;
import ui.widget.Component;
import ui.layout.Arrangers;

public final class WorshipPanel extends ContainerPanel
{
    /**
     * The contribution arrays are parallel and indexed by tier 0 to 2. A tier value from
     * guildData.getData() indexes contributionNames directly.
     */
    public static final String[] contributionNames;
    public static final short[] contributionIds;
    public static final byte[] contributionCosts;
    public static final int[] contributionPrices;
    public static final short[][] contributionRequirements;
    public static WorshipPanel INSTANCE;
    /**
     * Package-private. When it is null, onClose sends a request instead of filling the labels, and
     * onUnregistered sets it back to null.
     */
    BattleRoundRecord guildData;
    private RewardTierPanel[] rows;
    private PacketListener dataListener;
    private Component portrait;
    private Label levelLabel;
    private Label statsLabel;
    private ItemContainer listFrame;
    private ScrollList listBox;
    
    static {
        contributionNames = new String[] { "\u4e94\u8c37\u8d21", "\u725b\u7f8a\u8d21(vip2)", "\u91d1\u9f0e\u8d21(vip5)" };
        // Ids 74 and 75 are the same state ids onClose checks to enable tiers 1 and 2.
        contributionIds = new short[] { 77, 74, 75 };
        contributionCosts = new byte[] { 10, 30, 100 };
        contributionPrices = new int[] { 10, 100, 500 };
        contributionRequirements = new short[][] { { 0, 10000 }, { 1, 80 }, { 1, 300 } };
        // Created only after every table above is assigned, so code the constructor runs sees them
        // filled.
        WorshipPanel.INSTANCE = new WorshipPanel();
    }
    
    private WorshipPanel() {
        this.rows = new RewardTierPanel[3];
        // One listener instance serves both reply opcodes registered at the end of the
        // constructor.
        this.dataListener = new GuildDataListener(this);
        this.setSizePercent(85, 85);
        this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        this.setTitle("\u796d\u795e");
        this.setBorder(CachedDrawableView.obtain("complex_border"));
        this.setPadding(10, 15, 10, 15);
        final ItemContainer column = new ItemContainer();
        column.fillParent();
        column.setHAlign(HorizontalAlign.Center);
        column.setArranger(Arrangers.COLUMN);
        this.addChild(column);
        final ItemContainer topRow;
        column.dispatchEvent(topRow = new ItemContainer());
        topRow.setSizePercent(100, 60);
        topRow.setArranger(Arrangers.ROW);
        final ItemContainer portraitPanel;
        topRow.dispatchEvent(portraitPanel = new ItemContainer());
        portraitPanel.setSizePercent(45, 100);
        portraitPanel.setBackground(CachedDrawableView.obtain("bg7"));
        final ItemContainer portraitBox;
        portraitPanel.dispatchEvent(portraitBox = new ItemContainer());
        portraitBox.setSizePercent(80, 86);
        portraitBox.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
        portraitBox.setPadding(0, 3, 0, 0);
        portraitBox.setBackground(CachedDrawableView.obtain("bg6"));
        portraitBox.dispatchEvent(this.portrait = new Component());
        this.portrait.setFixedSize(106, 150);
        this.portrait.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
        final ItemContainer statsRow;
        portraitPanel.dispatchEvent(statsRow = new ItemContainer());
        statsRow.setSizePercent(100, 15);
        statsRow.setArranger(Arrangers.ROW);
        statsRow.setVAlign(VerticalAlign.Bottom);
        final Label statueTitle = new Label("\u795e\u50cf", -1, 18);
        statueTitle.setPadding(15, 0, 0, 0);
        statueTitle.setBold();
        statsRow.dispatchEvent(statueTitle);
        (this.levelLabel = new Label()).setColor(-39424);
        this.levelLabel.setTextSize(18);
        this.levelLabel.setPadding(5, 0, 0, 0);
        this.levelLabel.setWidthPercent(25);
        this.levelLabel.setBold();
        statsRow.dispatchEvent(this.levelLabel);
        final Label spiritTitle = new Label("\u7075\u6c14", -1, 18);
        spiritTitle.setBold();
        spiritTitle.setPadding(5, 0, 0, 0);
        statsRow.dispatchEvent(spiritTitle);
        (this.statsLabel = new Label()).setColor(-39424);
        this.statsLabel.setTextSize(18);
        this.statsLabel.setPadding(5, 0, 0, 0);
        this.statsLabel.setWidthPercent(50);
        this.statsLabel.setBold();
        statsRow.dispatchEvent(this.statsLabel);
        (this.listFrame = new ItemContainer()).setSizePercent(55, 100);
        this.listFrame.setPadding(5, 0, 0, 0);
        this.listFrame.setBackground(CachedDrawableView.obtain("bg9"));
        this.listFrame.setSpacing(5);
        this.listFrame.dispatchEvent(this.listBox = new ScrollList());
        this.listBox.setSizePercent(100, 100);
        topRow.dispatchEvent(this.listFrame);
        final ItemContainer tierRow;
        column.dispatchEvent(tierRow = new ItemContainer());
        tierRow.setSizePercent(100, 40);
        tierRow.setPadding(0, 5, 0, 15);
        tierRow.setArranger(Arrangers.ROW);
        tierRow.setAlign(HorizontalAlign.Left, VerticalAlign.Bottom);
        tierRow.setBackground(CachedDrawableView.obtain("bg9"));
        // Each tier panel gets its index b, the same index onClose uses into rows.
        for (byte b = 0; b < 3; ++b) {
            (this.rows[b] = new RewardTierPanel(this, b)).setPadding(8, 10, 0, 0);
            tierRow.dispatchEvent(this.rows[b]);
        }
        this.addListener(PacketMessage.encodeOpcode((short)12589), this.dataListener);
        this.addListener(PacketMessage.encodeOpcode((short)12590), this.dataListener);
    }
    
    /**
     * Calls the helper with 12588 and 12589, then sends an empty packet with opcode 12588. 12589
     * is also one of the two reply opcodes this panel listens for.
     */
    static void sendWorship() {
        ConnectionHelper.sendWithValue((short)12588, (short)12589);
        GameEngine.getInstance().getConnection().send(Packet.newOutgoing((short)12588));
    }
    
    /**
     * The overlay is cleared before background 154 is released, so the portrait no longer refers
     * to it. guildData is reset, so the next onClose sends a request again.
     */
    public final void onUnregistered() {
        super.onUnregistered();
        this.portrait.setOverlay((Overlay) null);
        BitmapStore.releaseBackground(154);
        this.guildData = null;
    }
    
    /**
     * The overlay is attached before super runs, the reverse of the unregister order.
     */
    public final void onRegistered() {
        this.portrait.setOverlay(new BitmapOverlay(BitmapStore.getBackground(154)));
        super.onRegistered();
    }
    
    /**
     * A count of 0 disables all three buttons. Otherwise tier 0 is active and tiers 1 and 2 follow
     * state flags 74 and 75. For example, count 3 with only 74 set activates tiers 0 and 1.
     */
    public final void onClose() {
        // The count is cast to int before concatenation, so it prints as a number.
        this.setTitle("\u796d\u795e (\u4eca\u65e5\u8fd8\u53ef\u4e0a\u8d21" + (int) StateRegistry.instance.metadata.getPrayCount() + "\u6b21)");
        if (StateRegistry.instance.metadata.getPrayCount() > 0) {
            this.rows[0].contributeButton.setActive(true);
            if (StateRegistry.instance.getState((short)74)) {
                this.rows[1].contributeButton.setActive(true);
            }
            else {
                this.rows[1].contributeButton.setActive(false);
            }
            if (StateRegistry.instance.getState((short)75)) {
                this.rows[2].contributeButton.setActive(true);
            }
            else {
                this.rows[2].contributeButton.setActive(false);
            }
        }
        else {
            this.rows[0].contributeButton.setActive(false);
            this.rows[1].contributeButton.setActive(false);
            this.rows[2].contributeButton.setActive(false);
        }
        if (this.guildData != null) {
            this.levelLabel.setText(this.guildData.getKind() + "\u7ea7");
            this.statsLabel.setText(this.guildData.getActorId() + "/" + this.guildData.getBattleId());
            final ActorData[] actors = this.guildData.getActors();
            this.listBox.removeAllChildren();
            if (actors != null) {
                // Shows at most five entries even when more actors arrive. getData and getIndexes
                // are read at the same n, so they must be at least as long as the rows shown.
                for (int n = 0; n < actors.length && n < 5; ++n) {
                    final ItemContainer row;
                    (row = new ItemContainer()).setSizePercent(100, 20);
                    row.setPadding(0, 5, 0, 0);
                    row.setArranger(Arrangers.ROW);
                    final Label label = new Label(" " + this.guildData.getActors()[n].getName(), -145783, 18);
                    label.setUnderlined(true);
                    label.setBold();
                    // The player's own entry gets no click listener, so only other players' names
                    // open a GuildRequestAction.
                    if (this.guildData.getActors()[n].getId() != GameSession.INSTANCE.getProfile().getId()) {
                        final GuildRequestAction action = new GuildRequestAction(this, label);
                        action.setTarget(this.guildData.getActors()[n]);
                        label.setClickListener(action);
                    }
                    row.dispatchEvent(label);
                    // Coloured rich-text segments use the form @{#AARRGGBB|text}
                    final StringBuilder sb = new StringBuilder();
                    sb.append("\u4e0a\u4e86[");
                    sb.append("@{#");
                    // A tier value outside 0 to 2 appends no colour, and the contributionNames
                    // lookup just below then throws ArrayIndexOutOfBoundsException.
                    switch (this.guildData.getData()[n]) {
                        case 0: {
                            sb.append("FFFFFFFF|");
                            break;
                        }
                        case 1: {
                            sb.append("FF08ff45|");
                            break;
                        }
                        case 2: {
                            sb.append("FFec00ff|");
                            break;
                        }
                    }
                    // For tier 1 the buffer now holds @{#FF08ff45| and then contributionNames[1].
                    // The brace appended next closes the segment.
                    sb.append(WorshipPanel.contributionNames[this.guildData.getData()[n]]);
                    sb.append('}');
                    sb.append(']');
                    sb.append(',');
                    sb.append("\u795e\u50cf+");
                    sb.append("@{#");
                    switch (this.guildData.getData()[n]) {
                        case 0: {
                            sb.append("FFFFFFFF|");
                            break;
                        }
                        case 1: {
                            sb.append("FF08ff45|");
                            break;
                        }
                        case 2: {
                            sb.append("FFec00ff|");
                            break;
                        }
                    }
                    // The second segment carries getIndexes()[n] in the same tier colour. Tier 2
                    // with value 30 gives @{#FFec00ff|30} followed by the suffix text.
                    final TextLabel textLabel = new TextLabel(sb.append(this.guildData.getIndexes()[n]).append('}').append("\u7075\u6c14").toString(), -1, 18);
                    textLabel.setBold();
                    row.dispatchEvent(textLabel);
                    // Each row joins the list only after both of its labels are in place.
                    this.listBox.onPacket(row);
                }
            }
        }
        else {
            // Without data the labels and list keep their previous content, and only the request
            // is sent.
            sendWorship();
        }
    }
}
