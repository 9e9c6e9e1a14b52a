/*
 * Part of the game server stand-in (see GameServer): the forge and item crafting. It keeps, beside
 * BagService's things, what the forge changes on them: quality, strengthen rank, washable
 * attributes, gem sockets, and the materials of a recipe. Strengthen (8229) spends silver and
 * raises the rank; wash (16423) opens an attribute for gold or an equipment (sub 1) and re-rolls
 * the unlocked ones for wash stones (sub 2, answered by 28676); gems (16436) list, drill, inlay and
 * remove; combining (16435) turns stones or gems into the next level; a recipe used (8217) turns
 * its materials into its result. Replies are the updates (8198) the client applies.
 */
package stubs.game;

import app.blocks2.Item;
import app.blocks2.ItemBundle;
import app.blocks2.LevelCurve;
import stubs.game.BagService.Items;
import stubs.game.BagService.Member;
import stubs.game.BagService.Thing;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

final class ForgeService {

    /** What the forge keeps on a thing. */
    static final class Forged {
        byte quality;
        byte rank = 1;
        /** Washable attributes: attribute code, current value, its cap. */
        byte[] icons = {};
        int[] weights = {};
        int[] bonuses = {};
        /** Per socket: -1 none, 0 closed, 1 can be drilled, 2 open, 3 holds a gem. */
        final byte[] sockets = {-1, -1, -1, -1, -1, -1};
        final Thing[] gems = new Thing[6];
        /** A recipe: the levels and counts of its materials, and the thing it makes. */
        int[] materials;
        byte[] needs;
        Thing result;
        /** The bag a recipe's materials are counted in. */
        Items owner;
    }

    private static final Map<Thing, Forged> FORGED = new WeakHashMap<>();
    private static final Random RANDOM = new Random();
    /** Wash stones, drill stones and gems: the first and last level of each family. */
    private static final int[][] FAMILIES = {{201, 203}, {209, 211}, {301, 310}};
    /** Drill stones a socket takes, gems (or stones) one combine takes. */
    private static final int DRILL = 1, COMBINE = 3;

    private ForgeService() {
    }

    static Forged forged(Thing t) {
        Forged f = FORGED.get(t);
        if (f == null) {
            f = new Forged();
            FORGED.put(t, f);
        }
        return f;
    }

    /** Adds the forge's part to an item BagService writes: quality, requirement, recipe. */
    static void decorate(Thing t, Rec item) {
        Forged f = FORGED.get(t);
        if (f == null) {
            return;
        }
        item.put(32, f.quality);
        if (t.type == 2) {
            item.put(512, new Rec().put(1, (byte) 1).put(2, t.power).put(4, t.jobs).put(8, f.rank)
                    .put(16, new byte[] {0}).put(32, new int[] {t.power * 5 + f.rank * 2})
                    .put(64, f.icons).put(128, f.weights).put(256, (byte) 0).put(512, f.bonuses));
        }
        if (f.materials != null) {
            Rec[] slots = new Rec[f.materials.length];
            Rec[] sources = new Rec[f.materials.length];
            for (int i = 0; i < slots.length; i++) {
                slots[i] = BagService.item(material(f.materials[i], owned(f.owner, f.materials[i])));
                sources[i] = new Rec().put(1, (short) 1).put(4, "\u4e3b\u57ce").put(16, (byte) 0);
            }
            item.put(0x2000, new Rec().put(1, f.needs).put(2, t.text).put(4, sources).put(8, slots)
                    .put(16, BagService.item(f.result)));
        }
    }

