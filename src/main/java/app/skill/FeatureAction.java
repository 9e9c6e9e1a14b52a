/*
 * Opens, closes or requests a game feature chosen by a short page id. onPacket first clears any
 * pending marker for its id, both in StateRegistry and on a SlotButton overlay, except for ids 92
 * and 82. It then closes viewToClose if that view is registered, runs dispatchFeature and consumes
 * the action. dispatchFeature switches on the id: most cases use StateRegistry.getState(id) as an
 * unlock gate, show a MessageBox when it is false, and otherwise toggle a singleton panel between
 * registered and unregistered, while a few send packets instead. Every call, whether or not a case
 * matched, ends with SitDownPanel.INSTANCE.leave().
 */
package app.skill;

import app.config.StateRegistry;
import app.codec.records.ShortRecord;
import com.game.app.GameEngine;
import com.game.battle.MapPanel;
import com.game.battle.MessageBox;
import com.game.battle.SitDownPanel;
import engine.core.action.Action;
import d.a.listener.AbstractPacketListener;
import d.a.network.Packet;
import app.overlay2.Overlay;
import app.widget.DeferredView;
import ui.widget.Component;
import game.session.GameSession;
import game.ui.activity.GameHolder;
import app.notice.AlchemyDialog;
import app.notice.BuyPowerPanel;
import app.bag.BagScreen;
import app.battle2.BossWarView;
import app.ui.menu.SlotButton;
import app.card.ui.CardBindPage;
import app.craft.CraftScreen;
import app.craft.ForgeScreen;
import app.brilatia.BrilaTiaScreen;
import app.peltenor.PelteNorListPanel;
import app.escort.EscortScreen;
import app.reward.ActivityManager;
import com.game.pay.RechargeDialog;
import app.formation.FormationPanel;
import app.friend.menu.FriendListPanel;
import app.guild.GuildActivityWindow;
import app.guild.GuildListPanel;
import app.guild.GuildScreen;
import app.guild.ObnoFenPanel;
import app.guild.ObnoFenSignupPanel;
import app.guild.WorshipPanel;
import app.help.MainMenuScreen;
import app.ui.occupy.MainPanel;
import app.farm2.FarmScreen;
import app.partner.PartnerPanel;
import app.partner.ui.PartnerDialog;
import app.partner.ui.PillDialog;
import app.partner.ui.PillPanel;
import app.partner.ui.TeamWindow;
import app.ranking.RankPanel;
import app.shop2.RotorScreen;
import game.ui.sealhunt.SkillPanel;
import app.shop.ShopScreen;
import app.shop.ShopScreen2;
import game.spirit.SpiritSkillPage;
import app.stronghold.RankWindow;
import game.ui.tabs.TabScreen;
import app.chatbox.TrainPanel;

public final class FeatureAction extends AbstractPacketListener {
    /**
     * These are the ids the switch in dispatchFeature matches; values not listed, such as 13 or
     * 17, match no case and only reach the trailing leave call. Most cases also pass the same
     * constant to StateRegistry.getState, so an id doubles as its own unlock key.
     */
    private static final short PAGE_TEAM = 1;
    private static final short PAGE_TEAM_ALT = 2;
    private static final short PAGE_STRENGTHEN = 3;
    private static final short PAGE_CHARM = 4;
    private static final short PAGE_SPIRIT_SKILL = 5;
    private static final short PAGE_SKILL = 6;
    private static final short PAGE_DEMON_SEAL = 7;
    private static final short PAGE_FRIEND = 8;
    private static final short PAGE_GUILD = 9;
    private static final short PAGE_ALCHEMY = 10;
    private static final short PAGE_CREED = 11;
    private static final short PAGE_RANK = 12;
    private static final short PAGE_ESCORT = 14;
    private static final short PAGE_EVENT = 15;
    private static final short PAGE_GUILD_ACT = 16;
    private static final short PAGE_BUY_POWER = 19;
    private static final short PAGE_TRAIN = 20;
    private static final short PAGE_DAILY_REWARD = 26;
    private static final short PAGE_SHOP = 28;
    private static final short PAGE_BREED = 29;
    private static final short PAGE_ELIXIR = 30;
    private static final short PAGE_ASSISTANT = 31;
    private static final short PAGE_ASSISTANT_ALT = 33;
    private static final short PAGE_DRUM = 36;
    private static final short PAGE_BOSS_REWARD = 37;
    private static final short PAGE_BOSS_REWARD_ALT = 38;
    private static final short PAGE_FEATURE_PANEL = 49;
    private static final short PAGE_TAB = 59;
    private static final short PAGE_BOSS_FIGHT = 68;
    private static final short PAGE_BOSS_FIGHT_ALT = 69;
    private static final short PAGE_SWEEP = 72;
    private static final short PAGE_GUILD_WORLD_BOSS = 61;
    private static final short PAGE_GUILD_WORSHIP = 77;
    private static final short PAGE_STRENGTHEN_ALT = 78;
    private static final short PAGE_FESTIVAL = 82;
    private static final short PAGE_HELP = 83;
    private static final short PAGE_ROTOR = 84;
    private static final short PAGE_SHOP2 = 85;
    private static final short PAGE_CP_RANK = 86;
    private static final short PAGE_EXTRA = 87;
    private static final short PAGE_TREASURE_SHOP = 89;
    private static final short PAGE_CRAFT_SHOP = 90;
    private static final short PAGE_BAG = 91;
    private static final short PAGE_OPEN = 92;
    private static final short PAGE_QUERY_93 = 93;
    private static final short PAGE_SITE = 95;
    private static final short PAGE_MAP = 96;
    private static final short PAGE_MAIN = 97;
    private static final short PAGE_SKILL2 = 98;

