/*
 * Maintains the single chat window: a tab view of five message lists (all, public, guild, private,
 * notice) above an input bar with channel, emote, input and send controls. Both addMessage and
 * onInit build the widgets lazily, guarded by initialized. Incoming messages go to the all list
 * and, by their level, to one channel list. Outgoing text goes through SendMessageListener or
 * sendMessage, which check the current channel before sending an opcode 20481 packet. The channel
 * and whisper target fields are shared with the cycle, tab and send listeners.
 */
package app.chat.ui;

import app.blocks2.Enchantment;
import app.blocks2.Item;
import app.chatbox.TabButton;
import game.ui.ThemedButton;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.text.TaggedText;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.TabView;
import app.widget.TextInput;
import com.game.app.GameEngine;
import com.game.battle.ContainerPanel;
import com.game.battle.MessageBox;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import game.drawable.CachedDrawableView;
import game.drawable.StateImageView;
import game.session.GameSession;
import ui.layout.Arrangers;
import ui.layout.Alignment;

public final class ChatPanel extends ContainerPanel
{
    static final boolean assertionsDisabled;
    public static final ChatPanel instance;
    /**
     * The id of the private-chat partner; 0 means no partner is set, which blocks channel 4 in the
     * cycle, tab and send checks.
     */
    int whisperTargetId;
    private String whisperTargetName;
    /**
     * Set before the input bar and tabs are built; addMessage and onInit both check it, so the
     * widgets are built exactly once.
     */
    private boolean initialized;
    TabView tabs;
    TextInput input;
    private Label channelButton;
    private ChatMessageList publicMessages;
    private ChatMessageList noticeMessages;
    private ChatMessageList guildMessages;
    private ChatMessageList privateMessages;
    private ChatMessageList allMessages;
    /**
     * The current send channel, one of 1, 2 or 4, matching the message levels routed to the
     * public, guild and private lists. It is also written as the level of outgoing messages.
     */
    byte channel;
    private final PacketListener channelCycleListener;
    private final PacketListener sendListener;
    
    static {
        assertionsDisabled = !ChatPanel.class.desiredAssertionStatus();
        instance = new ChatPanel();
    }
    
    private ChatPanel() {
        super(2);
        this.tabs = null;
        this.input = null;
        this.channelButton = null;
        this.publicMessages = null;
        this.noticeMessages = null;
        this.guildMessages = null;
        this.privateMessages = null;
        this.allMessages = null;
        // The field is set directly because setChannel needs the channel button, which exists only
        // after buildInputBar.
        this.channel = 1;
        this.channelCycleListener = new ChannelCycleListener(this);
        this.sendListener = new SendMessageListener(this);
        this.setLayoutStyle(Alignment.ALIGN_CHILDREN);
        this.setSize(650, 420);
        this.requestShow();
        this.setInsets(5, 5, 5, 0);
        this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
    }
    
    /**
     * Empty text shows a message box and comes back as an empty string; any other text is returned
     * unchanged.
     */
    public static String validateText(final String text) {
        if ("".equals(text)) {
            MessageBox.show("");
            return "";
        }
        return text;
    }
    
