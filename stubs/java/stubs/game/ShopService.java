/*
 * Part of the game server stand-in (see GameServer): the shops and the bet game. The goods shops
 * (8230 with 85, 89 or 90 -> 8231) sell for silver or gold (8232 -> 8198) and buy back what the
 * bag sold (8233 -> 8240, then 8232 -> 8198, 8241). The mystery shop (8230 with 28 -> 8320) offers
 * six goods that change every six hours or on a refresh (8322) and sells each once (8321 -> 8198,
 * 8320 with the bought slot as subcode). The exchange (16420 -> 8324, 16421) trades 臣子令 for goods
 * (16422 -> 8198, 8325); the 臣子令 held come on entering (8324). The bet game (1546, its command as subcode) keeps points, winnings, a
 * claimable reward, the rankings and a points shop.
 */
package stubs.game;

import app.document.Document;
import app.document.ItemSlot;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

final class ShopService {

    /** A good: what the bag gets, its currency (0 silver, 1 gold, 8 臣子令, 2 points) and price. */
    static final class Good {
        final BagService.Thing thing;
        final byte currency;
        final int price;
        /** The level a buyer needs (exchange), or the stock left and in all (points shop, 0 = no limit). */
        final short level;
        short left;

        Good(int type, String name, String text, int currency, int price, int level) {
            thing = BagService.thing(type, name, text);
            this.currency = (byte) currency;
            this.price = price;
            this.level = (short) level;
            left = (short) level;
        }
    }

    static final class State {
        final List<BagService.Thing> sold = new ArrayList<>();
        int tokens = 20;
        int refreshes;
        long window = -1;
        byte bought;
        int points = 100;
        int winnings;
        byte claim = 1;
        final Good[] pointGoods = {new Good(8, "\u8349\u836f", "\u6062\u590d\u4f53\u529b", 2, 30, 5),
                new Good(256, "\u529b\u91cf\u4e39", "\u589e\u52a0\u6b66\u529b", 2, 80, 2), new Good(1, "\u7384\u94c1", "\u953b\u9020\u6750\u6599", 1, 5, 0)};
    }

    static final int SIX_HOURS = 6 * 3600 * 1000;
    static final Good[][] SHOPS = {
            {new Good(2, "\u94c1\u5251", "", 0, 200, 0), new Good(2, "\u5e03\u8863", "", 0, 150, 0),
                    new Good(8, "\u8349\u836f", "\u6062\u590d\u4f53\u529b", 0, 20, 0)},
            {new Good(256, "\u529b\u91cf\u4e39", "\u589e\u52a0\u6b66\u529b", 1, 10, 0), new Good(2, "\u7389\u4f69", "", 1, 30, 0)},
            {new Good(1, "\u94c1\u77ff", "\u953b\u9020\u6750\u6599", 0, 50, 0), new Good(1, "\u7384\u94c1", "\u953b\u9020\u6750\u6599", 0, 120, 0)}};
    static final int[] SHOP_IDS = {85, 89, 90};
    static final Good[] MYSTERY = {new Good(1, "\u94c1\u77ff", "\u953b\u9020\u6750\u6599", 0, 40, 0),
            new Good(8, "\u8349\u836f", "\u6062\u590d\u4f53\u529b", 0, 15, 0), new Good(2, "\u94c1\u5251", "", 0, 150, 0),
            new Good(256, "\u529b\u91cf\u4e39", "\u589e\u52a0\u6b66\u529b", 0, 300, 0), new Good(1, "\u7384\u94c1", "\u953b\u9020\u6750\u6599", 0, 90, 0),
            new Good(2, "\u5e03\u8863", "", 0, 100, 0), new Good(2, "\u7389\u4f69", "", 0, 500, 0),
            new Good(8, "\u7075\u829d", "\u6062\u590d\u4f53\u529b", 0, 60, 0), new Good(1, "\u91d1\u7802", "\u953b\u9020\u6750\u6599", 0, 200, 0),
            new Good(2, "\u957f\u67aa", "", 0, 250, 0), new Good(256, "\u7075\u529b\u4e39", "\u589e\u52a0\u7075\u529b", 0, 320, 0),
            new Good(1, "\u94f6\u7802", "\u953b\u9020\u6750\u6599", 0, 80, 0)};
    static final Good[] EXCHANGE = {new Good(256, "\u529b\u91cf\u4e39", "\u589e\u52a0\u6b66\u529b", 8, 5, 1),
            new Good(2, "\u9752\u950b\u5251", "", 8, 15, 10), new Good(2, "\u7d2b\u91d1\u51a0", "", 8, 30, 30)};
    /** Bet game columns: chip level and rate; the 24 lamps cycle through the chip levels. */
    static final byte[] RATES = {2, 5, 5, 5, 10, 10, 10, 20};
    static final int REWARD = 500;

