/*
 * Part of the game server stand-in (see GameServer): partners, formation, spirit arts, seals and
 * skill upgrades. Each account keeps the partners it may recruit (favour won at the dice game),
 * two formations, three spirit arts, a seal bag (16 cells, 12 open), eight seal slots a member
 * (slot i opens at member level 10 + 10 i), the 12 hunt slots with the NPC mask, its charms and
 * the skill steps of each class. Requests: formation (8226), arts (8227 -> 8198, 8228, 28676),
 * recruitment (8276 -> 8277, 8278 -> 8198, 8279), the dice game (8346 -> 8346), seals (8292 and
 * 16411 -> 8198, 28676), the hunt (16403 -> 16404; 16405, 16407, 16409 -> 16406, 16408, 16410;
 * 16414), the fragment exchange (16415 -> 16416, 16418 -> 8198) and skills (13392 -> 13393,
 * 13395/13396 -> 13394).
 */
package stubs.game;

import app.codec.records.ActorData;
import app.codec.records.EntryRecord;
import d.a.network.Packet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

final class PartnerService {

    static final class Seal {
        final long serial;
        final byte quality;
        int exp;

        Seal(byte quality) {
            serial = GameServer.world.newId();
            this.quality = quality;
        }

        int level() {
            return Math.min(10, 1 + exp / 100);
        }
    }

    /** A partner that may be recruited; favour grows at the dice game up to max. */
    static final class Candidate {
        final int code;
        final String name;
        final byte job;
        final int silver;
        final int reputation;
        final boolean advanced;
        final int max;
        int favour;

        Candidate(int code, String name, int job, int silver, int reputation, boolean advanced, int max) {
            this.code = code;
            this.name = name;
            this.job = (byte) job;
            this.silver = silver;
            this.reputation = reputation;
            this.advanced = advanced;
            this.max = max;
        }
    }

    /** One step of a class's unique skill; upgrading it opens the next. */
    static final class Step {
        final int id;
        final int type;
        final int step;
        boolean done;

        Step(int id, int type, int step) {
            this.id = id;
            this.type = type;
            this.step = step;
        }
    }

    static final class State {
        byte[][] formations = {{-1, -1, -1, -1, 0, -1, -2, -2, -2}, {-1, 0, -1, -1, -1, -2, -2, -2, -2}};
        final byte[] kinds = {2, 3};
        byte type;
        final short[] arts = {1, 1, 1};
        final List<Candidate> roster = new ArrayList<>();
        final Seal[] bag = new Seal[16];
        final Map<Integer, Seal[]> worn = new HashMap<>();
        final Seal[] hunt = new Seal[12];
        byte mask = 1;
        int charms = 60;
        int cheats = 5;
        final List<Step> steps = new ArrayList<>();
    }

    static final int BAG_OPEN = 12;
    static final int[] NPC_COSTS = {8000, 10000, 20000, 40000, 60000};
    static final String[] ARTS = {"\u9f99\u9635", "\u864e\u9635", "\u5929\u5730\u9635"};
    static final String[] SEALS = {"\u529b\u4e4b\u5370", "\u4f53\u4e4b\u5370", "\u654f\u4e4b\u5370", "\u7075\u4e4b\u5370", "\u9b42\u4e4b\u5370"};
    static final String[] STEPS = {"\u7b2c\u4e00\u5f0f", "\u7b2c\u4e8c\u5f0f", "\u7b2c\u4e09\u5f0f"};
    /** Fragment exchange offers: seal quality, charm cost, level needed. */
    static final int[][] OFFERS = {{2, 30, 1}, {3, 120, 20}, {4, 400, 40}};
    static final int BET = 1000;
    static final int REFUND = 200;
    private static final Random DICE = new Random();
    private static final Map<World.Account, State> STATES = new WeakHashMap<>();

    private PartnerService() {
    }

    static State state(World.Account a) {
        State st = STATES.get(a);
        if (st == null) {
            st = new State();
            st.roster.add(new Candidate(206, "\u5c0f\u9752", 1, 500, 0, false, 30));
            st.roster.add(new Candidate(207, "\u963f\u7267", 2, 800, 0, false, 30));
            st.roster.add(new Candidate(208, "\u4e91\u7476", 0, 2000, 100, false, 50));
            st.roster.add(new Candidate(301, "\u9f99\u5973", 2, 8000, 0, true, 100));
            for (int type = 0; type < 3; type++) {
                st.steps.add(new Step(GameServer.world.newId(), type, 0));
            }
            st.bag[0] = new Seal((byte) 1);
            st.bag[1] = new Seal((byte) 0);
            STATES.put(a, st);
        }
        return st;
    }

