/*
 * Holds a record of eleven optional fields, strings and ints, and reads or writes it on a data
 * stream where a leading int flag word says which fields follow. Each field has its own bit, and
 * both read and write handle the fields in ascending bit order, from name (1) to remark (1024), so
 * the two methods must stay in step. Setters only change values; a field is sent only after its
 * bit has been added with addFlags. A lazily created shared instance is also offered.
 */
package app.data;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class RecordData implements Streamable {
   private String tag;
   private int rank = 0;
   private int price = 0;
   private int flags;
   private String icon;
   private String name;
   private int order = 0;
   private String url;
   private String remark = "";
   private String code;
   private String desc;
   private int count;
   /**
    * Created on the first getInstance call and reused after that, so every caller gets the same
    * object and a read on it replaces the shared values.
    */
   private static RecordData instance = null;

   public static RecordData getInstance() {
      if (instance == null) {
         instance = new RecordData();
      }

      return instance;
   }

   private boolean hasOrder() {
      return (this.flags & 128) != 0;
   }

   private boolean hasUrl() {
      return (this.flags & 64) != 0;
   }

   private boolean hasIcon() {
      return (this.flags & 32) != 0;
   }

   private boolean hasRemark() {
      return (this.flags & 1024) != 0;
   }

   private boolean hasTag() {
      return (this.flags & 512) != 0;
   }

   private boolean hasRank() {
      return (this.flags & 256) != 0;
   }

   private boolean hasPrice() {
      return (this.flags & 16) != 0;
   }

   private boolean hasCode() {
      return (this.flags & 2) != 0;
   }

   private boolean hasName() {
      return (this.flags & 1) != 0;
   }

   private boolean hasDesc() {
      return (this.flags & 8) != 0;
   }

   private boolean hasCount() {
      return (this.flags & 4) != 0;
   }

   /**
    * rank has no setter; it changes only through read when bit 256 is set.
    */
   public final int getRank() {
      return this.rank;
   }

   public final void setOrder(int order) {
      this.order = order;
   }

   // Each field is present in the stream only when its flag bit is set.
   @Override
   public final void read(DataInputStream in) throws IOException {
      // Fields whose bit is clear are left untouched, so they keep earlier values or their
      // defaults: 0 for the ints, the empty string for remark and null for the other strings.
      this.flags = in.readInt();
      if (this.hasName()) {
         this.name = in.readUTF();
      }

      if (this.hasCode()) {
         this.code = in.readUTF();
      }

      if (this.hasCount()) {
         this.count = in.readInt();
      }

      if (this.hasDesc()) {
         this.desc = in.readUTF();
      }

      if (this.hasPrice()) {
         this.price = in.readInt();
      }

      if (this.hasIcon()) {
         this.icon = in.readUTF();
      }

      if (this.hasUrl()) {
         this.url = in.readUTF();
      }

      if (this.hasOrder()) {
         this.order = in.readInt();
      }

      if (this.hasRank()) {
         this.rank = in.readInt();
      }

      if (this.hasTag()) {
         this.tag = in.readUTF();
      }

      if (this.hasRemark()) {
         this.remark = in.readUTF();
      }

   }

   @Override
   public final void write(DataOutputStream out) throws IOException {
      // Null strings go out as empty strings, so a round trip turns null into "". For example,
      // flags 17 writes the int 17, then name as UTF, then price as an int.
      out.writeInt(this.flags);
      if (this.hasName()) {
         out.writeUTF(this.name == null ? "" : this.name);
      }

      if (this.hasCode()) {
         out.writeUTF(this.code == null ? "" : this.code);
      }

      if (this.hasCount()) {
         out.writeInt(this.count);
      }

      if (this.hasDesc()) {
         out.writeUTF(this.desc == null ? "" : this.desc);
      }

      if (this.hasPrice()) {
         out.writeInt(this.price);
      }

      if (this.hasIcon()) {
         out.writeUTF(this.icon == null ? "" : this.icon);
      }

      if (this.hasUrl()) {
         out.writeUTF(this.url == null ? "" : this.url);
      }

      if (this.hasOrder()) {
         out.writeInt(this.order);
      }

      if (this.hasRank()) {
         out.writeInt(this.rank);
      }

      if (this.hasTag()) {
         out.writeUTF(this.tag == null ? "" : this.tag);
      }

      if (this.hasRemark()) {
         out.writeUTF(this.remark == null ? "" : this.remark);
      }

   }

   public final void setRemark(String remark) {
      this.remark = remark;
   }

   public final int getPrice() {
      return this.price;
   }

   public final void setPrice(int price) {
      this.price = price;
   }

   public final void setTag(String tag) {
      this.tag = tag;
   }

   public final int getOrder() {
      return this.order;
   }

   /**
    * ORs bits in and never clears them; for example, after setName("a") and setPrice(5),
    * addFlags(1 | 16) makes write send both fields.
    */
   public final void addFlags(int mask) {
      this.flags |= mask;
   }

   public final void setCode(String code) {
      this.code = code;
   }

   public final String getIcon() {
      return this.icon;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final String getName() {
      return this.name;
   }

   public final void setIcon(String icon) {
      this.icon = icon;
   }

   public final String getCode() {
      return this.code;
   }
}
