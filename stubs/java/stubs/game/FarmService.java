/*
 * Part of the game server stand-in (see GameServer): the farm, the escort, realm divination and
 * the strongholds. The farm (1539, its action as subcode -> 1540, result 1 or 0) keeps eight plots,
 * the land level, plantings left and the quality each crop would be planted at. The escort keeps
 * the carts on the road (8230 with 14 -> 13314, polled by 13315 -> 13316), the player's own escort
 * profile (13312 on entering, changes by 13313): choosing a cart (13319, 13321 -> 13320), inviting
 * a followed friend as guard (13323 -> 13324, 13327 -> 13328 a moment later, 13326 cancels),
 * starting (13325), speeding up and clearing the intercept cooldown (13322) and intercepting
 * another cart (13317 -> a battle 24578 and 13318). Divination (13568 -> 13569, 13570/13572 start
 * an auto mode paid in silver or gold, 13575 sets the use of 臣子令, 13576 stops, 13574 the modes)
 * raises the realm's slots. The strongholds (1547: 0 list, 3 challenge a slot, 4 claim, 5 leave)
 * pay silver for each interval held. All state lives beside the world it was made for.
 */
package stubs.game;

import app.codec.records.ActorData;
import app.codec.records.ItemDetails;
import app.records2.RecordEntry;
import app.serial.DetailRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

final class FarmService {

    // ---- farm

    static final int PLOTS = 8, GROW_MS = 60 * 60 * 1000, PLANTINGS = 5, COUNT_COST = 10,
            QUALITY_COST = 500, ONE_KEY_COST = 20;
    /** Silver to upgrade the land from level 1 and from level 2. */
    static final int[] LAND_COSTS = {0, 10000, 30000};
    static final String[] GAIN_NAMES = {"", "\u7ecf\u9a8c", "\u9605\u5386", "\u94f6\u5b50"};

    static final class Plot {
        byte plantId;
        byte plantLv;
        long ripeAt;
        int partner;
    }

    static final class Farm {
        byte land = 1;
        final List<Plot> plots = new ArrayList<>();
        short left = PLANTINGS;
        /** The quality each crop type (1 to 3) would be planted at next. */
        final byte[] quality = {1, 1, 1, 1};
        int partner;

        Farm() {
            plots.add(new Plot());
            plots.add(new Plot());
        }
    }

    // ---- escort

    static final String[] CARTS = {"\u6728\u53f6\u9556", "\u94c1\u76ae\u9556", "\u94dc\u94b1\u9556",
            "\u94f6\u9488\u9556", "\u91d1\u76fe\u9556"};
    static final int GUARDS = 3, RESCUES = 3, INTERCEPTS = 4, HELPS = 3, REFRESH_COST = 1000,
            BEST_COST = 20, CLEAR_COST = 10, SPEED_COST = 10, COOLDOWN_MS = 10 * 60 * 1000;
    private static final String[] DRIVERS = {"\u8d75\u5927\u53d4", "\u94b1\u8001\u677f",
            "\u5b59\u638c\u67dc", "\u674e\u9556\u5934", "\u5468\u5c0f\u4e8c", "\u5434\u5e08\u5085"};

    /** A cart on the road. */
    static final class Cart {
        int owner;
        String name;
        short level;
        String guard = "";
        byte tier;
        long start;
        byte robbed;
        World.Hero hero;

        long duration() {
            return (10 + 5 * tier) * 60 * 1000L;
        }

        long left() {
            return Math.max(0, start + duration() - System.currentTimeMillis());
        }

        int silver() {
            return (tier + 1) * 2000 * (4 - robbed) / 4;
        }

        Rec record() {
            return new Rec().put(1, tier).put(2, name).put(4, owner).put(8, "")
                    .put(16, guard).put(32, level).put(64, "\u94f6\u5b50" + silver() / 4)
                    .put(128, robbed).put(256, (int) left());
        }
    }

    static final class Escort {
        byte guards = GUARDS, intercepts = INTERCEPTS, tier;
        long interceptReady;
        int friend;
        String friendName = "";
        /** The friend an invite waits on, 0 when none. */
        int invited;
        Cart cart;
    }

    // ---- realm and strongholds

    static final int SLOTS = 5, DIVINES = 20, SILVER_DIVINE = 2000, GOLD_DIVINE = 5, AUTO_MS = 2000;
    static final String[] SLOT_NAMES = {"\u4e00\u91cd", "\u4e8c\u91cd", "\u4e09\u91cd",
            "\u56db\u91cd", "\u4e94\u91cd"};

    static final class Realm {
        byte tier = 1, slot;
        int value;
        final short[] ids = new short[app.attributes.CombatAttributes.ATTRIBUTE_NAMES.length];
        boolean silverAuto, goldAuto, tokens;
        int used;
        java.util.Timer timer;
    }

