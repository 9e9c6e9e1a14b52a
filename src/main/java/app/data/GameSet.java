/*
 * Holds an optional short array and an optional string array and moves them over a data stream. An
 * int flag word decides which of the two are present: bit 1 for the shorts and bit 2 for the
 * strings. read and write handle the flags first and then the sections in the same order, so the
 * two methods must change together. toString shows the same data through buildLines, which yields
 * indent/text pairs.
 */
package app.data;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class GameSet implements Streamable {
   private short[] values;
   /**
    * Only bits 1 and 2 are tested here, but the whole int is read and written, so any other bits
    * pass through a read/write round trip unchanged.
    */
   private int flags;
   private String[] labels;

   private boolean hasValues() {
      return (this.flags & 1) != 0;
   }

   private boolean hasLabels() {
      return (this.flags & 2) != 0;
   }

   @Override
   public final void read(DataInputStream in) throws IOException {
      short count;
      int i;
      this.flags = in.readInt();
      // A section is reset only when its bit is set; with the bit clear, the earlier array
      // survives this read. A count of zero or less leaves the array null.
      if (this.hasValues()) {
         this.values = null;
         count = in.readShort();
         if (count > 0) {
            this.values = new short[count];

            for(i = 0; i < count; ++i) {
               this.values[i] = in.readShort();
            }
         }
      }

      if (this.hasLabels()) {
         this.labels = null;
         count = in.readShort();
         if (count > 0) {
            this.labels = new String[count];

            for(i = 0; i < count; ++i) {
               this.labels[i] = in.readUTF();
            }
         }
      }

   }

   @Override
   public final void write(DataOutputStream out) throws IOException {
      out.writeInt(this.flags);
      int count;
      int i;
      if (this.hasValues()) {
         // A null array goes out as count 0, which read turns back into null.
         count = this.values == null ? 0 : this.values.length;
         out.writeShort(count);

         for(i = 0; i < count; ++i) {
            out.writeShort(this.values[i]);
         }
      }

      if (this.hasLabels()) {
         count = this.labels == null ? 0 : this.labels.length;
         out.writeShort(count);

         for(i = 0; i < count; ++i) {
            // Null entries are sent as empty strings, so they come back as "" rather than null.
            out.writeUTF(this.labels[i] == null ? "" : this.labels[i]);
         }
      }

   }

   public final void setValues(short[] values) {
      this.values = values;
   }

   public final short[] getValues() {
      return this.values;
   }

   public final String[] getLabels() {
      return this.labels;
   }

   // Returns alternating entries: indent level (Integer), then line text (String).
   private ArrayList buildLines() {
      ArrayList lines = new ArrayList();
      int count;
      int i;
      if (this.hasValues()) {
         count = this.values == null ? 0 : this.values.length;
         lines.add(Integer.valueOf(1));
         lines.add("funIs2ConfirmArray: short[" + count + "]");

         for(i = 0; i < count; ++i) {
            lines.add(Integer.valueOf(1));
            lines.add("funIs2ConfirmArray[" + i + "]=" + this.values[i]);
         }
      }

      if (this.hasLabels()) {
         count = this.labels == null ? 0 : this.labels.length;
         lines.add(Integer.valueOf(1));
         lines.add("funNameArray: String[" + count + "]");

         for(i = 0; i < count; ++i) {
            lines.add(Integer.valueOf(1));
            lines.add("funNameArray[" + i + "]=" + this.labels[i]);
         }
      }

      return lines;
   }

   /**
    * setValues alone does not get the array written or printed; this bit must also be set, or
    * write and buildLines skip the section.
    */
   public final void enableValues() {
      this.flags |= 1;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("GameSet:\n");
      ArrayList lines = this.buildLines();
      int index = 0;

      // Consumes two entries per line, indent then text; indent 1 gives two spaces, so values {5}
      // prints "  funIs2ConfirmArray: short[1]" and then "  funIs2ConfirmArray[0]=5".
      while(index < lines.size()) {
         int j = index + 1;
         int indent = ((Integer)lines.get(index)).intValue();
         index = j + 1;
         String text = (String)lines.get(j);
         StringBuilder prefix = new StringBuilder("");

         for(j = 0; j < indent; ++j) {
            prefix.append("  ");
         }

         builder.append(prefix.toString() + text + "\n");
      }

      return builder.toString();
   }
}
