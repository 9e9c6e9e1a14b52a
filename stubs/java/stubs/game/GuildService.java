/*
 * Part of the game server stand-in (see GameServer): guilds. The list (12545 -> 12546), a guild's
 * details (12547 -> 12548), applying and withdrawing (12550/12551 -> 12582), creating (12544 ->
 * 12580), my guild (12579 -> 12580), settings (12549 -> 12581), approving and rejecting applicants
 * (12552/12553), kicking (12554), appointing and demoting (12556), handing over the lead (12559),
 * quitting (12555), disbanding (12576 -> 12583); activities (12585 -> 12586) and the daily
 * tribute (12588 -> 12589, 8230 features 77/74/75 -> 12590, 12587, 12580, 8198); the guild war:
 * sign-up info (0x3110 -> 12560), signing up (0x3111 -> 12561, 12587), the bracket (0x3112 ->
 * 12562), a match's report (12563) and a duel's replay (12564 -> 24578). Its state lives beside the
 * world it was made for and starts over with a new world.
 */
package stubs.game;

import app.codec.records.ActorData;
import app.codec.records.EntryRecord;
import app.obnofen.GuildInfo;
import app.obnofen.GuildListData;
import app.obnofen.ObnoFenTreeNode;
import d.a.network.Packet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps guild state in static lists tied to GameServer.world: sync() sees a new world, rebuilds
 * seven bot guilds and fights two wars, and guild() and guildOf() call it first. register()
 * installs the opcode and feature handlers, which read the request, check the hero's grade (1
 * leader, 2 deputy, 3 member) and reply with Rec bodies through the session. A tribute spends
 * silver or gold and adds to the guild's experience and spirit, each raising a level per
 * threshold. roll() fights a war once the ten-minute sign-up ends, fight() seeds up to eight
 * signed-up guilds by rank into a 15-slot bracket, and duel() keeps each bout for replay by battle
 * id.
 */
public final class GuildService {

    static final int CREATE_COST = 100000, PAGE_SIZE = 5, MAX_DEPUTIES = 2, SIGNUP_MS = 10 * 60 * 1000;
    /** Tribute tiers, by feature id 77, 74, 75: cost (silver for the first, gold for the others), spirit, reputation. */
    static final short[] TRIBUTES = {77, 74, 75};
    static final int[] TRIBUTE_COST = {10000, 80, 300}, TRIBUTE_SPIRIT = {10, 30, 100}, TRIBUTE_FAME = {10, 100, 500};
    private static final String[] BOT_GUILDS = {"\u5929\u4e0b\u4f1a", "\u9038\u4ed9\u9601", "\u9752\u4e91\u95e8",
            "\u65ad\u5251\u5c71\u5e84", "\u843d\u96c1\u5802", "\u98de\u9e70\u5e2e", "\u7d2b\u7af9\u6797"};
    private static final String[] BOT_NAMES = {"\u4e91\u4e2d\u9e64", "\u6c5f\u5c0f\u9c7c", "\u6155\u5bb9\u590d",
            "\u6bb5\u6b63\u6df3", "\u4e54\u5cf0"};

    static final class Member {
        int id;
        String name;
        short level;
        byte grade = 3;
        int today, total;
        boolean joinedWar;
    }

    static final class Guild {
        short id;
        String name;
        byte level = 1;
        int exp, weekExp;
        String notice = "", intro = "", qq = "";
        final List<Member> members = new ArrayList<>();
        final List<Member> applicants = new ArrayList<>();
        byte godLevel = 1;
        int spirit;
        /** The latest tributes first: who, tier, spirit. */
        final List<Object[]> tributes = new ArrayList<>();
        boolean signedUp;

        Member member(int id) {
            for (Member m : members) {
                if (m.id == id) {
                    return m;
                }
            }
            return null;
        }

        Member leader() {
            for (Member m : members) {
                if (m.grade == 1) {
                    return m;
                }
            }
            return null;
        }

        int maxMembers() {
            return 15 + 5 * level;
        }

        int expToLevel() {
            return level * 1000;
        }

        /** Reputation that members earn raises the guild: a level each expToLevel. */
        void addExp(int n) {
            exp += n;
            weekExp += n;
            while (exp >= expToLevel()) {
                exp -= expToLevel();
                level++;
            }
        }
    }