    /** The hero's purple blade; wash stones, drill stones, gems and a recipe in the bag. */
    static void seed(Items items) {
        Thing blade = BagService.thing(2, "\u9752\u950b\u5251", "");
        blade.power = 1;
        Forged f = forged(blade);
        f.quality = 3;
        f.icons = new byte[] {1, 2};
        f.weights = new int[] {6, 9};
        f.bonuses = new int[] {20, 20};
        for (int i = 0; i < 3; i++) {
            f.sockets[i] = 1;
        }
        f.sockets[3] = 0;
        items.team.get(0).worn[0] = blade;
        add(items, material(201, 30));
        add(items, material(209, 5));
        add(items, material(301, 7));
        Thing recipe = BagService.thing(4, "\u94c1\u5251\u56fe\u8c31", "\u94c1\u77ff\u4e0e\u5f00\u5b54\u77f3");
        Forged r = forged(recipe);
        r.owner = items;
        r.materials = new int[] {209, 301};
        r.needs = new byte[] {1, 2};
        r.result = BagService.thing(2, "\u7cbe\u94c1\u5251", "");
        r.result.power = 20;
        add(items, recipe);
    }

    /** count stones or gems of the level, named after it. */
    private static Thing material(int level, int count) {
        String name = level < 209 ? new String[] {"\u521d\u7ea7", "\u4e2d\u7ea7", "\u9ad8\u7ea7"}[level - 201] + "\u6d17\u7ec3\u77f3"
                : level < 301 ? (level - 208) + "\u7ea7\u5f00\u5b54\u77f3" : (level - 300) + "\u7ea7\u5b9d\u77f3";
        Thing t = BagService.thing(1, name, name);
        t.level = level;
        t.count = (byte) count;
        return t;
    }

    /** Puts t on a stack of its level, or in the first free slot; -1 with the bag full. */
    private static int add(Items items, Thing t) {
        for (int i = 0; i < items.bagOpen; i++) {
            Thing o = items.bag[i];
            if (o != null && o.type == 1 && t.type == 1 && o.level == t.level && o.count + t.count <= 99) {
                o.count += t.count;
                return i;
            }
        }
        int free = BagService.free(items.bag, items.bagOpen);
        if (free >= 0) {
            items.bag[free] = t;
        }
        return free;
    }

    private static int owned(Items items, int level) {
        int n = 0;
        for (int i = 0; i < items.bagOpen; i++) {
            n += items.bag[i] != null && items.bag[i].level == level ? items.bag[i].count : 0;
        }
        return n;
    }

    /** Takes n of the level from the bag (the caller checked owned); the slots it changed. */
    private static List<Integer> take(Items items, int level, int n) {
        List<Integer> changed = new ArrayList<>();
        for (int i = 0; i < items.bagOpen && n > 0; i++) {
            Thing t = items.bag[i];
            if (t != null && t.level == level) {
                int k = Math.min(n, t.count);
                t.count -= k;
                n -= k;
                if (t.count == 0) {
                    items.bag[i] = null;
                }
                changed.add(i);
            }
        }
        return changed;
    }

    private static Rec[] bagSlots(Items items, List<Integer> changed) {
        Rec[] r = new Rec[changed.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = BagService.slot(items.bag, items.bagOpen, changed.get(i));
        }
        return r;
    }

    /** The worn thing with the serial: its member and part, or null. */
    private static Object[] worn(Items items, long serial) {
        for (Member m : items.team) {
            for (int part = 0; part < m.worn.length; part++) {
                if (m.worn[part] != null && m.worn[part].serial == serial) {
                    return new Object[] {m, part};
                }
            }
        }
        return null;
    }

    private static Item clientItem(Thing t) throws IOException {
        Item item = new Item();
        item.read(new DataInputStream(new ByteArrayInputStream(Rec.bytes(BagService.item(t)))));
        return item;
    }

    private static int family(int level) {
        for (int[] f : FAMILIES) {
            if (level >= f[0] && level <= f[1]) {
                return level < f[1] ? level + 1 : -1;
            }
        }
        return -1;
    }

