/*
 * Carries a dialog query with five optional fields: session id, text, button labels, a return byte
 * and a next-not-confirm byte. Each field is present only when its bit in flags is set. read and
 * write handle a leading flag int and then the present fields in the same fixed order, so a
 * written message reads back to the same fields, except that null strings come back as empty ones.
 * Flags are built with addFlags and reset with clear, and toString lists the present fields
 * through buildDescription.
 */
package message.dialog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import d.a.network.Streamable;

public final class QueryMessage implements Streamable {
    /**
     * On the wire, the fields follow the order of these bits, from 0x01 up to 0x10.
     */
    private static final int HAS_SESSION = 0x01;
    private static final int HAS_TEXT = 0x02;
    private static final int HAS_BUTTONS = 0x04;
    private static final int HAS_RETURN = 0x08;
    private static final int HAS_NEXT_NC = 0x10;

    private int flags;
    private int sessionId;
    private String text;
    private String[] buttons;
    private byte returnValue;
    private byte nextNotConfirmState;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // Fields whose bit is clear are not reset and keep their previous values.
        flags = in.readInt();
        if (hasSessionId()) {
            sessionId = in.readInt();
        }
        if (hasText()) {
            text = in.readUTF();
        }
        if (hasButtons()) {
            // Reset first, so that a count of zero or a negative count leaves buttons null.
            buttons = null;
            short count = in.readShort();
            if (count > 0) {
                buttons = new String[count];
                for (int i = 0; i < count; i++) {
                    buttons[i] = in.readUTF();
                }
            }
        }
        if (hasReturnValue()) {
            returnValue = in.readByte();
        }
        if (hasNextNotConfirmState()) {
            nextNotConfirmState = in.readByte();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(flags);
        if (hasSessionId()) {
            out.writeInt(sessionId);
        }
        if (hasText()) {
            // A null text is written as "", so reading it back gives an empty string rather than
            // null.
            out.writeUTF(text == null ? "" : text);
        }
        if (hasButtons()) {
            // A null array is written as count 0, which read turns back into null; a null element
            // is written as "".
            int count = (buttons == null) ? 0 : buttons.length;
            out.writeShort(count);
            for (int i = 0; i < count; i++) {
                out.writeUTF(buttons[i] == null ? "" : buttons[i]);
            }
        }
        if (hasReturnValue()) {
            out.writeByte(returnValue);
        }
        if (hasNextNotConfirmState()) {
            out.writeByte(nextNotConfirmState);
        }
    }

    private boolean hasSessionId() {
        return (flags & HAS_SESSION) != 0;
    }

    private boolean hasText() {
        return (flags & HAS_TEXT) != 0;
    }

    private boolean hasButtons() {
        return (flags & HAS_BUTTONS) != 0;
    }

    private boolean hasReturnValue() {
        return (flags & HAS_RETURN) != 0;
    }

    private boolean hasNextNotConfirmState() {
        return (flags & HAS_NEXT_NC) != 0;
    }

    // pairs of (indent level, line) used by toString
    private ArrayList buildDescription() {
        // Entries alternate a boxed indent and a line; for example, session 7 with buttons {"OK"}
        // gives 0, "sessionID=7", 1, "buttons: String[1]", 1, "buttons[0]=OK".
        ArrayList parts = new ArrayList();
        if (hasSessionId()) {
            parts.add(0);
            parts.add("sessionID=" + sessionId);
        }
        if (hasText()) {
            parts.add(0);
            parts.add("text=" + text);
        }
        if (hasButtons()) {
            int count = (buttons == null) ? 0 : buttons.length;
            parts.add(1);
            parts.add("buttons: String[" + count + "]");
            for (int i = 0; i < count; i++) {
                parts.add(1);
                parts.add("buttons[" + i + "]=" + buttons[i]);
            }
        }
        if (hasReturnValue()) {
            parts.add(0);
            parts.add("returnValue=" + returnValue);
        }
        if (hasNextNotConfirmState()) {
            parts.add(0);
            parts.add("nextNotConfirmState=" + nextNotConfirmState);
        }
        return parts;
    }

    /**
     * Only sets bits; apart from read, clear is the only way to drop them.
     */
    public final void addFlags(int value) {
        flags |= value;
    }

    public final void setReturnValue(byte value) {
        returnValue = value;
    }

    public final void setNextNotConfirmState(byte value) {
        nextNotConfirmState = value;
    }

    public final byte getNextNotConfirmState() {
        return nextNotConfirmState;
    }

    public final int getSessionId() {
        return sessionId;
    }

    public final String getText() {
        return text;
    }

    public final String[] getButtons() {
        return buttons;
    }

    /**
     * sessionId, returnValue and nextNotConfirmState keep their values, but with flags at 0 none
     * of them is written.
     */
    public final void clear() {
        flags = 0;
        text = null;
        buttons = null;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("QueryMessage:\n");
        ArrayList parts = buildDescription();
        int idx = 0;
        while (idx < parts.size()) {
            // Each pass takes two entries, relying on buildDescription to add them as
            // indent-and-line pairs.
            int indent = (Integer) parts.get(idx++);
            String line = (String) parts.get(idx++);
            StringBuilder prefix = new StringBuilder("");
            // Adds two spaces per level, so indent 1 turns "buttons[0]=OK" into "  buttons[0]=OK".
            for (int i = 0; i < indent; i++) {
                prefix.append("  ");
            }
            sb.append(prefix.toString()).append(line).append("\n");
        }
        return sb.toString();
    }
}