    /** Reward interval in minutes and daily cap in hours of a held stronghold. */
    static final byte INTERVAL = 10, CAP = 4;
    static final String[] HOLDS = {"\u5929\u4ed9", "\u91d1\u4ed9", "\u91d1\u4ed9", "\u7384\u4ed9",
            "\u7384\u4ed9", "\u7384\u4ed9"};
    static final int[] KEEPER_LEVELS = {30, 10, 10, 1, 1, 1};
    static final String[] KEEPERS = {"\u4e5d\u5929\u5b88\u536b", "\u91d1\u7532\u529b\u58eb",
            "\u91d1\u7532\u529b\u58eb", "\u5c71\u7cbe", "\u6811\u5996", "\u72d0\u5996"};

    /** A stronghold: held by a hero since a time, or by its keeper. */
    static final class Hold {
        byte tag;
        World.Hero holder;
        long since, claimed;
        int paid;
    }

    static final class State {
        final Farm farm = new Farm();
        final Escort escort = new Escort();
        final Realm realm = new Realm();
    }

    private static final Map<World.Account, State> STATES = new WeakHashMap<>();
    private static World world;
    private static final List<Cart> ROAD = new ArrayList<>();
    private static final Map<Integer, Integer> HELPS_GIVEN = new java.util.HashMap<>();
    private static final List<Hold> STRONGHOLDS = new ArrayList<>();
    private static final Random RANDOM = new Random();

    private FarmService() {
    }

    static State state(World.Account a) {
        return STATES.computeIfAbsent(a, k -> new State());
    }

    /** The road and the strongholds of the current world, made again when the world is new. */
    private static void sync() {
        if (world != GameServer.world) {
            world = GameServer.world;
            ROAD.clear();
            HELPS_GIVEN.clear();
            STRONGHOLDS.clear();
            long now = System.currentTimeMillis();
            for (int i = 0; i < DRIVERS.length; i++) {
                Cart c = new Cart();
                c.owner = 800001 + i;
                c.name = DRIVERS[i];
                c.level = (short) (1 + 2 * i);
                c.tier = (byte) (i % CARTS.length);
                c.start = now - c.duration() * i / DRIVERS.length;
                ROAD.add(c);
            }
            for (int i = 0; i < HOLDS.length; i++) {
                Hold h = new Hold();
                h.tag = (byte) i;
                STRONGHOLDS.add(h);
            }
        }
        // A driver whose cart has arrived sets out again with a new cart.
        for (Cart c : ROAD) {
            if (c.hero == null && c.left() == 0) {
                c.tier = (byte) RANDOM.nextInt(CARTS.length);
                c.robbed = 0;
                c.start = System.currentTimeMillis();
            }
        }
    }

    static void register() {
        GameServer.on(1539, (s, p) -> {
            short sub = p.getSubcode();
            // Land data (8) and the land upgrade (1) come without a body.
            farm(s, sub, sub == 1 || sub == 8 ? Map.of() : Rec.read(p, "1:byte,2:int,4:byte"));
        });
        GameServer.onFeature(14, (s, p) -> {
            finishEscort(s);
            Rec[] carts = new Rec[ROAD.size()];
            for (int i = 0; i < carts.length; i++) {
                carts[i] = ROAD.get(i).record();
            }
            s.send(13314, new Rec().put(1, carts));
        });
        GameServer.on(13315, (s, p) -> {
            finishEscort(s);
            sendRoad(s, null);
        });
        GameServer.on(13319, (s, p) -> chooseCart(s, false));
        GameServer.on(13321, (s, p) -> chooseCart(s, true));
        GameServer.on(13322, (s, p) -> {
            DetailRecord req = new DetailRecord();
            p.deliverTo(req);
            if (req.getCategory() == 0) {
                clearCooldown(s);
            } else {
                speedUp(s);
            }
        });
        GameServer.on(13323, (s, p) -> sendFriends(s));
        GameServer.on(13327, (s, p) -> {
            ItemDetails req = new ItemDetails();
            p.deliverTo(req);
            invite(s, req.getCode());
        });
        GameServer.on(13326, (s, p) -> state(s.account).escort.invited = 0);
        GameServer.on(13325, (s, p) -> startEscort(s));
        GameServer.on(13317, (s, p) -> {
            DetailRecord req = new DetailRecord();
            p.deliverTo(req);
            intercept(s, req.getCount());
        });
        GameServer.on(13568, (s, p) -> sendRealm(s, 0));
        GameServer.on(13574, (s, p) -> sendModes(s, 13574));
        GameServer.on(13570, (s, p) -> startAuto(s, false));
        GameServer.on(13572, (s, p) -> startAuto(s, true));
        GameServer.on(13575, (s, p) -> {
            Realm r = state(s.account).realm;
            r.tokens = !r.tokens;
            sendModes(s, 13575);
        });
        GameServer.on(13576, (s, p) -> {
            stopAuto(state(s.account).realm);
            sendModes(s, 13576);
        });
        GameServer.on(1547, (s, p) -> {
            sync();
            short sub = p.getSubcode();
            if (sub == 0) {
                sendHolds(s);
                return;
            }
            RecordEntry req = new RecordEntry();
            p.deliverTo(req);
            int tag = req.getTag();
            if (tag < 0 || tag >= STRONGHOLDS.size()) {
                s.fail(1547, "\u636e\u70b9\u4e0d\u5b58\u5728");
                s.send(1547, -1, null);
            } else if (sub == 3) {
                challenge(s, STRONGHOLDS.get(tag));
            } else if (sub == 4) {
                claim(s, STRONGHOLDS.get(tag));
            } else if (sub == 5) {
                leave(s, STRONGHOLDS.get(tag));
            }
        });
    }

