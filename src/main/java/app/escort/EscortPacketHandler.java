/*
 * Applies the three server packets that EscortScreen registers it for to the screen's shared
 * state. Opcode 13314 loads the initial guard entries and sets dataLoaded. Opcode 13316 merges
 * updated details and appends intercept reports to the intercept log. Opcode 13318 replaces one
 * entry's detail record. Entries are matched by info.getCount(), and new ones are inserted so the
 * list stays in ascending yOffset order.
 */
package app.escort;

import app.serial.RecordBundle;
import app.serial.DetailList;
import app.serial.DetailRecord;
import app.serial.Record;
import app.widget.LabelView;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import java.util.concurrent.CopyOnWriteArrayList;

final class EscortPacketHandler implements PacketListener {
    final EscortScreen outer;

    EscortPacketHandler(EscortScreen screen) {
        this.outer = screen;
    }

    @Override
    public final void onPacket(Action action) {
        // The cast relies on only PacketMessage actions reaching this listener, which holds for
        // the three opcodes registered in the EscortScreen constructor.
        Packet packet = ((PacketMessage) action).packet;
        switch (packet.getOpcode()) {
            case 13314: {
                DetailList detailList = new DetailList();
                packet.deliverTo(detailList);
                DetailRecord[] details = detailList.getDetails();
                // A null detail array leaves the entries untouched, but the data is still marked
                // as loaded below.
                if (details != null) {
                    for (int i = 0; i < details.length; i++) {
                        GuardEntry entry = new GuardEntry(details[i]);
                        // Inserted before the first entry whose yOffset is greater or equal,
                        // otherwise appended, which keeps the list ascending. A new entry goes
                        // ahead of equal offsets.
                        if (this.outer.entries.size() != 0) {
                            // Example: with offsets [10, 30] and a new entry at 20, index 0 has 10
                            // < 20 and is not the last index; at index 1, 30 >= 20, so the entry
                            // goes in there, giving [10, 20, 30]. Breaking right after each add
                            // keeps the loop from walking the grown list.
                            for (int i2 = 0; i2 < this.outer.entries.size(); i2++) {
                                if (this.outer.entries.get(i2).yOffset >= entry.yOffset) {
                                    this.outer.entries.add(i2, entry);
                                    break;
                                }
                                // This point is reached only when no entry so far has a greater or
                                // equal offset, so the new entry goes to the end.
                                if (i2 == this.outer.entries.size() - 1) {
                                    this.outer.entries.add(entry);
                                    break;
                                }
                            }
                        } else {
                            this.outer.entries.add(entry);
                        }
                    }
                }
                // Set even when the packet carried no details; SendRequestListener sends its
                // periodic request only once this is true.
                this.outer.dataLoaded = true;
                break;
            }
            case 13316: {
                RecordBundle bundle = new RecordBundle();
                packet.deliverTo(bundle);
                // Details and records are optional parts of the bundle and are handled
                // independently of each other.
                if (bundle.hasDetailList()) {
                    DetailRecord[] details = bundle.getDetailList().getDetails();
                    if (details != null) {
                        for (int i3 = 0; i3 < details.length; i3++) {
                            // An existing entry whose info count equals the detail's count is
                            // updated in place, and its remaining value is recomputed from the new
                            // record; only the first match is used.
                            boolean found = false;
                            for (GuardEntry guardEntry : this.outer.entries) {
                                if (guardEntry.info.getCount() == details[i3].getCount()) {
                                    guardEntry.info = details[i3];
                                    guardEntry.computeRemaining();
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                GuardEntry guardEntry = new GuardEntry(details[i3]);
                                if (this.outer.entries.size() != 0) {
                                    for (int i2 = 0; i2 < this.outer.entries.size(); i2++) {
                                        if (this.outer.entries.get(i2).yOffset >= guardEntry.yOffset) {
                                            this.outer.entries.add(i2, guardEntry);
                                            break;
                                        }
                                        if (i2 == this.outer.entries.size() - 1) {
                                            this.outer.entries.add(guardEntry);
                                            break;
                                        }
                                    }
                                    // Skips the plain append below, because the loop has already
                                    // placed the entry.
                                    continue;
                                }
                                this.outer.entries.add(guardEntry);
                            }
                        }
                    }
                }
                if (bundle.hasRecordList()) {
                    Record[] records = bundle.getRecordList().getRecords();
                    if (records != null) {
                        for (int i3 = 0; i3 < records.length; i3++) {
                            // Removing the oldest line before each add keeps at most two reports
                            // in the log.
                            if (this.outer.interceptLog.getChildren().size() == 2) {
                                this.outer.interceptLog.removeItemAt(0);
                            }
                            for (GuardEntry guardEntry : this.outer.entries) {
                                // The count field is both the match key and the value overwritten
                                // here, so later count lookups see the record's level.
                                if (guardEntry.info.getCount() == records[i3].getId()) {
                                    guardEntry.info.setCount(records[i3].getLevel());
                                    break;
                                }
                            }
                            String title = records[i3].getTitle();
                            String label = records[i3].getLabel();
                            // The report is built from the record's title, label, kind and
                            // summary. The kind must be a valid index into both
                            // EscortPanel.nailColors and EscortPanel.nailNames.
                            LabelView labelView = new LabelView("@{#FFFFFF00}" + title + "@{#FFFFFFFF}拦截了@{#FF00FF00}" + label + "@{#FFFFFFFF}押运的@{#" + EscortPanel.nailColors[records[i3].getKind()] + "}" + EscortPanel.nailNames[records[i3].getKind()] + "@{#FFFFFFFF},劫得了" + records[i3].getSummary(), -1, 18);
                            labelView.setFillWidth();
                            labelView.setWrap();
                            this.outer.interceptLog.onPacket(labelView);
                            // Scrolls after every addition so the newest report stays in view.
                            this.outer.interceptLog.scrollToBottom();
                        }
                    }
                }
                break;
            }
            case 13318: {
                DetailRecord detailRecord = new DetailRecord();
                packet.deliverTo(detailRecord);
                // Unlike 13316, this replaces info without calling computeRemaining, and a detail
                // with no matching count is dropped instead of added.
                for (GuardEntry guardEntry : this.outer.entries) {
                    if (guardEntry.info.getCount() == detailRecord.getCount()) {
                        guardEntry.info = detailRecord;
                        break;
                    }
                }
                break;
            }
            default:
                break;
        }
        // The action is finished for every opcode, including unhandled ones.
        action.finish();
    }
}
