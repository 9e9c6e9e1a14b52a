/*
 * Part of the game server stand-in (see GameServer): the start. Login over HTTP (4097 -> 4098 and
 * the server list 4100), the game socket's login (4105 -> 4106), random names (8202 -> 8203),
 * character creation (8192 -> 8193), entering the game (4101 -> 4102, the profile 8194, the task
 * list 8244 and the map 12288), map changes (12289) and the heartbeat.
 */
package stubs.game;

import app.codec.records.ActorData;
import app.codec.records.EntryRecord;
import app.data.RecordData;
import app.data3.Descriptor;

import java.io.IOException;
import java.util.Random;

import stubs.sdk.SdkBackend;

final class LoginService {

    private static final String[] FAMILY = {"\u674e", "\u738b", "\u5f20", "\u8d75", "\u6797", "\u53f6"};
    private static final String[] GIVEN = {"\u900d\u9065", "\u65e0\u5fcc", "\u6e05\u98ce", "\u6c90\u96e8", "\u957f\u6b4c", "\u5c0f\u5b9d"};
    private static final Random RANDOM = new Random();

    private LoginService() {
    }

    static void register() {
        GameServer.on(4097, (s, p) -> {
            RecordData req = new RecordData();
            p.deliverTo(req);
            // The client sends the SDK login's session as the name (its password) and the account as
            // the code: the SDK's backend knows whether it signed that account in under that session.
            if (!SdkBackend.isSession(req.getCode(), req.getName())) {
                s.fail(4097, "\u5bc6\u7801\u9519\u8bef");
                return;
            }
            World.Account a = GameServer.world.login(req.getCode(), req.getName());
            s.send(4098, new Rec().put(1, a.user).put(2, a.password).put(16, a.id).put(32, a.token)
                    .put(256, GameServer.world.serverId));
            sendServerList(s, a);
        });
        GameServer.on(4105, (s, p) -> {
            RecordData req = new RecordData();
            p.deliverTo(req);
            World.Account a = GameServer.world.byToken(req.getPrice(), req.getIcon());
            if (a == null || req.getOrder() != GameServer.world.serverId) {
                s.fail(4105, "\u767b\u5f55\u5df2\u5931\u6548");
                return;
            }
            s.account = a;
            s.send(4106, null);
        });
        GameServer.on(8202, (s, p) -> {
            ActorData name = new ActorData();
            name.setName(FAMILY[RANDOM.nextInt(FAMILY.length)] + GIVEN[RANDOM.nextInt(GIVEN.length)]);
            s.send(8203, name);
        });
        GameServer.on(8192, (s, p) -> {
            // ActorData: 1 id, 2 level, 4 name, 8 x, 16 kind, 32 slot
            java.util.Map<Integer, Object> req = Rec.read(p, "1:int,2:short,4:utf,8:int,16:byte,32:byte");
            String name = req.containsKey(4) ? ((String) req.get(4)).trim() : "";
            if (name.isEmpty() || GameServer.world.nameTaken(name)) {
                s.fail(8192, "\u8be5\u540d\u5b57\u5df2\u88ab\u4f7f\u7528");
                return;
            }
            World.Hero h = new World.Hero();
            h.id = GameServer.world.newId();
            h.name = name;
            h.kind = (Byte) req.getOrDefault(16, (byte) 1);
            h.slot = (Byte) req.getOrDefault(32, (byte) 0);
            World.newHero.accept(h);
            s.account.hero = h;
            s.send(8193, null);
            enterGame(s);
        });
        GameServer.on(4101, (s, p) -> enterGame(s));
        GameServer.on(12289, (s, p) -> {
            Descriptor req = new Descriptor();
            p.deliverTo(req);
            s.account.hero.mapId = req.getWidth();
            sendMap(s);
        });
        GameServer.on(-4096, (s, p) -> s.send(-4095, null));
    }

    static void sendServerList(GameServer.Session s, World.Account a) throws IOException {
        World w = GameServer.world;
        World.Hero h = a.hero;
        s.send(4100, new Rec()
                .put(1, new int[] {w.serverId})
                .put(2, new String[] {w.serverName})
                .put(4, new byte[] {0})
                .put(8, new String[] {GameServer.get().gameHost})
                .put(16, new String[] {""})
                .put(32, new short[] {h == null ? 0 : h.level})
                .put(64, new byte[] {h == null ? 0 : (byte) Integer.numberOfTrailingZeros(h.kind)}));
    }

    static void enterGame(GameServer.Session s) throws IOException {
        s.send(4102, null);
        s.send(8194, profile(s.account));
        HudService.enter(s);
        QuestService.enter(s);
        SocialService.enter(s);
        FarmService.enter(s);
        GuildService.enter(s);
        BattleService.enter(s);
        ShopService.enter(s);
        sendMap(s);
    }

    static EntryRecord profile(World.Account a) {
        World.Hero h = a.hero;
        ActorData hero = new ActorData();
        hero.setId(h.id);
        hero.setLevel(h.level);
        hero.setName(h.name);
        hero.setKind(h.kind);
        hero.setSlot(h.slot);
        hero.setType(Integer.numberOfTrailingZeros(h.kind));
        hero.setExp(h.exp);
        hero.setMaxExp(World.toNext(h.level));
        hero.setX(h.x);
        hero.setY(h.y);
        // the look chosen at creation: the slot's avatar (NameInputScreen.avatarIds) and portrait
        int look = Integer.numberOfTrailingZeros(h.kind) * 2 + h.slot;
        hero.setSpriteId(new int[] {150, 151, 37, 0, 148, 149}[look]);
        hero.setGrade(233 + look);
        EntryRecord p = new EntryRecord();
        p.setId(h.id);
        p.setName(h.name);
        p.setKind(h.kind);
        p.setSilver(h.silver);
        p.setGold(h.gold);
        p.setExperience(h.experience);
        p.setStamina(h.stamina);
        p.setActors(new ActorData[] {hero});
        p.setMaps(HudService.maps());
        BagService.addTo(a, p);
        PartnerService.addTo(a, p);
        GuildService.addTo(a, p);
        return p;
    }

    static void sendMap(GameServer.Session s) throws IOException {
        World.Hero h = s.account.hero;
        // the map image (images/m/) is 100 + the id: images/m/0 to 2 are the farm's soils
        s.send(12288, new Rec().put(1, (byte) 0).put(2, h.mapId).put(4, HudService.mapName(h.mapId)).put(8, (short) (100 + h.mapId))
                .put(16, BattleService.EXITS)
                .put(64, QuestService.withQuests(h, HudService.npcs(h.mapId))));
    }
}