    /** One war: the bracket's 15 slots (8 entrants, then each match's winner) and its matches. */
    static final class War {
        final Guild[] slots = new Guild[15];
        final Object[][] reports = new Object[15][];
        Guild champion;
    }

    private static World world;
    private static final List<Guild> GUILDS = new ArrayList<>();
    private static short nextGuildId;
    /** The war fought last and the end of the current sign-up. */
    static War lastWar;
    public static long signupEnd;

    private GuildService() {
    }

    private static void sync() {
        if (world != GameServer.world) {
            world = GameServer.world;
            GUILDS.clear();
            nextGuildId = 1;
            int botId = 800001;
            for (int i = 0; i < BOT_GUILDS.length; i++) {
                Guild g = newGuild(BOT_GUILDS[i]);
                g.level = (byte) (BOT_GUILDS.length - i);
                g.intro = "欢迎加入" + g.name;
                for (int j = 0; j <= i % BOT_NAMES.length; j++) {
                    Member m = new Member();
                    m.id = botId++;
                    m.name = BOT_NAMES[j] + (i + 1);
                    m.level = (short) (50 - 4 * i - j);
                    m.grade = (byte) (j == 0 ? 1 : 3);
                    g.members.add(m);
                }
            }
            fight();
            lastWar = fight();
            signupEnd = System.currentTimeMillis() + SIGNUP_MS;
        }
    }

    private static Guild newGuild(String name) {
        Guild g = new Guild();
        g.id = nextGuildId++;
        g.name = name;
        GUILDS.add(g);
        return g;
    }

