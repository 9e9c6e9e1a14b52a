/*
 * Holds a server list as arrays matched by index, together with fixed lookup tables. An int flag
 * word marks which of seven arrays are present: ids 1, names 2, levels 4, hosts 8, notes 16,
 * weights 32 and extras 64. read and write stream the arrays in that ascending bit order after the
 * flags, each as a short count followed by its elements. indexOf and nameOf search ids linearly,
 * and nameOf uses the matching position in names.
 */
package app.data;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ServerInfo implements Streamable {
   /**
    * Constant tables read by position; they are not part of the stream.
    */
   public static final String[] statusNames = new String[]{"\u6b63\u5e38", "\u62e5\u6324", "\u7206\u6ee1", "\u7ef4\u62a4"};
   public static final int[] statusColors;
   public static final String[] tagNames;
   /**
    * Each array stays null until a read finds its bit set together with a positive count.
    */
   private int[] ids = null;
   private String[] names = null;
   private byte[] levels = null;
   private String[] hosts = null;
   private short[] weights = null;
   private byte[] extras = null;
   private String[] notes;
   private int flags;

   static {
      statusColors = new int[]{-1, -14504904, -16732433, -65281, -3584};
      tagNames = new String[]{"\u65b0", "\u63a8\u8350"};
   }

   private boolean hasLevels() {
      return (this.flags & 4) != 0;
   }

   private boolean hasHosts() {
      return (this.flags & 8) != 0;
   }

   private boolean hasNotes() {
      return (this.flags & 16) != 0;
   }

   private boolean hasNames() {
      return (this.flags & 2) != 0;
   }

   private boolean hasExtras() {
      return (this.flags & 64) != 0;
   }

   private boolean hasWeights() {
      return (this.flags & 32) != 0;
   }

   private boolean hasIds() {
      return (this.flags & 1) != 0;
   }

   public final String nameOf(int id) {
      // The fallback string is returned when no id matches. ids must be non-null, and names must
      // have an entry at the matching index.
      String result = "\u7a7a";

      for(int i = 0; i < this.ids.length; ++i) {
         if (id == this.ids[i]) {
            result = this.names[i];
            break;
         }
      }

      return result;
   }

   @Override
   public final void read(DataInputStream in) throws IOException {
      short count;
      int i;
      // Flags are read first because they decide which sections follow.
      this.flags = in.readInt();
      // An array is reset only when its bit is set; with the bit clear, the previous array is
      // kept. A count of zero or less leaves it null, and nameOf and indexOf then throw
      // NullPointerException when ids is null.
      if (this.hasIds()) {
         this.ids = null;
         count = in.readShort();
         if (count > 0) {
            this.ids = new int[count];

            for(i = 0; i < count; ++i) {
               this.ids[i] = in.readInt();
            }
         }
      }

      if (this.hasNames()) {
         this.names = null;
         count = in.readShort();
         if (count > 0) {
            this.names = new String[count];

            for(i = 0; i < count; ++i) {
               this.names[i] = in.readUTF();
            }
         }
      }

      if (this.hasLevels()) {
         this.levels = null;
         count = in.readShort();
         if (count > 0) {
            this.levels = new byte[count];

            for(i = 0; i < count; ++i) {
               this.levels[i] = in.readByte();
            }
         }
      }

      if (this.hasHosts()) {
         this.hosts = null;
         count = in.readShort();
         if (count > 0) {
            this.hosts = new String[count];

            for(i = 0; i < count; ++i) {
               this.hosts[i] = in.readUTF();
            }
         }
      }

      if (this.hasNotes()) {
         this.notes = null;
         count = in.readShort();
         if (count > 0) {
            this.notes = new String[count];

            for(i = 0; i < count; ++i) {
               this.notes[i] = in.readUTF();
            }
         }
      }

      if (this.hasWeights()) {
         this.weights = null;
         count = in.readShort();
         if (count > 0) {
            this.weights = new short[count];

            for(i = 0; i < count; ++i) {
               this.weights[i] = in.readShort();
            }
         }
      }

      if (this.hasExtras()) {
         this.extras = null;
         count = in.readShort();
         if (count > 0) {
            this.extras = new byte[count];

            for(i = 0; i < count; ++i) {
               this.extras[i] = in.readByte();
            }
         }
      }

   }

   @Override
   public final void write(DataOutputStream out) throws IOException {
      out.writeInt(this.flags);
      int count;
      int i;
      if (this.hasIds()) {
         // A null array goes out as count 0, which read turns back into null; null strings in
         // names, hosts and notes go out as empty strings.
         count = this.ids == null ? 0 : this.ids.length;
         out.writeShort(count);

         for(i = 0; i < count; ++i) {
            out.writeInt(this.ids[i]);
         }
      }

      if (this.hasNames()) {
         count = this.names == null ? 0 : this.names.length;
         out.writeShort(count);

         for(i = 0; i < count; ++i) {
            out.writeUTF(this.names[i] == null ? "" : this.names[i]);
         }
      }

      if (this.hasLevels()) {
         count = this.levels == null ? 0 : this.levels.length;
         out.writeShort(count);

         for(i = 0; i < count; ++i) {
            out.writeByte(this.levels[i]);
         }
      }

      if (this.hasHosts()) {
         count = this.hosts == null ? 0 : this.hosts.length;
         out.writeShort(count);

         for(i = 0; i < count; ++i) {
            out.writeUTF(this.hosts[i] == null ? "" : this.hosts[i]);
         }
      }

      if (this.hasNotes()) {
         count = this.notes == null ? 0 : this.notes.length;
         out.writeShort(count);

         for(i = 0; i < count; ++i) {
            out.writeUTF(this.notes[i] == null ? "" : this.notes[i]);
         }
      }

      if (this.hasWeights()) {
         count = this.weights == null ? 0 : this.weights.length;
         out.writeShort(count);

         for(i = 0; i < count; ++i) {
            out.writeShort(this.weights[i]);
         }
      }

      if (this.hasExtras()) {
         count = this.extras == null ? 0 : this.extras.length;
         out.writeShort(count);

         for(i = 0; i < count; ++i) {
            out.writeByte(this.extras[i]);
         }
      }

   }

   /**
    * Getters return the live arrays, so edits made by callers show up in the next write.
    */
   public final short[] getWeights() {
      return this.weights;
   }

   public final int indexOf(int id) {
      // Returns -1 when no id matches; for example, with ids {10, 20}, indexOf(20) is 1 and
      // indexOf(30) is -1. ids must not be null.
      int result = -1;

      for(int i = 0; i < this.ids.length; ++i) {
         if (id == this.ids[i]) {
            result = i;
            break;
         }
      }

      return result;
   }

   public final String[] getNames() {
      return this.names;
   }

   public final String[] getHosts() {
      return this.hosts;
   }

   public final byte[] getLevels() {
      return this.levels;
   }

   public final int[] getIds() {
      return this.ids;
   }

   public final byte[] getExtras() {
      return this.extras;
   }
}