    // ------------------------------------------------------------------ records

    static Rec seal(Seal s) {
        return new Rec().put(1, s.serial).put(4, SEALS[s.quality]).put(8, (short) (900 + s.quality))
                .put(32, s.quality).put(1024, new Rec().put(4, (byte) s.level()).put(8, s.exp));
    }

    static Rec cell(Seal s, boolean locked, int index) {
        Rec r = new Rec().put(1, (byte) (locked ? 1 : 0)).put(4, (byte) index);
        return s == null ? r : r.put(2, seal(s));
    }

    static Rec[] bag(State st) {
        Rec[] r = new Rec[st.bag.length];
        for (int i = 0; i < r.length; i++) {
            r[i] = cell(st.bag[i], i >= BAG_OPEN, i);
        }
        return r;
    }

    static Seal[] worn(State st, int member) {
        return st.worn.computeIfAbsent(member, k -> new Seal[8]);
    }

    static Rec[] slots(State st, BagService.Member m) {
        Seal[] w = worn(st, m.id);
        Rec[] r = new Rec[w.length];
        for (int i = 0; i < r.length; i++) {
            r[i] = cell(w[i], m.level < 10 + 10 * i, i);
        }
        return r;
    }

    static Rec art(int kind, short level) {
        Rec r = new Rec().put(1, (byte) kind).put(2, ARTS[kind]).put(4, "\u9635\u6cd5\u89d2\u8272\u4f19\u4f34\u5c5e\u6027\u63d0\u5347")
                .put(8, level).put(16, (short) (20 + kind));
        return level >= 10 ? r.put(32, (short) 0) : r.put(32, (short) (level * 5)).put(64, level * 100);
    }

    static Rec partner(Candidate c) {
        return new Rec().put(1, c.code).put(2, c.name).put(4, (byte) 1).put(8, (short) 1).put(16, 300)
                .put(32, c.job).put(64, new short[] {20, 20, 20}).put(128, "\u7edd\u6280")
                .put(256, c.silver).put(512, c.reputation).put(1024, c.code).put(2048, Boolean.FALSE)
                .put(4096, "").put(8192, c.max).put(16384, c.favour);
    }

    static Rec skill(Step s) {
        return new Rec().put(1, s.type).put(2, STEPS[s.step]).put(4, s.id).put(8, "\u5355\u4f53\u653b\u51fb")
                .put(16, new Rec().put(1, (byte) 8).put(2, 16 * (s.step + 1))).put(32, (short) (10 * (s.step + 1)))
                .put(64, s.done);
    }

