/*
 * Part of the game server stand-in (see GameServer): quests (8244 list on entering the game, 8246
 * accept and 8247 submit -> 8245 updates), login rewards (12802 -> 12801, claims 12803 and 12804
 * -> 12801 and the award 8344) and the open-server and festival activities (12809 and 12807 on
 * entering, claim 12808 -> 12809/12807 update). Claims pay into the hero and send his silver and
 * 元宝 (8198); a submitted quest's experience goes to the hero (HudService.gain). The quests are given and taken back at the town's first NPC (HudService's id 1), which
 * carries the current quest in the map reply and gets its changes by 12297. A feature that opens at
 * a level starts its newbie guide (1541, subcode the guide). Its state lives beside the world it was
 * made for and starts over with a new world.
 */
package stubs.game;

import d.a.network.Streamable;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class QuestService {

    /** The quest chain: side-line talk quests, done once accepted; each submit offers the next. */
    static final String[] QUESTS = {"\u521d\u5165\u6c5f\u6e56", "\u62dc\u89c1\u5e08\u7236", "\u4e0b\u5c71\u5386\u7ec3"};
    static final int QUEST_EXP = 100;
    /** Where the quests are given: the town's first NPC and its name. */
    static final short QUEST_MAP = 1, QUEST_NPC = 1;
    static final String NPC_NAME = "\u9a7f\u7ad9\u8001\u677f";
    /** Cumulative-login tiers, as the client titles them. */
    static final int[] TIERS = {5, 15, 25, 35, 45};
    /** Activity ids (the entry's level): open-server gifts on 12809, festival events on 12807. */
    static final short OPEN = 2, FESTIVAL = 3;
    /** Hero levels that the open-server gifts ask for, and the festival's logins. */
    static final short[] OPEN_LEVELS = {1, 10, 20};
    static final int[] FESTIVAL_LOGINS = {1, 3};
    static final int DAY_SILVER = 1000, TIER_GOLD = 10, ACTIVITY_SILVER = 2000;
    /** Feature id and the guide that shows it (GuideState.openGuide): 铸炼 guide 2, 阵型 guide 4. */
    static final short[][] GUIDES = {{3, 2}, {4, 4}};

    /** What one hero has in this area. */
    static final class Person {
        /** The offered or running quest's index in QUESTS; QUESTS.length once all are done. */
        int quest;
        /** 0 offered, 2 done (a talk quest needs nothing more). */
        byte questState;
        int logins;
        final boolean[] daysClaimed = new boolean[5], tiersClaimed = new boolean[TIERS.length];
        /** Claimed activity awards, "activity:tag". */
        final List<String> claimed = new ArrayList<>();
    }

    private static World world;
    private static final Map<Integer, Person> PEOPLE = new HashMap<>();

    private QuestService() {
    }

    static Person person(World.Hero h) {
        synchronized (PEOPLE) {
            if (world != GameServer.world) {
                world = GameServer.world;
                PEOPLE.clear();
            }
            return PEOPLE.computeIfAbsent(h.id, k -> new Person());
        }
    }

    /** On entering the game: counts the login and sends the quest list and both activities. */
    static void enter(GameServer.Session s) throws IOException {
        World.Hero h = s.account.hero;
        Person p = person(h);
        p.logins++;
        List<Rec> quests = new ArrayList<>();
        if (p.quest < QUESTS.length) {
            quests.add(quest(p));
        }
        s.send(8244, new Rec().put(1, quests.toArray(new Rec[0])));
        s.send(12809, 1, activity(h, p, OPEN));
        s.send(12807, 1, activity(h, p, FESTIVAL));
    }

    /** The features just opened (id, new) start their guides. */
    static void opened(GameServer.Session s, List<short[]> features) throws IOException {
        for (short[] f : features) {
            for (short[] g : GUIDES) {
                if (f[0] == g[0]) {
                    s.send(1541, g[1], new Rec());
                }
            }
        }
    }

    static void register() {
        GameServer.on(8246, (s, req) -> {
            Person p = person(s.account.hero);
            if (!current(p, req) || p.questState != 0) {
                s.fail(8246, "\u4efb\u52a1\u4e0d\u53ef\u63a5\u53d7");
                return;
            }
            p.questState = 2;
            changed(s, new Rec[] {entry(0, new Rec().put(1, (short) (p.quest + 1)).put(128, p.questState))});
        });
        GameServer.on(8247, (s, req) -> {
            World.Hero h = s.account.hero;
            Person p = person(h);
            if (!current(p, req) || p.questState != 2) {
                s.fail(8247, "\u4efb\u52a1\u5c1a\u672a\u5b8c\u6210");
                return;
            }
            Rec removed = entry(2, new Rec().put(1, (short) (p.quest + 1)));
            p.quest++;
            p.questState = 0;
            changed(s, p.quest < QUESTS.length ? new Rec[] {removed, entry(1, quest(p))} : new Rec[] {removed});
            HudService.gain(s, h, QUEST_EXP);
        });
        GameServer.on(12802, (s, req) -> s.send(12801, loginAward(person(s.account.hero))));
        GameServer.on(12803, (s, req) -> {
            World.Hero h = s.account.hero;
            Person p = person(h);
            int day = req.getSubcode();
            if (day < 0 || day >= p.daysClaimed.length || dayState(p, day) != 1) {
                s.fail(12803, "\u8fd8\u4e0d\u80fd\u9886\u53d6");
                return;
            }
            p.daysClaimed[day] = true;
            h.silver += DAY_SILVER * (day + 1);
            claimed(s, p, dayTip(day));
        });
        GameServer.on(12804, (s, req) -> {
            World.Hero h = s.account.hero;
            Person p = person(h);
            int tier = req.getSubcode();
            if (tier < 0 || tier >= TIERS.length || tierState(p, tier) != 1) {
                s.fail(12804, "\u8fd8\u4e0d\u80fd\u9886\u53d6");
                return;
            }
            p.tiersClaimed[tier] = true;
            h.gold += TIER_GOLD * (tier + 1);
            claimed(s, p, tierTip(tier));
        });
        GameServer.on(12808, (s, req) -> {
            World.Hero h = s.account.hero;
            Person p = person(h);
            short activity = (short) (req.getSubcode() >> 8);
            int tag = req.getSubcode() & 0xff;
            if ((activity != OPEN && activity != FESTIVAL) || partMode(h, p, activity, tag) != 1) {
                s.fail(12808, "\u8fd8\u4e0d\u80fd\u9886\u53d6");
                return;
            }
            p.claimed.add(activity + ":" + tag);
            h.silver += ACTIVITY_SILVER;
            s.send(activity == OPEN ? 12809 : 12807, 0, activity(h, p, activity));
            s.send(8198, new Rec().put(2, h.silver));
        });
    }

    /** Whether the request (a Quest with only its group index) names the hero's current quest. */
    private static boolean current(Person p, d.a.network.Packet req) {
        Object group = Rec.read(req, "1:short").get(1);
        return p.quest < QUESTS.length && group != null && (Short) group == p.quest + 1;
    }

    /** The quest, found at the NPC: its route (sort order, min level) and map (max, required count). */
    private static Rec quest(Person p) {
        return new Rec().put(1, (short) (p.quest + 1)).put(2, QUESTS[p.quest]).put(4, QUEST_NPC)
                .put(8, NPC_NAME).put(16, QUEST_NPC).put(32, NPC_NAME).put(64, (byte) 1)
                .put(128, p.questState).put(512, QUEST_EXP).put(1024, "\u53bb\u89c1" + NPC_NAME + "\u3002")
                .put(0x800, "\u4efb\u52a1\u8fdb\u5ea6: ")
                .put(0x4000, QUEST_MAP).put(0x8000, QUEST_MAP);
    }

    /** The map's NPCs (HudService.npcs), the quest giver first, carrying the hero's current quest. */
    static Rec[] withQuests(World.Hero h, Rec[] npcs) {
        Person p = person(h);
        if (h.mapId == QUEST_MAP && npcs.length > 0 && p.quest < QUESTS.length) {
            npcs[0].put(128, new Rec().put(1, new Rec[] {quest(p)}));
        }
        return npcs;
    }

    private static Rec entry(int kind, Rec quest) {
        return new Rec().put(1, (byte) kind).put(2, quest);
    }

    /** The quest changes, to the hero's list (8245) and to the NPC that gives them (12297). */
    private static void changed(GameServer.Session s, Rec[] entries) throws IOException {
        s.send(8245, new Rec().put(1, entries));
        s.send(12297, new Rec().put(1, QUEST_NPC).put(4, entries));
    }

    /** A claim went through: the new award state, what was won, and the hero's silver and 元宝. */
    private static void claimed(GameServer.Session s, Person p, String what) throws IOException {
        s.send(12801, loginAward(p));
        s.send(8344, new Rec().put(1, (byte) 0).put(2, "\u767b\u5f55\u5956\u52b1").put(4, what));
        s.send(8198, new Rec().put(2, s.account.hero.silver).put(4, s.account.hero.gold));
    }

    /** 0 not reached, 1 can be claimed, 2 claimed; the n-th day's gift needs n logins. */
    static byte dayState(Person p, int day) {
        return p.daysClaimed[day] ? 2 : (byte) (p.logins > day ? 1 : 0);
    }

    static byte tierState(Person p, int tier) {
        return p.tiersClaimed[tier] ? 2 : (byte) (p.logins >= TIERS[tier] ? 1 : 0);
    }

    private static String dayTip(int day) {
        return "\u94f6\u5b50x" + DAY_SILVER * (day + 1);
    }

    private static String tierTip(int tier) {
        return "\u5143\u5b9dx" + TIER_GOLD * (tier + 1);
    }

    /** The client's LoginsAward: flags, then each field; its arrays count in one byte. */
    static Streamable loginAward(Person p) {
        return new Streamable() {
            @Override
            public void writeTo(DataOutputStream out) throws IOException {
                out.writeInt(1 | 4 | 8 | 16 | 32 | 128 | 256 | 512);
                out.writeByte(Math.min(p.logins, p.daysClaimed.length));
                out.writeByte(p.daysClaimed.length);
                for (int i = 0; i < p.daysClaimed.length; i++) {
                    out.writeShort(8);
                }
                out.writeByte(p.daysClaimed.length);
                for (int i = 0; i < p.daysClaimed.length; i++) {
                    out.writeUTF(dayTip(i));
                }
                out.writeByte(p.daysClaimed.length);
                for (int i = 0; i < p.daysClaimed.length; i++) {
                    out.writeByte(dayState(p, i));
                }
                out.writeByte(p.logins);
                out.writeByte(TIERS.length);
                for (int i = 0; i < TIERS.length; i++) {
                    out.writeShort(8);
                }
                out.writeByte(TIERS.length);
                for (int i = 0; i < TIERS.length; i++) {
                    out.writeUTF(tierTip(i));
                }
                out.writeByte(TIERS.length);
                for (int i = 0; i < TIERS.length; i++) {
                    out.writeByte(tierState(p, i));
                }
            }
        };
    }

    /** 0 not reached, 1 can be claimed, 2 claimed; -1 for no such award. */
    static byte partMode(World.Hero h, Person p, short activity, int tag) {
        boolean reached;
        if (activity == OPEN && tag < OPEN_LEVELS.length) {
            reached = h.level >= OPEN_LEVELS[tag];
        } else if (activity == FESTIVAL && tag < FESTIVAL_LOGINS.length) {
            reached = p.logins >= FESTIVAL_LOGINS[tag];
        } else {
            return -1;
        }
        return p.claimed.contains(activity + ":" + tag) ? 2 : (byte) (reached ? 1 : 0);
    }

    /** The client's Group: one Entry (title, period, end time, awards, level = activity id). */
    static Rec activity(World.Hero h, Person p, short activity) {
        boolean open = activity == OPEN;
        int n = open ? OPEN_LEVELS.length : FESTIVAL_LOGINS.length;
        Rec[] parts = new Rec[n];
        for (int i = 0; i < n; i++) {
            String label = open ? "\u7b49\u7ea7\u8fbe\u5230" + OPEN_LEVELS[i] + "\u7ea7"
                    : "\u767b\u5f55" + FESTIVAL_LOGINS[i] + "\u6b21";
            parts[i] = new Rec().put(8, partMode(h, p, activity, i)).put(32, (byte) i)
                    .put(64, label + ": \u94f6\u5b50x" + ACTIVITY_SILVER);
        }
        Rec entry = new Rec().put(1, open ? "\u51b2\u7ea7\u5956\u52b1" : "\u767b\u5f55\u6709\u793c")
                .put(2, "\u5f00\u670d\u4e03\u5929\u5185").put(4, System.currentTimeMillis() + 7L * 86400000L)
                .put(32, parts).put(64, activity);
        return new Rec().put(1, new Rec[] {entry});
    }
}
