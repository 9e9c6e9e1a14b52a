/*
 * Part of the game server stand-in (see GameServer): the character window, bag and warehouse.
 * Each account keeps a bag (120 slots, 30 open), a warehouse (126 slots, 42 open) and a team (the
 * hero and two partners) with six worn slots each. Requests move items between them, sell them for
 * silver and open slots for gold; the replies are the updates (8198) the client applies: Primary =
 * warehouse, Secondary = bag, Blocks = a member's worn slots, Footer = the team. Also the views of a
 * team (8249 -> 8256, 8224 -> 8225), merging (16425 -> 16432), training (8262 -> 8263, 8264),
 * pills (8265) and skill transfer (8326 -> 8327, 8328).
 */
package stubs.game;

import app.codec.records.ActorData;
import app.codec.records.EntryRecord;
import d.a.network.Packet;
import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class BagService {

    /** An item as the world keeps it; part is the worn slot of an equipment (type 2). */
    static final class Thing {
        long serial;
        int type;
        int level = 1;
        String name;
        byte count = 1;
        short power = 1;
        byte jobs = 31;
        byte part;
        int price = 10;
        String text = "";
        /** The icon (images/u/): one placeholder per type, see ICONS. */
        short icon;
    }

    static final class Member {
        int id;
        String name;
        short level;
        /** 经验 toward the next level (World.toNext). */
        int exp;
        byte type;
        byte kind;
        int score;
        /** First, second and third stat, each base then trained bonus. */
        final short[] stats = {20, 0, 20, 0, 20, 0};
        final Thing[] worn = new Thing[6];
        /** Per pill group and slot: cap, then taken. */
        final byte[][][] pills = new byte[3][6][];
        /** The hero: no partner's cultivation passes to it. */
        boolean locked;
    }

    static final class Items {
        final Thing[] bag = new Thing[120];
        int bagOpen = 30;
        final Thing[] warehouse = new Thing[126];
        int warehouseOpen = 42;
        final List<Member> team = new ArrayList<>();
        /** The last training result of a partner, kept until 8264 takes or drops it. */
        short[] trained;
        int trainedId;
    }

    /** Training costs by mode: kind (0 silver, 1 gold) and amount. */
    static final int[][] TRAIN_COSTS = {{0, 1000}, {1, 2}, {1, 10}, {1, 50}};
    /** Icons by item type: material, equipment, recipe, consumable, task item, pill. */
    private static final int[][] ICONS = {{1, 2405}, {2, 2401}, {4, 2407}, {8, 2403}, {16, 2403}, {32, 2404}, {256, 2406}};
    private static final Map<World.Account, Items> ITEMS = new WeakHashMap<>();
    private static long nextSerial = 1;

    private BagService() {
    }

    static Thing thing(int type, String name, String text) {
        Thing t = new Thing();
        t.serial = nextSerial++;
        t.type = type;
        t.name = name;
        t.text = text;
        for (int[] icon : ICONS) {
            if (icon[0] == type) {
                t.icon = (short) icon[1];
            }
        }
        return t;
    }

    static Member member(int id, String name, int level, int type) {
        Member m = new Member();
        m.id = id;
        m.name = name;
        m.level = (short) level;
        m.type = (byte) type;
        m.kind = (byte) (1 << type);
        m.score = level;
        for (byte[][] group : m.pills) {
            for (int s = 0; s < group.length; s++) {
                group[s] = new byte[] {5, 0};
            }
        }
        return m;
    }

    /** The account's items, made on first use: a few things in the bag, a robe on the hero. */
    static Items items(World.Account a) {
        Items items = ITEMS.get(a);
        if (items == null) {
            items = new Items();
            World.Hero h = a.hero;
            Member hero = member(h.id, h.name, h.level, Integer.numberOfTrailingZeros(h.kind));
            hero.locked = true;
            Thing robe = thing(2, "\u5e03\u8863", "");
            robe.part = 1;
            robe.icon = 2402;
            hero.worn[1] = robe;
            items.team.add(hero);
            items.team.add(member(GameServer.world.newId(), "\u5c0f\u7fe0", 1, 1));
            // a partner of a higher level, who can pass its cultivation on (传功)
            items.team.add(member(GameServer.world.newId(), "\u963f\u798f", 12, 2));
            Thing sword = thing(2, "\u94c1\u5251", "");
            items.bag[0] = sword;
            Thing herb = thing(8, "\u8349\u836f", "\u6062\u590d\u4f53\u529b");
            herb.count = 5;
            items.bag[1] = herb;
            items.bag[2] = thing(32, "\u4e66\u4fe1", "\u4ea4\u7ed9\u6751\u957f");
            items.bag[3] = thing(1, "\u94c1\u77ff", "\u953b\u9020\u6750\u6599");
            items.bag[4] = thing(256, "\u529b\u91cf\u4e39", "\u589e\u52a0\u6b66\u529b");
            ForgeService.seed(items);
            ITEMS.put(a, items);
        }
        return items;
    }

    static Member find(Items items, int type) {
        for (Member m : items.team) {
            if (m.type == type) {
                return m;
            }
        }
        return null;
    }

    static Member byId(Items items, int id) {
        for (Member m : items.team) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    static Rec item(Thing t) {
        Rec r = new Rec().put(1, t.serial).put(2, t.level).put(4, t.name).put(8, t.icon)
                .put(16, t.type).put(32, (byte) 0).put(128, t.count).put(256, (byte) 0);
        switch (t.type) {
            case 1:
                r.put(4096, new Rec().put(1, t.text)).put(65536, t.text);
                break;
            case 2:
                r.put(512, new Rec().put(1, (byte) 1).put(2, t.power).put(4, t.jobs).put(8, (byte) 1)
                        .put(16, new byte[] {0}).put(32, new int[] {t.power * 5}).put(256, (byte) 0));
                break;
            case 32:
                r.put(32768, new Rec().put(1, t.text));
                break;
            case 256:
                r.put(16384, new Rec().put(4, t.text));
                break;
            default:
                r.put(65536, t.text);
        }
        ForgeService.decorate(t, r);
        return r;
    }

    static Rec slot(Thing[] slots, int open, int index) {
        Rec r = new Rec().put(1, (byte) (index < open ? 0 : 1)).put(4, (byte) index);
        if (slots[index] != null) {
            r.put(2, item(slots[index]));
        }
        return r;
    }

    static Rec[] slots(Thing[] slots, int open, int from, int to) {
        Rec[] r = new Rec[to - from];
        for (int i = from; i < to; i++) {
            r[i - from] = slot(slots, open, i);
        }
        return r;
    }

    /** A member as the profile carries it; a partner's grade names its job, the hero keeps its portrait. */
    static Rec actor(Member m) {
        Rec r = m.locked ? new Rec().put(33554432, Boolean.TRUE) : new Rec().put(1024, (short) m.type)
                .put(131072, m.exp).put(262144, World.toNext(m.level));
        return r.put(1, m.id).put(2, m.level).put(4, m.name).put(16, m.kind).put(256, m.type)
                .put(512, (short) 1).put(8192, m.score).put(16384, m.stats).put(32768, m.level * 50)
                .put(65536, m.level * 50).put(524288, slots(m.worn, 6, 0, 6))
                .put(4194304, new Rec().put(1, m.pills)).put(8388608, "").put(67108864, Boolean.TRUE);
    }

    /** Stats of the 8225 grid: 14 values a member, from its level and worn items. */
    static int[] grid(Member m) {
        int power = 0;
        for (Thing t : m.worn) {
            power += t == null ? 0 : t.power * 5;
        }
        int[] v = new int[14];
        for (int i = 0; i < v.length; i++) {
            v[i] = m.level * (i + 2) + power;
        }
        return v;
    }

    static int flagsOf(Streamable r) throws IOException {
        byte[] b = Rec.bytes(r);
        return ((b[0] & 255) << 24) | ((b[1] & 255) << 16) | ((b[2] & 255) << 8) | (b[3] & 255);
    }

    /** Reads extra's fields into r; the read replaces r's presence bits, which the caller adds back. */
    static void readInto(Streamable r, Rec extra) throws IOException {
        r.read(new DataInputStream(new ByteArrayInputStream(Rec.bytes(extra))));
    }

    /** Adds this area's part of the profile (8194): the team with its worn slots, bag, warehouse. */
    static void addTo(World.Account a, EntryRecord p) {
        try {
            addFields(a, p);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static void addFields(World.Account a, EntryRecord p) throws IOException {
        Items items = items(a);
        // the hero's member is the world's hero
        items.team.get(0).level = a.hero.level;
        ActorData hero = p.getActors()[0];
        items.team.get(0).level = a.hero.level;
        int heroFlags = flagsOf(hero);
        readInto(hero, actor(items.team.get(0)));
        hero.addFlags(heroFlags);
        ActorData[] actors = new ActorData[items.team.size()];
        actors[0] = hero;
        for (int i = 1; i < actors.length; i++) {
            actors[i] = new ActorData();
            readInto(actors[i], actor(items.team.get(i)));
        }
        p.setActors(actors);
        int flags = flagsOf(p);
        Rec costs[] = new Rec[TRAIN_COSTS.length];
        for (int i = 0; i < costs.length; i++) {
            costs[i] = new Rec().put(1, (byte) TRAIN_COSTS[i][0]).put(2, TRAIN_COSTS[i][1]);
        }
        readInto(p, new Rec().put(4096, slots(items.warehouse, items.warehouseOpen, 0, 126))
                .put(8192, slots(items.bag, items.bagOpen, 0, 120)).put(2097152, costs)
                .put(4194304, counters(a)));
        p.markField(flags);
    }

    /** The profile's counters (EntryRecord's subRecords); the charm count is the seal area's. */
    static int[] counters(World.Account a) {
        return new int[] {0, PartnerService.charms(a), 15, 0, 100, 0, 0, 0, 0, 0, 0};
    }

    /** An update (8198) of the given fields. */
    static void update(GameServer.Session s, Rec fields) throws IOException {
        s.send(8198, fields);
    }

    static Rec worn(Member m, int part) {
        return new Rec().put(1, m.id).put(131072, new Rec[] {slot(m.worn, 6, part)});
    }

    static int free(Thing[] slots, int open) {
        for (int i = 0; i < open; i++) {
            if (slots[i] == null) {
                return i;
            }
        }
        return -1;
    }

    /** Attribute requests: 1 primary, 2 secondary, 4 value. */
    static Map<Integer, Object> attribute(Packet p) {
        return Rec.read(p, "1:byte,2:byte,4:int,8:byte,16:byte,32:utf");
    }

    static int intOf(Map<Integer, Object> req, int bit) {
        Object v = req.get(bit);
        return v == null ? 0 : ((Number) v).intValue();
    }

    static void register() {
        GameServer.on(8209, (s, p) -> {
            Map<Integer, Object> req = attribute(p);
            Items items = items(s.account);
            Member m = find(items, intOf(req, 4));
            int slot = intOf(req, 2);
            if (m == null) {
                s.fail(8209, "\u4f19\u4f34\u4e0d\u5b58\u5728");
            } else if (intOf(req, 1) == 1) {
                Thing t = items.bag[slot];
                if (t == null || t.type != 2) {
                    s.fail(8209, "\u4e0d\u662f\u88c5\u5907");
                } else if (t.power > m.level || (t.jobs & m.kind) == 0) {
                    s.fail(8209, "\u65e0\u6cd5\u7a7f\u6234");
                } else {
                    items.bag[slot] = m.worn[t.part];
                    m.worn[t.part] = t;
                    update(s, new Rec().put(1024, new Rec[] {slot(items.bag, items.bagOpen, slot)})
                            .put(8192, new Rec[] {worn(m, t.part)}));
                }
            } else {
                int to = free(items.bag, items.bagOpen);
                if (m.worn[slot] == null) {
                    s.fail(8209, "\u683c\u5b50\u4e3a\u7a7a");
                } else if (to < 0) {
                    s.fail(8209, "\u80cc\u5305\u5df2\u6ee1");
                } else {
                    items.bag[to] = m.worn[slot];
                    m.worn[slot] = null;
                    update(s, new Rec().put(1024, new Rec[] {slot(items.bag, items.bagOpen, to)})
                            .put(8192, new Rec[] {worn(m, slot)}));
                }
            }
        });
        GameServer.on(8233, (s, p) -> {
            Map<Integer, Object> req = attribute(p);
            Items items = items(s.account);
            boolean bag = intOf(req, 1) == 1;
            Thing[] from = bag ? items.bag : items.warehouse;
            int slot = intOf(req, 2);
            Thing t = from[slot];
            if (t == null || (t.type & 32) != 0) {
                s.fail(8233, "\u65e0\u6cd5\u51fa\u552e");
                return;
            }
            from[slot] = null;
            s.account.hero.silver += t.price * t.count;
            update(s, new Rec().put(2, s.account.hero.silver).put(bag ? 1024 : 512,
                    new Rec[] {slot(from, bag ? items.bagOpen : items.warehouseOpen, slot)}));
            ShopService.sold(s, t);
        });
        GameServer.on(8213, (s, p) -> {
            Items items = items(s.account);
            int slot = intOf(attribute(p), 2);
            Thing t = items.bag[slot];
            if (t == null || t.type == 32) {
                s.fail(8213, "\u65e0\u6cd5\u4e22\u5f03");
                return;
            }
            items.bag[slot] = null;
            update(s, new Rec().put(1024, new Rec[] {slot(items.bag, items.bagOpen, slot)}));
        });
        GameServer.on(8242, (s, p) -> move(s, items(s.account), intOf(attribute(p), 2), true));
        GameServer.on(8243, (s, p) -> move(s, items(s.account), intOf(attribute(p), 2), false));
        GameServer.on(8215, (s, p) -> {
            Items items = items(s.account);
            boolean bag = intOf(attribute(p), 1) == 1;
            Thing[] slots = bag ? items.bag : items.warehouse;
            int open = bag ? items.bagOpen : items.warehouseOpen;
            List<Thing> kept = new ArrayList<>();
            for (int i = 0; i < open; i++) {
                if (slots[i] != null) {
                    kept.add(slots[i]);
                }
            }
            kept.sort((x, y) -> x.type != y.type ? x.type - y.type : Long.compare(x.serial, y.serial));
            for (int i = 0; i < open; i++) {
                slots[i] = i < kept.size() ? kept.get(i) : null;
            }
            update(s, new Rec().put(bag ? 1024 : 512, slots(slots, open, 0, open)));
            s.send(8216, null);
        });
        GameServer.on(8297, (s, p) -> {
            Map<Integer, Object> req = attribute(p);
            Items items = items(s.account);
            boolean bag = intOf(req, 1) == 1;
            int open = bag ? items.bagOpen : items.warehouseOpen;
            int target = intOf(req, 2);
            int cost = (target + 1 - open) * (bag ? 15 : 30);
            if (intOf(req, 1) != 1 && intOf(req, 1) != 2 || target < open || target >= (bag ? 120 : 126) || cost > s.account.hero.gold) {
                s.fail(8297, "\u5143\u5b9d\u4e0d\u8db3");
                return;
            }
            s.account.hero.gold -= cost;
            if (bag) {
                items.bagOpen = target + 1;
            } else {
                items.warehouseOpen = target + 1;
            }
            update(s, new Rec().put(4, s.account.hero.gold).put(bag ? 1024 : 512,
                    slots(bag ? items.bag : items.warehouse, target + 1, open, target + 1)));
        });
        GameServer.on(8217, (s, p) -> {
            Items items = items(s.account);
            int slot = intOf(attribute(p), 2);
            if (ForgeService.craft(s, items, slot)) {
                return;
            }
            Thing t = items.bag[slot];
            s.send(8217, null);
            if (t == null || (t.type != 8 && t.type != 16)) {
                s.fail(8217, "\u65e0\u6cd5\u4f7f\u7528");
                return;
            }
            if (--t.count == 0) {
                items.bag[slot] = null;
            }
            s.account.hero.stamina += 10;
            update(s, new Rec().put(1024, new Rec[] {slot(items.bag, items.bagOpen, slot)})
                    .put(1048576, s.account.hero.stamina));
            s.send(16438, new Rec().put(32, "\u4f53\u529b+10"));
        });
        GameServer.on(16425, (s, p) -> {
            Map<Integer, Object> req = attribute(p);
            Items items = items(s.account);
            int slot = intOf(req, 2);
            Member m = find(items, intOf(req, 4));
            boolean worn = intOf(req, 1) == 0;
            Thing[] from = worn ? (m == null ? null : m.worn) : items.bag;
            if (from == null || from[slot] == null) {
                s.fail(16425, "\u683c\u5b50\u4e3a\u7a7a");
                return;
            }
            s.send(16432, slot(from, worn ? 6 : items.bagOpen, slot));
        });
        GameServer.on(8249, (s, p) -> {
            int id = intOf(Rec.read(p, "1:int,2:short,4:utf,8:int,16:byte,32:byte,64:int"), 64);
            for (World.Account a : GameServer.world.accounts.values()) {
                if (a.hero != null && a.hero.id == id) {
                    s.send(8256, LoginService.profile(a));
                    return;
                }
            }
            SocialService.Fighter f = SocialService.fighter(id);
            if (f != null) {
                s.send(8256, team(f));
                return;
            }
            s.fail(8249, "\u73a9\u5bb6\u4e0d\u5b58\u5728");
        });
        GameServer.on(8224, (s, p) -> {
            int id = intOf(Rec.read(p, "1:int[][],2:int"), 2);
            for (World.Account a : GameServer.world.accounts.values()) {
                if (a.hero != null && a.hero.id == id) {
                    List<Member> team = items(a).team;
                    int[][] cells = new int[team.size()][];
                    for (int i = 0; i < cells.length; i++) {
                        cells[i] = grid(team.get(i));
                    }
                    s.send(8225, new Rec().put(1, cells).put(2, id));
                    return;
                }
            }
            SocialService.Fighter f = SocialService.fighter(id);
            if (f != null) {
                s.send(8225, new Rec().put(1, new int[][] {grid(lead(f))}).put(2, id));
            }
        });
        GameServer.on(8280, (s, p) -> {
            Items items = items(s.account);
            Member m = byId(items, intOf(Rec.read(p, "1:int"), 1));
            if (m == null || m == items.team.get(0)) {
                s.fail(8280, "\u4f19\u4f34\u4e0d\u5b58\u5728");
                return;
            }
            items.team.remove(m);
            update(s, new Rec().put(2097152, new Rec().put(1, (byte) 1).put(2, new Rec().put(1, m.id))));
        });
        GameServer.on(8262, (s, p) -> {
            Map<Integer, Object> req = Rec.read(p, "1:byte,2:short,4:short,8:short,16:int");
            Items items = items(s.account);
            Member m = byId(items, intOf(req, 16));
            int mode = Integer.numberOfTrailingZeros(intOf(req, 1));
            if (m == null || mode >= TRAIN_COSTS.length) {
                s.fail(8262, "\u4f19\u4f34\u4e0d\u5b58\u5728");
                return;
            }
            World.Hero h = s.account.hero;
            int cost = TRAIN_COSTS[mode][1];
            if ((TRAIN_COSTS[mode][0] == 0 ? h.silver : h.gold) < cost) {
                s.fail(8262, "\u8d39\u7528\u4e0d\u8db3");
                return;
            }
            Rec paid = new Rec();
            if (TRAIN_COSTS[mode][0] == 0) {
                paid.put(2, h.silver -= cost);
            } else {
                paid.put(4, h.gold -= cost);
            }
            // Higher modes train more: mode 0 gives -1, +1, +1; mode 3 gives +2, +4, +4.
            items.trained = new short[] {(short) (mode - 1), (short) (mode + 1), (short) (mode + 1)};
            items.trainedId = m.id;
            update(s, paid);
            s.send(8263, new Rec().put(2, items.trained[0]).put(4, items.trained[1]).put(8, items.trained[2]));
        });
        GameServer.on(8264, (s, p) -> {
            Items items = items(s.account);
            Member m = byId(items, intOf(Rec.read(p, "1:byte,2:short,4:short,8:short,16:int"), 16));
            if (m != null && items.trained != null && items.trainedId == m.id) {
                for (int i = 0; i < 3; i++) {
                    m.stats[i * 2 + 1] += items.trained[i];
                }
                // the member's update (8198), on which the training panel shows the member again
                update(s, new Rec().put(8192, new Rec[] {new Rec().put(1, m.id)}));
            }
            items.trained = null;
            s.send(8262, null);
        });
        GameServer.on(8265, (s, p) -> {
            Map<Integer, Object> req = Rec.read(p, "1:byte[][][],2:short[],4:byte[],8:int,16:byte,32:byte");
            Items items = items(s.account);
            Member m = byId(items, intOf(req, 8));
            int group = intOf(req, 16);
            int slot = intOf(req, 32);
            if (m == null || group > 2 || slot > 5 || m.pills[group][slot][1] >= m.pills[group][slot][0]) {
                s.fail(8265, "\u65e0\u6cd5\u670d\u7528");
                return;
            }
            byte taken = ++m.pills[group][slot][1];
            update(s, new Rec().put(8192, new Rec[] {new Rec().put(1, m.id)
                    .put(1048576, new Rec[] {new Rec().put(1, new byte[] {(byte) group, (byte) slot, taken})})}));
            s.send(8265, null);
        });
        GameServer.on(8326, (s, p) -> {
            Items items = items(s.account);
            if (p.getSubcode() == 0) {
                int id = intOf(Rec.read(p, "1:int"), 1);
                Member m = byId(items, id);
                Rec own = new Rec().put(1, id).put(8, (byte) 3);
                s.send(8327, 0, m == null ? own : own.put(2, self(m)));
                return;
            }
            Map<Integer, Object> req = Rec.read(p, "1:int,2:short,4:utf,8:int,16:byte,32:byte,64:int");
            Member from = byId(items, intOf(req, 1));
            Member to = byId(items, intOf(req, 64));
            if (from == null || to == null) {
                s.fail(8326, "\u4f19\u4f34\u4e0d\u5b58\u5728");
                return;
            }
            s.send(8327, 1, transfer(from, to));
        });
        GameServer.on(8328, (s, p) -> {
            Items items = items(s.account);
            Map<Integer, Object> req = Rec.read(p, "1:int,2:short,4:utf,8:int,16:byte,32:byte,64:int");
            Member from = byId(items, intOf(req, 1));
            Member to = byId(items, intOf(req, 64));
            if (from == null || to == null || from.level <= to.level) {
                s.fail(8328, "\u65e0\u6cd5\u4f20\u529f");
                return;
            }
            to.level = from.level;
            to.score = from.score;
            update(s, new Rec().put(8192, new Rec[] {new Rec().put(1, to.id).put(2, to.level)
                    .put(1024, (short) to.score).put(32768, World.toNext(to.level))}));
            s.send(8328, null);
        });
    }

    /** The team of an arena fighter without an account: its leader, of its level, with a sword. */
    static EntryRecord team(SocialService.Fighter f) throws IOException {
        ActorData a = new ActorData();
        readInto(a, actor(lead(f)));
        EntryRecord p = new EntryRecord();
        p.setId(f.id);
        p.setName(f.name);
        p.setRank(SocialService.rank(f.id));
        p.setActors(new ActorData[] {a});
        return p;
    }

    static Member lead(SocialService.Fighter f) {
        Member lead = member(f.id, f.name, f.level, f.id % 5);
        Thing sword = thing(2, "\u94c1\u5251", "");
        sword.power = (short) f.level;
        lead.worn[0] = sword;
        return lead;
    }

    /** The preview of a transfer: the target's stats now and what it gains (level first). */
    static Rec transfer(Member from, Member to) {
        short[] add = new short[7];
        int[] mine = grid(to);
        int[] after = grid(from);
        add[0] = from.level;
        for (int i = 1; i < add.length; i++) {
            add[i] = (short) Math.max(0, after[i + 2] - mine[i + 2]);
        }
        return new Rec().put(1, to.id).put(2, self(to)).put(4, add);
    }

    /** A member's stats as the transfer shows them: the first nine of its grid. */
    static short[] self(Member m) {
        int[] grid = grid(m);
        short[] self = new short[9];
        for (int i = 0; i < self.length; i++) {
            self[i] = (short) grid[i];
        }
        return self;
    }

    /** Store (bag -> warehouse) or take out (warehouse -> bag) one slot. */
    static void move(GameServer.Session s, Items items, int slot, boolean store) throws IOException {
        Thing[] from = store ? items.bag : items.warehouse;
        Thing[] to = store ? items.warehouse : items.bag;
        int target = free(to, store ? items.warehouseOpen : items.bagOpen);
        if (from[slot] == null || target < 0) {
            s.fail(store ? 8242 : 8243, from[slot] == null ? "\u683c\u5b50\u4e3a\u7a7a" : "\u7a7a\u95f4\u5df2\u6ee1");
            return;
        }
        to[target] = from[slot];
        from[slot] = null;
        Rec bag = store ? slot(items.bag, items.bagOpen, slot) : slot(items.bag, items.bagOpen, target);
        Rec warehouse = store ? slot(items.warehouse, items.warehouseOpen, target)
                : slot(items.warehouse, items.warehouseOpen, slot);
        update(s, new Rec().put(512, new Rec[] {warehouse}).put(1024, new Rec[] {bag}));
    }
}
