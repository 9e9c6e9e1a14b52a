package ui.widget;

import java.util.HashMap;

import d.a.listener.PacketListener;
import engine.core.action.Action;

/**
 * Holds this view's listeners by key. An action is handed to the listener registered under its
 * key; the listener decides whether to consume it.
 */
public abstract class RootView {

    private final HashMap handlers = new HashMap();

    /**
     * Registers for the packet message with this opcode: its key is the one of
     * PacketMessage.encodeOpcode, type 2 in the top byte and the opcode below.
     */
    public final void register(short opcode, PacketListener listener) {
        register((2 << 24) + opcode, listener);
    }

    /** A later registration under the same key replaces the earlier one; null removes it. */
    public final void register(int key, PacketListener listener) {
        if (listener == null)
            handlers.remove(Integer.valueOf(key));
        else
            handlers.put(Integer.valueOf(key), listener);
    }

    public final void addListener(short opcode, PacketListener listener) {
        register(opcode, listener);
    }

    public final void addListener(int key, PacketListener listener) {
        register(key, listener);
    }

    public final void addPacketListener(short opcode, PacketListener listener) {
        register(opcode, listener);
    }

    public final void addPacketListener(int key, PacketListener listener) {
        register(key, listener);
    }

    public final void registerListener(short opcode, PacketListener listener) {
        register(opcode, listener);
    }

    public final void registerListener(int key, PacketListener listener) {
        register(key, listener);
    }

    public final void addHandler(short opcode, PacketListener listener) {
        register(opcode, listener);
    }

    public final void addHandler(int key, PacketListener listener) {
        register(key, listener);
    }

    public final void registerHandler(short opcode, PacketListener listener) {
        register(opcode, listener);
    }

    public final void registerHandler(int key, PacketListener listener) {
        register(key, listener);
    }

    public final void bindAction(int key, PacketListener listener) {
        register(key, listener);
    }

    public final void bind(short opcode, PacketListener listener) {
        register(opcode, listener);
    }

    public final void bind(int key, PacketListener listener) {
        register(key, listener);
    }

    public final void registerPacketListener(short opcode, PacketListener listener) {
        register(opcode, listener);
    }

    public void dispatchEvent(Action action) {
        PacketListener listener = (PacketListener) handlers.get(Integer.valueOf(action.getKey()));
        if (listener != null)
            listener.onPacket(action);
    }
}
