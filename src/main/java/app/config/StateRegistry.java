/*
 * Keeps an array of on/off states read from the stream, a list of the ids that have been updated,
 * and a NumericRecord of settings. read and write handle only the states array, behind a 32-bit
 * flags word whose bit 1 marks it as present. applyStateUpdates changes individual states by
 * 1-based id and records each id it touches once; containsId and removeId then query and trim that
 * list. getState reads a state by the same 1-based id, and copyFrom fills settings from a
 * CounterRecord.
 */
package app.config;

import app.obnofen.GuildFuncData;
import d.a.network.Streamable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class StateRegistry implements Streamable {
    private boolean[] states;
    public GuildFuncData metadata;
    /**
     * Within this class it only receives Short values, which the casts in containsId and removeId
     * rely on.
     */
    public ArrayList ids;
    private int flags;

    public NumericRecord settings = new NumericRecord();

    private boolean hasStates() {
        return (this.flags & 1) != 0;
    }

    /**
     * Only fields present in the source are copied, and the rest of settings keep their values.
     * total is narrowed to a short, so 70000 becomes 4464. The flags of settings are not changed
     * here.
     */
    public final void copyFrom(CounterRecord source) {
        if (source.hasPrimary()) this.settings.setPrimary(source.getPrimary());
        if (source.hasSecondary()) this.settings.setSecondary(source.getSecondary());
        if (source.hasValue()) this.settings.setValue(source.getValue());
        if (source.hasTertiary()) this.settings.setTertiary(source.getTertiary());
        if (source.hasQuaternary()) this.settings.setQuaternary(source.getQuaternary());
        if (source.hasTotal()) this.settings.setQuinary((short)source.getTotal());
    }

    /**
     * Shared instance, built when the class loads.
     */
    public static StateRegistry instance = new StateRegistry();

    public StateRegistry() {
        this.ids = new ArrayList();
    }


    // each cell row is {id, value}; ids are 1-based indexes into states
    public final void applyStateUpdates(ShortGrid grid) {
        if (grid.hasCells() && grid.getCells() != null) {
            short cells[][] = grid.getCells();
            for (int i = 0; i < cells.length; i++) {

                // Rows missing either the id or the value are ignored.
                if (cells[i] == null || cells[i].length < 2) {
                    continue;
                }
                // Example: row {3, 1} sets states[2] to true and adds 3 to ids if it is absent.
                // Row {0, 1} gives index -1 and is skipped, as is any id beyond the array and any
                // row while states is still null.
                int index = cells[i][0] - 1;
                if (this.states == null || index < 0 || index >= this.states.length) {
                    continue;
                }

                // Any value other than 1 clears the state.
                this.states[index] = cells[i][1] == 1;
                boolean exists = false;

                for (Object id : this.ids) {
                    // Comparing a Short with a short unboxes it, so this is a numeric comparison,
                    // not an identity check.
                    if ((Short)id == cells[i][0]) {
                        exists = true;
                        break;
                    }
                }

                if (!exists) {
                    this.ids.add(new Short(cells[i][0]));
                }
            }
        }
    }

    @Override
    public final void read(DataInputStream input) throws IOException {
        this.flags = input.readInt();
        if (hasStates()) {
            // Cleared first so that a count of zero or less leaves states null rather than keeping
            // an older array.
            states = null;
            short _length = input.readShort();
            if (_length > 0) {
                states = new boolean[_length];
                for(int i= 0; i< _length; i++)
                    states[i]= input.readBoolean();
            }
        }
    }


    @Override
    public final void write(DataOutputStream output) throws IOException {

        output.writeInt(flags);

        if (hasStates()) {
            // A null array under a set flag is written as count 0 and reads back as null.
            int _length= states==null ? 0 : states.length;
            output.writeShort(_length);
            for(int i= 0; i<_length; i++)
                output.writeBoolean(states[i]);
        }

    }


    public final boolean containsId(short id) {
        for (Short value: (ArrayList<Short>) ids) {
            if (value == id) {
                return true;
            }
        }
        return false;
    }

    public final void removeId(short id) {
        for (Short value: (ArrayList<Short>) ids) {
            // Stopping right after remove avoids the ConcurrentModificationException the for-each
            // iterator would throw on its next step; only the first match is removed.
            if (value == id) {
                ids.remove(value);
                break;
            }
        }
    }

    /**
     * Precondition: states has been read and id is between 1 and its length; otherwise this
     * throws.
     */
    public final boolean getState(short id) {
        return this.states[id - 1];
    }
}
