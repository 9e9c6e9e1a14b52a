/*
 * Part of the game server stand-in (see GameServer): builds a record body the way the client's
 * records read it (d.a.network.Streamable: int flags, then each field whose bit is set, in
 * ascending bit order), for replies whose client record has no setters.
 */
package stubs.game;

import d.a.network.Streamable;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

public final class Rec implements Streamable {

    private final TreeMap<Integer, Object> fields = new TreeMap<>(Integer::compareUnsigned);

    /** Sets the field of bit to value: Byte, Short, Integer, Long, Boolean, String, a primitive or String array, short[][]/int[][], a record or a record array. */
    public Rec put(int bit, Object value) {
        fields.put(bit, value);
        return this;
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        int flags = 0;
        for (int bit : fields.keySet()) {
            flags |= bit;
        }
        out.writeInt(flags);
        for (Map.Entry<Integer, Object> e : fields.entrySet()) {
            write(out, e.getValue());
        }
    }

    private static void write(DataOutputStream out, Object v) throws IOException {
        if (v instanceof Byte) {
            out.writeByte((Byte) v);
        } else if (v instanceof Short) {
            out.writeShort((Short) v);
        } else if (v instanceof Integer) {
            out.writeInt((Integer) v);
        } else if (v instanceof Long) {
            out.writeLong((Long) v);
        } else if (v instanceof Boolean) {
            out.writeBoolean((Boolean) v);
        } else if (v instanceof String) {
            out.writeUTF((String) v);
        } else if (v instanceof Streamable) {
            byte[] b = bytes((Streamable) v);
            out.writeShort(b.length);
            out.write(b);
        } else if (v instanceof Streamable[]) {
            Streamable[] a = (Streamable[]) v;
            out.writeShort(a.length);
            for (Streamable s : a) {
                byte[] b = s == null ? new byte[0] : bytes(s);
                out.writeShort(b.length);
                out.write(b);
            }
        } else if (v instanceof Object[]) {
            Object[] a = (Object[]) v;
            out.writeShort(a.length);
            for (Object o : a) {
                write(out, o);
            }
        } else {
            int n = java.lang.reflect.Array.getLength(v);
            out.writeShort(n);
            for (int i = 0; i < n; i++) {
                write(out, java.lang.reflect.Array.get(v, i));
            }
        }
    }

    /** A packet of opcode with this body, as the client's socket hands it over. */
    public static d.a.network.Packet received(int opcode, Streamable body) throws IOException {
        d.a.network.Packet out = d.a.network.Packet.newOutgoing((short) opcode);
        out.writeBody(body);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        out.writeTo(new DataOutputStream(bytes));
        d.a.network.Packet in = d.a.network.Packet.newIncoming();
        in.readFrom(new java.io.ByteArrayInputStream(bytes.toByteArray()));
        return in;
    }

    /**
     * Reads a request body by its layout, "bit:type" pairs in ascending bit order (types byte,
     * short, int, long, bool, utf, and short[] / int[] / utf[]), for request records that have no
     * getters; returns the fields present, by bit.
     */
    public static Map<Integer, Object> read(d.a.network.Packet packet, String layout) {
        Map<Integer, Object> values = new TreeMap<>(Integer::compareUnsigned);
        packet.deliverTo(new Streamable() {
            @Override
            public void readFrom(java.io.DataInputStream in) throws IOException {
                int flags = in.readInt();
                for (String field : layout.split(",")) {
                    String[] f = field.trim().split(":");
                    int bit = Integer.parseInt(f[0]);
                    if ((flags & bit) != 0) {
                        values.put(bit, value(in, f[1]));
                    }
                }
            }
        });
        return values;
    }

    private static Object value(java.io.DataInputStream in, String type) throws IOException {
        if (type.endsWith("[]")) {
            int n = in.readShort();
            Object[] a = new Object[Math.max(n, 0)];
            for (int i = 0; i < a.length; i++) {
                a[i] = value(in, type.substring(0, type.length() - 2));
            }
            return a;
        }
        switch (type) {
            case "byte": return in.readByte();
            case "short": return in.readShort();
            case "int": return in.readInt();
            case "long": return in.readLong();
            case "bool": return in.readBoolean();
            case "utf": return in.readUTF();
            default: throw new IOException("unknown type " + type);
        }
    }

    static byte[] bytes(Streamable s) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        s.writeTo(new DataOutputStream(bo));
        return bo.toByteArray();
    }
}
