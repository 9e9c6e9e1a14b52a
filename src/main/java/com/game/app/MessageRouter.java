/*
 * Singleton root view that pairs message keys with listeners, and GameEngine.attach installs it as
 * LayerManager's root. The constructor registers one listener per key, each built with this router
 * as its owner. Most keys are raw short opcodes, two are failure keys made by SendFailureMessage,
 * and one is the ConnectionStateMessage type code.
 */
package com.game.app;

import d.a.b.message.ConnectionStateMessage;
import app.core.action.message.SendFailureMessage;
import ui.widget.RootView;

final class MessageRouter extends RootView {

	/**
	 * Created eagerly when the class loads, so all registrations below run once, at that time.
	 */
	static final MessageRouter INSTANCE = new MessageRouter();

	/**
	 * Keys are short opcodes, so every value here must fit a signed short. Connection events use
	 * keys from ConnectionStateMessage and SendFailureMessage rather than raw opcodes.
	 */
	private MessageRouter() {
		// Each literal opcode below appears only once; keep it that way when adding handlers,
		// since RootView.register decides how a repeated key is treated.
		register((short) 8194,
				new ResetStateHandler(this));
		register((short) 8198,
				new ItemRecordHandler(this));
		register((short) 8244,
				new TaskListHandler(this));
		register((short) 8245,
				new TaskUpdateHandler(this));
		register((short) 8259,
				new MailListHandler(this));
		register((short) 8258,
				new BattleInfoHandler(this));
		// Every literal here is under 32767, so each cast keeps its value; a larger one would
		// wrap, for example (short) 40000 becomes -25536.
		register((short) 28673,
				new ProfileHandler(this));
		register((short) 28672,
				new ChatMessageHandler(this));
		register((short) 28674,
				new ChatDeleteHandler(this));
		// ServerInfoHandler saves the received credentials, then sends code 4098 back through
		// ConnectionHelper.
		register((short) 4098,
				new ServerInfoHandler(this));
		// DisconnectHandler stops the network thread and releases the engine when the connection
		// state changes.
		register(ConnectionStateMessage.getTypeCode(),
				new DisconnectHandler(this));
		// CleanupHandler clears layers, session data and caches, then shows the loading screen.
		register((short) 4102,
				new CleanupHandler(this));
		// TextMessageHandler posts the decoded text to MessageBanner.
		register((short) 28679,
				new TextMessageHandler(this));

		// 4097 and 4096 are wrapped by SendFailureMessage and registered as message keys. Both
		// handlers show a failure box and disconnect.
		register(SendFailureMessage.of((short) 4097),
				new ConnectFailedToastHandler(this));

		register(SendFailureMessage.of((short) 4096),
				new ConnectFailedHandler(this));

		// 8272 and 8273 both feed GuardManager: StatusPacketHandler sets a Document profile and
		// refreshes the rank cooldown, while FlagPacketHandler applies an AwardInfo.
		register((short) 8272,
				new StatusPacketHandler(this));
		register((short) 8273,
				new FlagPacketHandler(this));
		// ResultPacketHandler decodes a Profile and stores it as GuardManager's guard.
		register((short) 13312,
				new ResultPacketHandler(this));
		register((short) 13313,
				new GuardUpdateHandler(this));
		register((short) 8231,
				new ShopStockHandler(this));
		register((short) 8240,
				new ShopStockItemHandler(this));
		register((short) 8241,
				new ShopBuybackHandler(this));
		register((short) 8288,
				new StateRegistryHandler(this));
		register((short) 8289,
				new StateUpdateHandler(this));
		register((short) 8290,
				new StateSettingsHandler(this));
		register((short) 8291,
				new CounterRecordHandler(this));
		register((short) 28676,
				new ShortMessageHandler(this));
		register((short) 20482,
				new ChatTextHandler(this));
		register((short) 16404,
				new SealHuntDataHandler(this));
		register((short) 16410,
				new SealHuntResultHandler3(this));
		register((short) 16406,
				new SealHuntResultHandler(this));
		register((short) 16408,
				new SealHuntResultHandler2(this));
		register((short) 28677,
				new FunctionNoticeHandler(this));
		register((short) 28678,
				new RewardHandler(this));
		register((short) 8301,
				new TrainHandler(this));
		register((short) 12586,
				new GuildFuncDataHandler(this));
		register((short) 12288,
				new DungeonStartHandler(this));
		register((short) 8315,
				new ProfileConfigHandler(this));
		register((short) 8316,
				new ProfileConfigUpdateHandler(this));
		register((short) 12587,
				new GuildFuncDataUpdateHandler(this));
        register((short) 13058,
                new DataSyncPrimaryHandler(this));
		register((short) 13059,
				new DataSyncRefreshHandler(this));
		register((short) 13060,
				new DailyRewardQueryHandler(this));
		register((short) 13061,
				new DailyRewardClaimHandler(this));
		register((short) 13065,
				new TaskStatusHandler(this));
        register((short) 8324,
                new ServerTimeRequestHandler(this));
        register((short) 8325,
                new ItemListHandler(this));
		register((short) 28680,
		        new RoomSyncHandler(this));
		register((short) 12801,
                new AlvoTecHandler(this));
		register((short) 16432,
                new SignInHandler(this));
		register((short) 4113,
                new ChatHistoryHandler(this));
		register((short) 12807,
                new SplendidRewardHandler(this));
        register((short) 12809,
                new NewServerRewardHandler(this));
        register((short) 1541,
                new VersionNotifyHandler(this));
		register((short) 13394,
                new AchievementHandler(this));
        register((short) 8343,
                new SettingsSyncHandler(this));
        register((short) 8344,
                new GuildHandler(this));
		register((short) 8345,
				new ShopPurchaseHandler(this));
        register((short) 1542,
                new CombatResultHandler(this));
        register((short) 1545,
                new FriendListHandler(this));
        register((short) 8346,
                new RankingHandler(this));
        register((short) 16437,
                new SoundEffectHandler(this));
        register((short) 12560,
                new QuestUpdateHandler(this));
        register((short) 12561,
                new QuestCheckHandler(this));
        register((short) 12562,
                new QuestRemoveHandler(this));
        register((short) 12563,
                new ItemUseHandler(this));

    }
}