    private static final Map<World.Account, State> STATES = new WeakHashMap<>();
    private static final List<String> LUCK = new ArrayList<>();
    /** Bet game wins and points shop buys, newest last: name, item or points, count. */
    private static final List<Object[]> WINS = new ArrayList<>();
    private static final List<Object[]> TRADES = new ArrayList<>();
    private static final Random RANDOM = new Random();

    private ShopService() {
    }

    static State state(World.Account a) {
        State st = STATES.get(a);
        if (st == null) {
            st = new State();
            STATES.put(a, st);
        }
        return st;
    }

    static Rec price(int currency, int price) {
        return new Rec().put(1, (byte) currency).put(2, price);
    }

    static Rec snapshot(BagService.Thing t, int currency, int price) {
        return new Rec().put(1, BagService.item(t)).put(2, price(currency, price));
    }

    static Rec[] snapshots(State st) {
        Rec[] r = new Rec[st.sold.size()];
        for (int i = 0; i < r.length; i++) {
            BagService.Thing t = st.sold.get(i);
            r[i] = snapshot(t, 0, t.price * t.count);
        }
        return r;
    }

    /** Called by the bag's sale (8233): the sold thing joins the buyback list (8240). */
    static void sold(GameServer.Session s, BagService.Thing t) throws IOException {
        State st = state(s.account);
        st.sold.add(t);
        s.send(8240, new Rec().put(2, new Rec[] {snapshot(t, 0, t.price * t.count)})
                .put(4, (byte) (st.sold.size() - 1)));
    }

    /**
     * Pays price in currency and puts a copy of t (t itself when keep) in the bag; false, with
     * the failure sent, when the bag is full or the money short.
     */
    static boolean pay(GameServer.Session s, int request, BagService.Thing t, int currency, int price,
            boolean keep) throws IOException {
        World.Hero h = s.account.hero;
        State st = state(s.account);
        BagService.Items items = BagService.items(s.account);
        int slot = BagService.free(items.bag, items.bagOpen);
        int have = currency == 0 ? h.silver : currency == 1 ? h.gold : currency == 8 ? st.tokens : st.points;
        if (slot < 0) {
            s.fail(request, "\u80cc\u5305\u5df2\u6ee1");
            return false;
        }
        if (have < price) {
            s.fail(request, (currency == 2 ? "\u79ef\u5206" : app.blocks2.ItemCategory.NAMES[currency]) + "\u4e0d\u8db3");
            return false;
        }
        BagService.Thing copy = t;
        if (!keep) {
            copy = BagService.thing(t.type, t.name, t.text);
            copy.count = t.count;
            copy.price = t.price;
        }
        items.bag[slot] = copy;
        Rec update = new Rec().put(1024, new Rec[] {BagService.slot(items.bag, items.bagOpen, slot)});
        if (currency == 0) {
            update.put(2, h.silver -= price);
        } else if (currency == 1) {
            update.put(4, h.gold -= price);
        } else if (currency == 8) {
            st.tokens -= price;
        } else {
            st.points -= price;
        }
        BagService.update(s, update);
        if (currency == 8) {
            s.send(8325, new Rec().put(1, new Rec[] {price(8, st.tokens)}));
        }
        return true;
    }

    /** The mystery shop's six goods now, by the six-hour window and the refreshes. */
    static Good[] mystery(State st) {
        long window = System.currentTimeMillis() / SIX_HOURS + st.refreshes;
        if (window != st.window) {
            st.window = window;
            st.bought = 0;
        }
        Good[] goods = new Good[6];
        for (int i = 0; i < 6; i++) {
            goods[i] = MYSTERY[(int) ((window * 6 + i) % MYSTERY.length)];
        }
        return goods;
    }

    static void sendMystery(GameServer.Session s, int subcode) throws IOException {
        State st = state(s.account);
        Good[] goods = mystery(st);
        Rec[] items = new Rec[6];
        for (int i = 0; i < 6; i++) {
            items[i] = BagService.item(goods[i].thing).put(2, i + 1).put(64, price(0, goods[i].price));
        }
        int left = (int) ((SIX_HOURS - System.currentTimeMillis() % SIX_HOURS) / 1000);
        s.send(8320, subcode, new Rec().put(1, items).put(2, st.bought)
                .put(4, LUCK.toArray(new String[0])).put(8, left));
    }

    /** The bet game's state as the open reply and the claim reply carry it. */
    static Rec board(State st) {
        Rec r = new Rec().put(8, (byte) 1).put(16, (byte) 4).put(32, (short) REWARD).put(64, st.claim)
                .put(128, WINS.isEmpty() ? "" : (String) WINS.get(WINS.size() - 1)[0])
                .put(256, st.points).put(512, st.winnings);
        return r;
    }

