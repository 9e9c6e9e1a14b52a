/*
 * Part of the game server stand-in (see GameServer): friends (8258/8259 lists, 8260 follow, 8261
 * unfollow, 8347 give and 8348 accept stamina), chat (20481 -> 20482 to the channel's readers),
 * alchemy and buying stamina (8230 features 10 and 19 -> 8198, 8291, asked first while their
 * consumption prompt is on: 28674 -> 28675), gift codes (16413) and the
 * arena (8272 document, 8273 updates, 8274 challenge and 8293 replay -> 24578, 8296 buy attempts,
 * 8294 -> 8295 ranking) and the message box (8345: counts, open, claim, discard, ignore all),
 * which holds the daily arena rank reward, follow notices and challenge reports. Its state lives
 * beside the world it was made for and starts over with a new world.
 */
package stubs.game;

import app.codec.records.ActorData;
import app.codec.records.EntryRecord;
import app.codec.records.ItemDetails;
import app.text.TaggedText;
import d.a.network.Packet;
import d.a.network.Streamable;
import message.dialog.TextByteMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SocialService {

    /** Stamina that one friend's gift brings. */
    static final short GIFT_STAMINA = 5;
    /** Gift codes and the gold each brings once per account. */
    static final Map<String, Integer> GIFT_CODES = Map.of("MH2024", 100, "WELCOME", 50);
    static final int ALCHEMY_USES = 10, ALCHEMY_COST = 10, STAMINA_BUYS = 5, STAMINA_COST = 20,
            STAMINA_GAIN = 50, ATTEMPTS = 15, ATTEMPT_COST = 20, COOLDOWN_MS = 10 * 60 * 1000;
    private static final String[] BOTS = {"\u72ec\u5b64\u6c42\u8d25", "\u51cc\u4e91\u5b50",
            "\u767d\u8863\u5251\u5ba2", "\u9752\u83b2\u5c45\u58eb", "\u8d64\u7130\u771f\u4eba",
            "\u843d\u971e\u4ed9\u5b50", "\u5ea6\u5384\u771f\u541b", "\u98de\u96ea\u90ce",
            "\u94c1\u9762\u5224\u5b98", "\u5c0f\u9053\u7ae5"};

    /**
     * A fighter on the arena ladder: a hero, or one of the ladder's own fighters; or, off the
     * ladder (rank 0), a member of the stand-in's own guilds (GuildService.fighter).
     */
    static final class Fighter {
        int id;
        String name;
        short level;
        int power;
        World.Hero hero;
    }

    /** One fought arena battle, kept for its record rows. */
    static final class Fight {
        int id;
        Fighter challenger, defender;
        boolean won;
        int challengerRank, defenderRank;
        /** The battle (24578 body), played again on a replay (8293). */
        Rec battle;
    }

    /** What one hero has in this area. */
    static final class Person {
        /** Followed hero ids, in following order. */
        final List<Integer> friends = new ArrayList<>();
        /** Heroes this one gave stamina to today. */
        final Set<Integer> given = new HashSet<>();
        /** Givers' ids: 1 while the gift waits, 2 once accepted. */
        final Map<Integer, Integer> gifts = new HashMap<>();
        final Set<String> codes = new HashSet<>();
        int alchemyLeft = ALCHEMY_USES, staminaBuysLeft = STAMINA_BUYS, attempts = ATTEMPTS, streak;
        long cooldownEnd;
        /** The message box, oldest first. */
        final List<Message> messages = new ArrayList<>();
        /** The day whose arena rank reward went to the message box. */
        java.time.LocalDate rewarded;
    }

    /**
     * A message box entry. Type 0 is a gift (claim, discard), 1 a notice leading to a feature
     * (view, ignore), 2 a plain text (ok); the options index the client's labels.
     */
    static final class Message {
        long id;
        byte type;
        String text;
        short feature;
        int[][] reward;
    }

    static final byte[][] OPTIONS = {{3, 4}, {1, 2}, {0}};
    private static long nextMessage = 1;

    private static World world;
    private static final Map<Integer, Person> PEOPLE = new HashMap<>();
    private static final Map<Integer, GameServer.Session> ONLINE = new LinkedHashMap<>();
    private static final List<Fighter> LADDER = new ArrayList<>();
    private static final List<Fight> FIGHTS = new ArrayList<>();

    private SocialService() {
    }

    /** The state for the current world, made again when the world is new. */
    private static synchronized void sync() {
        if (world != GameServer.world) {
            world = GameServer.world;
            PEOPLE.clear();
            ONLINE.clear();
            LADDER.clear();
            FIGHTS.clear();
            for (int i = 0; i < BOTS.length; i++) {
                Fighter f = new Fighter();
                f.id = 900001 + i;
                f.name = BOTS[i];
                f.level = (short) (40 - 3 * i);
                f.power = f.level * 1000;
                LADDER.add(f);
            }
        }
    }

    static Person person(World.Hero h) {
        sync();
        return PEOPLE.computeIfAbsent(h.id, k -> new Person());
    }

    static World.Hero hero(int id) {
        for (World.Account a : GameServer.world.accounts.values()) {
            if (a.hero != null && a.hero.id == id) {
                return a.hero;
            }
        }
        return null;
    }

    /** A hero's arena power: a thousand a level. */
    static int power(World.Hero h) {
        return h.level * 1000;
    }

    static void register() {
        GameServer.on(8260, (s, p) -> {
            ActorData req = new ActorData();
            p.deliverTo(req);
            // most menus name the player as the owner; the guild's tribute list sends the actor's id
            follow(s, req.getOwnerId() != 0 ? req.getOwnerId() : req.getId());
        });
        GameServer.on(8261, (s, p) -> {
            int id = friendOf(p);
            if (person(s.account.hero).friends.remove((Integer) id)) {
                sendFriend(s, 2, id);
            }
        });
        GameServer.on(8347, (s, p) -> give(s, friendOf(p)));
        GameServer.on(8348, (s, p) -> accept(s, friendOf(p)));
        GameServer.on(20481, (s, p) -> {
            TaggedText req = new TaggedText();
            p.deliverTo(req);
            chat(s, req);
        });
        GameServer.onFeature(10, (s, p) -> confirm(s, 10, "\u662f\u5426\u82b1\u8d39" + ALCHEMY_COST
                + "\u5143\u5b9d\u4f7f\u7528\u70b9\u91d1\u672f?", () -> alchemy(s)));
        GameServer.onFeature(19, (s, p) -> confirm(s, 19, "\u662f\u5426\u82b1\u8d39" + STAMINA_COST
                + "\u5143\u5b9d\u8d2d\u4e70" + STAMINA_GAIN + "\u4f53\u529b?", () -> buyStamina(s)));
        GameServer.on(28675, (s, p) -> {
            Map<Integer, Object> answer = Rec.read(p, "1:int,2:utf,4:utf[],8:byte,16:byte");
            answered(s, (Integer) answer.getOrDefault(1, 0), (Byte) answer.getOrDefault(8, (byte) -1),
                    (Byte) answer.getOrDefault(16, (byte) 0));
        });
        GameServer.on(16413, (s, p) -> {
            TextByteMessage req = new TextByteMessage();
            p.deliverTo(req);
            redeem(s, req.getText() == null ? "" : req.getText().trim());
        });
        GameServer.on(8274, (s, p) -> {
            ActorData req = new ActorData();
            p.deliverTo(req);
            challenge(s, req.getId());
        });
        GameServer.on(8293, (s, p) -> {
            app.data2.Slot req = new app.data2.Slot();
            p.deliverTo(req);
            replay(s, req.getLimit());
        });
        GameServer.on(8296, (s, p) -> buyAttempt(s));
        GameServer.on(8294, (s, p) -> s.send(8295, ranking()));
        GameServer.on(8345, (s, p) -> {
            // Subcodes 0 (counts) and 9 (ignore all) carry no body.
            int sub = p.getSubcode();
            Map<Integer, Object> req = sub == 0 || sub == 9 ? new HashMap<>()
                    : Rec.read(p, "1:byte[],2:byte[],4:long,8:byte");
            messageBox(s, sub, (Long) req.getOrDefault(4, 0L), (Byte) req.getOrDefault(8, (byte) 0));
        });
    }

    /** On entering the game: the friend list, the counters and the arena document. */
    static void enter(GameServer.Session s) throws IOException {
        World.Hero h = s.account.hero;
        Person me = person(h);
        ONLINE.put(h.id, s);
        ladderEntry(h);
        if (!java.time.LocalDate.now().equals(me.rewarded)) {
            me.rewarded = java.time.LocalDate.now();
            post(h, 0, "\u534e\u5c71\u8bba\u5251\u7b2c" + rank(h.id) + "\u540d\u5956\u52b1", (short) 12,
                    reward(rank(h.id)));
        }
        List<Rec> list = new ArrayList<>();
        for (int id : me.friends) {
            list.add(details(me, id, true));
        }
        s.send(8258, new Rec().put(1, list.toArray(new Rec[0])).put(2, pending(me)));
        s.send(8290, counters(me, h));
        s.send(8272, new Rec().put(1, (short) me.streak).put(2, rewards(rank(h.id))).put(4, CLAIM_TIME)
                .put(8, opponents(h.id)).put(16, (byte) me.attempts).put(32, records(h.id))
                .put(64, cooldown(me)));
        s.send(8198, new Rec().put(1, rank(h.id)));
    }

    /** On logging out (8275): the hero is offline, no longer sent to. */
    static void logout(GameServer.Session s) {
        ONLINE.values().remove(s);
    }

    /** Whether the hero is in the game: entered and not logged out since. */
    static boolean online(int id) {
        sync();
        return ONLINE.containsKey(id);
    }

    /** The SDK backend's notice of a paid order: the account's hero gets its 元宝 (8198). */
    public static synchronized void paid(String user, int gold) {
        World.Account a = GameServer.world.accounts.get(user);
        if (a == null || a.hero == null) {
            return;
        }
        World.Hero h = a.hero;
        h.gold += gold;
        GameServer.Session s = ONLINE.get(h.id);
        try {
            if (s != null) {
                BagService.update(s, new Rec().put(4, h.gold));
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Another player, played beside the program, logs in, makes a hero of this name and says text in world chat. */
    public static World.Account greet(String name, String text) throws IOException {
        World.Account other = GameServer.world.login("other", "pw");
        ActorData hero = new ActorData();
        hero.setName(name);
        request(other, 8192, hero);
        TaggedText hello = new TaggedText();
        hello.addFlags(1);
        hello.setLevel((byte) 1);
        hello.addFlags(2);
        hello.setText(text);
        request(other, 20481, hello);
        return other;
    }

    /**
     * A request from another player's client, for a test that plays that player beside the
     * program: it runs as the account's, over a client with no socket, whose replies are dropped;
     * its effects reach the online heroes as that player's requests would.
     */
    public static void request(World.Account a, int opcode, Streamable body) throws IOException {
        Packet p = Packet.newOutgoing((short) opcode);
        p.writeBody(body);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        p.writeTo(new DataOutputStream(b));
        GameServer.Session s = new GameServer.Session(null);
        s.account = a;
        s.dispatch(GameServer.readPacket(new DataInputStream(new ByteArrayInputStream(b.toByteArray()))));
    }

    private static int friendOf(Packet p) {
        ItemDetails req = new ItemDetails();
        p.deliverTo(req);
        return req.getCode();
    }

    // ---- friends

    static void follow(GameServer.Session s, int id) throws IOException {
        World.Hero h = s.account.hero;
        Person me = person(h);
        String name = nameOf(id);
        if (name == null || id == h.id) {
            s.fail(8260, "\u8be5\u73a9\u5bb6\u4e0d\u5b58\u5728");
        } else if (me.friends.contains(id)) {
            s.fail(8260, "\u5df2\u7ecf\u5173\u6ce8\u4e86" + name);
        } else {
            me.friends.add(id);
            sendFriend(s, 1, id);
            s.fail(8260, "\u6210\u529f\u5173\u6ce8" + name);
            if (hero(id) != null) {
                post(hero(id), 1, h.name + "\u5173\u6ce8\u4e86\u4f60", (short) 8, null);
            }
        }
    }

    static void give(GameServer.Session s, int id) throws IOException {
        World.Hero h = s.account.hero;
        Person me = person(h);
        World.Hero friend = hero(id);
        if (friend == null || !me.friends.contains(id) || me.given.contains(id)) {
            s.fail(8347, "\u4e0d\u80fd\u8d60\u9001\u4f53\u529b");
            return;
        }
        me.given.add(id);
        person(friend).gifts.put(h.id, 1);
        sendFriend(s, 0, id);
        GameServer.Session other = ONLINE.get(id);
        if (other != null && person(friend).friends.contains(h.id)) {
            sendFriend(other, 0, h.id);
        }
    }

    static void accept(GameServer.Session s, int id) throws IOException {
        World.Hero h = s.account.hero;
        Person me = person(h);
        if (me.gifts.getOrDefault(id, 0) != 1) {
            s.fail(8348, "\u6ca1\u6709\u53ef\u63a5\u53d7\u7684\u4f53\u529b");
            return;
        }
        me.gifts.put(id, 2);
        h.stamina += GIFT_STAMINA;
        s.send(8198, new Rec().put(1048576, h.stamina));
        sendFriend(s, 0, id);
    }

    /** One list change (8259): mode 0 updates, 1 adds, 2 removes the friend id. */
    static void sendFriend(GameServer.Session s, int mode, int id) throws IOException {
        Person me = person(s.account.hero);
        Rec entry = new Rec().put(1, (byte) mode).put(2, details(me, id, mode != 2));
        s.send(8259, new Rec().put(1, new Rec[] {entry}).put(2, pending(me)));
    }

    /**
     * A friend row: id, name, level, label and online, then priority (give: 0 not possible, 1
     * possible, 2 given) and rank (accept: 0 nothing, 1 waiting, 2 accepted).
     */
    static Rec details(Person me, int id, boolean full) {
        Rec r = new Rec().put(1, id);
        if (full) {
            World.Hero friend = hero(id);
            int level = friend != null ? friend.level : fighter(id).level;
            r.put(2, nameOf(id)).put(8, (byte) level).put(16, level + "\u7ea7")
                    .put(32, ONLINE.containsKey(id))
                    .put(128, (byte) (friend == null ? 0 : me.given.contains(id) ? 2 : 1))
                    .put(256, (byte) (int) me.gifts.getOrDefault(id, 0));
        }
        return r;
    }

    /** 1 while a friend's gift waits to be accepted, else 0. */
    static byte pending(Person me) {
        for (Map.Entry<Integer, Integer> e : me.gifts.entrySet()) {
            if (e.getValue() == 1 && me.friends.contains(e.getKey())) {
                return 1;
            }
        }
        return 0;
    }

    static String nameOf(int id) {
        World.Hero h = hero(id);
        if (h != null) {
            return h.name;
        }
        Fighter f = fighter(id);
        return f == null ? null : f.name;
    }

    // ---- chat

    /** Channel 1 reaches everyone online, 2 the guild, 4 the whispered hero and the sender. */
    static void chat(GameServer.Session s, TaggedText req) throws IOException {
        World.Hero h = s.account.hero;
        Rec line = new Rec().put(1, req.getLevel()).put(2, req.getText() == null ? "" : req.getText())
                .put(16, h.id).put(32, h.name);
        if (req.getTimestamp() > 0L) {
            line.put(64, req.getTimestamp());
        }
        switch (req.getLevel()) {
            case 1:
                for (GameServer.Session o : new ArrayList<>(ONLINE.values())) {
                    deliver(o, line);
                }
                break;
            case 4:
                GameServer.Session to = ONLINE.get(req.getCount());
                if (to == null) {
                    s.fail(20481, "\u5bf9\u65b9\u4e0d\u5728\u7ebf");
                    return;
                }
                line.put(4, req.getCount()).put(8, nameOf(req.getCount()));
                deliver(to, line);
                if (to != s) {
                    deliver(s, line);
                }
                break;
            case 2:
                GuildService.Guild g = GuildService.guildOf(h);
                if (g == null) {
                    s.fail(20481, "\u5e2e\u4f1a\u9891\u9053\u5c1a\u672a\u5f00\u542f!");
                    return;
                }
                for (GuildService.Member m : g.members) {
                    GameServer.Session o = ONLINE.get(m.id);
                    if (o != null) {
                        deliver(o, line);
                    }
                }
                break;
            default:
                s.fail(20481, "\u9891\u9053\u4e0d\u5b58\u5728");
        }
    }

    private static void deliver(GameServer.Session to, Rec line) {
        try {
            to.send(20482, line);
        } catch (IOException e) {
            ONLINE.values().remove(to);
        }
    }

    // ---- questions

    /** A spending the hero confirms first. */
    interface Spending {
        void run() throws IOException;
    }

    private static final Map<Integer, Object[]> QUESTIONS = new HashMap<>();
    private static int nextQuestion = 1;

    /**
     * Runs a spending on a feature (its consumption-prompt code) at once when the hero turned the
     * prompt off, else asks first (28674: 确定 or 取消, with "don't ask again").
     */
    static void confirm(GameServer.Session s, int code, String text, Spending spending) throws IOException {
        short[] prompts = HudService.prompts(s.account.hero);
        for (short p : prompts) {
            if (p == code) {
                int id = nextQuestion++;
                QUESTIONS.put(id, new Object[] {s.account.hero, (short) code, spending});
                s.send(28674, new Rec().put(1, id).put(2, text)
                        .put(4, new String[] {"\u786e\u5b9a", "\u53d6\u6d88"}).put(16, (byte) 1));
                return;
            }
        }
        spending.run();
    }

    /** An answer (28675): 2 turns the prompt off (the client's list follows, 4113); 0 spends. */
    static void answered(GameServer.Session s, int id, byte choice, byte next) throws IOException {
        Object[] q = QUESTIONS.remove(id);
        if (q == null || q[0] != s.account.hero) {
            return;
        }
        if (next == 2) {
            short[] prompts = HudService.prompts(s.account.hero);
            for (int i = 0; i < prompts.length; i++) {
                if (prompts[i] == (Short) q[1]) {
                    prompts[i] = (short) -prompts[i];
                }
            }
            s.send(4113, new Rec().put(1, prompts.clone()));
        }
        if (choice == 0) {
            ((Spending) q[2]).run();
        } else {
            sendCounters(s, person(s.account.hero), s.account.hero);
        }
    }

    // ---- alchemy, stamina, gift codes

    /** Settings (8290): alchemy uses left, cost, silver; stamina buys left, cost, gain. */
    static Rec counters(Person me, World.Hero h) {
        return new Rec().put(1, (short) me.alchemyLeft).put(2, (short) ALCHEMY_COST)
                .put(4, alchemySilver(h)).put(8, (short) me.staminaBuysLeft).put(16, (short) STAMINA_COST)
                .put(32, (short) STAMINA_GAIN);
    }

    /** Alchemy's silver: a thousand a hero level. */
    static int alchemySilver(World.Hero h) {
        return h.level * 1000;
    }

    static void alchemy(GameServer.Session s) throws IOException {
        World.Hero h = s.account.hero;
        Person me = person(h);
        if (me.alchemyLeft <= 0) {
            s.fail(8230, "\u60a8\u4eca\u5929\u4f7f\u7528\u70b9\u91d1\u672f\u7684\u6b21\u6570\u5df2\u7528\u5b8c\u4e86\u3002");
            return;
        } else if (h.gold < ALCHEMY_COST) {
            s.fail(8230, "\u5143\u5b9d\u4e0d\u8db3");
        } else {
            me.alchemyLeft--;
            h.gold -= ALCHEMY_COST;
            h.silver += alchemySilver(h);
            s.send(8198, new Rec().put(2, h.silver).put(4, h.gold));
        }
        sendCounters(s, me, h);
    }

    static void buyStamina(GameServer.Session s) throws IOException {
        World.Hero h = s.account.hero;
        Person me = person(h);
        if (me.staminaBuysLeft <= 0) {
            s.fail(8230, "\u60a8\u4eca\u5929\u7684\u8d2d\u4e70\u4f53\u529b\u6b21\u6570\u5df2\u7528\u5b8c\u3002");
            return;
        } else if (h.gold < STAMINA_COST) {
            s.fail(8230, "\u5143\u5b9d\u4e0d\u8db3");
        } else {
            me.staminaBuysLeft--;
            h.gold -= STAMINA_COST;
            h.stamina += STAMINA_GAIN;
            s.send(8198, new Rec().put(4, h.gold).put(1048576, h.stamina));
        }
        sendCounters(s, me, h);
    }

    /**
     * The counters (8291) the client copies into its settings before it refreshes (8200): sent
     * after each use, refusal for want of 元宝 and answered question. At none left the client shows
     * its own box on them, so the refusal that none are left comes alone.
     */
    private static void sendCounters(GameServer.Session s, Person me, World.Hero h) throws IOException {
        s.send(8291, new Rec().put(1, (short) me.alchemyLeft).put(2, (short) ALCHEMY_COST).put(4, alchemySilver(h))
                .put(8, (short) me.staminaBuysLeft).put(16, (short) STAMINA_COST).put(32, STAMINA_GAIN));
    }

    static void redeem(GameServer.Session s, String code) throws IOException {
        World.Hero h = s.account.hero;
        Person me = person(h);
        Integer gold = GIFT_CODES.get(code.toUpperCase());
        if (gold == null) {
            s.fail(16413, "\u9519\u8bef\u7684\u5361\u53f7\u5bc6\u7801!");
        } else if (!me.codes.add(code.toUpperCase())) {
            s.fail(16413, "\u8be5\u793c\u5305\u5df2\u7ecf\u9886\u53d6\u8fc7\u4e86");
        } else {
            h.gold += gold;
            s.send(8198, new Rec().put(4, h.gold));
            s.send(16413, null);
            s.fail(16413, "\u5151\u6362\u6210\u529f,\u83b7\u5f97" + gold + "\u5143\u5b9d");
        }
    }

    // ---- message box

    /** Puts a message into a hero's box; an online hero sees the new counts. */
    static void post(World.Hero to, int type, String text, short feature, int[][] reward) throws IOException {
        Message m = new Message();
        m.id = nextMessage++;
        m.type = (byte) type;
        m.text = text;
        m.feature = feature;
        m.reward = reward;
        person(to).messages.add(m);
        GameServer.Session s = ONLINE.get(to.id);
        if (s != null) {
            sendBox(s);
        }
    }

    /** The box's counts by type (8345 subcode 0); an empty box hides it. */
    static void sendBox(GameServer.Session s) throws IOException {
        byte[] counts = new byte[OPTIONS.length];
        for (Message m : person(s.account.hero).messages) {
            counts[m.type]++;
        }
        boolean empty = counts[0] + counts[1] + counts[2] == 0;
        s.send(8345, 0, empty ? new Rec() : new Rec().put(1, counts));
    }

    /**
     * 8345: 0 the counts; 1 opens the oldest message of a type (a notice or text is read once
     * opened); 2 claims a gift, 3 discards it; 9 ignores every message but the gifts.
     */
    static void messageBox(GameServer.Session s, int subcode, long id, byte type) throws IOException {
        World.Hero h = s.account.hero;
        List<Message> box = person(h).messages;
        Message m = null;
        for (Message o : box) {
            if (subcode == 1 ? o.type == type : o.id == id) {
                m = o;
                break;
            }
        }
        if (subcode == 1 && m != null) {
            s.send(8345, 1, new Rec().put(1, m.id).put(2, m.text).put(4, OPTIONS[m.type]).put(8, m.feature));
            if (m.type != 0) {
                box.remove(m);
            }
        } else if ((subcode == 2 || subcode == 3) && m != null && m.type == 0) {
            box.remove(m);
            if (subcode == 2) {
                for (int[] r : m.reward) {
                    gain(h, r[0], r[1]);
                }
                s.send(8198, new Rec().put(2, h.silver).put(4, h.gold).put(16, h.reputation));
            }
        } else if (subcode == 9) {
            box.removeIf(o -> o.type != 0);
        } else if (subcode != 0) {
            s.fail(8345, "\u6d88\u606f\u4e0d\u5b58\u5728");
            return;
        }
        sendBox(s);
    }

    /** Adds a reward of a kind (0 silver, 1 gold, 2 reputation) to the hero. */
    static void gain(World.Hero h, int kind, int count) {
        switch (kind) {
            case 0: h.silver += count; break;
            case 1: h.gold += count; break;
            default: h.reputation += count;
        }
    }

    // ---- arena

    static final String CLAIM_TIME = "\u6bcf\u5929 22:00";

    static Fighter fighter(int id) {
        sync();
        for (Fighter f : LADDER) {
            if (f.id == id) {
                return f;
            }
        }
        return GuildService.fighter(id);
    }

    /** A hero joins the ladder at its foot on first entering. */
    static void ladderEntry(World.Hero h) {
        Fighter f = fighter(h.id);
        if (f == null) {
            f = new Fighter();
            f.id = h.id;
            f.hero = h;
            LADDER.add(f);
        }
        f.name = h.name;
        f.level = h.level;
        f.power = power(h);
    }

    static int rank(int id) {
        return LADDER.indexOf(fighter(id)) + 1;
    }

    /** The rank reward, {kind, count} pairs: silver and reputation, less the lower the rank. */
    static int[][] reward(int rank) {
        int share = Math.max(1, 21 - rank);
        return new int[][] {{0, share * 1000}, {2, share * 10}};
    }

    /** A reward as the client reads it (ItemCategory: 1 kind, 2 count). */
    static Rec[] rewards(int rank) {
        int[][] reward = reward(rank);
        Rec[] recs = new Rec[reward.length];
        for (int i = 0; i < recs.length; i++) {
            recs[i] = new Rec().put(1, (byte) reward[i][0]).put(2, reward[i][1]);
        }
        return recs;
    }

    /** The five fighters ranked just above (at the top: just below) the hero. */
    static ActorData[] opponents(int id) {
        int at = rank(id) - 1;
        int from = Math.max(0, Math.min(at - 5, LADDER.size() - 6));
        List<ActorData> list = new ArrayList<>();
        for (int i = from; i < LADDER.size() && list.size() < 5; i++) {
            if (i != at) {
                Fighter f = LADDER.get(i);
                ActorData a = new ActorData();
                a.setId(f.id);
                a.setLevel(f.level);
                a.setName(f.name);
                a.setRank(i + 1);
                list.add(a);
            }
        }
        return list.toArray(new ActorData[0]);
    }

    static int cooldown(Person me) {
        return (int) Math.max(0, me.cooldownEnd - System.currentTimeMillis());
    }

    /** A record row as the hero sees it: won is the hero's, count the hero's rank after. */
    static Rec record(Fight f, int viewer) {
        boolean mine = f.challenger.id == viewer;
        return new Rec().put(1, actor(f.challenger)).put(2, actor(f.defender))
                .put(4, mine == f.won).put(8, mine ? f.challengerRank : f.defenderRank).put(16, f.id);
    }

    static Rec[] records(int viewer) {
        List<Rec> list = new ArrayList<>();
        for (Fight f : FIGHTS) {
            if (f.challenger.id == viewer || f.defender.id == viewer) {
                list.add(record(f, viewer));
            }
        }
        return list.subList(Math.max(0, list.size() - 5), list.size()).toArray(new Rec[0]);
    }

    static ActorData actor(Fighter f) {
        ActorData a = new ActorData();
        a.setId(f.id);
        a.setName(f.name);
        return a;
    }

    /**
     * A challenge: the duel decides; a win over a better-ranked fighter swaps the two ranks.
     * Costs an attempt and starts a cooldown.
     */
    static void challenge(GameServer.Session s, int id) throws IOException {
        World.Hero h = s.account.hero;
        Person me = person(h);
        ladderEntry(h);
        Fighter self = fighter(h.id);
        Fighter other = fighter(id);
        if (other == null || other == self) {
            s.fail(8274, "\u5bf9\u624b\u4e0d\u5b58\u5728");
        } else if (me.attempts <= 0) {
            s.fail(8274, "\u4eca\u5929\u7684\u6311\u6218\u6b21\u6570\u5df2\u7528\u5b8c");
        } else if (cooldown(me) > 0) {
            s.fail(8274, "\u51b7\u5374\u65f6\u95f4\u672a\u5230");
        } else {
            Fight f = new Fight();
            f.id = FIGHTS.size() + 1;
            f.challenger = self;
            f.defender = other;
            f.battle = duel(f);
            int mine = LADDER.indexOf(self), theirs = LADDER.indexOf(other);
            if (f.won && theirs < mine) {
                LADDER.set(theirs, self);
                LADDER.set(mine, other);
            }
            f.challengerRank = rank(self.id);
            f.defenderRank = rank(other.id);
            FIGHTS.add(f);
            me.attempts--;
            me.streak = f.won ? me.streak + 1 : 0;
            me.cooldownEnd = System.currentTimeMillis() + COOLDOWN_MS;
            s.send(24578, f.battle);
            s.send(8198, new Rec().put(1, f.challengerRank));
            s.send(8273, new Rec().put(1, (short) me.streak).put(2, rewards(f.challengerRank))
                    .put(8, opponents(h.id)).put(16, (byte) me.attempts).put(32, record(f, h.id))
                    .put(64, cooldown(me)));
            if (other.hero != null) {
                post(other.hero, 2, h.name + (f.won ? "\u6311\u6218\u4e86\u4f60,\u4f60\u6218\u8d25\u4e86"
                        : "\u6311\u6218\u4e86\u4f60,\u4f60\u83b7\u80dc\u4e86"), (short) 12, null);
            }
            GameServer.Session defender = ONLINE.get(other.id);
            if (defender != null && defender != s) {
                defender.send(8198, new Rec().put(1, f.defenderRank));
                defender.send(8273, new Rec().put(2, rewards(f.defenderRank))
                        .put(8, opponents(other.id)).put(32, record(f, other.id)));
            }
        }
    }

    /**
     * The fight's battle: the challenger (slot 4) and the defender (slot 14), each with its power as
     * hit points, trade blows of a tenth of the striker's power, the challenger first, until one
     * falls; sets who won.
     */
    static Rec duel(Fight f) {
        Fighter[] side = {f.challenger, f.defender};
        int[] hp = {side[0].power, side[1].power};
        List<Rec> actions = new ArrayList<>();
        for (int turn = 0; hp[0] > 0 && hp[1] > 0; turn ^= 1) {
            int hit = Math.min(hp[1 - turn], Math.max(1, side[turn].power / 10));
            hp[1 - turn] -= hit;
            actions.add(BattleService.blow(turn == 0 ? 4 : 14, turn == 0 ? 14 : 4, hit));
        }
        f.won = hp[1] <= 0;
        Rec[] units = new Rec[2];
        for (int i = 0; i < 2; i++) {
            units[i] = new Rec().put(1, (byte) (i == 0 ? 4 : 14)).put(2, BattleService.HERO_SPRITE)
                    .put(8, side[i].name).put(16, side[i].power).put(32, side[i].power).put(64, (short) 0);
        }
        Rec field = new Rec().put(1, units).put(2, actions.toArray(new Rec[0]));
        return new Rec().put(8, new Rec[] {field})
                .put(16, new Rec().put(1, (byte) (f.won ? 0 : 1)).put(2, 0).put(16, true));
    }

    /** A replay (8293): the battle of the record's fight, for one of its two fighters. */
    static void replay(GameServer.Session s, int id) throws IOException {
        int me = s.account.hero.id;
        Fight f = id > 0 && id <= FIGHTS.size() ? FIGHTS.get(id - 1) : null;
        if (f == null || (f.challenger.id != me && f.defender.id != me)) {
            s.fail(8293, "\u6218\u62a5\u4e0d\u5b58\u5728");
        } else {
            s.send(24578, f.battle);
        }
    }

    static void buyAttempt(GameServer.Session s) throws IOException {
        World.Hero h = s.account.hero;
        Person me = person(h);
        if (h.gold < ATTEMPT_COST) {
            s.fail(8296, "\u5143\u5b9d\u4e0d\u8db3");
            return;
        }
        h.gold -= ATTEMPT_COST;
        me.attempts++;
        s.send(8198, new Rec().put(4, h.gold));
        s.send(8273, new Rec().put(16, (byte) me.attempts));
    }

    /** The ranking (8295): the ten best, each with rank, power and its fighter as first actor. */
    static Rec ranking() {
        sync();
        List<EntryRecord> rows = new ArrayList<>();
        for (int i = 0; i < Math.min(10, LADDER.size()); i++) {
            Fighter f = LADDER.get(i);
            ActorData a = actor(f);
            a.setLevel(f.level);
            EntryRecord e = new EntryRecord();
            e.setId(f.id);
            e.setRank(i + 1);
            e.setPower(f.power);
            e.setActors(new ActorData[] {a});
            rows.add(e);
        }
        return new Rec().put(1, rows.toArray(new EntryRecord[0]));
    }
}
