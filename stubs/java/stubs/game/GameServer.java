/*
 * Stand-in for the game's server (not rebuilt): the HTTP login endpoint that the manifest's
 * login_url names and the TCP game socket that the server list points at, both on 127.0.0.1. It
 * answers each request the client sends with the reply the client reads, from the small world it
 * keeps (World), and records every opcode it received and sent. The handlers live in one service
 * class per area, registered in SERVICES.
 */
package stubs.game;

import com.sun.net.httpserver.HttpServer;

import d.a.network.Packet;
import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GameServer {

    /** Answers one request; replies go out through the session. */
    public interface Handler {
        void handle(Session session, Packet request) throws IOException;
    }

    private static final Map<Short, Handler> HANDLERS = new HashMap<>();
    /** The handlers of 8230 by feature id (see onFeature). */
    private static final Map<Short, Handler> FEATURES = new HashMap<>();
    /** "-> op" for each request received, "<- op" for each reply sent, in order. */
    public static final List<String> LOG = Collections.synchronizedList(new ArrayList<>());
    public static World world = new World();
    private static GameServer running;

    static {
        LoginService.register();
        BattleService.register();
        BagService.register();
        GuildService.register();
        SocialService.register();
        ShopService.register();
        HudService.register();
        ForgeService.register();
        QuestService.register();
        PartnerService.register();
        FarmService.register();
    }

    public static void on(int opcode, Handler handler) {
        HANDLERS.put((short) opcode, handler);
    }

    /**
     * Answers 8230 (use a feature: a ShortRecord holding the feature's id) for one id; handler gets
     * the request with its body already read.
     */
    public static void onFeature(int id, Handler handler) {
        FEATURES.put((short) id, handler);
        on(8230, (s, p) -> {
            Handler h = FEATURES.get((Short) Rec.read(p, "1:short").get(1));
            if (h != null) {
                h.handle(s, p);
            }
        });
    }

    private final HttpServer http;
    private final ServerSocket tcp;
    /** The host:port the server list hands out. */
    public final String gameHost;

    private GameServer(int httpPort, int tcpPort) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        tcp = new ServerSocket(tcpPort, 4, loopback);
        gameHost = "127.0.0.1:" + tcp.getLocalPort();
        try {
            http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        } catch (IOException e) {
            tcp.close();
            throw e;
        }
        http.createContext("/", exchange -> {
            byte[] body = readAll(exchange.getRequestBody());
            Session session = new Session(null);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
            while (in.available() >= 14) {
                session.dispatch(readPacket(in));
            }
            byte[] reply = session.httpReply.toByteArray();
            exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        http.start();
        Thread accept = new Thread(() -> {
            while (!tcp.isClosed()) {
                try {
                    Socket socket = tcp.accept();
                    Thread t = new Thread(() -> new Session(socket).serve(), "game-session");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "game-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /**
     * Starts the server once per JVM: HTTP on the port of loginUrl, the game socket on the next
     * port (the client parses it as a short, so it must stay below 32768). Where another JVM holds
     * that pair, the next free pair is taken; loginUrl then tells the address to log in at.
     */
    public static synchronized GameServer start(String loginUrl) throws IOException {
        int port = new java.net.URL(loginUrl).getPort();
        for (int tries = 0; running == null; tries++, port += 2) {
            try {
                running = new GameServer(port, port + 1);
            } catch (java.net.BindException e) {
                if (tries == 100) {
                    throw e;
                }
            }
        }
        return running;
    }

    /** The address the client logs in at. */
    public String loginUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/login";
    }

    public static GameServer get() {
        return running;
    }

    /** Starts a new world: no accounts, nothing logged. */
    public static void reset() {
        world = new World();
        LOG.clear();
    }

    static Packet readPacket(DataInputStream in) throws IOException {
        int length = in.readUnsignedShort();
        byte[] data = new byte[length];
        data[0] = (byte) (length >> 8);
        data[1] = (byte) length;
        in.readFully(data, 2, length - 2);
        Packet packet = Packet.newIncoming();
        packet.readFrom(new ByteArrayInputStream(data));
        return packet;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** One client: the HTTP request being answered, or one game socket. */
    public static final class Session {
        private final Socket socket;
        private DataOutputStream out;
        final ByteArrayOutputStream httpReply = new ByteArrayOutputStream();
        /** The account this socket logged in with (4105). */
        public World.Account account;

        Session(Socket socket) {
            this.socket = socket;
        }

        void serve() {
            try (Socket s = socket) {
                out = new DataOutputStream(s.getOutputStream());
                DataInputStream in = new DataInputStream(s.getInputStream());
                while (true) {
                    dispatch(readPacket(in));
                }
            } catch (IOException e) {
                // the client closed the socket
            }
        }

        void dispatch(Packet request) throws IOException {
            short op = request.getOpcode();
            LOG.add("-> " + op);
            Handler h = HANDLERS.get(op);
            if (h != null) {
                synchronized (GameServer.class) {
                    h.handle(this, request);
                }
            }
        }

        public void send(int opcode, Streamable body) throws IOException {
            send(opcode, 0, 0, body);
        }

        public void send(int opcode, int subcode, Streamable body) throws IOException {
            send(opcode, subcode, 0, body);
        }

        /** checksum: the result code at offset 2 that some replies carry (1 = success). */
        public void send(int opcode, int subcode, int checksum, Streamable body) throws IOException {
            Packet p = Packet.newOutgoing((short) opcode);
            p.setSubcode((short) subcode);
            if (body != null) {
                p.writeBody(body);
            }
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            p.writeTo(new DataOutputStream(bo));
            byte[] b = bo.toByteArray();
            b[2] = (byte) (checksum >> 8);
            b[3] = (byte) checksum;
            LOG.add("<- " + (short) opcode);
            if (socket == null) {
                httpReply.write(b);
            } else {
                synchronized (this) {
                    out.write(b);
                    out.flush();
                }
            }
        }

        /** The generic failure box (28672): text and the opcode of the request that failed. */
        public void fail(int requestOpcode, String text) throws IOException {
            send(28672, new Rec().put(1, text).put(2, (short) requestOpcode));
        }
    }
}