    /** Adds this area's part of the profile (8194): formations, arts, seals, charms, team size. */
    static void addTo(World.Account a, EntryRecord p) {
        State st = state(a);
        BagService.Items items = BagService.items(a);
        try {
            for (int i = 0; i < items.team.size(); i++) {
                ActorData actor = p.getActors()[i];
                int flags = BagService.flagsOf(actor);
                BagService.readInto(actor, new Rec().put(1048576, slots(st, items.team.get(i))));
                actor.addFlags(flags);
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        p.setFormations(st.formations);
        p.setFormationType(st.type);
        p.setFormationKinds(st.kinds);
        app.codec.records.Profile[] arts = new app.codec.records.Profile[st.arts.length];
        for (int i = 0; i < arts.length; i++) {
            arts[i] = new app.codec.records.Profile();
            try {
                arts[i].read(new java.io.DataInputStream(new java.io.ByteArrayInputStream(Rec.bytes(art(i, st.arts[i])))));
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        p.setProfiles(arts);
        p.setReputation(a.hero.reputation);
        p.setSlotCount((short) 4);
        int flags = 0;
        try {
            flags = BagService.flagsOf(p);
            BagService.readInto(p, new Rec().put(16384, bag(st)));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        p.markField(flags);
    }

    static int charms(World.Account a) {
        return state(a).charms;
    }

    static void ack(GameServer.Session s, int request) throws IOException {
        s.send(28676, new Rec().put(1, (short) request));
    }

    // ------------------------------------------------------------------ requests

    static void register() {
        GameServer.on(8226, (s, p) -> {
            Map<Integer, Object> req = Rec.read(p, "2048:byte[][],65536:byte");
            State st = state(s.account);
            if (req.containsKey(65536)) {
                st.type = (Byte) req.get(65536);
            }
            if (req.containsKey(2048)) {
                Object[] rows = (Object[]) req.get(2048);
                for (int i = 0; i < rows.length && i < st.formations.length; i++) {
                    Object[] row = (Object[]) rows[i];
                    for (int j = 0; j < row.length && j < st.formations[i].length; j++) {
                        st.formations[i][j] = (Byte) row[j];
                    }
                }
            }
        });
        GameServer.on(8227, (s, p) -> {
            int kind = BagService.intOf(Rec.read(p, "1:byte"), 1);
            State st = state(s.account);
            World.Hero h = s.account.hero;
            short level = kind < st.arts.length ? st.arts[kind] : 10;
            if (level >= 10 || h.level < level * 5 || h.experience < level * 100) {
                s.fail(8227, level >= 10 ? "\u5df2\u6ee1\u7ea7" : "\u9605\u5386\u4e0d\u8db3");
                return;
            }
            h.experience -= level * 100;
            st.arts[kind]++;
            BagService.update(s, new Rec().put(8, h.experience));
            s.send(8228, art(kind, st.arts[kind]));
            ack(s, 8227);
        });
        GameServer.on(8276, (s, p) -> {
            State st = state(s.account);
            int[] normal = {0, 100};
            int[] advanced = {0};
            s.send(8277, new Rec().put(1, groups(st, false, normal)).put(2, normal)
                    .put(4, groups(st, true, advanced)).put(8, advanced));
        });
        GameServer.on(8278, (s, p) -> {
            State st = state(s.account);
            Candidate c = candidate(st, BagService.intOf(Rec.read(p, "1:int"), 1));
            World.Hero h = s.account.hero;
            BagService.Items items = BagService.items(s.account);
            if (c == null || c.favour < c.max || h.silver < c.silver || h.reputation < c.reputation
                    || items.team.size() - 1 >= 4) {
                s.fail(8278, c == null ? "\u4f19\u4f34\u4e0d\u5b58\u5728" : "\u4e0d\u6ee1\u8db3\u62db\u52df\u6761\u4ef6");
                return;
            }
            h.silver -= c.silver;
            st.roster.remove(c);
            BagService.Member m = BagService.member(GameServer.world.newId(), c.name, 1, c.job);
            items.team.add(m);
            BagService.update(s, new Rec().put(2, h.silver).put(2097152, new Rec().put(1, (byte) 0)
                    .put(2, BagService.actor(m).put(1048576, slots(st, m)))));
            Rec reply = new Rec().put(1, c.code);
            s.send(8279, c.advanced ? reply.put(8192, c.max) : reply);
        });
        GameServer.on(8346, (s, p) -> dice(s, p));
        GameServer.on(8292, (s, p) -> {
            Map<Integer, Object> req = BagService.attribute(p);
            State st = state(s.account);
            BagService.Member m = BagService.byId(BagService.items(s.account), BagService.intOf(req, 4));
            Seal[] from = place(st, m, BagService.intOf(req, 1));
            Seal[] to = place(st, m, BagService.intOf(req, 16));
            int f = BagService.intOf(req, 2);
            int t = BagService.intOf(req, 8);
            boolean open = to == st.bag ? t < BAG_OPEN : m != null && m.level >= 10 + 10 * t;
            if (from == null || to == null || from[f] == null || !open) {
                s.fail(8292, "\u6ca1\u6709\u5f00\u542f\u7684\u683c\u5b50!");
                ack(s, 8292);
                return;
            }
            Seal src = from[f];
            Seal dst = to[t];
            from[f] = null;
            if (dst == null) {
                to[t] = src;
            } else {
                boolean srcWins = src.quality > dst.quality || src.quality == dst.quality && src.level() >= dst.level();
                Seal winner = srcWins ? src : dst;
                Seal eaten = srcWins ? dst : src;
                winner.exp += app.blocks2.Cooldown.DURATIONS[eaten.quality] + eaten.exp;
                to[t] = winner;
            }
            sendSeals(s, st, m, from == st.bag || to == st.bag, from != st.bag || to != st.bag);
            ack(s, 8292);
        });
        GameServer.on(16411, (s, p) -> {
            State st = state(s.account);
            int best = -1;
            for (int i = 0; i < BAG_OPEN; i++) {
                Seal x = st.bag[i];
                if (x != null && (best < 0 || x.quality > st.bag[best].quality
                        || x.quality == st.bag[best].quality && x.exp > st.bag[best].exp)) {
                    best = i;
                }
            }
            // The best seal devours every white and green one.
            for (int i = 0; best >= 0 && i < BAG_OPEN; i++) {
                Seal x = st.bag[i];
                if (i != best && x != null && x.quality < 2) {
                    st.bag[best].exp += app.blocks2.Cooldown.DURATIONS[x.quality] + x.exp;
                    st.bag[i] = null;
                }
            }
            sendSeals(s, st, null, true, false);
            ack(s, 16411);
        });
        GameServer.on(16403, (s, p) -> {
            State st = state(s.account);
            s.send(16404, new Rec().put(1, st.mask).put(2, huntCells(st)));
        });
        GameServer.on(16405, (s, p) -> {
            List<Object[]> found = new ArrayList<>();
            if (hunt(s, state(s.account), p.getSubcode(), found, 16405)) {
                sendHunt(s, 16406, found);
            }
        });
        GameServer.on(16409, (s, p) -> {
            State st = state(s.account);
            List<Object[]> found = new ArrayList<>();
            // Hunts with the best open NPC until the silver or the slots run out.
            while (true) {
                int npc = 31 - Integer.numberOfLeadingZeros(st.mask);
                if (s.account.hero.silver < NPC_COSTS[npc] || free(st.hunt, st.hunt.length) < 0) {
                    break;
                }
                hunt(s, st, npc, found, 16409);
            }
            if (found.isEmpty()) {
                s.fail(16409, "\u91d1\u94b1\u4e0d\u8db3!");
                return;
            }
            sendHunt(s, 16410, found);
        });
        GameServer.on(16407, (s, p) -> {
            State st = state(s.account);
            List<Rec> cleared = new ArrayList<>();
            boolean found = false;
            for (int i = 0; i < st.hunt.length; i++) {
                int to = free(st.bag, BAG_OPEN);
                found |= st.hunt[i] != null;
                if (st.hunt[i] != null && to >= 0) {
                    st.bag[to] = st.hunt[i];
                    st.hunt[i] = null;
                    cleared.add(cell(null, false, i));
                }
            }
            if (cleared.isEmpty()) {
                s.fail(16407, found ? "\u5492\u5370\u80cc\u5305\u5df2\u6ee1" : "\u6ca1\u6709\u53ef\u62fe\u53d6\u7684\u5492\u5370");
                return;
            }
            sendSeals(s, st, null, true, false);
            s.send(16408, new Rec().put(2, cleared.toArray(new Rec[0])));
        });
        GameServer.on(16414, (s, p) -> {
            State st = state(s.account);
            World.Hero h = s.account.hero;
            if (h.gold < 100 || (st.mask & 8) != 0) {
                s.fail(16414, h.gold < 100 ? "\u4f60\u7684\u5143\u5b9d\u4e0d\u8db3" : "\u592a\u767d\u5df2\u7ecf\u6fc0\u6d3b\u4e86!");
                return;
            }
            h.gold -= 100;
            st.mask |= 8;
            BagService.update(s, new Rec().put(4, h.gold));
            s.send(16406, new Rec().put(1, st.mask));
        });
        GameServer.on(16415, (s, p) -> {
            Rec[] items = new Rec[OFFERS.length];
            short[] levels = new short[OFFERS.length];
            for (int i = 0; i < items.length; i++) {
                items[i] = new Rec().put(1, (long) i).put(2, i).put(4, SEALS[OFFERS[i][0]])
                        .put(8, (short) (900 + OFFERS[i][0])).put(32, (byte) OFFERS[i][0])
                        .put(64, new Rec().put(1, (byte) 4).put(2, OFFERS[i][1]));
                levels[i] = (short) OFFERS[i][2];
            }
            s.send(16416, new Rec().put(1, items).put(2, levels));
        });
        GameServer.on(16418, (s, p) -> {
            int offer = BagService.intOf(Rec.read(p, "1:long,2:int"), 2);
            State st = state(s.account);
            int to = free(st.bag, BAG_OPEN);
            if (offer < 0 || offer >= OFFERS.length || to < 0 || st.charms < OFFERS[offer][1]
                    || s.account.hero.level < OFFERS[offer][2]) {
                s.fail(16418, "\u65e0\u6cd5\u5151\u6362");
                return;
            }
            st.charms -= OFFERS[offer][1];
            st.bag[to] = new Seal((byte) OFFERS[offer][0]);
            BagService.update(s, new Rec().put(4096, new Rec[] {cell(st.bag[to], false, to)})
                    .put(32768, BagService.counters(s.account)));
        });
        GameServer.on(13392, (s, p) -> {
            List<Step> steps = state(s.account).steps;
            Rec[] items = new Rec[steps.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = skill(steps.get(i));
            }
            s.send(13393, new Rec().put(1, items));
        });
        GameServer.on(13395, (s, p) -> upgrade(s, p, false));
        GameServer.on(13396, (s, p) -> upgrade(s, p, true));
    }

    // ------------------------------------------------------------------ recruitment and dice

    static Candidate candidate(State st, int code) {
        for (Candidate c : st.roster) {
            if (c.code == code) {
                return c;
            }
        }
        return null;
    }

    /** The roster by reputation level: level i holds the partners whose reputation is below the next threshold. */
    static Rec[][] groups(State st, boolean advanced, int[] thresholds) {
        Rec[][] g = new Rec[thresholds.length][];
        for (int level = 0; level < g.length; level++) {
            List<Rec> row = new ArrayList<>();
            for (Candidate c : st.roster) {
                boolean here = c.reputation >= thresholds[level]
                        && (level + 1 == thresholds.length || c.reputation < thresholds[level + 1]);
                if (c.advanced == advanced && here) {
                    row.add(partner(c));
                }
            }
            g[level] = row.toArray(new Rec[0]);
        }
        return g;
    }

    /** 8346: subcode 0 opens the game; 1 big, 2 small, 3 cheat, 4 cheat ten times, 5 buy the rest of the favour. */
    static void dice(GameServer.Session s, Packet p) throws IOException {
        int option = p.getSubcode();
        State st = state(s.account);
        World.Hero h = s.account.hero;
        Candidate c = candidate(st, BagService.intOf(Rec.read(p, "1:int"), 1));
        if (c == null) {
            s.fail(8346, "\u4f19\u4f34\u4e0d\u5b58\u5728");
            return;
        }
        Rec entity = new Rec();
        if (option == 1 || option == 2) {
            if (h.silver < BET) {
                s.fail(8346, "\u94f6\u5b50\u4e0d\u8db3");
                return;
            }
            int total = 3 + DICE.nextInt(6) + DICE.nextInt(6) + DICE.nextInt(6);
            boolean won = (total >= 10) == (option == 1);
            h.silver -= won ? BET : BET - REFUND;
            if (won) {
                c.favour = Math.min(c.max, c.favour + 10);
            }
            entity.put(16, (byte) (won ? 1 : 0)).put(64, REFUND);
            BagService.update(s, new Rec().put(2, h.silver));
        } else if (option == 3 || option == 4) {
            int use = option == 3 ? 1 : 10;
            if (st.cheats < use) {
                s.fail(8346, "\u51fa\u5343\u7b26\u4e0d\u8db3");
                return;
            }
            st.cheats -= use;
            c.favour = Math.min(c.max, c.favour + 10 * use);
            entity.put(16, (byte) 1);
        } else if (option == 5) {
            int gold = Math.max(1, (c.max - c.favour) / 10);
            if (h.gold < gold) {
                s.fail(8346, "\u4f60\u7684\u5143\u5b9d\u4e0d\u8db3");
                return;
            }
            h.gold -= gold;
            c.favour = c.max;
            BagService.update(s, new Rec().put(4, h.gold));
        }
        entity.put(1, partner(c)).put(2, new Rec().put(1, 1L).put(4, "\u51fa\u5343\u7b26").put(128, (byte) st.cheats))
                .put(4, (short) 1).put(8, BET);
        s.send(8346, option, entity);
    }

    // ------------------------------------------------------------------ seals and hunt

    /** The seal cells a merge names: 4 the bag, 5 the member's slots. */
    static Seal[] place(State st, BagService.Member m, int where) {
        return where == 4 ? st.bag : where == 5 && m != null ? worn(st, m.id) : null;
    }

    static int free(Seal[] cells, int open) {
        for (int i = 0; i < open; i++) {
            if (cells[i] == null) {
                return i;
            }
        }
        return -1;
    }

    static void sendSeals(GameServer.Session s, State st, BagService.Member m, boolean bag, boolean worn) throws IOException {
        Rec update = new Rec();
        if (bag) {
            update.put(4096, bag(st));
        }
        if (worn && m != null) {
            update.put(8192, new Rec[] {new Rec().put(1, m.id).put(262144, slots(st, m))});
        }
        BagService.update(s, update);
    }

    static Rec[] huntCells(State st) {
        Rec[] r = new Rec[st.hunt.length];
        for (int i = 0; i < r.length; i++) {
            r[i] = cell(st.hunt[i], false, i);
        }
        return r;
    }

    /**
     * One hunt with NPC npc: it must be lit and paid for. It finds a seal of the NPC's quality,
     * lights the next NPC and puts out this one (the first stays lit).
     */
    static boolean hunt(GameServer.Session s, State st, int npc, List<Object[]> found, int request) throws IOException {
        World.Hero h = s.account.hero;
        int slot = free(st.hunt, st.hunt.length);
        if (npc < 0 || npc >= NPC_COSTS.length || (st.mask & (1 << npc)) == 0 || h.silver < NPC_COSTS[npc] || slot < 0) {
            s.fail(request, slot < 0 ? "\u8bf7\u5148\u62fe\u53d6\u5492\u5370" : "\u91d1\u94b1\u4e0d\u8db3!");
            return false;
        }
        h.silver -= NPC_COSTS[npc];
        st.hunt[slot] = new Seal((byte) npc);
        st.charms++;
        st.mask = (byte) ((st.mask & ~(1 << npc)) | 1 | (npc < 4 ? 1 << (npc + 1) : 0));
        found.add(new Object[] {npc, slot});
        return true;
    }

    static void sendHunt(GameServer.Session s, int reply, List<Object[]> found) throws IOException {
        State st = state(s.account);
        Rec[] blocks = new Rec[found.size()];
        byte[] npcs = new byte[found.size()];
        short[] outcomes = new short[found.size()];
        for (int i = 0; i < blocks.length; i++) {
            int slot = (Integer) found.get(i)[1];
            blocks[i] = cell(st.hunt[slot], false, slot);
            npcs[i] = (byte) (int) (Integer) found.get(i)[0];
            outcomes[i] = (short) i;
        }
        BagService.update(s, new Rec().put(2, s.account.hero.silver).put(32768, BagService.counters(s.account)));
        s.send(reply, new Rec().put(1, st.mask).put(2, blocks).put(4, npcs).put(8, outcomes));
    }

    // ------------------------------------------------------------------ skills

    static void upgrade(GameServer.Session s, Packet p, boolean gold) throws IOException {
        int op = gold ? 13396 : 13395;
        State st = state(s.account);
        int id = BagService.intOf(Rec.read(p, "1:int,2:utf,4:int"), 4);
        Step step = null;
        for (Step x : st.steps) {
            step = x.id == id ? x : step;
        }
        World.Hero h = s.account.hero;
        ShopService.State shop = ShopService.state(s.account);
        int tokens = 16 * ((step == null ? 0 : step.step) + 1);
        if (step == null || step.done || h.level < 10 * (step.step + 1)
                || (gold ? h.gold < tokens : shop.tokens < tokens)) {
            s.fail(op, step == null || step.done ? "\u65e0\u6cd5\u5347\u7ea7"
                    : h.level < 10 * (step.step + 1) ? "\u7b49\u7ea7\u4e0d\u8db3" : gold ? "\u4f60\u7684\u5143\u5b9d\u4e0d\u8db3" : "\u81e3\u5b50\u4ee4\u4e0d\u8db3");
            return;
        }
        if (gold) {
            h.gold -= tokens;
            BagService.update(s, new Rec().put(4, h.gold));
        } else {
            shop.tokens -= tokens;
            s.send(8325, new Rec().put(1, new Rec[] {ShopService.price(8, shop.tokens)}));
        }
        step.done = true;
        List<Rec> slots = new ArrayList<>();
        slots.add(new Rec().put(1, (byte) 0).put(2, new Rec().put(4, step.id).put(64, Boolean.TRUE)));
        if (step.step + 1 < STEPS.length) {
            Step next = new Step(GameServer.world.newId(), step.type, step.step + 1);
            st.steps.add(next);
            slots.add(new Rec().put(1, (byte) 1).put(2, skill(next)));
        }
        s.send(13394, new Rec().put(1, slots.toArray(new Rec[0])));
    }
}