    /**
     * Fixed at construction; the same id drives both the marker clearing in onPacket and the
     * dispatch.
     */
    private short actionId;
    /**
     * May be null, in which case onPacket closes nothing before dispatching.
     */
    private DeferredView viewToClose;

    public FeatureAction(Component component, short actionId, DeferredView target) {
        super(component);
        this.actionId = actionId;
        this.viewToClose = target;
    }

    @Override
    public final void onPacket(Action action) {
        // Ids 92 and 82 keep their registry marker and button overlay; every other id clears both.
        if (actionId != PAGE_OPEN && actionId != PAGE_FESTIVAL) {
            // When an overlay is present, the id is removed and the overlay dropped without first
            // checking whether the registry held the id.
            if (target != null && target instanceof SlotButton) {
                SlotButton button = (SlotButton) target;
                if (button.getOverlay() != null) {
                    StateRegistry.instance.removeId(actionId);
                    button.setOverlay((Overlay) null);
                }
            }
            // Covers the other case: the registry still holds the id while the button shows no
            // overlay, or target is not a SlotButton at all.
            if (StateRegistry.instance.containsId(actionId)) {
                StateRegistry.instance.removeId(actionId);
                if (target != null && target instanceof SlotButton) {
                    ((SlotButton) target).setOverlay((Overlay) null);
                }
            }
        }
        // viewToClose is closed before the feature is dispatched.
        if (viewToClose != null && viewToClose.isRegistered()) {
            viewToClose.unregister();
        }
        dispatchFeature(actionId);
        // The action is consumed only after dispatch; a null action is allowed, and one that is
        // already consumed is left alone.
        if (action != null && !action.isConsumed()) {
            action.consume();
        }
    }