    static Rec lamp(int i) {
        int chip = i % 8 + 1;
        return new Rec().put(1, (byte) (i + 1)).put(2, (short) (660 + chip)).put(4, (byte) chip);
    }

    /** The points shop (subcode 10 and 11): goods, the trades made, points; level = the good bought. */
    static Rec pointShop(State st, Rec[] goods, int bought) {
        String[] names = new String[TRADES.size()];
        String[] things = new String[names.length];
        int[] counts = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = (String) TRADES.get(i)[0];
            things[i] = (String) TRADES.get(i)[1];
            counts[i] = (Integer) TRADES.get(i)[2];
        }
        return new Rec().put(1, goods).put(2, names).put(4, things).put(8, st.points).put(16, counts)
                .put(32, (short) bought);
    }

    static Rec envelope(Good g) {
        return new Rec().put(1, price(g.currency, g.price)).put(2, g.level).put(4, g.left)
                .put(8, g.thing.name).put(16, g.thing.text).put(32, (short) g.thing.level).put(64, (int) g.thing.count);
    }

    /** The town's merchant (TileInfo): his links open the mystery shop, the bet game and the treasure shop. */
    static Rec merchant() {
        return new Rec().put(1, (short) 3).put(2, "\u8d27\u771f\u4ef7\u5b9e\u3002").put(4, (short) 260)
                .put(8, new short[] {28, 84, 89}).put(16, "\u5546\u4eba").put(32, (short) 250).put(64, (short) 2);
    }

    /** On entering the game: the held 臣子令 (8324), which the exchange's title and checks read. */
    static void enter(GameServer.Session s) throws IOException {
        s.send(8324, new Rec().put(1, new Rec[] {price(8, state(s.account).tokens)}));
    }

    static void register() {
        for (int i = 0; i < SHOP_IDS.length; i++) {
            Good[] goods = SHOPS[i];
            GameServer.onFeature(SHOP_IDS[i], (s, p) -> {
                Rec[] offer = new Rec[goods.length];
                for (int g = 0; g < goods.length; g++) {
                    offer[g] = snapshot(goods[g].thing, goods[g].currency, goods[g].price);
                }
                s.send(8231, new Rec().put(1, offer).put(2, snapshots(state(s.account))));
            });
        }
        GameServer.on(8232, (s, p) -> {
            long serial = (Long) Rec.read(p, "1:long,2:int").getOrDefault(1, 0L);
            State st = state(s.account);
            for (BagService.Thing t : st.sold) {
                if (t.serial == serial) {
                    if (pay(s, 8232, t, 0, t.price * t.count, true)) {
                        st.sold.remove(t);
                        s.send(8241, new Rec().put(2, snapshots(st)));
                    }
                    return;
                }
            }
            for (Good[] goods : SHOPS) {
                for (Good g : goods) {
                    if (g.thing.serial == serial) {
                        pay(s, 8232, g.thing, g.currency, g.price, false);
                        return;
                    }
                }
            }
            s.fail(8232, "\u5546\u54c1\u4e0d\u5b58\u5728");
        });
        GameServer.onFeature(28, (s, p) -> sendMystery(s, 0));
        GameServer.on(8322, (s, p) -> {
            state(s.account).refreshes++;
            sendMystery(s, 0);
        });
        GameServer.on(8321, (s, p) -> {
            int pos = BagService.intOf(Rec.read(p, "1:long,2:int"), 2) - 1;
            State st = state(s.account);
            Good[] goods = mystery(st);
            if (pos < 0 || pos > 5 || (st.bought & (1 << pos)) != 0) {
                s.fail(8321, "\u5df2\u552e\u51fa");
            } else if (pay(s, 8321, goods[pos].thing, 0, goods[pos].price, false)) {
                st.bought |= 1 << pos;
                LUCK.add(0, s.account.hero.name + "\u8d2d\u5f97" + goods[pos].thing.name);
                if (LUCK.size() > 10) {
                    LUCK.remove(10);
                }
                sendMystery(s, pos + 1);
            }
        });
        GameServer.on(16420, (s, p) -> {
            Rec[] items = new Rec[EXCHANGE.length];
            short[] levels = new short[EXCHANGE.length];
            for (int i = 0; i < items.length; i++) {
                items[i] = BagService.item(EXCHANGE[i].thing).put(2, i + 1).put(64, price(8, EXCHANGE[i].price));
                levels[i] = EXCHANGE[i].level;
            }
            s.send(8324, new Rec().put(1, new Rec[] {price(8, state(s.account).tokens)}));
            s.send(16421, new Rec().put(1, items).put(2, levels));
        });
        GameServer.on(16422, (s, p) -> {
            int i = BagService.intOf(Rec.read(p, "1:long,2:int"), 2) - 1;
            if (i < 0 || i >= EXCHANGE.length || s.account.hero.level < EXCHANGE[i].level) {
                s.fail(16422, "\u7b49\u7ea7\u4e0d\u8db3");
            } else {
                pay(s, 16422, EXCHANGE[i].thing, 8, EXCHANGE[i].price, false);
            }
        });
        GameServer.on(1546, (s, p) -> bet(s, p.getSubcode(), p));
    }

    static void bet(GameServer.Session s, int command, d.a.network.Packet p) throws IOException {
        State st = state(s.account);
        switch (command) {
            case 1: {
                Rec[] lamps = new Rec[24];
                for (int i = 0; i < 24; i++) {
                    lamps[i] = lamp(i);
                }
                Rec[] columns = new Rec[8];
                for (int i = 0; i < 8; i++) {
                    columns[i] = new Rec().put(1, (byte) 0).put(2, (byte) (i + 1)).put(4, (short) RATES[i]);
                }
                s.send(1546, 1, board(st).put(1, columns).put(2, lamps).put(32768, (byte) 10));
                break;
            }
            case 3: {
                Document doc = new Document();
                p.deliverTo(doc);
                int total = 0;
                byte[] bets = new byte[8];
                for (ItemSlot bet : doc.getEntries() == null ? new ItemSlot[0] : doc.getEntries()) {
                    int column = bet.getSecond() - 1;
                    if (column < 0 || column > 7 || bet.getFirst() < 0 || bet.getFirst() > 10) {
                        s.fail(1546, "\u4e0b\u6ce8\u65e0\u6548");
                        return;
                    }
                    bets[column] = bet.getFirst();
                    total += bet.getFirst();
                }
                if (total == 0 || total > st.points) {
                    s.fail(1546, "\u79ef\u5206\u4e0d\u8db3\uff01");
                    return;
                }
                st.points -= total;
                int lamp = RANDOM.nextInt(24);
                int chip = lamp % 8 + 1;
                st.winnings = bets[chip - 1] * RATES[chip - 1];
                if (st.winnings > 0) {
                    WINS.add(new Object[] {s.account.hero.name, st.winnings});
                }
                s.send(1546, 3, new Rec().put(2, new Rec[] {lamp(lamp)}).put(256, st.points)
                        .put(512, st.winnings).put(1024, (byte) RANDOM.nextInt(3)).put(16384, (byte) 0));
                break;
            }
            case 4:
            case 5:
                st.points += st.winnings;
                st.winnings = 0;
                s.send(1546, command, new Rec().put(256, st.points).put(512, 0));
                break;
            case 6:
            case 7: {
                int value = RANDOM.nextInt(12) + 1;
                if ((value <= 6) != (command == 6)) {
                    st.winnings = 0;
                } else {
                    st.winnings *= 2;
                }
                s.send(1546, command, new Rec().put(4, (byte) value).put(256, st.points).put(512, st.winnings));
                break;
            }
            case 8:
                if (st.claim == 1) {
                    st.claim = 2;
                    st.points += REWARD;
                }
                s.send(1546, 8, board(st));
                break;
            case 9: {
                List<World.Account> players = new ArrayList<>(STATES.keySet());
                players.sort((a, b) -> state(b).points - state(a).points);
                Rec[] rows = new Rec[players.size()];
                for (int i = 0; i < rows.length; i++) {
                    World.Hero h = players.get(i).hero;
                    rows[i] = new Rec().put(1, h.name).put(2, state(players.get(i)).points).put(4, h.level);
                }
                Rec[] wins = new Rec[WINS.size()];
                for (int i = 0; i < wins.length; i++) {
                    wins[i] = new Rec().put(1, WINS.get(i)[0]).put(2, WINS.get(i)[1]);
                }
                s.send(1546, 9, new Rec().put(2048, wins).put(4096, rows)
                        .put(8192, (short) (players.indexOf(s.account) + 1)));
                break;
            }
            case 10:
            case 11: {
                int pos = -1;
                if (command == 11) {
                    pos = BagService.intOf(BagService.attribute(p), 2);
                    Good g = pos >= 0 && pos < st.pointGoods.length ? st.pointGoods[pos] : null;
                    if (g == null || g.level > 0 && g.left == 0) {
                        s.fail(1546, "\u5df2\u5151\u6362\u5b8c");
                        return;
                    }
                    if (!pay(s, 1546, g.thing, g.currency, g.price, false)) {
                        return;
                    }
                    if (g.level > 0) {
                        g.left--;
                    }
                    TRADES.add(new Object[] {s.account.hero.name, g.thing.name, (int) g.thing.count});
                }
                Rec[] goods = new Rec[command == 11 ? 1 : st.pointGoods.length];
                for (int i = 0; i < goods.length; i++) {
                    goods[i] = envelope(st.pointGoods[command == 11 ? pos : i]);
                }
                s.send(1546, command, pointShop(st, goods, pos));
                break;
            }
            default:
                break;
        }
    }
}
