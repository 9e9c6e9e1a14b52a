/*
 * Part of the game server stand-in (see GameServer): dungeons and battles. The main-line dungeon
 * list (12291 -> 12292), entering a dungeon (12289 -> stamina 8198 and its map 12288), fighting a
 * monster (24577 -> the battle 24578 and, after the last monster, the dungeon rewards 24580),
 * leaving (12304), sweeps (12293 -> 12294), elite dungeons (1542 list, 1543 reset, 1544 sweep,
 * 1545 sweep dialog), the camp battle (8304 state, 8307 join, 8311 inspire, 8313 auto join, 8317
 * leave; while it runs, its rounds of fights: 8312, 8308, 8198, 8305, 8309, and 8310 at its end)
 * and the world boss (8342 -> 8343). Battles are worked out from the hero's level against the
 * monster's power; stamina, experience (经验, with as much 阅历), silver and gold change with them.
 */
package stubs.game;

import app.codec.records.ActorData;
import app.data3.Descriptor;
import d.a.network.Packet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BattleService {

    /** A dungeon: its id (also its map), name, monster, how many stand in it, their power. */
    static final class Dungeon {
        final short id;
        final String name;
        final String monster;
        final int count;
        final int power;
        /** Elite dungeons belong to an elite category (its version), main-line ones to 0. */
        final short category;

        Dungeon(int id, String name, String monster, int count, int power, int category) {
            this.id = (short) id;
            this.name = name;
            this.monster = monster;
            this.count = count;
            this.power = power;
            this.category = (short) category;
        }

        int exp() {
            return power * 6;
        }
    }

    static final Dungeon[] DUNGEONS = {
        new Dungeon(101, "\u9752\u98ce\u5be8", "\u5c71\u8d3c", 2, 10, 0),
        new Dungeon(102, "\u9ed1\u98ce\u5cad", "\u72fc\u5996", 2, 40, 0),
        new Dungeon(201, "\u9752\u98ce\u5be8(\u7cbe\u82f1)", "\u5c71\u8d3c\u5934\u76ee", 1, 25, 1),
        new Dungeon(202, "\u9ed1\u98ce\u5cad(\u7cbe\u82f1)", "\u72fc\u738b", 1, 60, 1),
    };
    /** A town's exits (at its right edge): each leads to the main-line dungeons (its code). */
    static final short[] EXITS = {1};
    static final String[] ELITE_TITLES = {"\u666e\u901a\u7cbe\u82f1"};
    static final int STAMINA_PER_ROUND = 5;
    /** Sprite ids of the battle units: the hero, a monster. */
    static final short HERO_SPRITE = 150;
    static final short MONSTER_SPRITE = 37;
    /** The dungeons' map image (images/m/). */
    static final short DUNGEON_MAP = 100;

    /** Per hero id: the dungeons cleared, the dungeon it stands in and its monsters left. */
    static final Map<Integer, Set<Short>> CLEARED = new HashMap<>();
    static final Map<Integer, Dungeon> INSIDE = new HashMap<>();
    static final Map<Integer, Integer> LEFT = new HashMap<>();
    /** Elite resets left today, per hero: one for a hero of the reset's VIP level (HudService.VIP_GATES), else none. */
    static final Map<Integer, Integer> RESETS = new HashMap<>();

    private BattleService() {
    }

    static Dungeon dungeon(int id) {
        for (Dungeon d : DUNGEONS) {
            if (d.id == id) {
                return d;
            }
        }
        return null;
    }

    /** The dungeons the hero has cleared (a test may set some, as if it had). */
    public static Set<Short> cleared(World.Hero h) {
        return CLEARED.computeIfAbsent(h.id, k -> new HashSet<>());
    }

    static void register() {
        GameServer.on(12291, (s, p) -> s.send(12292, category(s.account.hero, (short) 0, null)));
        GameServer.on(12289, (s, p) -> {
            Descriptor req = new Descriptor();
            p.deliverTo(req);
            World.Hero h = s.account.hero;
            Dungeon d = dungeon(req.getWidth());
            if (d == null) {
                // Not a dungeon: the map change of the start (LoginService), leaving any dungeon.
                INSIDE.remove(h.id);
                h.mapId = req.getWidth();
                LoginService.sendMap(s);
                return;
            }
            if (!takeStamina(s, h, STAMINA_PER_ROUND, 12289)) {
                return;
            }
            INSIDE.put(h.id, d);
            LEFT.put(h.id, d.count);
            s.send(12288, dungeonMap(d));
        });
        GameServer.on(12304, (s, p) -> {
            INSIDE.remove(s.account.hero.id);
            LoginService.sendMap(s);
        });
        GameServer.on(24577, (s, p) -> fight(s));
        GameServer.on(24581, (s, p) -> { });
        GameServer.on(12293, (s, p) -> {
            // ItemDefinition: 1 level (the dungeon), 2 kind (rounds, 99 = all stamina), 64 locked
            // (sell the drops)
            Map<Integer, Object> req = Rec.read(p, "1:short,2:byte,64:bool");
            World.Hero h = s.account.hero;
            Dungeon d = dungeon((Short) req.getOrDefault(1, (short) 0));
            if (d == null || !cleared(h).contains(d.id)) {
                s.fail(12293, "\u901a\u5173\u540e\u624d\u80fd\u626b\u8361");
                return;
            }
            int rounds = (Byte) req.getOrDefault(2, (byte) 1);
            sweep(s, h, new Dungeon[] {d}, rounds == 99 ? h.stamina / STAMINA_PER_ROUND : rounds,
                    Boolean.TRUE.equals(req.get(64)), 12293);
        });
        GameServer.on(8314, (s, p) -> enter(s));
        GameServer.on(1542, (s, p) -> sendEliteList(s));
        GameServer.on(1543, (s, p) -> {
            World.Hero h = s.account.hero;
            int left = RESETS.getOrDefault(h.id, HudService.vip(73) > 0 ? 0 : 1);
            if (left <= 0) {
                s.fail(1543, "\u4eca\u65e5\u91cd\u7f6e\u6b21\u6570\u5df2\u7528\u5b8c");
                return;
            }
            RESETS.put(h.id, left - 1);
            for (Dungeon d : DUNGEONS) {
                if (d.category != 0) {
                    cleared(h).remove(d.id);
                }
            }
            sendEliteList(s);
        });
        GameServer.on(1545, (s, p) -> {
            short version = p.getSubcode();
            if (version < 1 || version > ELITE_TITLES.length) {
                s.fail(1545, "\u6ca1\u6709\u53ef\u626b\u8361\u7684\u526f\u672c");
                return;
            }
            List<String> names = new ArrayList<>();
            List<Byte> counts = new ArrayList<>();
            for (Dungeon d : DUNGEONS) {
                if (d.category == version && cleared(s.account.hero).contains(d.id)) {
                    names.add(d.monster);
                    counts.add((byte) d.count);
                }
            }
            byte[] data = new byte[counts.size()];
            for (int i = 0; i < data.length; i++) {
                data[i] = counts.get(i);
            }
            s.send(1545, new Rec().put(1, version).put(4, ELITE_TITLES[version - 1])
                    .put(128, names.toArray(new String[0])).put(256, data).put(2048, (byte) 3));
        });
        GameServer.on(1544, (s, p) -> {
            World.Hero h = s.account.hero;
            List<Dungeon> stages = new ArrayList<>();
            for (Dungeon d : DUNGEONS) {
                if (d.category == p.getSubcode() && cleared(h).contains(d.id)) {
                    stages.add(d);
                }
            }
            sweep(s, h, stages.toArray(new Dungeon[0]), 1, false, 1544);
        });
        CampBattle.register();
        WorldBoss.register();
    }

    /**
     * On entering the game, and when the client asks (8314): the activities' state (ProfileConfig,
     * 8315): the camp battle open with its time, both world bosses open with theirs.
     */
    static void enter(GameServer.Session s) throws IOException {
        s.send(8315, new Rec().put(1, true).put(2, "20:00").put(4, new boolean[] {true, true})
                .put(8, new String[] {"12:00", "21:00"}));
    }

    /** The dungeon cards: one per dungeon of the category, unlocked up to the first not cleared. */
    static Rec category(World.Hero h, short version, String title) {
        List<Rec> items = new ArrayList<>();
        boolean open = true;
        for (Dungeon d : DUNGEONS) {
            if (d.category != version) {
                continue;
            }
            boolean done = cleared(h).contains(d.id);
            // 8 cleared (it may be swept), 64 open, 1024 may be fought today
            items.add(new Rec().put(1, d.id).put(4, d.name).put(8, done).put(64, open)
                    .put(128, new String[] {d.monster}).put(256, new byte[] {(byte) d.count})
                    .put(1024, open).put(2048, (byte) 0));
            open = done;
        }
        Rec c = new Rec().put(1, version).put(2, items.toArray(new Rec[0])).put(4, (short) items.size());
        return title == null ? c : c.put(8, title);
    }

    static void sendEliteList(GameServer.Session s) throws IOException {
        World.Hero h = s.account.hero;
        Rec[] categories = new Rec[ELITE_TITLES.length];
        for (int i = 0; i < categories.length; i++) {
            categories[i] = category(h, (short) (i + 1), ELITE_TITLES[i]);
        }
        s.send(1542, new Rec().put(1, categories).put(2, (byte) (int) RESETS.getOrDefault(h.id, HudService.vip(73) > 0 ? 0 : 1))
                .put(4, (byte) 1));
    }

    /** The dungeon's map (kind 1): its monsters in a row to the right of the entrance. */
    static Rec dungeonMap(Dungeon d) {
        ActorData[] monsters = new ActorData[d.count];
        for (int i = 0; i < monsters.length; i++) {
            ActorData m = new ActorData();
            m.setId(d.id * 100 + i);
            m.setLevel(d.power);
            m.setName(d.monster);
            m.setX(500 + i * 200);
            m.setY(300);
            m.setSpriteId(MONSTER_SPRITE);
            // kind bit 2: the hero fights it when it comes near
            m.setKind((byte) 2);
            monsters[i] = m;
        }
        return new Rec().put(1, (byte) 1).put(2, d.id).put(4, d.name).put(8, DUNGEON_MAP).put(32, monsters);
    }

    /** Takes stamina for a request, or answers that there is not enough. */
    static boolean takeStamina(GameServer.Session s, World.Hero h, int amount, int request)
            throws IOException {
        if (amount <= 0 || h.stamina < amount) {
            s.fail(request, "\u4f53\u529b\u4e0d\u8db3");
            return false;
        }
        h.stamina -= amount;
        sendPurse(s, h);
        return true;
    }

    /** The hero's silver, gold, experience and stamina as the profile's delta (8198). */
    static void sendPurse(GameServer.Session s, World.Hero h) throws IOException {
        s.send(8198, new Rec().put(2, h.silver).put(4, h.gold).put(8, h.experience)
                .put(1048576, h.stamina));
    }

    /** The hero's hit points and damage: both grow with its level. */
    static int heroHp(World.Hero h) {
        return 100 + h.level * 20;
    }

    static int heroDamage(World.Hero h) {
        return 10 + h.level * 5;
    }

    /**
     * A fight against one monster of the dungeon the hero is in: the two trade blows until one
     * falls, and the battle script the client plays is those blows. A win gives experience; the
     * last monster clears the dungeon and its rewards follow.
     */
    static void fight(GameServer.Session s) throws IOException {
        World.Hero h = s.account.hero;
        Dungeon d = INSIDE.get(h.id);
        if (d == null) {
            s.fail(24577, "\u4e0d\u5728\u526f\u672c\u4e2d");
            return;
        }
        int heroHp = heroHp(h);
        int monsterHp = d.power * 4;
        List<Rec> actions = new ArrayList<>();
        // Unit slots: the hero stands in slot 4 of its side, the monster in slot 14 (10 + 4).
        while (heroHp > 0 && monsterHp > 0) {
            int hit = Math.min(monsterHp, heroDamage(h));
            monsterHp -= hit;
            actions.add(blow(4, 14, hit));
            if (monsterHp > 0) {
                hit = Math.min(heroHp, d.power);
                heroHp -= hit;
                actions.add(blow(14, 4, hit));
            }
        }
        boolean won = monsterHp <= 0;
        Rec hero = new Rec().put(1, (byte) 4).put(2, HERO_SPRITE).put(8, h.name)
                .put(16, heroHp(h)).put(32, heroHp(h)).put(64, (short) 0);
        Rec monster = new Rec().put(1, (byte) 14).put(2, MONSTER_SPRITE).put(8, d.monster)
                .put(16, d.power * 4).put(32, d.power * 4).put(64, (short) 0);
        Rec field = new Rec().put(1, new Rec[] {hero, monster}).put(2, actions.toArray(new Rec[0]));
        int exp = won ? d.exp() : 0;
        h.experience += exp;
        Rec result = new Rec().put(1, (byte) (won ? 0 : 1)).put(2, exp).put(16, true);
        s.send(24578, new Rec().put(8, new Rec[] {field}).put(16, result));
        if (!won) {
            return;
        }
        int left = LEFT.merge(h.id, -1, Integer::sum);
        int silver = left <= 0 ? d.power * 20 : 0;
        h.silver += silver;
        sendPurse(s, h);
        HudService.gain(s, h, exp);
        if (left <= 0) {
            cleared(h).add(d.id);
            // kind 0: closing the reward dialog takes the hero back to its town map (value).
            s.send(24580, new Rec().put(1, (byte) 0).put(2, (int) h.mapId)
                    .put(8, new Rec[] {new Rec().put(1, (byte) 0).put(2, silver)}));
        }
    }

    /** One action of the script: the actor runs to the target, strikes, the target loses hp. */
    static Rec blow(int actor, int target, int damage) {
        Rec loss = new Rec().put(1, (byte) 0).put(2, (byte) target).put(4, damage);
        return new Rec().put(1, (byte) actor).put(16, (byte) 2).put(32, new byte[] {(byte) target})
                .put(256, new Rec[] {loss}).put(512, new short[] {0x20});
    }

    /**
     * Sweeps stages for a number of rounds: each round of each stage takes its stamina and gives
     * its experience and silver (auto-sell turns its drop into silver too); one result page per
     * round.
     */
    static void sweep(GameServer.Session s, World.Hero h, Dungeon[] stages, int rounds, boolean sell,
            int request) throws IOException {
        if (stages.length == 0 || rounds <= 0) {
            s.fail(request, "\u6ca1\u6709\u53ef\u626b\u8361\u7684\u526f\u672c");
            return;
        }
        if (!takeStamina(s, h, rounds * stages.length * STAMINA_PER_ROUND, request)) {
            return;
        }
        Rec[] pages = new Rec[rounds];
        int exp = 0;
        for (int r = 0; r < rounds; r++) {
            Rec[] sets = new Rec[stages.length];
            int silver = 0;
            for (int i = 0; i < stages.length; i++) {
                Dungeon d = stages[i];
                h.experience += d.exp();
                exp += d.exp();
                silver += d.power * 20 + (sell ? d.power : 0);
                Rec drop = new Rec().put(4, d.monster + "\u4e4b\u7259").put(32, (byte) 1)
                        .put(128, (byte) 1).put(8, (short) (sell ? 1 : 0));
                sets[i] = new Rec().put(1, d.exp()).put(2, new Rec[] {drop});
            }
            h.silver += silver;
            pages[r] = new Rec().put(1, (byte) (r + 1)).put(2, sets)
                    .put(4, new Rec[] {new Rec().put(1, (byte) 0).put(2, silver)});
        }
        sendPurse(s, h);
        s.send(12294, new Rec().put(1, pages));
        HudService.gain(s, h, exp);
    }

    /**
     * The camp battle (夺金剑): it runs for ten minutes from its first opening (8304). Heroes of
     * level 15 and up join camp 0, inspire themselves with gold or experience (ten points a time,
     * up to 100) and may join automatically. Every ROUND_SECONDS while it runs, each joined hero
     * fights the fighter of the other camp (type 1) who has fought least, nearest his level; the
     * stronger (level, raised by the inspiration) wins. The fight's report (8312) goes to the heroes
     * in it, with their counters (8308: best and current streak, 声望, silver) and their pay (8198);
     * whoever has the screen open sees the three longest streaks in the slots (8305) and the heroes
     * who join and leave (8309); at the end the screen closes (8310).
     */
    static final class CampBattle {
        static final int DURATION_MS = 10 * 60 * 1000, ROUND_SECONDS = 5;
        /** The other camp: its fighters' names; the i-th stands at level 15 + 15 i. */
        static final String[] FOES = {"\u79e6\u65e0\u53cc", "\u97e9\u70c8", "\u71d5\u98de\u971c", "\u53f8\u9a6c\u708e"};

        /** A fighter: a hero (camp 0) or one of the other camp (1). */
        static final class Entry {
            World.Hero hero;
            int id;
            String name;
            short level;
            byte camp;
            boolean joined;
            boolean auto;
            byte inspire;
            /** The session that has the screen open: it hears the battle. */
            GameServer.Session viewer;
            byte streak, best;
            int fights, prestige, silver;
        }

        static final Map<Integer, Entry> ENTRIES = new HashMap<>();
        static final List<Entry> FOE_CAMP = new ArrayList<>();
        /** When the running battle ends; 0 while none runs. */
        static long endsAt;
        private static java.util.concurrent.ScheduledExecutorService ticker;
        private static int seconds;

        static Entry entry(World.Hero h) {
            Entry e = ENTRIES.computeIfAbsent(h.id, k -> new Entry());
            e.hero = h;
            e.id = h.id;
            e.name = h.name;
            e.level = h.level;
            return e;
        }

        static ActorData actor(Entry e, int type) {
            ActorData a = new ActorData();
            a.setId(e.id);
            a.setLevel(e.level);
            a.setName(e.name);
            a.setType(type);
            return a;
        }

        static void register() {
            GameServer.on(8304, (s, p) -> {
                if (endsAt == 0) {
                    start();
                }
                Entry e = entry(s.account.hero);
                e.viewer = s;
                s.send(8306, new Rec().put(1, e.best).put(2, e.streak).put(16, e.prestige).put(32, e.silver)
                        .put(64, e.auto).put(128, e.inspire).put(256, e.joined));
                s.send(8305, snapshot());
            });
            GameServer.on(8307, (s, p) -> {
                World.Hero h = s.account.hero;
                if (h.level < 15) {
                    s.fail(8307, "15\u7ea7\u624d\u80fd\u53c2\u6218");
                    return;
                }
                Entry e = entry(h);
                e.joined = true;
                s.send(8308, new Rec().put(256, true));
                tell(8309, new Rec().put(1, new Rec[] {new Rec().put(1, (byte) 0).put(2, actor(e, 0))}));
            });
            GameServer.on(8311, (s, p) -> {
                // ExtendedRecord: 128 mode (1 gold, 0 experience)
                Map<Integer, Object> req = Rec.read(p,
                        "1:byte,2:byte,4:byte,8:byte,16:int,32:int,64:bool,128:byte,256:bool");
                World.Hero h = s.account.hero;
                Entry e = entry(h);
                boolean gold = Byte.valueOf((byte) 1).equals(req.get(128));
                boolean paid = e.inspire < 100 && (gold ? h.gold >= 10 : h.experience >= 100);
                if (paid) {
                    if (gold) {
                        h.gold -= 10;
                    } else {
                        h.experience -= 100;
                    }
                    e.inspire += 10;
                    sendPurse(s, h);
                }
                s.send(8308, new Rec().put(128, paid ? e.inspire : (byte) 0));
            });
            GameServer.on(8313, (s, p) -> {
                Map<Integer, Object> req = Rec.read(p,
                        "1:byte,2:byte,4:byte,8:byte,16:int,32:int,64:bool");
                if (HudService.vip(62) > 0) {
                    s.fail(8313, "VIP" + HudService.vip(62) + "\u5f00\u542f\u6b64\u529f\u80fd\uff01");
                    return;
                }
                Entry e = entry(s.account.hero);
                e.auto = Boolean.TRUE.equals(req.get(64));
                s.send(8308, new Rec().put(64, e.auto));
            });
            // Leaving (the screen closes): the hero is out of the battle, and the others see it.
            GameServer.on(8317, (s, p) -> {
                Entry e = entry(s.account.hero);
                e.viewer = null;
                if (e.joined) {
                    e.joined = false;
                    tell(8309, new Rec().put(1, new Rec[] {new Rec().put(1, (byte) 1).put(2, actor(e, 0))}));
                }
            });
        }

        /** A new battle: no heroes in it yet, the other camp fresh; a round each ROUND_SECONDS. */
        static void start() {
            endsAt = System.currentTimeMillis() + DURATION_MS;
            ENTRIES.clear();
            FOE_CAMP.clear();
            for (int i = 0; i < FOES.length; i++) {
                Entry f = new Entry();
                f.id = 800001 + i;
                f.name = FOES[i];
                f.level = (short) (15 + 15 * i);
                f.camp = 1;
                f.joined = true;
                FOE_CAMP.add(f);
            }
            if (ticker != null) {
                return;
            }
            ticker = java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "game-camp-battle");
                t.setDaemon(true);
                return t;
            });
            ticker.scheduleAtFixedRate(() -> {
                synchronized (GameServer.class) {
                    tick();
                }
            }, 1, 1, java.util.concurrent.TimeUnit.SECONDS);
        }

        /** Each second: the end once the time is up, else each ROUND_SECONDS a round of fights. */
        static void tick() {
            if (endsAt == 0) {
                return;
            }
            if (System.currentTimeMillis() >= endsAt) {
                endsAt = 0;
                tell(8310, new Rec());
                ENTRIES.clear();
                return;
            }
            if (++seconds % ROUND_SECONDS != 0) {
                return;
            }
            for (Entry e : new ArrayList<>(ENTRIES.values())) {
                if (e.joined && e.viewer != null) {
                    try {
                        fight(e);
                    } catch (IOException gone) {
                        e.viewer = null;
                        e.joined = false;
                    }
                }
            }
            tell(8305, snapshot());
        }

        /** A joined hero against the other camp's fighter who has fought least, nearest his level. */
        static void fight(Entry e) throws IOException {
            e.level = e.hero.level;
            Entry foe = java.util.Collections.min(FOE_CAMP, java.util.Comparator.comparingInt((Entry f) -> f.fights)
                    .thenComparingInt(f -> Math.abs(f.level - e.level)));
            foe.fights++;
            boolean won = e.level * (100 + e.inspire) >= foe.level * 100;
            Entry w = won ? e : foe, l = won ? foe : e;
            byte ended = l.streak;
            w.streak++;
            w.best = (byte) Math.max(w.best, w.streak);
            l.streak = 0;
            // The winner wins by the loser's level; the loser takes a little of his own.
            short prestige = (short) (2 + l.level / 5);
            int silver = l.level * 20;
            short lossSilver = (short) (l.level * 5);
            // BattleSummary: 1 winner's id, 2 name, 4 loser's id, 8 name, 16 winner's streak, 32 the
            // loser's streak ended, 64 and 128 the winner's 声望 and silver, 256 and 512 the loser's,
            // 1024 and 2048 their camps
            Rec report = new Rec().put(1, w.id).put(2, w.name).put(4, l.id).put(8, l.name).put(16, w.streak)
                    .put(32, ended).put(64, prestige).put(128, silver).put(256, (byte) 1).put(512, lossSilver)
                    .put(1024, w.camp).put(2048, l.camp);
            pay(w, prestige, silver, report);
            pay(l, 1, lossSilver, report);
        }

        /** A hero in a fight hears its report and his counters, and is paid its 声望 and silver. */
        static void pay(Entry e, int prestige, int silver, Rec report) throws IOException {
            if (e.hero == null) {
                return;
            }
            e.prestige += prestige;
            e.silver += silver;
            e.hero.reputation += prestige;
            e.hero.silver += silver;
            e.viewer.send(8312, new Rec().put(1, new Rec[] {report}));
            e.viewer.send(8308, new Rec().put(1, e.best).put(2, e.streak).put(16, e.prestige).put(32, e.silver));
            e.viewer.send(8198, new Rec().put(2, e.hero.silver).put(16, e.hero.reputation));
        }

        /** The round as the screen shows it: the time left, every fighter, the longest streaks. */
        static Rec snapshot() {
            List<Entry> all = new ArrayList<>(FOE_CAMP);
            for (Entry e : ENTRIES.values()) {
                if (e.joined) {
                    all.add(e);
                }
            }
            ActorData[] fighters = new ActorData[all.size()];
            for (int i = 0; i < fighters.length; i++) {
                fighters[i] = actor(all.get(i), all.get(i).camp);
            }
            all.sort((a, b) -> b.streak - a.streak);
            List<ActorData> slots = new ArrayList<>();
            for (int i = 0; i < all.size() && slots.size() < 3 && all.get(i).streak > 0; i++) {
                slots.add(actor(all.get(i), slots.size()));
            }
            return new Rec().put(1, (int) Math.max(0, endsAt - System.currentTimeMillis())).put(2, fighters)
                    .put(4, slots.toArray(new ActorData[0]));
        }

        /** Sends to everyone who has the screen open; one whose client has gone leaves the battle. */
        static void tell(int opcode, Rec body) {
            for (Entry e : ENTRIES.values()) {
                if (e.viewer != null) {
                    try {
                        e.viewer.send(opcode, body);
                    } catch (IOException gone) {
                        e.viewer = null;
                        e.joined = false;
                    }
                }
            }
        }
    }

    /**
     * The world boss (魔傀): joining (8342/0 or 100) brings the whole war (8343 option 0); once in
     * it, walking up to the boss (8342/0 again) strikes it with the hero's damage raised by its
     * inspiration, and the hero then waits to revive; inspiring (2 with gold, 3 with experience),
     * reviving at once for gold (7), leaving (1) and claiming the reward after the end (12, 112).
     */
    static final class WorldBoss {
        static final byte ENDED = 0;
        static final byte FIGHTING = 2;
        static final byte KILLED = 3;
        static final int REVIVE_SECONDS = 5;
        static final int REVIVE_LIMIT = 5;

        static final class Fighter {
            String name;
            int damage;
            short inspires;
            short inspire;
            short revives;
            boolean dead;
            boolean claimed;
        }

        static int hp;
        static final int MAX_HP = 20000;
        static byte mode = ENDED;
        static long endsAt;
        static String firstBlood;
        static String lastHit;
        static final Map<Integer, Fighter> FIGHTERS = new HashMap<>();

        static void register() {
            GameServer.Handler join = (s, p) -> {
                World.Hero h = s.account.hero;
                if (mode == ENDED && FIGHTERS.isEmpty()) {
                    hp = MAX_HP;
                    mode = FIGHTING;
                    endsAt = System.currentTimeMillis() + 30 * 60 * 1000L;
                }
                Fighter f = FIGHTERS.get(h.id);
                if (f == null) {
                    f = new Fighter();
                    f.name = h.name;
                    FIGHTERS.put(h.id, f);
                    s.send(8343, 0, war(f));
                } else if (mode == FIGHTING && !f.dead) {
                    strike(s, h, f);
                }
            };
            GameServer.on(8342, (s, p) -> {
                World.Hero h = s.account.hero;
                if (mode == FIGHTING && System.currentTimeMillis() > endsAt) {
                    mode = ENDED;
                }
                Fighter f = FIGHTERS.get(h.id);
                switch (p.getSubcode()) {
                    case 0:
                    case 100:
                        join.handle(s, p);
                        break;
                    case 1:
                        FIGHTERS.remove(h.id);
                        break;
                    case 2:
                    case 3:
                        if (f != null) {
                            boolean gold = p.getSubcode() == 2;
                            if (f.inspire < 100 && (gold ? h.gold >= 10 : h.experience >= 100)) {
                                if (gold) {
                                    h.gold -= 10;
                                } else {
                                    h.experience -= 100;
                                }
                                f.inspires++;
                                f.inspire += 10;
                                sendPurse(s, h);
                            }
                            s.send(8343, p.getSubcode(), new Rec().put(16, f.inspires).put(256, f.inspire));
                        }
                        break;
                    case 7:
                        if (f != null && f.dead && f.revives < REVIVE_LIMIT && h.gold >= 5) {
                            h.gold -= 5;
                            f.revives++;
                            f.dead = false;
                            sendPurse(s, h);
                            s.send(8343, 7, new Rec().put(1, f.revives).put(32, (byte) 0));
                        }
                        break;
                    case 12:
                    case 112:
                        claim(s, h, f);
                        break;
                    default:
                        break;
                }
            });
        }

        static ActorData boss() {
            ActorData b = new ActorData();
            b.setId(-100);
            b.setLevel(30);
            b.setName("\u9b54\u5080");
            b.setSpriteId(MONSTER_SPRITE);
            b.setIconId(120);
            b.setHp(hp);
            b.setMaxHp(MAX_HP);
            return b;
        }

        static Rec ranking() {
            List<Fighter> all = new ArrayList<>(FIGHTERS.values());
            all.sort((a, b) -> b.damage - a.damage);
            Rec[] rows = new Rec[all.size()];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = row(all.get(i), i + 1);
            }
            return new Rec().put(128, rows);
        }

        static Rec row(Fighter f, int rank) {
            String share = String.format(java.util.Locale.ROOT, "%.2f%%", f.damage * 100.0 / MAX_HP);
            return new Rec().put(1, f.name).put(2, f.damage).put(4, share).put(8, (short) rank);
        }

        static int rankOf(Fighter f) {
            int rank = 1;
            for (Fighter o : FIGHTERS.values()) {
                if (o.damage > f.damage) {
                    rank++;
                }
            }
            return rank;
        }

        /** The whole war as a fighter sees it (option 0). */
        static Rec war(Fighter f) {
            int seconds = (int) Math.max(0, (endsAt - System.currentTimeMillis()) / 1000);
            Rec r = ranking().put(1, f.revives).put(2, (short) 900).put(4, boss())
                    .put(8, (short) Math.min(seconds, Short.MAX_VALUE)).put(16, f.inspires)
                    .put(32, (byte) (f.dead ? REVIVE_SECONDS : 0)).put(64, row(f, rankOf(f)))
                    .put(256, f.inspire).put(2048, (short) REVIVE_LIMIT)
                    .put(4096, (short) FIGHTERS.size()).put(16384, mode);
            if (firstBlood != null) {
                r.put(512, firstBlood);
            }
            if (lastHit != null) {
                r.put(1024, lastHit);
            }
            return r;
        }

        /** The hero strikes the boss, falls and waits to revive; the last blow kills it. */
        static void strike(GameServer.Session s, World.Hero h, Fighter f) throws IOException {
            int damage = Math.min(hp, heroDamage(h) * 10 * (100 + f.inspire) / 100);
            hp -= damage;
            f.damage += damage;
            if (firstBlood == null) {
                firstBlood = f.name;
            }
            f.dead = true;
            Rec delta = ranking().put(4, boss()).put(32, (byte) REVIVE_SECONDS)
                    .put(64, row(f, rankOf(f))).put(512, firstBlood);
            if (hp <= 0) {
                mode = KILLED;
                lastHit = f.name;
                delta.put(1024, lastHit).put(16384, mode);
            }
            s.send(8343, 5, delta);
            if (mode == FIGHTING) {
                java.util.Timer t = new java.util.Timer(true);
                t.schedule(new java.util.TimerTask() {
                    @Override
                    public void run() {
                        synchronized (GameServer.class) {
                            if (f.dead && FIGHTERS.get(h.id) == f) {
                                f.dead = false;
                                try {
                                    s.send(8343, 7, new Rec().put(32, (byte) 0));
                                } catch (IOException e) {
                                    // the client has gone
                                }
                            }
                        }
                    }
                }, REVIVE_SECONDS * 1000L);
            }
        }

        /** After the war, each fighter claims silver by its damage once. */
        static void claim(GameServer.Session s, World.Hero h, Fighter f) throws IOException {
            if (f == null || mode == FIGHTING || f.claimed) {
                s.fail(8342, "\u6ca1\u6709\u53ef\u9886\u53d6\u7684\u5956\u52b1");
                return;
            }
            f.claimed = true;
            int silver = 1000 + f.damage;
            h.silver += silver;
            sendPurse(s, h);
            s.send(28672, new Rec().put(1, "\u83b7\u5f97\u94f6\u5b50" + silver).put(2, (short) 8342));
        }
    }
}