    private void buildInputBar() {
        final ItemContainer itemContainer = new ItemContainer(Arrangers.ROW);
        itemContainer.fillWidth();
        itemContainer.setFixedHeight(36);
        itemContainer.setMargins(0, 2, 0, 5);
        itemContainer.detach();
        itemContainer.setVerticalAlign(VerticalAlign.Bottom);
        final ThemedButton sendButton = new ThemedButton("", 20);
        sendButton.setAlign(HorizontalAlign.Right, VerticalAlign.Center);
        sendButton.setSize(80, 36);
        sendButton.enableTouch();
        sendButton.setHorizontalMargins(2, 0);
        sendButton.setOnClick(this.sendListener);
        itemContainer.dispatchEvent(sendButton);
        final ItemContainer inputBox = new ItemContainer(Arrangers.ROW);
        inputBox.setPercentSize(85, 100);
        inputBox.setHorizontalPadding(2, 0);
        inputBox.setBackground(CachedDrawableView.obtain("simple_border"));
        // One state image is shared as the background of both the channel and emote buttons.
        final StateImageView overlay = new StateImageView("chat_btn_normal", "chat_btn_pressed");
        (this.channelButton = new Label("", -1, 20)).setAlign(HorizontalAlign.Left, VerticalAlign.Center);
        this.channelButton.setHorizontalPadding(5, 0);
        this.channelButton.setHorizontalMargins(2, 0);
        this.channelButton.setBackground(overlay);
        this.channelButton.setSize(90, 32);
        // Pressing the channel button cycles the channel through 1, 2 and 4 via
        // ChannelCycleListener.
        this.channelButton.setOnClick(this.channelCycleListener);
        inputBox.dispatchEvent(this.channelButton);
        final Label emoteButton = new Label("", -1, 20);
        emoteButton.setAlign(HorizontalAlign.Right, VerticalAlign.Center);
        emoteButton.setHorizontalPadding(5, 0);
        emoteButton.setHorizontalMargins(2, 0);
        emoteButton.setBackground(overlay);
        emoteButton.setSize(40, 32);
        // The emote button passes itself as the anchor for the emote picker popup.
        emoteButton.setOnClick(new EmotePopupListener(emoteButton));
        inputBox.dispatchEvent(emoteButton);
        (this.input = new TextInput(null, "", 20, true)).setWidthPercent(75);
        inputBox.dispatchEvent(this.input);
        itemContainer.dispatchEvent(inputBox);
        this.addSection(itemContainer);
    }
    
    private void buildTabs() {
        this.tabs = new TabView((byte)0);
        this.tabs.setTabHeight(36);
        this.tabs.fillWidth();
        this.tabs.setHeightPercent(90);
        // The all list keeps up to 150 rows; each channel list keeps 50.
        this.allMessages = new ChatMessageList(150);
        final TabButton allTab = new TabButton("", (byte)0);
        allTab.setWidth(70);
        this.tabs.addTab(allTab, this.allMessages);
        this.publicMessages = new ChatMessageList(50);
        final TabButton publicTab = new TabButton("", (byte)1);
        publicTab.setWidth(70);
        this.tabs.addTab(publicTab, this.publicMessages);
        this.guildMessages = new ChatMessageList(50);
        final TabButton guildTab = new TabButton("", (byte)1);
        guildTab.setWidth(70);
        this.tabs.addTab(guildTab, this.guildMessages);
        this.privateMessages = new ChatMessageList(50);
        final TabButton privateTab = new TabButton("", (byte)1);
        privateTab.setWidth(70);
        this.tabs.addTab(privateTab, this.privateMessages);
        this.noticeMessages = new ChatMessageList(50);
        final TabButton noticeTab = new TabButton("", (byte)2);
        noticeTab.setWidth(70);
        this.tabs.addTab(noticeTab, this.noticeMessages);
        // The order of the tabs fixes the indices TabSelectListener reads: 0 all, 1 public, 2
        // guild, 3 private, 4 notice.
        this.tabs.setTabListener(new TabSelectListener(this));
        this.addSection(this.tabs);
    }
    
    public final void appendEmote(final byte emoteIndex) {
        final StringBuilder sb = new StringBuilder(this.input.getText());
        // Emotes are inserted as a tag, so index 7 appends "@{$7}" to the current input.
        sb.append("@{$").append(emoteIndex).append('}');
        this.input.setText(sb.toString());
    }
    
