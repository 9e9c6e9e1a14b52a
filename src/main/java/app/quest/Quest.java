/*
 * Models a quest record that streams eighteen optional fields behind a leading int of flags and
 * builds display strings from them. read and write handle the fields in ascending bit order from 1
 * up to 0x20000, with arrays led by a signed short count and nested ItemCategory, SizedRecord and
 * Item records each framed by an unsigned short byte length. describeRewards, describeProgress and
 * describeStatus turn the decoded fields into text carrying @{#...} color tokens. Setters change
 * values without touching flags; apart from read, only reset and enableGroupIndex change which
 * fields write emits.
 */
package app.quest;

import app.blocks2.Item;
import app.blocks2.ItemCategory;
import app.data3.SizedRecord;
import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Quest implements Streamable {

    private boolean hasRequiredCount() {
        return (flags & 0x8000) != 0;
    }

    private boolean hasReward() {
        return (flags & 0x2000) != 0;
    }

    private boolean hasMaxCount() {
        return (flags & 0x4000) != 0;
    }

    private boolean hasTitle() {
        return (flags & 2) != 0;
    }

    private boolean hasSortOrder() {
        return (flags & 4) != 0;
    }

    private boolean hasExtraLevel() {
        return (flags & 0x20000) != 0;
    }

    private boolean hasGroupIndex() {
        return (flags & 1) != 0;
    }

    private boolean hasCompleteText() {
        return (flags & 0x20) != 0;
    }

    private boolean hasLineType() {
        return (flags & 0x40) != 0;
    }

    private boolean hasPublishText() {
        return (flags & 8) != 0;
    }

    private boolean hasMinLevel() {
        return (flags & 0x10) != 0;
    }

    private boolean hasProgressLabel() {
        return (flags & 0x800) != 0;
    }

    private boolean hasBonuses() {
        return (flags & 0x100) != 0;
    }

    private boolean hasExperience() {
        return (flags & 0x200) != 0;
    }

    private boolean hasItems() {
        return (flags & 0x10000) != 0;
    }

    public final short getMaxCount() {
        return maxCount;
    }

    public final void setState(byte state) {
        this.state = state;
    }

    /**
     * Public so callers can check whether a summary will be written; setSummary alone does not set
     * bit 0x400.
     */
    public final boolean hasSummary() {
        return (flags & 0x400) != 0;
    }

    public final boolean hasProgress() {
        return (flags & 0x1000) != 0;
    }

    public final boolean hasState() {
        return (flags & 0x80) != 0;
    }

    /**
     * Clears every presence bit, so a following write emits only the four-byte flags int; field
     * values stay in memory and are written again once their bits return.
     */
    public final void reset() {
        this.flags = 0;
    }

    /**
     * Sets bit 1 so groupIndex, kept from an earlier read, is written again, for example after
     * reset.
     */
    public final void enableGroupIndex() {
        flags |= 1;
    }

    private short groupIndex;
    private short sortOrder;
    private short minLevel;
    private short extraLevel;
    private short maxCount;
    private short requiredCount;
    private String title;
    private String summary;
    private String publishText;
    private String completeText;
    private ItemCategory[] bonuses;
    private SizedRecord reward;
    private String progressLabel;
    private short[] progress;
    private Item[] items;
    private int experience;
    /**
     * Presence mask; bit positions, not field order in the class, fix the stream order. Fields
     * whose bit is clear during read keep their previous values.
     */
    private int flags;
    /**
     * Values 0, 1 and 2 pick a prefix in describeStatus; other values get none.
     */
    private byte lineType;
    /**
     * describeStatus branches on 0 to 3, and 2 also adds a color token before the prefix.
     */
    private byte state;

    @Override
    public final void read(DataInputStream dataIn) throws IOException {
        // Flags must be read first since every later branch tests them; for example flags 0x3
        // means a short groupIndex then a UTF title follow and nothing else.
        this.flags = dataIn.readInt();
        if (hasGroupIndex()) {
            groupIndex = dataIn.readShort();
        }
        if (hasTitle()) {
            title = dataIn.readUTF();
        }
        if (hasSortOrder()) {
            sortOrder = dataIn.readShort();
        }
        if (hasPublishText()) {
            publishText = dataIn.readUTF();
        }
        if (hasMinLevel()) {
            minLevel = dataIn.readShort();
        }
        if (hasCompleteText()) {
            completeText = dataIn.readUTF();
        }
        if (hasLineType()) {
            lineType = dataIn.readByte();
        }
        if (hasState()) {
            state = dataIn.readByte();
        }
        if (hasBonuses()) {
            bonuses = null;
            // A count of zero or below leaves bonuses null instead of an empty array.
            short count = dataIn.readShort();
            if (count > 0) {
                bonuses = new ItemCategory[count];
                for (int i = 0; i < count; i++) {
                    // Each bonus arrives as a byte length then that many bytes decoded from a
                    // private stream, so a nested read cannot run into the next field; a length of
                    // 0 leaves the slot null.
                    int len = dataIn.readUnsignedShort();
                    if (len > 0) {
                        byte[] bytes = new byte[len];
                        dataIn.readFully(bytes);
                        ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
                        DataInputStream input = new DataInputStream(stream);
                        bonuses[i] = null;
                        bonuses[i] = new ItemCategory();
                        bonuses[i].read(input);
                        input.close();
                        stream.close();
                    }
                }
            }
        }
        if (hasExperience()) {
            experience = dataIn.readInt();
        }
        if (hasSummary()) {
            summary = dataIn.readUTF();
        }
        if (hasProgressLabel()) {
            progressLabel = dataIn.readUTF();
        }
        if (hasProgress()) {
            progress = null;
            short count = dataIn.readShort();
            if (count > 0) {
                progress = new short[count];
                for (int i = 0; i < count; i++) {
                    progress[i] = dataIn.readShort();
                }
            }
        }
        if (hasReward()) {
            // Unlike the arrays, a length of 0 here does not clear reward, so a value from an
            // earlier read survives.
            int len = dataIn.readUnsignedShort();
            if (len > 0) {
                byte[] bytes = new byte[len];
                dataIn.readFully(bytes);
                ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
                DataInputStream input = new DataInputStream(stream);
                reward = null;
                reward = new SizedRecord();
                reward.read(input);
                input.close();
                stream.close();
            }
        }
        if (hasMaxCount()) {
            maxCount = dataIn.readShort();
        }
        if (hasRequiredCount()) {
            requiredCount = dataIn.readShort();
        }
        if (hasItems()) {
            items = null;
            short count = dataIn.readShort();
            if (count > 0) {
                items = new Item[count];
                for (int i = 0; i < count; i++) {
                    int len = dataIn.readUnsignedShort();
                    if (len > 0) {
                        byte[] bytes = new byte[len];
                        dataIn.readFully(bytes);
                        ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
                        DataInputStream input = new DataInputStream(stream);
                        items[i] = null;
                        items[i] = new Item();
                        items[i].read(input);
                        input.close();
                        stream.close();
                    }
                }
            }
        }
        // extraLevel comes last, at bit 0x20000; describeStatus shows it for state 3.
        if (hasExtraLevel()) {
            extraLevel = dataIn.readShort();
        }
    }

    @Override
    public final void write(DataOutputStream dataOut) throws IOException {
        // Write mirrors read step for step; any field added must go at the same position in both.
        dataOut.writeInt(flags);
        if (hasGroupIndex()) {
            dataOut.writeShort(groupIndex);
        }
        if (hasTitle()) {
            // Null strings go out as empty, so they read back as "" rather than null.
            dataOut.writeUTF(title == null ? "" : title);
        }
        if (hasSortOrder()) {
            dataOut.writeShort(sortOrder);
        }
        if (hasPublishText()) {
            dataOut.writeUTF(publishText == null ? "" : publishText);
        }
        if (hasMinLevel()) {
            dataOut.writeShort(minLevel);
        }
        if (hasCompleteText()) {
            dataOut.writeUTF(completeText == null ? "" : completeText);
        }
        if (hasLineType()) {
            dataOut.writeByte(lineType);
        }
        if (hasState()) {
            dataOut.writeByte(state);
        }
        int count;
        if (hasBonuses()) {
            count = 0;
            if (bonuses != null) {
                count = bonuses.length;
            }
            dataOut.writeShort(count);
            for (int i = 0; i < count; i++) {
                // A null element is written as length 0 and comes back as a null slot.
                if (bonuses[i] == null) {
                    dataOut.writeShort(0);
                } else {
                    // The record is buffered first because its byte count must precede its bytes.
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    DataOutputStream output = new DataOutputStream(stream);
                    bonuses[i].write(output);
                    byte[] bytes = stream.toByteArray();
                    output.close();
                    stream.close();
                    dataOut.writeShort(bytes.length);
                    dataOut.write(bytes);
                }
            }
        }
        if (hasExperience()) {
            dataOut.writeInt(experience);
        }
        if (hasSummary()) {
            dataOut.writeUTF(summary == null ? "" : summary);
        }
        if (hasProgressLabel()) {
            dataOut.writeUTF(progressLabel == null ? "" : progressLabel);
        }
        if (hasProgress()) {
            count = 0;
            if (progress != null) {
                count = progress.length;
            }
            dataOut.writeShort(count);
            for (int i = 0; i < count; i++) {
                dataOut.writeShort(progress[i]);
            }
        }
        if (hasReward()) {
            // A null reward still fills its slot with length 0 so the bytes after it stay aligned.
            if (reward == null) {
                dataOut.writeShort(0);
            } else {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                DataOutputStream output = new DataOutputStream(stream);
                reward.write(output);
                byte[] bytes = stream.toByteArray();
                output.close();
                stream.close();
                dataOut.writeShort(bytes.length);
                dataOut.write(bytes);
            }
        }
        if (hasMaxCount()) {
            dataOut.writeShort(maxCount);
        }
        if (hasRequiredCount()) {
            dataOut.writeShort(requiredCount);
        }
        if (hasItems()) {
            count = 0;
            if (items != null) {
                count = items.length;
            }
            dataOut.writeShort(count);
            for (int i = 0; i < count; i++) {
                if (items[i] == null) {
                    dataOut.writeShort(0);
                } else {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    DataOutputStream output = new DataOutputStream(stream);
                    items[i].write(output);
                    byte[] bytes = stream.toByteArray();
                    output.close();
                    stream.close();
                    dataOut.writeShort(bytes.length);
                    dataOut.write(bytes);
                }
            }
        }
        if (hasExtraLevel()) {
            dataOut.writeShort(extraLevel);
        }
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final void setProgress(short[] progress) {
        this.progress = progress;
    }

    public final byte getLineType() {
        return lineType;
    }

    public final short getMinLevel() {
        return minLevel;
    }

    public final String getCompleteText() {
        return completeText;
    }

    public final SizedRecord getReward() {
        return reward;
    }

    public final short[] getProgress() {
        return progress;
    }

    public final byte getState() {
        return state;
    }

    public final short getRequiredCount() {
        return requiredCount;
    }

    public final short getGroupIndex() {
        return groupIndex;
    }

    public final String getTitle() {
        return title;
    }

    public final short getExtraLevel() {
        return extraLevel;
    }

    public final String getSummary() {
        return summary;
    }

    public final String getPublishText() {
        return publishText;
    }

    public final short getSortOrder() {
        return sortOrder;
    }

    /**
     * Builds a reward line: experience only when above zero, then one name-plus-count pair per
     * bonus, then, if items is non-null, a newline and one entry per item with a type label, a
     * quality-colored name and a count. Each pair ends with a space.
     */
    public final String describeRewards() {
        StringBuilder builder = new StringBuilder();
        if (experience > 0) {
            builder.append("@{#FFFFFFFF}经验+@{#FF00d800}").append(experience).append(' ');
        }
        ItemCategory[] bonusList = bonuses;
        if (bonusList != null) {
            ItemCategory[] categories = bonusList;
            int length = categories.length;
            for (int i = 0; i < length; ++i) {
                ItemCategory category = categories[i];
                // getKind must be a valid index into ItemCategory.NAMES and every bonus element
                // must be non-null, otherwise this loop throws.
                builder.append("@{#FFFFFFFF}").append(ItemCategory.NAMES[category.getKind()]);
                builder.append("+@{#FF00d800}").append(category.getCount()).append(' ');
            }
        }
        Item[] itemList = items;
        if (itemList != null) {
            // The newline is added whenever items is non-null, even for an empty array.
            builder.append('\n');
            Item[] entries = itemList;
            int length = entries.length;
            int i;
            for (i = 0; i < length; ++i) {
                Item item = entries[i];
                builder.append("@{#FFFFFFFF}");
                // Type bits are tested in a fixed priority, 2, 256, 4, 64, 32, 128, 8, then 1, and
                // the first match wins; for example type 258 (bits 2 and 256) gets the label for
                // bit 2, and a type with none of these bits gets no label.
                if ((item.getType() & 2) != 0) {
                    builder.append("装备");
                } else if ((item.getType() & 256) != 0) {
                    builder.append("药品");
                } else if ((item.getType() & 4) != 0) {
                    builder.append("卷轴");
                } else if ((item.getType() & 64) != 0) {
                    builder.append("命格");
                } else if ((item.getType() & 32) != 0) {
                    builder.append("任务");
                } else if ((item.getType() & 128) != 0) {
                    builder.append("封灵");
                } else if ((item.getType() & 8) != 0) {
                    builder.append("道具");
                } else if ((item.getType() & 1) != 0) {
                    builder.append("材料");
                }

                // getQuality() must index into Item.qualityHexColors, and every element of items must
                // be non-null.
                builder.append("@{#").append(Item.qualityHexColors[item.getQuality()]).append("}[").append(item.getName());
                builder.append("]@{#FFFFFFFF} x ").append(item.getCount()).append(' ');
            }
        }
        return builder.toString();
    }

    /**
     * Appends progressLabel, then the first two progress entries in parentheses, or a fixed text
     * when progress is null; a non-null array must hold at least two entries, and a null label
     * appends "null" as StringBuilder does.
     */
    public final String describeProgress() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.progressLabel);
        short[] values = this.progress;
        if (values != null) {
            builder.append("@{#FFdf4400} ( ").append(values[0]).append(" / ").append(values[1]).append(" )");
        } else {
            builder.append("无");
        }

        return builder.toString();
    }

    /**
     * Builds a heading from state, lineType and title, then a second line chosen by state: 2 adds
     * the complete text, 3 adds extraLevel with a level suffix after another color token, 1 adds
     * the progress pair when progress is set, and 0 adds the publish text. Any other state yields
     * only the heading.
     */
    public final String describeStatus() {
        StringBuilder sb = new StringBuilder();
        // State 2 colors the whole heading, since the token comes before the line-type prefix.
        if (state == 2) {
            sb.append("@{#FFffdd00}");
        }
        switch (lineType) {
            case 0:
                sb.append("[主线]");
                break;
            case 1:
                sb.append("[支线]");
                break;
            case 2:
                sb.append("[精线]");
                break;
        }
        sb.append(title);
        if (state == 2) {
            sb.append("(完成)");
            sb.append("\n");
            sb.append("完成任务：");
            sb.append("@{#FF08ff45}");
            sb.append(completeText);
        } else if (state == 3) {
            sb.append("@{#FFFF0000}");
            sb.append("(未开启)");
            sb.append("\n");
            sb.append(extraLevel);
            sb.append("级可接取");
        } else if (state == 1) {
            sb.append("\n");
            // Unlike describeProgress, a null progress here ends the text after the newline; a
            // non-null one must have at least two entries.
            if (progress != null) {
                sb.append(progressLabel);
                sb.append('(');
                sb.append(progress[0]);
                sb.append('/');
                sb.append(progress[1]);
                sb.append(')');
            }
        } else if (state == 0) {
            sb.append("\n");
            sb.append("  发布任务：");
            sb.append("@{#FF08ff45}");
            sb.append(publishText);
        }
        return sb.toString();
    }
}