    /** The gem list of 16436: the sockets of the member's worn thing, drill stones, gems to inlay. */
    private static Rec loadout(Items items, Member m, int part, int tipSlot, int tip) {
        Thing t = m.worn[part];
        Forged f = t == null ? new Forged() : forged(t);
        Rec[] slots = new Rec[6];
        for (int i = 0; i < 6; i++) {
            slots[i] = new Rec().put(2, (short) (i == tipSlot ? tip : 0)).put(4, (short) f.sockets[i]);
            if (f.gems[i] != null) {
                slots[i].put(1, BagService.item(f.gems[i]));
            }
        }
        Thing stone = material(FAMILIES[1][0], 1);
        List<Rec> gems = new ArrayList<>();
        for (int i = 0; i < items.bagOpen; i++) {
            Thing g = items.bag[i];
            if (g != null && g.level >= FAMILIES[2][0] && g.level <= FAMILIES[2][1]) {
                boolean set = false;
                for (Thing s : f.gems) {
                    set |= s != null && s.level == g.level;
                }
                gems.add(new Rec().put(1, BagService.item(g)).put(2, (short) 0).put(4, (short) (set ? 1 : 0)));
            }
        }
        Rec r = new Rec().put(1, slots).put(2, new Rec().put(1, BagService.item(stone))
                .put(2, (short) DRILL).put(4, (short) owned(items, FAMILIES[1][0])));
        return gems.isEmpty() ? r : r.put(4, gems.toArray(new Rec[0]));
    }

    private static void gemUpdate(GameServer.Session s, Items items, Member m, int part,
            List<Integer> changed, int tipSlot, int tip) throws IOException {
        BagService.update(s, new Rec().put(1024, bagSlots(items, changed)).put(8192, new Rec[] {BagService.worn(m, part)}));
        s.send(16436, 1, loadout(items, m, part, tipSlot, tip));
    }

    /** Combining a level: the stones or gems owned, what COMBINE of them make, the count. */
    private static Rec bundle(Items items, int level, int size) {
        return new Rec().put(1, new Rec().put(1, BagService.item(material(level, 1))).put(2, (short) COMBINE)
                .put(4, (short) owned(items, level))).put(2, new Rec().put(1, BagService.item(material(family(level), 1))))
                .put(16, (short) size).put(32, level);
    }

    /** A recipe used from the bag (8217): its materials become its result. False for others. */
    static boolean craft(GameServer.Session s, Items items, int slot) throws IOException {
        Thing recipe = items.bag[slot];
        Forged f = recipe == null ? null : FORGED.get(recipe);
        if (f == null || f.materials == null) {
            return false;
        }
        for (int i = 0; i < f.materials.length; i++) {
            if (owned(items, f.materials[i]) < f.needs[i]) {
                s.fail(8217, "\u6750\u6599\u4e0d\u8db3");
                return true;
            }
        }
        List<Integer> changed = new ArrayList<>();
        for (int i = 0; i < f.materials.length; i++) {
            changed.addAll(take(items, f.materials[i], f.needs[i]));
        }
        items.bag[slot] = f.result;
        changed.add(slot);
        BagService.update(s, new Rec().put(1024, bagSlots(items, changed)));
        s.send(8217, null);
        return true;
    }