    // channel 2 is the guild channel, channel 4 the private (whisper) channel
    final void setChannel(final int channel) {
        this.channel = (byte)channel;
        switch (this.channel) {
            case 1: {
                this.channelButton.setTextColor(-196864);
                this.channelButton.setText("");
                break;
            }
            case 2: {
                this.channelButton.setTextColor(-16712656);
                this.channelButton.setText("");
                break;
            }
            case 4: {
                this.channelButton.setTextColor(-16712449);
                // The private label includes the whisper target's name, so setWhisperTarget has to
                // run before this call, as openWhisper does.
                this.channelButton.setText("" + this.whisperTargetName + "");
                break;
            }
            // For any other value the field is still stored, but only an enabled assertion reacts;
            // otherwise the button keeps its previous look.
            default: {
                if (!ChatPanel.assertionsDisabled) {
                    throw new AssertionError();
                }
                break;
            }
        }
    }
    
    final void setWhisperTarget(final int id, final String name) {
        this.whisperTargetName = name;
        this.whisperTargetId = id;
    }
    
    public final void addMessage(final TaggedText taggedText) {
        // Building here as well as in onInit lets messages be stored before onInit has run.
        if (!this.initialized) {
            this.initialized = true;
            this.buildInputBar();
            this.buildTabs();
        }
        this.allMessages.addMessage(taggedText);
        // taggedText must be non-null here because its level is read. Levels other than 1, 2, 4
        // and 5 reach only the all list.
        switch (taggedText.getLevel()) {
            case 1: {
                this.publicMessages.addMessage(taggedText);
                break;
            }
            case 2: {
                this.guildMessages.addMessage(taggedText);
                break;
            }
            case 4: {
                this.privateMessages.addMessage(taggedText);
                break;
            }
            case 5: {
                this.noticeMessages.addMessage(taggedText);
                break;
            }
        }
    }
    
    public final void sendMessage(final Enchantment enchantment) {
        final Item item = enchantment.getItem();
        final TaggedText taggedText = new TaggedText();
        // Both outgoing paths add flag 1 and the channel level. This path adds flag 64 and the
        // item's serial, where SendMessageListener adds flag 2 and the text.
        taggedText.addFlags(1);
        taggedText.setLevel(this.channel);
        taggedText.addFlags(64);
        taggedText.setTimestamp(item.getSerial());
        // Guild chat is refused while the profile's guild id is 0; the message built so far is
        // discarded without sending.
        if (this.channel == 2 && GameSession.INSTANCE.getProfile().getGuildId() == 0) {
            MessageBox.show("\u5e2e\u4f1a\u9891\u9053\u5c1a\u672a\u5f00\u542f!");
            return;
        }
        // On channel 4, flag 4 and the target id are added; with no target nothing is sent.
        if (this.channel == 4) {
            if (this.whisperTargetId != 0) {
                taggedText.addFlags(4);
                taggedText.setCount(this.whisperTargetId);
            }
            else {
                MessageBox.show("\u6ca1\u6709\u79c1\u804a\u5bf9\u8c61!");
                return;
            }
        }
        final Packet outgoing = Packet.newOutgoing((short)20481);
        outgoing.writeBody(taggedText);
        GameEngine.getInstance().getConnection().send(outgoing);
    }
    
    public final void openWhisper(final int id, final String name) {
        // The panel is opened first and the channel set last, so channel 4 replaces the channel 1
        // that onInit sets if opening runs it.
        this.open();
        this.setWhisperTarget(id, name);
        this.setChannel(4);
    }
    
    @Override
    protected final void onInit() {
        if (!this.initialized) {
            this.initialized = true;
            this.buildInputBar();
            this.buildTabs();
        }
        // Each onInit call resets the send channel to 1.
        this.setChannel(1);
    }
    
    public final void resetChannels() {
        // Before the widgets exist there is nothing to reset, so the call does nothing. Afterwards
        // the channel returns to 1, the whisper target to id 0 with a null name, and every list is
        // emptied.
        if (this.initialized) {
            this.allMessages.clearItems();
            this.setChannel(1);
            this.setWhisperTarget(0, (String)null);
            this.publicMessages.clearItems();
            this.guildMessages.clearItems();
            this.privateMessages.clearItems();
            this.noticeMessages.clearItems();
        }
    }
}
