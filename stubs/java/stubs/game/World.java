/*
 * Part of the game server stand-in (see GameServer): the small world it keeps. One server, whose
 * address is the stand-in's own socket; accounts made on first login; one hero per account.
 * Area services keep their own state beside it and change these values as requests come in.
 */
package stubs.game;

import java.util.HashMap;
import java.util.Map;

public final class World {

    public static final class Account {
        public int id;
        public String user;
        /** The SDK session of its last login, which the client sends as the password. */
        public String password;
        /** Handed out with the login reply (4098) and checked when the game socket logs in (4105). */
        public String token;
        public Hero hero;
    }

    /**
     * Runs on each hero as it is made (8192), before the game sees it: nothing, unless a test
     * sets it to start a job that opens later (a level, 阅历, silver).
     */
    public static java.util.function.Consumer<Hero> newHero = h -> { };

    /** The highest level a hero reaches. */
    static final short MAX_LEVEL = 30;

    /** The world's level table: the experience (经验) a hero of a level needs to reach the next. */
    static int toNext(int level) {
        return 150 + 10 * level;
    }

    public static final class Hero {
        public int id;
        public String name;
        /** Job bit: 1, 2 or 4 (the character-creation classes). */
        public byte kind;
        /** 0 or 1: the slot's variant within its class. */
        public byte slot;
        public short level = 1;
        public int silver = 10000;
        public int gold = 100;
        public short stamina = 100;
        /** 经验: what the hero has earned toward his next level (World.toNext). */
        public int exp;
        /** 阅历 (the profile's experience), which spirit arts and inspiring spend. */
        public int experience;
        public int reputation;
        public short mapId = 1;
        public int x = 400;
        public int y = 300;
    }

    public final int serverId = 1;
    public final String serverName = "Local";
    public final Map<String, Account> accounts = new HashMap<>();
    private int nextId = 10001;

    /** The account of user, made on its first login, with the password of this login. */
    public Account login(String user, String password) {
        Account a = accounts.get(user);
        if (a == null) {
            a = new Account();
            a.id = nextId++;
            a.user = user;
            accounts.put(user, a);
        }
        a.password = password;
        a.token = Long.toHexString(Double.doubleToLongBits(Math.random()));
        return a;
    }

    public Account byToken(int id, String token) {
        for (Account a : accounts.values()) {
            if (a.id == id && token != null && token.equals(a.token)) {
                return a;
            }
        }
        return null;
    }

    public boolean nameTaken(String name) {
        for (Account a : accounts.values()) {
            if (a.hero != null && a.hero.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public int newId() {
        return nextId++;
    }
}