    /**
     * Static and uses no instance state, so it runs without a listener; any short may be passed,
     * and an unknown id does nothing except leave the sit-down state.
     */
    public static void dispatchFeature(short actionId) {
        switch (actionId) {
            // Both team ids share one toggle, with no unlock check.
            case PAGE_TEAM:
            case PAGE_TEAM_ALT:
                if (TeamWindow.ownInstance.isRegistered()) {
                    TeamWindow.ownInstance.unregister();
                } else {
                    TeamWindow.ownInstance.register();
                }
                break;
            case PAGE_STRENGTHEN:
                // When locked, the message is shown and the case stops, so nothing is opened or
                // closed.
                if (!StateRegistry.instance.getState(PAGE_STRENGTHEN)) {
                    MessageBox.show("强化功能需要您的主角到达2级才可使用!");
                    break;
                }
                if (ForgeScreen.INSTANCE.isRegistered()) {
                    ForgeScreen.INSTANCE.unregister();
                    break;
                }
                // Opening also calls selectEquip with TYPE_REFINE, the id of the first actor in
                // the profile and -1L; an empty actor array would throw
                // ArrayIndexOutOfBoundsException here.
                ForgeScreen.INSTANCE.show();
                ForgeScreen.INSTANCE.selectEquip(ForgeScreen.TYPE_REFINE, GameSession.INSTANCE.getProfile().getActors()[0].getId(), -1L);
                break;
            case PAGE_CHARM:
                if (!StateRegistry.instance.getState(PAGE_CHARM)) {
                    MessageBox.show("阵型功能需要您的主角到达6级才可使用!");
                    break;
                }
                if (FormationPanel.INSTANCE.isRegistered()) {
                    FormationPanel.INSTANCE.unregister();
                    break;
                }
                FormationPanel.INSTANCE.register();
                break;
            case PAGE_SPIRIT_SKILL:
                if (!StateRegistry.instance.getState(PAGE_SPIRIT_SKILL)) {
                    MessageBox.show("灵术功能需要您的主角到达10级才可使用!");
                    break;
                }
                if (SpiritSkillPage.INSTANCE.isRegistered()) {
                    SpiritSkillPage.INSTANCE.unregister();
                    break;
                }
                SpiritSkillPage.INSTANCE.register();
                break;
            // There is no unlock check, and opening uses show() rather than register().
            case PAGE_SKILL:
                if (SkillPanel.INSTANCE.isRegistered()) {
                    SkillPanel.INSTANCE.unregister();
                    break;
                }
                SkillPanel.INSTANCE.show();
                break;
            // This case never opens anything; it only shows the not-open message.
            case PAGE_DEMON_SEAL:
                MessageBox.show("封灵功能还未开启!");
                break;
            case PAGE_FRIEND:
                if (!StateRegistry.instance.getState(PAGE_FRIEND)) {
                    MessageBox.show("好友功能需要您的主角到达5级才可使用!");
                    break;
                }
                if (FriendListPanel.INSTANCE.isRegistered()) {
                    FriendListPanel.INSTANCE.unregister();
                    break;
                }
                // The list is refreshed before registering, so each open starts from fresh data;
                // closing skips the refresh.
                FriendListPanel.INSTANCE.refreshFriendList();
                FriendListPanel.INSTANCE.register();
                break;
            case PAGE_GUILD:
                if (!StateRegistry.instance.getState(PAGE_GUILD)) {
                    MessageBox.show("帮会功能需要您的主角到达20级才可使用!");
                    break;
                }
                // A guild id of 0 means the player has no guild, so the toggle applies to
                // GuildListPanel instead of GuildScreen.
                if (GameSession.INSTANCE.getProfile().getGuildId() == 0) {
                    if (GuildListPanel.instance.isRegistered()) {
                        GuildListPanel.instance.unregister();
                        break;
                    }
                    GuildListPanel.instance.register();
                    break;
                }
                if (GuildScreen.instance.isRegistered()) {
                    GuildScreen.instance.unregister();
                    break;
                }
                GuildScreen.instance.register();
                break;
            case PAGE_ALCHEMY:
                // When locked, no message is shown, and there is no close branch, so each unlocked
                // call calls show again.
                if (StateRegistry.instance.getState(PAGE_ALCHEMY)) {
                    AlchemyDialog.instance.show();
                }
                break;
            case PAGE_CREED:
                // Opens only when the page is not registered and never closes it; there is no
                // unlock check.
                if (!CardBindPage.instance.isRegistered()) {
                    CardBindPage.instance.show();
                }
                break;
            case PAGE_RANK:
                if (!StateRegistry.instance.getState(PAGE_RANK)) {
                    MessageBox.show("华山论剑功能需要您的主角到达19级才可使用!");
                    break;
                }
                if (RankPanel.instance.isRegistered()) {
                    RankPanel.instance.unregister();
                    break;
                }
                // Refreshes before registering, as the friend list does.
                RankPanel.instance.refreshAll();
                RankPanel.instance.register();
                break;
            case PAGE_ESCORT:
                if (EscortScreen.instance.isRegistered()) {
                    EscortScreen.instance.unregister();
                    break;
                }
                // Refreshes and then shows on open; there is no unlock check.
                EscortScreen.instance.refresh();
                EscortScreen.instance.show();
                break;
            case PAGE_EVENT:
                // When locked, nothing happens and no message is shown; when unlocked, the
                // activity panel from GameHolder is toggled.
                if (StateRegistry.instance.getState(PAGE_EVENT)) {
                    if (!GameHolder.getActivityPanel().isRegistered()) {
                        GameHolder.getActivityPanel().show();
                        break;
                    }
                    GameHolder.getActivityPanel().unregister();
                }
                break;
            case PAGE_GUILD_ACT:
                if (StateRegistry.instance.getState(PAGE_GUILD_ACT)) {
                    if (GuildActivityWindow.INSTANCE.isRegistered()) {
                        GuildActivityWindow.INSTANCE.unregister();
                        break;
                    }
                    GuildActivityWindow.INSTANCE.show();
                }
                break;
            case PAGE_BUY_POWER:
                if (StateRegistry.instance.getState(PAGE_BUY_POWER)) {
                    BuyPowerPanel.INSTANCE.show();
                }
                break;
            case PAGE_TRAIN:
                // Sends a request only when the feature is unlocked and TrainPanel reports nothing
                // remaining; no panel is opened here.
                if (StateRegistry.instance.getState(PAGE_TRAIN) && !TrainPanel.instance.hasRemaining()) {
                    sendRequest(PAGE_TRAIN);
                }
                break;
            case PAGE_DAILY_REWARD:
                MessageBox.show("每日奖励功能还未开放！");
                break;
            case PAGE_SHOP:
                if (!StateRegistry.instance.getState(PAGE_SHOP)) {
                    MessageBox.show("神秘商店尚未开启!");
                    break;
                }
                if (ShopScreen.instance.isRegistered()) {
                    ShopScreen.instance.unregister();
                    break;
                }
                ShopScreen.instance.show();
                break;
            case PAGE_BREED:
                if (!StateRegistry.instance.getState(PAGE_BREED)) {
                    MessageBox.show("培养功能需要您的主角到达9级才可使用!");
                    break;
                }
                // Refresh and show run on every call; unlike most features, there is no close
                // branch.
                PillPanel.INSTANCE.refresh();
                PillPanel.INSTANCE.show();
                break;
            case PAGE_ELIXIR:
                if (!StateRegistry.instance.getState(PAGE_ELIXIR)) {
                    MessageBox.show("丹药功能需要您的主角到达25级才可使用!");
                    break;
                }
                // Follows the same pattern as the breed case but registers PillDialog.
                PillDialog.INSTANCE.refresh();
                PillDialog.INSTANCE.register();
                break;
            case PAGE_ASSISTANT:
                if (!StateRegistry.instance.getState(PAGE_ASSISTANT)) {
                    MessageBox.show("伙伴招募功能需要您的主角到达6级才可使用!");
                    break;
                }
                if (PartnerPanel.instance.isRegistered()) {
                    PartnerPanel.instance.unregister();
                    break;
                }
                PartnerPanel.instance.show();
                break;
            case PAGE_ASSISTANT_ALT:
                // The alternate partner id has no unlock check.
                if (PartnerDialog.instance.isRegistered()) {
                    PartnerDialog.instance.unregister();
                    break;
                }
                PartnerDialog.instance.show();
                break;
            case PAGE_DRUM:
                if (BrilaTiaScreen.instance.isRegistered()) {
                    BrilaTiaScreen.instance.unregister();
                    break;
                }
                BrilaTiaScreen.instance.refreshState();
                BrilaTiaScreen.instance.show();
                break;
            case PAGE_BOSS_REWARD:
                // These cases send requests through static BossWarView methods rather than
                // toggling a view; ids 37 and 38 differ only in which claim call they make.
                BossWarView.getInstance();
                BossWarView.sendClaimReward();
                break;
            case PAGE_BOSS_REWARD_ALT:
                BossWarView.getInstance();
                BossWarView.sendClaimRewardExtra();
                break;
            case PAGE_FEATURE_PANEL:
                if (FarmScreen.instance.isRegistered()) {
                    FarmScreen.instance.unregister();
                    break;
                }
                FarmScreen.instance.show();
                break;
            case PAGE_TAB:
                // Always opens tab 0 and never closes.
                TabScreen.instance.openTab((short) 0);
                break;
            case PAGE_BOSS_FIGHT:
                BossWarView.getInstance();
                BossWarView.sendJoinBattle();
                break;
            case PAGE_BOSS_FIGHT_ALT:
                BossWarView.getInstance();
                BossWarView.sendJoinBattleMax();
                break;
            case PAGE_SWEEP:
                // Only requests the sweep list; no panel is touched in this case.
                PelteNorListPanel.requestSweepList();
                break;
            case PAGE_GUILD_WORLD_BOSS:
                // Both a guild and loaded metadata are required, otherwise the not-in-guild
                // message shows. A war under way or ended (state above 2) requests the bracket,
                // otherwise the sign-up info; the guild screen is closed either way.
                if (GameSession.INSTANCE.getProfile().getGuildId() != 0 && StateRegistry.instance.metadata != null) {
                    if (!StateRegistry.instance.getState(PAGE_GUILD_WORLD_BOSS)) {
                        MessageBox.show("功能暂未开启。");
                        break;
                    }
                    if (StateRegistry.instance.metadata.getWarState() > 2) {
                        ObnoFenPanel.requestWarInfo();
                    } else {
                        ObnoFenSignupPanel.requestSignupInfo();
                    }
                    GuildScreen.instance.unregister();
                    break;
                }
                MessageBox.show("您暂未加入【帮会】,加入【帮会】后开启此活动。");
                break;
            // Every failing path shows the same not-in-guild message, including for a guild member
            // whose worship flag is false.
            case PAGE_GUILD_WORSHIP:
                if (GameSession.INSTANCE.getProfile().getGuildId() != 0 && StateRegistry.instance.metadata != null) {
                    if (!StateRegistry.instance.getState(PAGE_GUILD_WORSHIP)) {
                        MessageBox.show("您暂未加入【帮会】,加入【帮会】后开启此活动。");
                        break;
                    }
                    WorshipPanel.INSTANCE.show();
                    break;
                }
                MessageBox.show("您暂未加入【帮会】,加入【帮会】后开启此活动。");
                break;
            case PAGE_STRENGTHEN_ALT:
                // Follows the same flow as PAGE_STRENGTHEN but is gated by the flag for id 78.
                if (!StateRegistry.instance.getState(PAGE_STRENGTHEN_ALT)) {
                    MessageBox.show("强化功能需要您的主角到达2级才可使用!");
                    break;
                }
                if (ForgeScreen.INSTANCE.isRegistered()) {
                    ForgeScreen.INSTANCE.unregister();
                    break;
                }
                ForgeScreen.INSTANCE.show();
                ForgeScreen.INSTANCE.selectEquip(ForgeScreen.TYPE_REFINE, GameSession.INSTANCE.getProfile().getActors()[0].getId(), -1L);
                break;
            case PAGE_FESTIVAL:
                // Festival and open (92) are the two ids that onPacket leaves marked; neither has
                // a gate or a close branch.
                ActivityManager.getInstance();
                ActivityManager.getFestivalPanel().show();
                break;
            case PAGE_HELP:
                MainMenuScreen.INSTANCE.show();
                break;
            case PAGE_ROTOR:
                RotorScreen.getInstance().show();
                break;
            case PAGE_SHOP2:
                // When ShopScreen2 is already registered, this resets CraftScreen's recipe id to 0
                // instead of closing the screen; otherwise it shows the screen.
                if (ShopScreen2.INSTANCE.isRegistered()) {
                    CraftScreen.setRecipeId(0);
                    break;
                }
                ShopScreen2.INSTANCE.show();
                break;
            case PAGE_CP_RANK:
                RankWindow.getInstance().show();
                break;
            case PAGE_EXTRA:
                if (RechargeDialog.getInstance().isRegistered()) {
                    RechargeDialog.getInstance().unregister();
                    break;
                }
                RechargeDialog.getInstance().show();
                break;
            case PAGE_TREASURE_SHOP:
                // Registers ShopScreen2 whether or not it is already open and then selects the
                // treasure shop; id 90 does the same for the craft shop.
                ShopScreen2.INSTANCE.register();
                ShopScreen2.INSTANCE.openTreasureShop();
                break;
            case PAGE_CRAFT_SHOP:
                ShopScreen2.INSTANCE.register();
                ShopScreen2.INSTANCE.openCraftShop();
                break;
            case PAGE_BAG:
                BagScreen.instance.register();
                break;
            case PAGE_OPEN:
                ActivityManager.getInstance();
                ActivityManager.getOpenPanel().show();
                break;
            case PAGE_QUERY_93:
                sendRequest(PAGE_QUERY_93);
                break;
            case PAGE_SITE:
                // Sends a packet with id 12802 and no body; no view is opened.
                Packet sitPkt = Packet.newOutgoing((short) 12802);
                GameEngine.getInstance().getConnection().send(sitPkt);
                break;
            case PAGE_MAP:
                MapPanel.instance.refresh();
                MapPanel.instance.register();
                break;
            case PAGE_MAIN:
                MainPanel.instance.register();
                break;
            case PAGE_SKILL2:
                // Fully qualified because SkillPanel is already imported from game.ui.sealhunt.
                app.skill2.SkillPanel.instance.register();
                break;
        }

        // Runs after every id, including locked features, message-only cases and ids with no case.
        SitDownPanel.INSTANCE.leave();
    }

    // sends the page id to the server as a single short value
    private static void sendRequest(short pageId) {
        // Packet id 8230 carries a single ShortRecord body; only ids 20 and 93 reach this method,
        // and the value is enabled on the record before it is written into the body.
        Packet pkt = Packet.newOutgoing((short) 8230);
        ShortRecord record = new ShortRecord();
        record.setValue(pageId);
        record.enableValue();
        pkt.writeBody(record);
        GameEngine.getInstance().getConnection().send(pkt);
    }
}