    /** On entering the game: the escort profile (13312). */
    static void enter(GameServer.Session s) throws IOException {
        s.send(13312, escortProfile(s));
    }

    // ---- farm

    /** What a harvest of crop type plantId brings at each quality, for the land and partner. */
    static int[] gains(byte plantId, byte land, int partnerLevel) {
        int[] g = new int[5];
        for (int q = 0; q < g.length; q++) {
            g[q] = (plantId == 3 ? 500 : 100) * (q + 1) * land * (10 + partnerLevel) / 10;
        }
        return g;
    }

    /** The plots opened so far, each with its state: 2 empty, 3 ripe, 4 growing. */
    static Rec[] blocks(Farm f) {
        Rec[] b = new Rec[f.plots.size()];
        long now = System.currentTimeMillis();
        for (int i = 0; i < b.length; i++) {
            Plot p = f.plots.get(i);
            byte state = p.plantId == 0 ? (byte) 2 : p.ripeAt <= now ? (byte) 3 : (byte) 4;
            b[i] = new Rec().put(1, state).put(2, p.plantLv).put(4, p.plantId)
                    .put(8, Math.max(0, p.ripeAt - now));
        }
        return b;
    }

    static int partnerLevel(World.Account a, int id) {
        BagService.Member m = id == 0 ? null : BagService.byId(BagService.items(a), id);
        return m == null ? 0 : m.level;
    }

    /** The plant panel's part: quality, plantings left, the gains by quality and the partner. */
    static Rec plantInfo(World.Account a, Farm f, byte plantId) {
        Rec r = new Rec().put(4, f.left).put(8, f.quality[plantId])
                .put(plantId == 1 ? 16 : plantId == 3 ? 32 : 64, gains(plantId, f.land, partnerLevel(a, f.partner)));
        return f.partner == 0 ? r : r.put(128, f.partner);
    }