    static void register() {
        GameServer.on(8229, (s, p) -> {
            Item req = new Item();
            p.deliverTo(req);
            Items items = BagService.items(s.account);
            Object[] at = worn(items, req.getSerial());
            World.Hero h = s.account.hero;
            if (at == null) {
                s.fail(8229, "\u88c5\u5907\u4e0d\u5b58\u5728");
                return;
            }
            Member m = (Member) at[0];
            int part = (Integer) at[1];
            Forged f = forged(m.worn[part]);
            int cost = LevelCurve.computeBonus(clientItem(m.worn[part]));
            if (f.rank + 1 > h.level) {
                s.fail(8229, "\u9700\u8981\u89d2\u8272\u5230\u8fbe" + (f.rank + 1) + "\u7ea7");
            } else if (cost > h.silver) {
                s.fail(8229, "\u94f6\u5b50\u4e0d\u8db3");
            } else {
                h.silver -= cost;
                f.rank++;
                BagService.update(s, new Rec().put(2, h.silver).put(8192, new Rec[] {BagService.worn(m, part)}));
                s.send(8229, null);
            }
        });
        GameServer.on(16423, (s, p) -> {
            Map<Integer, Object> req = Rec.read(p, "1:byte[],2:long,4:byte");
            Items items = BagService.items(s.account);
            Object[] at = worn(items, req.get(2) == null ? 0 : (Long) req.get(2));
            if (at == null) {
                s.fail(16423, "\u88c5\u5907\u4e0d\u5b58\u5728");
                return;
            }
            Member m = (Member) at[0];
            int part = (Integer) at[1];
            Thing t = m.worn[part];
            Forged f = forged(t);
            World.Hero h = s.account.hero;
            Rec update = new Rec().put(8192, new Rec[] {BagService.worn(m, part)});
            List<Integer> changed = new ArrayList<>();
            if (f.quality < 3) {
                s.fail(16423, "\u7d2b\u8272\u53ca\u4ee5\u4e0a\u88c5\u5907\u624d\u80fd\u6d17\u70bc");
                return;
            }
            if (p.getSubcode() == 1) {
                int open = f.quality == 3 ? 3 : 4;
                Object index = req.get(4);
                int gold = 20 + t.power * (f.icons.length + 1) / 5;
                if (f.icons.length >= open) {
                    s.fail(16423, "\u5c5e\u6027\u5df2\u5168\u90e8\u5f00\u542f");
                    return;
                } else if (index == null || (Byte) index < 0) {
                    if (h.gold < gold) {
                        s.fail(16423, "\u5143\u5b9d\u4e0d\u8db3");
                        return;
                    }
                    h.gold -= gold;
                    update.put(4, h.gold);
                } else {
                    int i = (Byte) index;
                    Thing used = i < items.bagOpen ? items.bag[i] : null;
                    if (used == null || used.type != 2 || used.power != t.power) {
                        s.fail(16423, "\u8bf7\u9009\u62e9\u88c5\u5907");
                        return;
                    }
                    items.bag[i] = null;
                    changed.add(i);
                }
                int n = f.icons.length;
                f.icons = Arrays.copyOf(f.icons, n + 1);
                f.weights = Arrays.copyOf(f.weights, n + 1);
                f.bonuses = Arrays.copyOf(f.bonuses, n + 1);
                f.icons[n] = (byte) (n + 1);
                f.bonuses[n] = t.power;
                f.weights[n] = 1 + RANDOM.nextInt(t.power);
            } else {
                Object[] locks = req.get(1) == null ? new Object[0] : (Object[]) req.get(1);
                int stone = t.power <= 60 ? 201 : t.power <= 90 ? 202 : 203;
                int base = t.power <= 60 ? t.power / 10 : t.power <= 90 ? t.power / 10 - 5 << 1 : t.power / 10 - 7 << 1;
                int need = base + 10 * locks.length;
                if (owned(items, stone) < need) {
                    s.fail(16423, "\u6d17\u7ec3\u77f3\u4e0d\u8db3");
                    return;
                }
                changed.addAll(take(items, stone, need));
                for (int i = 0; i < f.icons.length; i++) {
                    boolean locked = false;
                    for (Object l : locks) {
                        locked |= (Byte) l == f.icons[i];
                    }
                    if (!locked) {
                        f.weights[i] = 1 + RANDOM.nextInt(f.bonuses[i]);
                    }
                }
            }
            update.put(8192, new Rec[] {BagService.worn(m, part)});
            if (!changed.isEmpty()) {
                update.put(1024, bagSlots(items, changed));
            }
            BagService.update(s, update);
            s.send(28676, new Rec().put(1, (short) 16423));
        });
        GameServer.on(16436, (s, p) -> {
            boolean list = p.getSubcode() == 1 || p.getSubcode() == 2;
            Map<Integer, Object> req = list ? BagService.attribute(p) : Rec.read(p, "1:int,2:byte,4:byte,8:long");
            Items items = BagService.items(s.account);
            Member m = BagService.byId(items, BagService.intOf(req, list ? 4 : 1));
            int part = BagService.intOf(req, 2);
            Thing t = m == null ? null : m.worn[part];
            if (t == null) {
                s.fail(16436, "\u88c5\u5907\u4e0d\u5b58\u5728");
                return;
            }
            Forged f = forged(t);
            int socket = BagService.intOf(req, list ? 8 : 4);
            List<Integer> changed = new ArrayList<>();
            switch (p.getSubcode()) {
                case 1:
                    s.send(16436, 1, loadout(items, m, part, -1, 0));
                    return;
                case 2:
                    if (f.sockets[socket] != 1 || owned(items, FAMILIES[1][0]) < DRILL) {
                        s.fail(16436, "\u5f00\u5b54\u77f3\u4e0d\u8db3");
                        return;
                    }
                    changed.addAll(take(items, FAMILIES[1][0], DRILL));
                    f.sockets[socket] = 2;
                    gemUpdate(s, items, m, part, changed, socket, 1);
                    return;
                case 3: {
                    long serial = (Long) req.get(8);
                    int from = -1;
                    for (int i = 0; i < items.bagOpen; i++) {
                        from = items.bag[i] != null && items.bag[i].serial == serial ? i : from;
                    }
                    if (f.sockets[socket] != 2 || from < 0) {
                        s.fail(16436, "\u65e0\u6cd5\u9576\u5d4c");
                        return;
                    }
                    Thing gem = items.bag[from];
                    Thing one = BagService.thing(gem.type, gem.name, gem.text);
                    one.level = gem.level;
                    take(items, gem.level, 1);
                    changed.add(from);
                    f.gems[socket] = one;
                    f.sockets[socket] = 3;
                    gemUpdate(s, items, m, part, changed, socket, 4);
                    return;
                }
                default: {
                    Thing gem = f.gems[socket];
                    if (f.sockets[socket] != 3 || gem == null) {
                        s.fail(16436, "\u6ca1\u6709\u5b9d\u77f3");
                        return;
                    }
                    int to = add(items, gem);
                    if (to < 0) {
                        s.fail(16436, "\u80cc\u5305\u5df2\u6ee1");
                        return;
                    }
                    changed.add(to);
                    f.gems[socket] = null;
                    f.sockets[socket] = 2;
                    gemUpdate(s, items, m, part, changed, socket, 2);
                }
            }
        });
        GameServer.on(16435, (s, p) -> {
            Items items = BagService.items(s.account);
            if (p.getSubcode() == 1) {
                Item req = new Item();
                p.deliverTo(req);
                if (family(req.getLevel()) < 0) {
                    s.fail(16435, "\u5df2\u662f\u6700\u9ad8\u7ea7");
                    return;
                }
                s.send(16435, 1, bundle(items, req.getLevel(), 0));
                return;
            }
            ItemBundle req = new ItemBundle();
            p.deliverTo(req);
            int level = req.getFirst().getGear().getLevel();
            int size = req.getSize();
            int next = family(level);
            if (next < 0 || size <= 0 || owned(items, level) < size * COMBINE) {
                s.fail(16435, "\u6750\u6599\u4e0d\u8db3");
                return;
            }
            List<Integer> changed = take(items, level, size * COMBINE);
            Thing made = material(next, size);
            int to = add(items, made);
            if (to < 0) {
                s.fail(16435, "\u80cc\u5305\u5df2\u6ee1");
                return;
            }
            changed.add(to);
            BagService.update(s, new Rec().put(1024, bagSlots(items, changed)));
            s.send(16435, 2, bundle(items, level, 0));
        });
    }
}
