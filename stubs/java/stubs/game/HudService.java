/*
 * Part of the game server stand-in (see GameServer): the login scene's version check (4109 ->
 * 4107 while the client is older than the stand-in's version, else the result box 28672), the
 * town's HUD and the system menu. On
 * entering the game the feature flags (8288, which menu buttons show), computed from the hero's
 * level (the VIP features closed), and the consumption-prompt items (4113 subcode 1); the world map's maps in the profile;
 * the town's NPCs, whose dialogs link to the world map and the shops, in the map (12288);
 * the hero's position while it walks (0x3007); changed consumption prompts (4112 -> 4113); logout
 * (8275); meditation (8230 feature 20 -> 8301, then 8302 with the experience earned each second,
 * until it runs out or 8303 stops it, which adds that experience to the hero); the hero's
 * experience and level-ups (8198, 8289 with the guides, the level's rewards 28678); the arena
 * reward (8230 feature 93), which claims the day's rank reward waiting in the message box.
 */
package stubs.game;

import app.codec.records.ActorData;
import app.codec.records.Indexes;
import app.data.GameSet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class HudService {

    /** Feature ids (SkillTable, 1-based) that open above level 1, with their level; the forge (3) opens with its pages inlay (78), combine (79) and wash (100). */
    static final int[][] GATES = {{3, 2}, {4, 6}, {5, 10}, {8, 5}, {9, 20}, {12, 19}, {29, 9}, {30, 25}, {31, 6},
        {78, 2}, {79, 2}, {100, 2}};
    /**
     * Features a VIP level opens, with that level: the world boss's auto fight (47), the camp battle's
     * auto join (62), 立即合成 (70), the elite reset (73) and the tributes 牛羊贡 and 金鼎贡 (74, 75).
     * The world has no VIP levels (recharge is unpaid), so they stay closed and their requests are refused.
     */
    static final int[][] VIP_GATES = {{47, 3}, {62, 3}, {70, 4}, {73, 5}, {74, 2}, {75, 5}};
    private static final int FEATURES = 100;
    /** The 元宝 spendings that ask first: feature id and name. */
    private static final short[] PROMPT_CODES = {10, 19, 64};
    private static final String[] PROMPT_NAMES = {"\u70b9\u91d1\u672f", "\u8d2d\u4e70\u4f53\u529b", "\u5237\u65b0\u795e\u79d8\u5e97"};
    /** The maps the world map offers: id, button image (images/mn/) and its active form, x, y. */
    private static final short[][] MAPS = {{1, 1001, 1002, 200, 240}, {2, 1003, 1004, 550, 200}};
    private static final String[] MAP_NAMES = {"\u4e3b\u57ce", "\u57ce\u90ca"};
    /** Meditation: how long one lasts and the experience each second of it brings per level. */
    static final int TRAIN_MS = 30 * 60 * 1000, TRAIN_RATE = 2;
    /** What reaching a level brings: silver per level, and 元宝. */
    static final int LEVEL_SILVER = 1000, LEVEL_GOLD = 10;
    /** Per hero id: the session and start of its meditation. */
    private static final Map<Integer, Object[]> TRAINING = new HashMap<>();
    private static java.util.concurrent.ScheduledExecutorService ticker;
    /** The current client version, as the client packs it (major << 12 | minor << 8 | revision): 1.0.1. */
    private static final int LATEST = 1 << 12 | 1;
    /** Per hero id: the prompt codes, negative while that prompt is off. */
    private static final Map<Integer, short[]> PROMPTS = new HashMap<>();

    private HudService() {
    }

    static void register() {
        GameServer.on(4109, (s, p) -> {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            p.writeTo(new DataOutputStream(b));
            byte[] h = b.toByteArray();
            // the client's version travels as the packet parameter (header bytes 4 to 7)
            int client = (h[6] & 255) << 8 | (h[7] & 255);
            if (client >= LATEST) {
                s.fail(4109, "\u5df2\u662f\u6700\u65b0\u7248\u672c");
            } else {
                // a new major version must be installed; a newer minor or revision is offered
                short force = (short) ((client >> 12) < (LATEST >> 12) ? 1 : 0);
                s.send(4107, new Rec().put(1, "http://127.0.0.1/download").put(2, force));
            }
        });
        GameServer.on(0x3007, (s, p) -> {
            ActorData pos = new ActorData();
            p.deliverTo(pos);
            s.account.hero.x = pos.getX();
            s.account.hero.y = pos.getY();
        });
        GameServer.on(4112, (s, p) -> {
            GameSet changed = new GameSet();
            p.deliverTo(changed);
            short[] prompts = prompts(s.account.hero);
            for (short code : changed.getValues()) {
                for (int i = 0; i < prompts.length; i++) {
                    if (Math.abs(prompts[i]) == Math.abs(code)) {
                        prompts[i] = code;
                    }
                }
            }
            s.send(4113, new Rec().put(1, prompts.clone()));
        });
        // Logout: the client closes the socket; the hero goes offline.
        GameServer.on(8275, (s, p) -> SocialService.logout(s));
        GameServer.onFeature(20, (s, p) -> {
            World.Hero h = s.account.hero;
            if (TRAINING.containsKey(h.id)) {
                s.fail(8230, "\u6b63\u5728\u51a5\u60f3\u4e2d");
                return;
            }
            TRAINING.put(h.id, new Object[] {s, System.currentTimeMillis()});
            s.send(8301, new Rec().put(1, TRAIN_MS).put(2, 0).put(4, true));
            startTicker();
        });
        GameServer.on(8303, (s, p) -> stopTraining(s.account.hero));
        GameServer.onFeature(93, (s, p) -> {
            SocialService.Message reward = null;
            for (SocialService.Message m : SocialService.person(s.account.hero).messages) {
                if (m.type == 0 && m.feature == 12) {
                    reward = m;
                }
            }
            if (reward == null) {
                s.fail(8230, "\u6ca1\u6709\u53ef\u9886\u53d6\u7684\u6597\u6cd5\u5956\u52b1");
                return;
            }
            SocialService.messageBox(s, 2, reward.id, (byte) 0);
            s.send(28672, new Rec().put(1, reward.text + "\u5df2\u9886\u53d6").put(2, (short) 8230));
        });
    }

    /** The experience a meditation begun at start has brought by now. */
    private static int trained(World.Hero h, long start) {
        return (int) (Math.min(System.currentTimeMillis() - start, TRAIN_MS) / 1000) * TRAIN_RATE * h.level;
    }

    /** Each second: the experience so far to each meditating hero; a finished one ends. */
    private static synchronized void startTicker() {
        if (ticker != null) {
            return;
        }
        ticker = java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "game-meditation");
            t.setDaemon(true);
            return t;
        });
        ticker.scheduleAtFixedRate(() -> {
            synchronized (GameServer.class) {
                for (Map.Entry<Integer, Object[]> e : new java.util.ArrayList<>(TRAINING.entrySet())) {
                    GameServer.Session s = (GameServer.Session) e.getValue()[0];
                    long start = (Long) e.getValue()[1];
                    try {
                        if (System.currentTimeMillis() - start >= TRAIN_MS) {
                            stopTraining(s.account.hero);
                        } else {
                            s.send(8302, new Rec().put(1, trained(s.account.hero, start)));
                        }
                    } catch (IOException gone) {
                        TRAINING.remove(e.getKey());
                    }
                }
            }
        }, 1, 1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Ends a meditation: the client hears the end and the sum, and the hero gains that experience. */
    static void stopTraining(World.Hero h) throws IOException {
        Object[] t = TRAINING.remove(h.id);
        if (t == null) {
            return;
        }
        GameServer.Session s = (GameServer.Session) t[0];
        int earned = trained(h, (Long) t[1]);
        s.send(8302, new Rec().put(1, earned).put(2, false));
        gain(s, h, earned);
    }

    /**
     * The hero earns experience (经验), from a fight, a sweep, a quest, meditation or a 人参 harvest:
     * where it reaches what his level needs (World.toNext) he goes up a level, else the client hears
     * the experience (8198).
     */
    static void gain(GameServer.Session s, World.Hero h, int exp) throws IOException {
        h.exp += exp;
        short level = h.level;
        while (level < World.MAX_LEVEL && h.exp >= World.toNext(level)) {
            h.exp -= World.toNext(level++);
        }
        // at the top level the bar stays full
        if (level == World.MAX_LEVEL) {
            h.exp = Math.min(h.exp, World.toNext(level));
        }
        if (level > h.level) {
            levelUp(s, h, level);
        } else {
            s.send(8198, new Rec().put(8192, new Rec[] {new Rec().put(1, h.id).put(16384, h.exp)}));
        }
    }

    /**
     * The hero reaches a level. Each level on the way brings its silver and 元宝, the newbie rewards
     * that the guide's reward list shows (28678, a page a level); the client hears them, the hero's level,
     * hit points, experience and seal slots (8198), the features the level opens (GATES) as 8289, marked new,
     * with their guides, and the open-server gifts with the tiers the level reaches (12809).
     */
    static void levelUp(GameServer.Session s, World.Hero h, short level) throws IOException {
        List<short[]> opened = new ArrayList<>();
        List<Rec> rewards = new ArrayList<>();
        for (int l = h.level + 1; l <= level; l++) {
            for (int[] gate : GATES) {
                if (gate[1] == l) {
                    opened.add(new short[] {(short) gate[0], 1});
                }
            }
            h.silver += LEVEL_SILVER * l;
            h.gold += LEVEL_GOLD;
            // ItemEntry: 2 name, 8 its rewards (ItemCategory: 1 kind, 0 silver or 1 元宝; 2 count)
            rewards.add(new Rec().put(2, "\u5347\u5230" + l + "\u7ea7").put(8, new Rec[] {
                new Rec().put(1, (byte) 0).put(2, LEVEL_SILVER * l), new Rec().put(1, (byte) 1).put(2, LEVEL_GOLD)}));
        }
        h.level = level;
        BagService.items(s.account).team.get(0).level = level;
        // TileData: 1 id, 2 level, 0x1000 hp, 0x2000 max hp, 0x4000 experience, 0x8000 what the level needs,
        // 0x40000 the seal slots, which open with the level
        short hp = (short) BattleService.heroHp(h);
        s.send(8198, new Rec().put(2, h.silver).put(4, h.gold).put(8192, new Rec[] {new Rec().put(1, h.id).put(2, level)
                .put(0x1000, hp).put(0x2000, hp).put(0x4000, h.exp).put(0x8000, World.toNext(level))
                .put(0x40000, PartnerService.slots(PartnerService.state(s.account), BagService.items(s.account).team.get(0)))}));
        if (!opened.isEmpty()) {
            s.send(8289, new Rec().put(1, opened.toArray(new short[0][])));
            QuestService.opened(s, opened);
        }
        s.send(28678, new Rec().put(1, rewards.toArray(new Rec[0])));
        s.send(12809, 0, QuestService.activity(h, QuestService.person(h), QuestService.OPEN));
    }

    static String mapName(short mapId) {
        for (int i = 0; i < MAPS.length; i++) {
            if (MAPS[i][0] == mapId) {
                return MAP_NAMES[i];
            }
        }
        return MAP_NAMES[0];
    }

    /** After the profile: the features open at the hero's level and the prompt items. */
    static void enter(GameServer.Session s) throws IOException {
        World.Hero h = s.account.hero;
        boolean[] open = new boolean[FEATURES];
        java.util.Arrays.fill(open, true);
        for (int[] gate : GATES) {
            open[gate[0] - 1] = h.level >= gate[1];
        }
        for (int[] gate : VIP_GATES) {
            open[gate[0] - 1] = false;
        }
        s.send(8288, new Rec().put(1, open));
        s.send(4113, 1, new Rec().put(1, prompts(h).clone()).put(2, PROMPT_NAMES));
    }

    /** The VIP level that a feature needs (VIP_GATES), 0 for none. */
    static int vip(int feature) {
        for (int[] gate : VIP_GATES) {
            if (gate[0] == feature) {
                return gate[1];
            }
        }
        return 0;
    }

    /** The world map's entries of the profile (8194). */
    static Indexes[] maps() {
        Indexes[] maps = new Indexes[MAPS.length];
        try {
            for (int i = 0; i < maps.length; i++) {
                short[] m = MAPS[i];
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                new Rec().put(1, m[0]).put(2, new short[] {m[1], m[2]}).put(4, new short[] {m[3], m[4]})
                        .writeTo(new DataOutputStream(b));
                maps[i] = new Indexes();
                maps[i].readFrom(new DataInputStream(new ByteArrayInputStream(b.toByteArray())));
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return maps;
    }

    /**
     * The NPCs (TileInfo) of a map: on the town (1) one at x 700 whose links open the world map,
     * the partner recruitment (31) and the skill upgrade (98), one at x 120 whose links lead to the
     * feast (59), the arena reward (93) and the realm (97), the merchant, and the smith at x 540
     * whose link opens the craft shop (90).
     */
    static Rec[] npcs(short mapId) {
        if (mapId != 1) {
            return new Rec[0];
        }
        return new Rec[] {new Rec().put(1, (short) 1).put(2, "\u53bb\u522b\u5904\u770b\u770b\u5427\u3002")
                .put(4, (short) 700).put(8, new short[] {96, 31, 98}).put(16, "\u9a7f\u7ad9\u8001\u677f")
                .put(32, (short) 360).put(64, (short) 2),
            new Rec().put(1, (short) 2).put(2, "\u6597\u6cd5\u6709\u5956,\u5927\u9910\u7b49\u4f60\u3002")
                .put(4, (short) 120).put(8, new short[] {59, 93, 97}).put(16, "\u6d3b\u52a8\u4f7f\u8005")
                .put(32, (short) 360).put(64, (short) 2), ShopService.merchant(),
            new Rec().put(1, (short) 4).put(2, "\u6750\u6599\u9f50\u5168\u3002").put(4, (short) 540)
                .put(8, new short[] {90}).put(16, "\u94c1\u5320").put(32, (short) 270).put(64, (short) 2)};
    }

    static short[] prompts(World.Hero h) {
        return PROMPTS.computeIfAbsent(h.id, id -> PROMPT_CODES.clone());
    }
}