    static void farm(GameServer.Session s, short sub, Map<Integer, Object> req) throws IOException {
        World.Hero h = s.account.hero;
        Farm f = state(s.account).farm;
        byte plantId = (Byte) req.getOrDefault(1, (byte) 0);
        int index = (Byte) req.getOrDefault(4, (byte) -1);
        int actor = (Integer) req.getOrDefault(2, 0);
        Plot plot = index >= 0 && index < f.plots.size() ? f.plots.get(index) : null;
        long now = System.currentTimeMillis();
        String error = null;
        int silver = h.silver, gold = h.gold, experience = h.experience;
        Rec reply = new Rec();
        if (sub >= 5 && sub != 7 && sub != 8 && (plantId < 1 || plantId > 3)) {
            error = "\u8bf7\u9009\u62e9\u79cd\u690d\u7c7b\u578b";
        } else if (sub == 8) {
            reply.put(1, f.land).put(2, blocks(f));
        } else if (sub == 1) {
            if (f.land >= app.farm.FarmReplay.defaultLevel) {
                error = "\u571f\u5730\u5df2\u662f\u6700\u9ad8\u7b49\u7ea7";
            } else if (h.silver < LAND_COSTS[f.land]) {
                error = "\u94f6\u5b50\u4e0d\u8db3";
            } else {
                h.silver -= LAND_COSTS[f.land];
                f.land++;
                reply.put(1, f.land).put(2, blocks(f));
            }
        } else if (sub == 2) {
            int cost = 2000 * f.plots.size();
            if (index != f.plots.size() || index >= PLOTS) {
                error = "\u8be5\u5730\u5757\u4e0d\u80fd\u5f00\u542f";
            } else if (h.silver < cost) {
                error = "\u94f6\u5b50\u4e0d\u8db3";
            } else {
                h.silver -= cost;
                f.plots.add(new Plot());
                reply.put(2, blocks(f));
            }
        } else if (sub == 3) {
            if (plot == null) {
                error = "\u571f\u5730\u672a\u5f00\u542f";
            } else if (plot.plantId != 0) {
                error = plot.ripeAt > now ? "\u8be5\u5730\u5757\u8fd8\u5728\u51b7\u5374\u4e2d" : "\u8bf7\u5148\u6536\u83b7";
            } else if (f.left <= 0) {
                error = "\u4eca\u65e5\u79cd\u690d\u6b21\u6570\u5df2\u7528\u5b8c";
            } else {
                f.left--;
                plot.plantId = plantId;
                plot.plantLv = f.quality[plantId];
                plot.ripeAt = now + GROW_MS;
                plot.partner = actor;
                f.quality[plantId] = 1;
                reply.put(2, blocks(f)).put(4, f.left);
            }
        } else if (sub == 4) {
            if (plot == null || plot.plantId == 0 || plot.ripeAt > now) {
                error = "\u690d\u7269\u8fd8\u672a\u6210\u719f";
            } else {
                int[] g = gains(plot.plantId, f.land, partnerLevel(s.account, plot.partner));
                int gain = g[plot.plantLv - 1];
                if (plot.plantId == 3) {
                    h.silver += gain;
                } else if (plot.plantId == 2) {
                    h.experience += gain;
                } else {
                    HudService.gain(s, h, gain);
                }
                reply.put(plot.plantId == 1 ? 16 : plot.plantId == 3 ? 32 : 64, g).put(256, plot.plantLv)
                        .put(512, (byte) index);
                plot.plantId = 0;
                plot.plantLv = 0;
                reply.put(2, blocks(f));
            }
        } else if (sub == 7) {
            int cost = plot == null ? 0 : (int) ((plot.ripeAt - now + 599999) / 600000);
            if (plot == null || plot.plantId == 0 || cost <= 0) {
                error = "\u8be5\u5730\u5757\u6ca1\u6709\u51b7\u5374";
            } else if (h.gold < cost) {
                error = "\u5143\u5b9d\u4e0d\u8db3";
            } else {
                h.gold -= cost;
                plot.ripeAt = now;
                reply.put(2, blocks(f));
            }
        } else if (sub == 5) {
            if (actor != 0) {
                f.partner = actor;
            }
        } else if (sub == 6) {
            if (f.quality[plantId] >= 5) {
                error = "\u5df2\u662f\u6700\u9ad8\u54c1\u8d28";
            } else if (h.silver < QUALITY_COST) {
                error = "\u94f6\u5b50\u4e0d\u8db3";
            } else {
                h.silver -= QUALITY_COST;
                f.quality[plantId] = (byte) Math.max(f.quality[plantId], 1 + RANDOM.nextInt(5));
            }
        } else if (sub == 9 || sub == 10) {
            int cost = sub == 9 ? COUNT_COST : ONE_KEY_COST;
            if (sub == 10 && f.quality[plantId] >= 5) {
                error = "\u5df2\u662f\u6700\u9ad8\u54c1\u8d28";
            } else if (h.gold < cost) {
                error = "\u5143\u5b9d\u4e0d\u8db3";
            } else {
                h.gold -= cost;
                if (sub == 9) {
                    f.left++;
                } else {
                    f.quality[plantId] = 5;
                }
            }
        }
        if (error != null) {
            s.fail(1539, error);
            s.send(1540, sub, 0, null);
            return;
        }
        if (sub == 5 || sub == 6 || sub == 9 || sub == 10) {
            reply = plantInfo(s.account, f, plantId);
        }
        s.send(1540, sub, 1, reply);
        Rec purse = new Rec();
        if (h.silver != silver) {
            purse.put(2, h.silver);
        }
        if (h.gold != gold) {
            purse.put(4, h.gold);
        }
        if (h.experience != experience) {
            purse.put(8, h.experience);
        }
        if (h.silver != silver || h.gold != gold || h.experience != experience) {
            BagService.update(s, purse);
        }
    }

    // ---- escort

    static int left(long readyAt) {
        return (int) Math.max(0, readyAt - System.currentTimeMillis());
    }

    static Rec escortProfile(GameServer.Session s) {
        Escort e = state(s.account).escort;
        Cart c = e.cart;
        return new Rec().put(1, e.guards).put(2, (byte) RESCUES).put(4, e.intercepts)
                .put(8, c == null ? 0 : (int) c.left()).put(16, 0).put(32, left(e.interceptReady))
                .put(1024, e.tier).put(2048, time(e.tier))
                .put(4096, reward(e.tier)).put(8192, e.friend).put(16384, e.friendName);
    }

    /** A cart's 护送时间: 10 minutes, 5 more a tier. */
    static String time(byte tier) {
        return (10 + 5 * tier) + "\u5206\u949f";
    }