    static Guild guild(int id) {
        sync();
        for (Guild g : GUILDS) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    /** The guild the hero belongs to, or null. */
    static Guild guildOf(World.Hero h) {
        return guildOf(h.id);
    }

    static Guild guildOf(int id) {
        sync();
        for (Guild g : GUILDS) {
            if (g.member(id) != null) {
                return g;
            }
        }
        return null;
    }

    /** Guilds by level, then experience: a guild's rank is its place here, from 1. */
    private static List<Guild> ranking() {
        List<Guild> list = new ArrayList<>(GUILDS);
        list.sort((a, b) -> a.level != b.level ? b.level - a.level : b.exp - a.exp);
        return list;
    }

    private static short rank(Guild g) {
        return (short) (ranking().indexOf(g) + 1);
    }

    private static Rec record(Member m) {
        boolean online = SocialService.online(m.id);
        return new Rec().put(1, m.id).put(2, m.name).put(8, m.level).put(16, m.grade).put(32, m.today)
                .put(64, m.total).put(128, SocialService.rank(m.id)).put(256, online ? "\u5728\u7ebf" : "\u79bb\u7ebf")
                .put(512, online);
    }

    /** A member of the stand-in's own guilds (no hero's) as a fighter off the arena ladder, else null. */
    static SocialService.Fighter fighter(int id) {
        Guild g = SocialService.hero(id) == null ? guildOf(id) : null;
        if (g == null) {
            return null;
        }
        SocialService.Fighter f = new SocialService.Fighter();
        f.id = id;
        f.name = g.member(id).name;
        f.level = g.member(id).level;
        f.power = f.level * 1000;
        return f;
    }

    private static Rec[] records(List<Member> list) {
        Rec[] a = new Rec[list.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = record(list.get(i));
        }
        return a;
    }

    /** The GuildInfo fields every view shows: id, name, level, experience, leader, members, rank. */
    private static Rec summary(Guild g) {
        Member leader = g.leader();
        return new Rec().put(1, g.id).put(2, g.name).put(4, g.level).put(8, g.exp).put(16, g.expToLevel())
                .put(32, leader == null ? "" : leader.name).put(64, (byte) g.members.size())
                .put(128, (byte) g.maxMembers()).put(256, rank(g));
    }

    private static void sendGuild(GameServer.Session s, Guild g) throws IOException {
        s.send(12580, summary(g).put(512, g.notice).put(1024, g.intro).put(2048, g.weekExp).put(4096, g.qq)
                .put(8192, records(g.members)).put(16384, records(g.applicants)));
    }

    private static byte applyState(World.Hero h, Guild g) {
        if (guildOf(h) != null) {
            return 0;
        }
        for (Member m : g.applicants) {
            if (m.id == h.id) {
                return 2;
            }
        }
        return 1;
    }

    private static Member newMember(World.Hero h) {
        Member m = new Member();
        m.id = h.id;
        m.name = h.name;
        m.level = h.level;
        return m;
    }

    /** 12581 with member changes: code 0 changed, 1 added, 2 removed. */
    private static void sendChanges(GameServer.Session s, Rec summary, int code, Member... members)
            throws IOException {
        Rec[] items = new Rec[members.length];
        for (int i = 0; i < members.length; i++) {
            items[i] = new Rec().put(1, (byte) code).put(2, record(members[i]));
        }
        s.send(12581, summary.put(32, items));
    }

    private static int target(Packet p) {
        ActorData req = new ActorData();
        p.deliverTo(req);
        return req.getOwnerId();
    }

    static void register() {
        GameServer.on(12545, (s, p) -> {
            sync();
            GuildListData req = new GuildListData();
            p.deliverTo(req);
            List<Guild> list = ranking();
            int pages = Math.max(1, (list.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            int page = Math.max(1, Math.min(pages, req.getTotal()));
            List<Rec> items = new ArrayList<>();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) {
                items.add(summary(list.get(i)).put(32768, applyState(s.account.hero, list.get(i))));
            }
            s.send(12546, new Rec().put(1, items.toArray(new Rec[0])).put(2, (short) page).put(4, (short) pages));
        });
        GameServer.on(12547, (s, p) -> {
            Guild g = guild(requestedGuild(p));
            if (g == null) {
                s.fail(12547, "\u8be5\u5e2e\u4f1a\u5df2\u89e3\u6563");
                return;
            }
            s.send(12548, summary(g).put(1024, g.intro).put(8192, records(g.members)));
        });
        GameServer.on(12550, (s, p) -> {
            World.Hero h = s.account.hero;
            Guild g = guild(requestedGuild(p));
            if (g == null || applyState(h, g) != 1) {
                s.fail(12550, "\u65e0\u6cd5\u7533\u8bf7\u8be5\u5e2e\u4f1a");
                return;
            }
            apply(h, g);
            s.send(12582, new Rec().put(1, g.id).put(32768, (byte) 2));
        });
        GameServer.on(12551, (s, p) -> {
            Guild g = guild(requestedGuild(p));
            if (g != null) {
                g.applicants.removeIf(m -> m.id == s.account.hero.id);
                s.send(12582, new Rec().put(1, g.id).put(32768, applyState(s.account.hero, g)));
            }
        });
        GameServer.on(12544, (s, p) -> {
            World.Hero h = s.account.hero;
            GuildInfo req = new GuildInfo();
            p.deliverTo(req);
            String name = req.getName() == null ? "" : req.getName().trim();
            if (guildOf(h) != null) {
                s.fail(12544, "\u60a8\u5df2\u7ecf\u6709\u5e2e\u4f1a\u4e86\u3002");
            } else if (name.isEmpty() || name.length() > 5 || named(name)) {
                s.fail(12544, "\u8be5\u5e2e\u4f1a\u540d\u79f0\u4e0d\u53ef\u7528\u3002");
            } else if (h.silver < CREATE_COST) {
                s.fail(12544, "\u94f6\u5b50\u4e0d\u8db3");
            } else {
                h.silver -= CREATE_COST;
                Guild g = found(h, name);
                s.send(8198, new Rec().put(2, h.silver));
                sendGuild(s, g);
                s.send(12587, funcData(h));
            }
        });
        GameServer.on(12579, (s, p) -> {
            Guild g = guildOf(s.account.hero);
            if (g == null) {
                s.fail(12579, "\u60a8\u6682\u672a\u52a0\u5165\u5e2e\u4f1a\u3002");
                return;
            }
            sendGuild(s, g);
        });
        GameServer.on(12549, (s, p) -> {
            Guild g = guildOf(s.account.hero);
            if (g == null || g.member(s.account.hero.id).grade > 2) {
                s.fail(12549, "\u53ea\u6709\u5e2e\u4e3b\u548c\u526f\u5e2e\u4e3b\u53ef\u4ee5\u8bbe\u7f6e\u3002");
                return;
            }
            GuildInfo req = new GuildInfo();
            p.deliverTo(req);
            g.notice = req.getNotice() == null ? "" : req.getNotice();
            g.intro = req.getMemo() == null ? "" : req.getMemo();
            g.qq = req.getRemark() == null ? "" : req.getRemark();
            s.send(12581, new Rec().put(4, g.notice).put(8, g.intro).put(16, g.qq));
        });
        GameServer.on(12552, (s, p) -> {
            Guild g = officerGuild(s);
            int id = target(p);
            Member m = g == null ? null : g.applicants.stream().filter(a -> a.id == id).findFirst().orElse(null);
            if (m == null || g.members.size() >= g.maxMembers() || guildOf(id) != null) {
                s.fail(12552, "\u65e0\u6cd5\u6279\u51c6\u8be5\u7533\u8bf7\u3002");
                if (m != null) {
                    g.applicants.remove(m);
                }
                return;
            }
            g.applicants.remove(m);
            g.members.add(m);
            for (Guild other : GUILDS) {
                other.applicants.removeIf(a -> a.id == id);
            }
            sendChanges(s, new Rec(), 1, m);
        });
        GameServer.on(12553, (s, p) -> {
            Guild g = officerGuild(s);
            int id = target(p);
            if (g != null) {
                g.applicants.removeIf(a -> id == -1 || a.id == id);
            }
        });
        GameServer.on(12554, (s, p) -> {
            Guild g = guildOf(s.account.hero);
            Member me = g == null ? null : g.member(s.account.hero.id);
            Member m = g == null ? null : g.member(target(p));
            if (m == null || m == me || me.grade >= m.grade) {
                s.fail(12554, "\u6ca1\u6709\u6743\u9650\u8e22\u51fa\u8be5\u6210\u5458\u3002");
                return;
            }
            g.members.remove(m);
            sendChanges(s, new Rec(), 2, m);
        });
        GameServer.on(12556, (s, p) -> {
            Guild g = leaderGuild(s);
            Member m = g == null ? null : g.member(target(p));
            long deputies = g == null ? 0 : g.members.stream().filter(x -> x.grade == 2).count();
            if (m == null || m.grade == 1 || (m.grade == 3 && deputies >= MAX_DEPUTIES)) {
                s.fail(12556, "\u65e0\u6cd5\u66f4\u6539\u8be5\u6210\u5458\u7684\u804c\u52a1\u3002");
                return;
            }
            m.grade = (byte) (m.grade == 2 ? 3 : 2);
            sendChanges(s, new Rec(), 0, m);
        });
        GameServer.on(12559, (s, p) -> {
            Guild g = leaderGuild(s);
            Member m = g == null ? null : g.member(target(p));
            if (m == null || m.grade != 2) {
                s.fail(12559, "\u5e2e\u4e3b\u53ea\u80fd\u8f6c\u8ba9\u7ed9\u526f\u5e2e\u4e3b\u3002");
                return;
            }
            Member me = g.member(s.account.hero.id);
            me.grade = 2;
            m.grade = 1;
            sendChanges(s, new Rec().put(1, m.name), 0, m, me);
        });
        GameServer.on(12555, (s, p) -> {
            Guild g = guildOf(s.account.hero);
            Member me = g == null ? null : g.member(s.account.hero.id);
            if (me == null || me.grade == 1) {
                s.fail(12555, "\u5e2e\u4e3b\u4e0d\u80fd\u9000\u51fa\u5e2e\u4f1a\u3002");
                return;
            }
            g.members.remove(me);
        });
        GameServer.on(12576, (s, p) -> {
            Guild g = leaderGuild(s);
            if (g == null) {
                s.fail(12576, "\u53ea\u6709\u5e2e\u4e3b\u53ef\u4ee5\u89e3\u6563\u5e2e\u4f1a\u3002");
                return;
            }
            GUILDS.remove(g);
            s.send(12583, null);
        });
        GameServer.on(12585, (s, p) -> {
            s.send(12586, funcData(s.account.hero));
        });
        GameServer.on(12588, (s, p) -> {
            Guild g = guildOf(s.account.hero);
            if (g == null) {
                s.fail(12588, "\u60a8\u6682\u672a\u52a0\u5165\u5e2e\u4f1a\u3002");
                return;
            }
            ActorData[] who = new ActorData[g.tributes.size()];
            byte[] tiers = new byte[who.length];
            int[] spirit = new int[who.length];
            for (int i = 0; i < who.length; i++) {
                who[i] = (ActorData) g.tributes.get(i)[0];
                tiers[i] = (Byte) g.tributes.get(i)[1];
                spirit[i] = (Integer) g.tributes.get(i)[2];
            }
            s.send(12589, new Rec().put(1, g.godLevel).put(2, g.spirit).put(4, g.godLevel * 100).put(8, who)
                    .put(16, tiers).put(32, spirit));
        });
        for (int i = 0; i < TRIBUTES.length; i++) {
            final byte tier = (byte) i;
            GameServer.onFeature(TRIBUTES[i], (s, p) -> tribute(s, tier));
        }
        GameServer.on(0x3110, (s, p) -> sendSignup(s, 12560));
        GameServer.on(0x3111, (s, p) -> {
            World.Hero h = s.account.hero;
            Guild g = guildOf(h);
            Member me = g == null ? null : g.member(h.id);
            if (me == null || System.currentTimeMillis() >= signupEnd || (me.grade == 3 ? !g.signedUp || me.joinedWar
                    : g.signedUp)) {
                s.fail(0x3111, "\u73b0\u5728\u4e0d\u80fd\u62a5\u540d\u3002");
                return;
            }
            if (me.grade == 3) {
                me.joinedWar = true;
            } else {
                // Signing up enters the leader and the deputies.
                g.signedUp = true;
                for (Member m : g.members) {
                    m.joinedWar |= m.grade < 3;
                }
            }
            sendSignup(s, 12561);
            s.send(12587, funcData(h));
        });
        GameServer.on(0x3112, (s, p) -> sendBracket(s));
        GameServer.on(12564, GuildService::replay);
        GameServer.on(12563, (s, p) -> {
            ObnoFenTreeNode req = new ObnoFenTreeNode();
            p.deliverTo(req);
            sync();
            Object[] report = req.getId() >= 0 && req.getId() < 15 ? lastWar.reports[req.getId()] : null;
            if (report == null) {
                s.fail(12563, "\u8be5\u573a\u6ca1\u6709\u6218\u62a5\u3002");
                return;
            }
            s.send(12563, (Rec) report[0]);
        });
    }

    private static int requestedGuild(Packet p) {
        GuildInfo req = new GuildInfo();
        p.deliverTo(req);
        return req.getLevel();
    }

    /** A new guild named name, led by h, who withdraws any application. */
    private static Guild found(World.Hero h, String name) {
        for (Guild other : GUILDS) {
            other.applicants.removeIf(m -> m.id == h.id);
        }
        Guild g = newGuild(name);
        Member m = newMember(h);
        m.grade = 1;
        g.members.add(m);
        return g;
    }

    /**
     * What the world holds for a test, as players would have made it: h founds a guild of this
     * name (grade 1), or joins the guild of this name (grade 2 or 3) or applies to it (grade 0).
     */
    public static void put(World.Hero h, String guildName, int grade) {
        sync();
        Guild g = null;
        for (Guild x : GUILDS) {
            g = x.name.equals(guildName) ? x : g;
        }
        if (grade == 1) {
            found(h, guildName);
        } else if (grade == 0) {
            apply(h, g);
        } else {
            Member m = newMember(h);
            m.grade = (byte) grade;
            g.members.add(m);
        }
    }

    private static void apply(World.Hero h, Guild g) {
        g.applicants.add(newMember(h));
    }

    /** The hero's guild in the profile (8194): its id and name. */
    static void addTo(World.Account a, EntryRecord p) {
        Guild g = guildOf(a.hero);
        if (g != null) {
            try {
                int flags = BagService.flagsOf(p);
                BagService.readInto(p, new Rec().put(134217728, (int) g.id).put(268435456, g.name));
                p.markField(flags);
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
    }

    /** On entering the game, a member gets the guild's activities (12586). */
    static void enter(GameServer.Session s) throws IOException {
        if (guildOf(s.account.hero) != null) {
            s.send(12586, funcData(s.account.hero));
        }
    }

    private static boolean named(String name) {
        for (Guild g : GUILDS) {
            if (g.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** The hero's guild when the hero leads it, else null. */
    private static Guild leaderGuild(GameServer.Session s) {
        Guild g = guildOf(s.account.hero);
        return g != null && g.member(s.account.hero.id).grade == 1 ? g : null;
    }

    /** The hero's guild when the hero leads it or is a deputy, else null. */
    private static Guild officerGuild(GameServer.Session s) {
        Guild g = guildOf(s.account.hero);
        return g != null && g.member(s.account.hero.id).grade < 3 ? g : null;
    }

    /** The guild's activities as the hero sees them: tributes left, the war's sign-up and state. */
    private static Rec funcData(World.Hero h) {
        Guild g = guildOf(h);
        roll();
        return new Rec().put(1, prayCount(h)).put(8, (byte) (g != null && g.signedUp ? 1 : 0)).put(16, warState(h));
    }

    /** Tributes left today: one a day. */
    private static byte prayCount(World.Hero h) {
        Guild g = guildOf(h);
        Member me = g == null ? null : g.member(h.id);
        return (byte) (me != null && me.today == 0 ? 1 : 0);
    }

    /** 0 signing up (officers of a guild not yet entered), 1 not entered, 2 entered. */
    private static byte warState(World.Hero h) {
        Guild g = guildOf(h);
        Member me = g == null ? null : g.member(h.id);
        if (me == null || !g.signedUp) {
            return (byte) (me != null && me.grade < 3 ? 0 : 1);
        }
        return (byte) (me.joinedWar ? 2 : 1);
    }

    private static void tribute(GameServer.Session s, byte tier) throws IOException {
        World.Hero h = s.account.hero;
        Guild g = guildOf(h);
        if (g == null || prayCount(h) == 0) {
            s.fail(8230, "\u4eca\u5929\u5df2\u7ecf\u4e0a\u8fc7\u8d21\u4e86\u3002");
            return;
        }
        if (HudService.vip(TRIBUTES[tier]) > 0) {
            s.fail(8230, "VIP" + HudService.vip(TRIBUTES[tier]) + "\u5f00\u542f\u6b64\u529f\u80fd\uff01");
            return;
        }
        if ((tier == 0 ? h.silver : h.gold) < TRIBUTE_COST[tier]) {
            s.fail(8230, tier == 0 ? "\u94f6\u5b50\u4e0d\u8db3" : "\u5143\u5b9d\u4e0d\u8db3");
            return;
        }
        if (tier == 0) {
            h.silver -= TRIBUTE_COST[tier];
        } else {
            h.gold -= TRIBUTE_COST[tier];
        }
        h.reputation += TRIBUTE_FAME[tier];
        Member me = g.member(h.id);
        me.today += TRIBUTE_FAME[tier];
        me.total += TRIBUTE_FAME[tier];
        g.addExp(TRIBUTE_FAME[tier]);
        g.spirit += TRIBUTE_SPIRIT[tier];
        while (g.spirit >= g.godLevel * 100) {
            g.spirit -= g.godLevel * 100;
            g.godLevel++;
        }
        ActorData who = new ActorData();
        who.setId(h.id);
        who.setOwnerId(h.id);
        who.setName(h.name);
        g.tributes.add(0, new Object[] {who, tier, TRIBUTE_SPIRIT[tier]});
        s.send(8198, new Rec().put(2, h.silver).put(4, h.gold).put(16, h.reputation));
        s.send(12587, new Rec().put(1, prayCount(h)));
        sendGuild(s, g);
        s.send(12590, new Rec().put(1, g.godLevel).put(2, g.spirit).put(4, g.godLevel * 100).put(8, who)
                .put(16, tier).put(32, TRIBUTE_SPIRIT[tier]));
    }

    private static void sendSignup(GameServer.Session s, int opcode) throws IOException {
        World.Hero h = s.account.hero;
        sync();
        roll();
        Guild g = guildOf(h);
        Member me = g == null ? null : g.member(h.id);
        List<Member> entered = new ArrayList<>();
        for (Member m : g == null ? new ArrayList<Member>() : g.members) {
            if (m.joinedWar && g.signedUp) {
                entered.add(m);
            }
        }
        boolean officer = me != null && me.grade < 3;
        boolean canAct = me != null && (officer ? !g.signedUp : g.signedUp && !me.joinedWar);
        Guild champion = lastWar.champion;
        Member chief = champion == null ? null : champion.leader();
        s.send(opcode, new Rec().put(1, signupEnd - System.currentTimeMillis())
                .put(2, champion == null ? "" : champion.name).put(4, chief == null ? "" : chief.name)
                .put(8, prize("\u51a0\u519b\u5b9d\u7bb1", 1)).put(16, prize("\u4e9a\u519b\u5b9d\u7bb1", 2))
                .put(32, (byte) (g == null || !g.signedUp ? 0 : me.joinedWar && !officer ? 2 : 1))
                .put(64, (byte) (officer ? 1 : 0)).put(128, records(entered)).put(256, (byte) (canAct ? 1 : 0)));
    }

    /** Once the sign-up is over, the entered guilds fight and the next sign-up opens. */
    private static void roll() {
        if (System.currentTimeMillis() >= signupEnd) {
            lastWar = fight();
            signupEnd = System.currentTimeMillis() + SIGNUP_MS;
        }
    }

    private static Rec prize(String name, int id) {
        return new Rec().put(4, name).put(8, (short) id).put(65536, "\u5e2e\u4f1a\u6218\u5956\u52b1");
    }

    private static void sendBracket(GameServer.Session s) throws IOException {
        sync();
        War w = lastWar;
        Guild mine = guildOf(s.account.hero);
        Rec[] nodes = new Rec[15];
        for (int i = 0; i < 15; i++) {
            int match = i == 14 ? 14 : 8 + i / 2;
            Guild g = w.slots[i];
            boolean fought = g != null && w.reports[match] != null;
            boolean advanced = i < 14 && g != null && w.slots[match] == g;
            nodes[i] = new Rec().put(1, (byte) match).put(2, (byte) (fought ? 1 : 0))
                    .put(4, g == null ? "" : g.name).put(8, (byte) (advanced ? 1 : 0));
        }
        boolean entered = false;
        for (int i = 0; i < 8; i++) {
            entered |= mine != null && w.slots[i] == mine;
        }
        Member chief = w.champion == null ? null : w.champion.leader();
        s.send(12562, new Rec().put(1, (byte) 5).put(2, "\u51a0\u4e9a\u519b\u8d5b")
                .put(4, signupEnd - System.currentTimeMillis())
                .put(8, w.champion == null ? "" : w.champion.name).put(16, chief == null ? "" : chief.name)
                .put(32, mine != null && mine == w.champion ? "\u606d\u559c\u8d35\u5e2e\u83b7\u5f97\u51a0\u519b"
                        : entered ? "\u606d\u559c\u8d35\u5e2e\u8fdb\u51658\u5f3a" : "\u8d35\u5e2e\u672a\u8fdb\u51658\u5f3a")
                .put(64, nodes));
    }

    /**
     * Fights a war among the entered guilds, the best eight by rank: slots 0-7 hold them, each
     * match's winner goes to slot 8 + the match's place (8-11, 12-13, then 14, the champion).
     */
    static War fight() {
        War w = new War();
        int n = 0;
        for (Guild g : ranking()) {
            if (g.signedUp && n < 8) {
                w.slots[n++] = g;
            }
        }
        for (int match = 8; match < 15; match++) {
            int first = (match - 8) * 2;
            Guild a = w.slots[first], b = w.slots[first + 1];
            if (a == null || b == null) {
                w.slots[match] = a != null ? a : b;
                continue;
            }
            Object[] result = duel(a, b, match);
            w.reports[match] = result;
            w.slots[match] = (Boolean) result[1] ? b : a;
        }
        w.champion = w.slots[14];
        // A new sign-up: the stand-in's own guilds enter again with all their members.
        for (Guild g : GUILDS) {
            g.signedUp = g.id <= BOT_GUILDS.length;
            for (Member m : g.members) {
                m.joinedWar = g.signedUp;
            }
        }
        return w;
    }

    /**
     * Two guilds' entered members fight one by one: the winner of a duel stays on and meets the
     * other side's next; the side that runs out loses. Each duel is fought as a battle (see
     * bout), kept for its replay: duel n of match m has the battle id m * 100 + n.
     */
    private static Object[] duel(Guild a, Guild b, int match) {
        List<Member> left = entrants(a), right = entrants(b);
        List<Rec> duels = new ArrayList<>();
        List<Rec> fields = new ArrayList<>();
        int i = 0, j = 0, streak = 0, kills1 = 0, kills2 = 0;
        boolean lastRight = false;
        while (i < left.size() && j < right.size()) {
            Object[] bout = bout(left.get(i), right.get(j));
            boolean rightWins = (Boolean) bout[1];
            streak = duels.isEmpty() || rightWins != lastRight ? 1 : streak + 1;
            lastRight = rightWins;
            duels.add(new Rec().put(1, (short) i).put(2, (short) j).put(4, (short) streak)
                    .put(8, (byte) (rightWins ? 1 : 0)).put(16, match * 100 + duels.size()));
            fields.add((Rec) bout[0]);
            if (rightWins) {
                kills2++;
                i++;
            } else {
                kills1++;
                j++;
            }
        }
        boolean rightWon = i == left.size();
        Rec report = new Rec().put(1, a.name).put(2, b.name).put(4, names(left)).put(8, names(right))
                .put(16, (short) kills1).put(32, (short) kills2).put(64, (byte) (rightWon ? 1 : 0))
                .put(128, (byte) match).put(256, duels.toArray(new Rec[0]));
        return new Object[] {report, rightWon, fields};
    }

    /**
     * One duel as the battle script the client plays: the left fighter (slot 4) and the right one
     * (slot 14) trade blows, the left first, until one falls; hit points and damage grow with the
     * level as the hero's do (BattleService).
     */
    private static Object[] bout(Member l, Member r) {
        World.Hero left = new World.Hero(), right = new World.Hero();
        left.level = l.level;
        right.level = r.level;
        int hpLeft = BattleService.heroHp(left), hpRight = BattleService.heroHp(right);
        List<Rec> actions = new ArrayList<>();
        while (hpLeft > 0 && hpRight > 0) {
            int hit = Math.min(hpRight, BattleService.heroDamage(left));
            hpRight -= hit;
            actions.add(BattleService.blow(4, 14, hit));
            if (hpRight > 0) {
                hit = Math.min(hpLeft, BattleService.heroDamage(right));
                hpLeft -= hit;
                actions.add(BattleService.blow(14, 4, hit));
            }
        }
        Rec[] units = {fighter(4, l, left), fighter(14, r, right)};
        return new Object[] {new Rec().put(1, units).put(2, actions.toArray(new Rec[0])), hpLeft <= 0};
    }

    private static Rec fighter(int slot, Member m, World.Hero h) {
        return new Rec().put(1, (byte) slot).put(2, BattleService.HERO_SPRITE).put(8, m.name)
                .put(16, BattleService.heroHp(h)).put(32, BattleService.heroHp(h)).put(64, (short) 0);
    }

    /**
     * A duel's replay (24578): alone (subcode 0), or, for the full report (subcode 1), with the
     * next duel's battle id as its code so the client can ask for it, 0 after the last.
     */
    private static void replay(GameServer.Session s, Packet p) throws IOException {
        int id = (Integer) Rec.read(p, "1:byte,2:byte,4:int").getOrDefault(4, -1);
        sync();
        Object[] report = id >= 800 && id < 1500 ? lastWar.reports[id / 100] : null;
        List<?> fields = report == null ? null : (List<?>) report[2];
        if (fields == null || id % 100 >= fields.size()) {
            s.fail(12564, "\u8be5\u573a\u6ca1\u6709\u6218\u62a5\u3002");
            return;
        }
        int next = p.getSubcode() == 1 && id % 100 + 1 < fields.size() ? id + 1 : 0;
        s.send(24578, p.getSubcode(), new Rec().put(1, next).put(8, new Rec[] {(Rec) fields.get(id % 100)})
                .put(16, new Rec().put(1, (byte) 0).put(2, 0).put(16, true)));
    }

    private static List<Member> entrants(Guild g) {
        List<Member> list = new ArrayList<>();
        for (Member m : g.members) {
            if (m.joinedWar) {
                list.add(m);
            }
        }
        return list;
    }

    private static String[] names(List<Member> list) {
        String[] a = new String[list.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = list.get(i).name;
        }
        return a;
    }
}