    static String reward(byte tier) {
        return "\u94f6\u5b50" + (tier + 1) * 2000 + " \u81e3\u5b50\u4ee4" + (tier + 1);
    }

    /** Carts that changed (all of them when none is named) and an intercept log line. */
    static void sendRoad(GameServer.Session s, Rec log) throws IOException {
        sync();
        Rec[] carts = new Rec[ROAD.size()];
        for (int i = 0; i < carts.length; i++) {
            carts[i] = ROAD.get(i).record();
        }
        Rec bundle = new Rec().put(1, new Rec().put(1, carts));
        if (log != null) {
            bundle.put(2, new Rec().put(1, new Rec[] {log}));
        }
        s.send(13316, bundle);
    }

    /** Pays the escort out once its cart has arrived. */
    static void finishEscort(GameServer.Session s) throws IOException {
        sync();
        Escort e = state(s.account).escort;
        if (e.cart != null && e.cart.left() == 0) {
            payEscort(s, e);
        }
    }

    static void payEscort(GameServer.Session s, Escort e) throws IOException {
        World.Hero h = s.account.hero;
        Cart c = e.cart;
        int silver = c.silver();
        int tokens = c.tier + 1;
        ShopService.State shop = ShopService.state(s.account);
        shop.tokens += tokens;
        ROAD.remove(c);
        e.cart = null;
        e.tier = 0;
        e.friend = 0;
        e.friendName = "";
        BagService.update(s, new Rec().put(2, h.silver += silver));
        s.send(8325, new Rec().put(1, new Rec[] {ShopService.price(8, shop.tokens)}));
        s.send(13313, new Rec().put(8, 0).put(512, "\u62a4\u9556\u5b8c\u6210,\u83b7\u5f97\u94f6\u5b50" + silver
                + ",\u81e3\u5b50\u4ee4" + tokens).put(1024, e.tier).put(2048, time(e.tier))
                .put(4096, reward(e.tier)).put(8192, 0).put(16384, ""));
    }

    static void chooseCart(GameServer.Session s, boolean best) throws IOException {
        World.Hero h = s.account.hero;
        Escort e = state(s.account).escort;
        Rec purse = new Rec();
        if (e.cart != null) {
            s.fail(best ? 13321 : 13319, "\u6b63\u5728\u62a4\u9556\u4e2d");
            return;
        } else if (e.tier >= CARTS.length - 1) {
            s.fail(best ? 13321 : 13319, "\u5df2\u662f\u6700\u9ad8\u7ea7\u9556\u8f66");
            return;
        } else if (best ? h.gold < BEST_COST : h.silver < REFRESH_COST) {
            s.fail(best ? 13321 : 13319, best ? "\u5143\u5b9d\u4e0d\u8db3" : "\u94f6\u5b50\u4e0d\u8db3");
            return;
        } else if (best) {
            purse.put(4, h.gold -= BEST_COST);
            e.tier = (byte) (CARTS.length - 1);
        } else {
            purse.put(2, h.silver -= REFRESH_COST);
            if (RANDOM.nextInt(10) < 4) {
                e.tier++;
            }
        }
        BagService.update(s, purse);
        s.send(13320, new Rec().put(1, e.tier));
        s.send(13313, new Rec().put(1024, e.tier).put(2048, time(e.tier))
                .put(4096, reward(e.tier)));
    }

    static void sendFriends(GameServer.Session s) throws IOException {
        List<Rec> rows = new ArrayList<>();
        for (int id : SocialService.person(s.account.hero).friends) {
            World.Hero friend = SocialService.hero(id);
            SocialService.Fighter f = SocialService.fighter(id);
            int level = friend != null ? friend.level : f == null ? 1 : f.level;
            int job = friend != null ? Integer.numberOfTrailingZeros(friend.kind) : id % 3;
            rows.add(new Rec().put(1, id).put(2, SocialService.nameOf(id)).put(8, (byte) job)
                    .put(16, SocialService.rank(id) == 0 ? "-" : "\u7b2c" + SocialService.rank(id) + "\u540d").put(64, (short) level));
        }
        s.send(13324, rows.isEmpty() ? new Rec() : new Rec().put(1, rows.toArray(new Rec[0])));
    }

    /** The friend answers after a moment: yes while it has helps left today, no after. */
    static void invite(GameServer.Session s, int id) throws IOException {
        Escort e = state(s.account).escort;
        String name = SocialService.nameOf(id);
        if (name == null || !SocialService.person(s.account.hero).friends.contains(id)) {
            s.fail(13327, "\u8be5\u73a9\u5bb6\u4e0d\u662f\u4f60\u7684\u597d\u53cb");
            return;
        } else if (e.friend != 0 || e.cart != null) {
            s.fail(13327, "\u5df2\u6709\u62a4\u9556\u597d\u53cb");
            return;
        }
        e.invited = id;
        java.util.Timer t = new java.util.Timer(true);
        t.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                synchronized (GameServer.class) {
                    if (e.invited != id) {
                        return;
                    }
                    e.invited = 0;
                    boolean yes = HELPS_GIVEN.getOrDefault(id, 0) < HELPS;
                    try {
                        s.send(13328, new Rec().put(2, name).put(256, (byte) (yes ? 0 : 1)));
                        if (yes) {
                            HELPS_GIVEN.merge(id, 1, Integer::sum);
                            e.friend = id;
                            e.friendName = name;
                            s.send(13313, new Rec().put(8192, id).put(16384, name));
                        }
                    } catch (IOException ex) {
                        // the client has gone
                    }
                }
            }
        }, 1500);
    }

    static void startEscort(GameServer.Session s) throws IOException {
        finishEscort(s);
        World.Hero h = s.account.hero;
        Escort e = state(s.account).escort;
        if (e.cart != null) {
            s.fail(13325, "\u6b63\u5728\u62a4\u9556\u4e2d");
            return;
        } else if (e.guards <= 0) {
            s.fail(13325, "\u4eca\u65e5\u62a4\u9556\u6b21\u6570\u5df2\u7528\u5b8c");
            return;
        }
        e.guards--;
        Cart c = new Cart();
        c.owner = h.id;
        c.name = h.name;
        c.level = h.level;
        c.hero = h;
        c.tier = e.tier;
        c.guard = e.friendName;
        c.start = System.currentTimeMillis();
        e.cart = c;
        ROAD.add(c);
        s.send(13313, new Rec().put(1, e.guards).put(8, (int) c.left())
                .put(512, "\u4f60\u5f00\u59cb\u62a4\u9001" + CARTS[c.tier]));
        sendRoad(s, null);
    }

    static void speedUp(GameServer.Session s) throws IOException {
        World.Hero h = s.account.hero;
        Escort e = state(s.account).escort;
        if (e.cart == null) {
            s.fail(13322, "\u6ca1\u6709\u6b63\u5728\u62a4\u9001\u7684\u9556\u8f66");
        } else if (h.gold < SPEED_COST) {
            s.fail(13322, "\u5143\u5b9d\u4e0d\u8db3");
        } else {
            BagService.update(s, new Rec().put(4, h.gold -= SPEED_COST));
            payEscort(s, e);
        }
    }

    static void clearCooldown(GameServer.Session s) throws IOException {
        World.Hero h = s.account.hero;
        Escort e = state(s.account).escort;
        if (left(e.interceptReady) == 0) {
            s.fail(13322, "\u62e6\u622a\u6ca1\u6709\u51b7\u5374");
        } else if (h.gold < CLEAR_COST) {
            s.fail(13322, "\u5143\u5b9d\u4e0d\u8db3");
        } else {
            BagService.update(s, new Rec().put(4, h.gold -= CLEAR_COST));
            e.interceptReady = 0;
            s.send(13313, new Rec().put(32, 0));
        }
    }

    static void intercept(GameServer.Session s, int owner) throws IOException {
        sync();
        World.Hero h = s.account.hero;
        Escort e = state(s.account).escort;
        Cart c = null;
        for (Cart each : ROAD) {
            c = each.owner == owner && each.left() > 0 ? each : c;
        }
        String error = c == null ? "\u9556\u8f66\u5df2\u5230\u8fbe" : c.owner == h.id ? "\u4e0d\u80fd\u62e6\u622a\u81ea\u5df1\u7684\u9556\u8f66"
                : h.name.equals(c.guard) ? "\u4e0d\u80fd\u62e6\u622a\u4f60\u5b88\u62a4\u7684\u9556\u8f66"
                : c.robbed >= 2 ? "\u8be5\u9556\u8f66\u5df2\u88ab\u52ab\u4e24\u6b21"
                : e.intercepts <= 0 ? "\u4eca\u65e5\u62e6\u622a\u6b21\u6570\u5df2\u7528\u5b8c"
                : left(e.interceptReady) > 0 ? "\u62e6\u622a\u51b7\u5374\u4e2d" : null;
        if (error != null) {
            s.fail(13317, error);
            return;
        }
        e.intercepts--;
        e.interceptReady = System.currentTimeMillis() + COOLDOWN_MS;
        int level = c.level + (c.guard.isEmpty() ? 0 : 2);
        boolean won = battle(s, h, c.name, level);
        Rec delta = new Rec().put(4, e.intercepts).put(32, left(e.interceptReady));
        if (!won) {
            s.send(13313, delta.put(512, "\u62e6\u622a" + c.name + "\u5931\u8d25"));
            return;
        }
        int loot = c.silver() / 4;
        c.robbed++;
        BagService.update(s, new Rec().put(2, h.silver += loot));
        s.send(13313, delta.put(512, "\u4f60\u62e6\u622a\u4e86" + c.name + ",\u52ab\u5f97\u94f6\u5b50" + loot));
        s.send(13318, c.record());
        sendRoad(s, new Rec().put(2, c.name).put(8, h.name).put(16, "\u94f6\u5b50" + loot).put(32, c.tier));
    }

    /**
     * A fight of the hero against a foe of the given level, played as the battle script (24578):
     * the two trade blows until one falls. True when the hero won.
     */
    static boolean battle(GameServer.Session s, World.Hero h, String foe, int level) throws IOException {
        int heroHp = BattleService.heroHp(h);
        int foeHp = 80 + level * 15;
        int foeMax = foeHp;
        int foeDamage = 5 + level * 4;
        List<Rec> actions = new ArrayList<>();
        while (heroHp > 0 && foeHp > 0) {
            int hit = Math.min(foeHp, BattleService.heroDamage(h));
            foeHp -= hit;
            actions.add(BattleService.blow(4, 14, hit));
            if (foeHp > 0) {
                hit = Math.min(heroHp, foeDamage);
                heroHp -= hit;
                actions.add(BattleService.blow(14, 4, hit));
            }
        }
        boolean won = foeHp <= 0;
        Rec hero = new Rec().put(1, (byte) 4).put(2, BattleService.HERO_SPRITE).put(8, h.name)
                .put(16, BattleService.heroHp(h)).put(32, BattleService.heroHp(h)).put(64, (short) 0);
        Rec enemy = new Rec().put(1, (byte) 14).put(2, BattleService.MONSTER_SPRITE).put(8, foe)
                .put(16, foeMax).put(32, foeMax).put(64, (short) 0);
        Rec field = new Rec().put(1, new Rec[] {hero, enemy}).put(2, actions.toArray(new Rec[0]));
        Rec result = new Rec().put(1, (byte) (won ? 0 : 1)).put(2, 0).put(16, true);
        s.send(24578, new Rec().put(8, new Rec[] {field}).put(16, result));
        return won;
    }

    // ---- realm

    static int slotMax(Realm r) {
        return 100 * r.tier;
    }

    /** The realm's detail (13569): subcode 0 on opening, 1 after a divination, 2 when a slot fills. */
    static void sendRealm(GameServer.Session s, int sub) throws IOException {
        Realm r = state(s.account).realm;
        s.send(13569, sub, new Rec().put(1, r.slot).put(2, SLOT_NAMES).put(4, r.value).put(8, slotMax(r))
                .put(16, sub != 0).put(32, r.tier).put(64, r.ids));
    }

    static void sendModes(GameServer.Session s, int op) throws IOException {
        Realm r = state(s.account).realm;
        s.send(op, new Rec().put(1, r.goldAuto).put(2, r.silverAuto).put(4, r.tokens));
    }

    static void stopAuto(Realm r) {
        r.silverAuto = false;
        r.goldAuto = false;
        if (r.timer != null) {
            r.timer.cancel();
            r.timer = null;
        }
    }

    static void startAuto(GameServer.Session s, boolean gold) throws IOException {
        Realm r = state(s.account).realm;
        if (r.silverAuto || r.goldAuto) {
            s.fail(gold ? 13572 : 13570, "\u6b63\u5728\u5360\u535c\u4e2d,\u8bf7\u5148\u505c\u6b62\u5360\u535c.");
            return;
        }
        String error = divine(s, gold);
        if (error != null) {
            s.fail(gold ? 13572 : 13570, error);
            return;
        }
        r.goldAuto = gold;
        r.silverAuto = !gold;
        sendModes(s, 13574);
        r.timer = new java.util.Timer(true);
        r.timer.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                synchronized (GameServer.class) {
                    try {
                        if (r.timer != null && divine(s, gold) != null) {
                            stopAuto(r);
                            sendModes(s, 13574);
                        }
                    } catch (IOException e) {
                        stopAuto(r);
                    }
                }
            }
        }, AUTO_MS, AUTO_MS);
    }

    /**
     * One divination, paid with a 臣子令 when that is chosen and one is left, else in silver or
     * gold; it fills the current slot, and a full slot raises one attribute and opens the next.
     * Returns why it could not be done, or null.
     */
    static String divine(GameServer.Session s, boolean gold) throws IOException {
        World.Hero h = s.account.hero;
        Realm r = state(s.account).realm;
        ShopService.State shop = ShopService.state(s.account);
        if (r.used >= DIVINES) {
            return "\u4eca\u65e5\u5360\u535c\u6b21\u6570\u5df2\u7528\u5b8c";
        }
        int gain;
        if (r.tokens && shop.tokens > 0) {
            shop.tokens--;
            s.send(8325, new Rec().put(1, new Rec[] {ShopService.price(8, shop.tokens)}));
            gain = 15 + RANDOM.nextInt(6);
        } else if (gold ? h.gold < GOLD_DIVINE : h.silver < SILVER_DIVINE) {
            return gold ? "\u5143\u5b9d\u4e0d\u8db3" : "\u94f6\u5b50\u4e0d\u8db3";
        } else {
            BagService.update(s, gold ? new Rec().put(4, h.gold -= GOLD_DIVINE)
                    : new Rec().put(2, h.silver -= SILVER_DIVINE));
            gain = gold ? 10 + RANDOM.nextInt(11) : 5 + RANDOM.nextInt(6);
        }
        r.used++;
        r.value += gain;
        int sub = 1;
        if (r.value >= slotMax(r)) {
            sub = 2;
            int attr = (r.tier * SLOTS + r.slot) % r.ids.length;
            r.ids[attr] += 10 * r.tier;
            r.value = 0;
            if (++r.slot >= SLOTS) {
                r.slot = 0;
                r.tier++;
            }
        }
        sendRealm(s, sub);
        return null;
    }

    // ---- strongholds

    static Rec holdEntry(Hold hold) {
        long now = System.currentTimeMillis();
        ActorData who = new ActorData();
        if (hold.holder != null) {
            who.setCount(1);
            who.setOwnerId(hold.holder.id);
            who.setName(hold.holder.name);
        } else {
            who.setCount(0);
            who.setName(KEEPERS[hold.tag]);
        }
        Rec r = new Rec().put(1, HOLDS[hold.tag]).put(4, who).put(8, "\u94f6\u5b50" + silverPer(hold))
                .put(16, hold.tag);
        if (hold.holder == null) {
            r.put(2, new String[] {KEEPERS[hold.tag] + " " + KEEPER_LEVELS[hold.tag] + "\u7ea7"});
        } else {
            r.put(32, now - hold.since).put(64, now - hold.claimed);
        }
        return r;
    }

    static int silverPer(Hold hold) {
        return 200 * (HOLDS.length - hold.tag);
    }

    static void sendHolds(GameServer.Session s) throws IOException {
        Rec[] entries = new Rec[STRONGHOLDS.size()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = holdEntry(STRONGHOLDS.get(i));
        }
        s.send(1547, 0, new Rec().put(1, INTERVAL).put(2, CAP).put(4, entries));
    }

    static Hold held(World.Hero h) {
        for (Hold hold : STRONGHOLDS) {
            if (hold.holder == h) {
                return hold;
            }
        }
        return null;
    }

    /** The hero fights the slot's holder or keeper; a win takes the slot. */
    static void challenge(GameServer.Session s, Hold hold) throws IOException {
        World.Hero h = s.account.hero;
        if (hold.holder == h) {
            s.fail(1547, "\u4f60\u5df2\u5360\u636e\u8be5\u636e\u70b9");
        } else if (held(h) != null) {
            s.fail(1547, "\u8bf7\u5148\u9000\u51fa\u4f60\u5360\u636e\u7684\u636e\u70b9");
        } else {
            boolean won = hold.holder == null ? battle(s, h, KEEPERS[hold.tag], KEEPER_LEVELS[hold.tag])
                    : battle(s, h, hold.holder.name, hold.holder.level);
            if (won) {
                hold.holder = h;
                hold.since = System.currentTimeMillis();
                hold.claimed = hold.since;
                hold.paid = 0;
            }
        }
        s.send(1547, 3, null);
    }

    /** Silver for each full interval since the last claim, up to the daily cap of hours held. */
    static void claim(GameServer.Session s, Hold hold) throws IOException {
        World.Hero h = s.account.hero;
        long now = System.currentTimeMillis();
        int intervals = (int) ((Math.min(now, hold.since + CAP * 3600000L) - hold.claimed) / (INTERVAL * 60000L));
        if (hold.holder != h) {
            s.fail(1547, "\u4f60\u672a\u5360\u636e\u8be5\u636e\u70b9");
            s.send(1547, -1, null);
        } else if (intervals <= 0) {
            s.fail(1547, "\u8fd8\u6ca1\u6709\u53ef\u9886\u53d6\u7684\u5956\u52b1");
            s.send(1547, -1, null);
        } else {
            hold.claimed += intervals * INTERVAL * 60000L;
            BagService.update(s, new Rec().put(2, h.silver += intervals * silverPer(hold)));
            s.send(1547, 4, holdEntry(hold));
        }
    }

    static void leave(GameServer.Session s, Hold hold) throws IOException {
        if (hold.holder != s.account.hero) {
            s.fail(1547, "\u4f60\u672a\u5360\u636e\u8be5\u636e\u70b9");
            s.send(1547, -1, null);
            return;
        }
        hold.holder = null;
        s.send(1547, 5, holdEntry(hold));
    }
}
