/*
 * Carries one actor's fields and streams them under a presence mask. Each setter stores a value
 * and sets that field's bit in flags. write emits the mask, then only the fields whose bits are
 * set. read takes a mask and fills exactly those fields, in the same ascending order. The mask is
 * the only state that links the setters, prepare and the two stream methods, so anything set after
 * prepare goes out again. Nested enchantment lists and the pill data are handed to StreamableIO
 * with their own record types.
 */
package app.codec.records;

import app.blocks2.Enchantment;
import d.a.network.Streamable;
import d.a.network.StreamableIO;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The actor record: the hero, partners, scene NPCs and battle units, and the body of the requests
 * about one of them. Wire form: int flags, then each field whose bit is set, in ascending bit
 * order: 1 id, 2 level, 4 name, 8 x, 16 kind (job bits), 32 slot, 64 owner id, 128 y, 256 type
 * (job), 512 icon, 1024 grade, 2048 sprite, 4096 weight, 8192 score, 16384 pill stats, 32768 hp,
 * 65536 max hp, 131072 exp, 262144 max exp, 524288 / 1048576 / 2097152 the three enchantment
 * sets, 4194304 pill data, 8388608 nickname, 16777216 rank, 33554432 locked, 67108864
 * transferable, 134217728 deploy flags, 268435456 use gold, 536870912 request type, 1073741824
 * count. Setters add their field's bit.
 */
public final class ActorData implements Streamable {

  /**
   * Bits 1 through 1073741824 (bits 0 to 30) each guard one field, so the only unused bit left is
   * the sign bit. read and setFlags replace the whole mask, while the setters and addFlags only OR
   * bits into it.
   */
  private int flags;
  private int id;
  private short level;
  private String name;
  private int x;
  private byte kind;
  private byte slot;
  private int ownerId;
  private int y;
  private byte type;
  private short iconId;
  private short grade;
  private short spriteId;
  private short weight;
  private int score;
  /**
   * There is no setter, so this array is filled only by read when bit 16384 is set and stays null
   * otherwise. The six pill-stat getters index it directly, so they need a read with that bit and
   * at least six entries.
   */
  private short[] stats;
  private int hp;
  private int maxHp;
  private int exp;
  private int maxExp;
  /**
   * The three enchantment sets, the pill data and the stats have no setters. A record built
   * locally can send them only after a read has filled them and their bits are still set.
   */
  private Enchantment[] enchants;
  private Enchantment[] secondaryEnchants;
  private Enchantment[] tertiaryEnchants;
  private TileLayers pillData;
  private String nickname;
  private int rank;
  private boolean locked;
  private boolean transferable;
  private byte[] deployFlags;
  private boolean useGold;
  private short requestType;
  private int count;

  /** Job names, indexed by job; bit k of an equipment's job mask stands for job k. */
  public static final String[] JOB_NAMES = {"\u6218\u58eb", "\u6cd5\u5e08", "\u5f13\u624b", "\u533b\u5e08", "\u523a\u5ba2"};
  /**
   * This is the same array object as JOB_NAMES, not a copy, so a store through either name shows
   * through the other.
   */
  public static final String[] CLASS_NAMES = JOB_NAMES;

  /**
   * Indexes the table directly with no bounds check. Only jobs 0 to 4 are valid, and any other
   * value throws ArrayIndexOutOfBoundsException.
   */
  public static String getJobName(int job) {
    return JOB_NAMES[job];
  }

  /** Adds presence bits; a field goes out only while its bit is set. */
  public final void addFlags(int bits) { flags |= bits; }

  /**
   * Only ORs the bits in and leaves the fields untouched. A field switched on this way goes out
   * with whatever value it last held, which is the Java default (0, false or null) if nothing ever
   * set it.
   */
  public final void setValue(int bits) { addFlags(bits); }

  /**
   * Replaces the whole mask, so it can also clear bits that earlier setters added. A field whose
   * bit is cleared here is skipped by write even though its value is still stored.
   */
  public final void setFlags(int flags) { this.flags = flags; }

  /** Keeps only the id, so the record goes out as a request about this actor. */
  public final void prepare() { flags &= 1; }

  /**
   * These four are the only presence tests here. Other fields can be checked only by testing flags
   * after setFlags or read.
   */
  public final boolean hasName() { return (flags & 4) != 0; }
  public final boolean hasHp() { return (flags & 32768) != 0; }
  public final boolean hasMaxHp() { return (flags & 65536) != 0; }
  public final boolean hasNickname() { return (flags & 8388608) != 0; }

  public final int getId() { return id; }
  public final void setId(int id) { this.id = id; flags |= 1; }
  public final short getLevel() { return level; }
  /**
   * Stores the low 16 bits of the argument. For example, 70000 becomes 70000 − 65536 = 4464, so a
   * level above 32767 comes back changed.
   */
  public final void setLevel(int level) { this.level = (short) level; flags |= 2; }
  public final String getName() { return name; }
  public final String getDisplayName() { return getName(); }
  public final void setName(String name) { this.name = name; flags |= 4; }
  public final int getX() { return x; }
  public final void setX(int x) { this.x = x; flags |= 8; }
  public final byte getKind() { return kind; }
  /**
   * Returns kind, which is the same byte that getKind returns, not the presence mask.
   */
  public final byte getFlags() { return getKind(); }
  public final void setKind(byte kind) { this.kind = kind; flags |= 16; }
  /**
   * slot has no getter, so its value is only carried on the wire.
   */
  public final void setSlot(byte slot) { this.slot = slot; flags |= 32; }
  public final int getOwnerId() { return ownerId; }
  public final int getPlayerId() { return getOwnerId(); }
  public final void setOwnerId(int ownerId) { this.ownerId = ownerId; flags |= 64; }
  public final void setTargetId(int targetId) { setOwnerId(targetId); }
  public final void setSerial(int serial) { setOwnerId(serial); }
  public final int getY() { return y; }
  public final void setY(int y) { this.y = y; flags |= 128; }
  public final byte getType() { return type; }
  /**
   * Stores the low 8 bits. For example, 300 becomes 300 − 256 = 44. A value from 128 to 255 comes
   * back negative.
   */
  public final void setType(int type) { this.type = (byte) type; flags |= 256; }
  public final short getIconId() { return iconId; }
  public final void setIconId(int iconId) { this.iconId = (short) iconId; flags |= 512; }
  public final short getGrade() { return grade; }
  public final void setGrade(int grade) { this.grade = (short) grade; flags |= 1024; }
  public final short getSpriteId() { return spriteId; }
  public final void setSpriteId(int spriteId) { this.spriteId = (short) spriteId; flags |= 2048; }
  public final short getWeight() { return weight; }
  public final void setWeight(int weight) { this.weight = (short) weight; flags |= 4096; }
  public final int getScore() { return score; }
  public final void setScore(int score) { this.score = score; flags |= 8192; }

  /** Pill stats: base and bonus of the first, second and third attribute, in that order. */
  public final short getFirstBase() { return stats[0]; }
  public final short getFirstBonus() { return stats[1]; }
  public final short getSecondBase() { return stats[2]; }
  public final short getSecondBonus() { return stats[3]; }
  public final short getThirdBase() { return stats[4]; }
  public final short getThirdBonus() { return stats[5]; }

  public final int getHp() { return hp; }
  public final void setHp(int hp) { this.hp = hp; flags |= 32768; }
  public final int getMaxHp() { return maxHp; }
  public final void setMaxHp(int maxHp) { this.maxHp = maxHp; flags |= 65536; }
  public final int getExp() { return exp; }
  public final void setExp(int exp) { this.exp = exp; flags |= 131072; }
  public final int getMaxExp() { return maxExp; }
  public final void setMaxExp(int maxExp) { this.maxExp = maxExp; flags |= 262144; }
  public final Enchantment[] getEnchants() { return enchants; }
  public final Enchantment[] getSecondaryEnchants() { return secondaryEnchants; }
  public final Enchantment[] getTertiaryEnchants() { return tertiaryEnchants; }
  public final TileLayers getPillData() { return pillData; }
  public final String getNickname() { return nickname; }
  public final void setNickname(String nickname) { this.nickname = nickname; flags |= 8388608; }
  public final int getRank() { return rank; }
  public final void setRank(int rank) { this.rank = rank; flags |= 16777216; }
  public final boolean isLocked() { return locked; }
  public final void setLocked(boolean locked) { this.locked = locked; flags |= 33554432; }
  public final boolean canTransfer() { return transferable; }
  public final void setTransferable(boolean transferable) { this.transferable = transferable; flags |= 67108864; }
  public final byte[] getDeployFlags() { return deployFlags; }
  public final void setDeployFlags(byte[] deployFlags) { this.deployFlags = deployFlags; flags |= 134217728; }
  public final void setUseGold(boolean useGold) { this.useGold = useGold; flags |= 268435456; }
  public final short getRequestType() { return requestType; }
  public final void setRequestType(int requestType) { this.requestType = (short) requestType; flags |= 536870912; }
  public final int getCount() { return count; }
  public final void setCount(int count) { this.count = count; flags |= 1073741824; }

  @Override
  public final void read(DataInputStream in) throws IOException {
    // Only fields whose bit is set in the new mask are overwritten. On a reused record, the others
    // keep their earlier values but no longer go out, because write tests the same mask.
    flags = in.readInt();
    if ((flags & 1) != 0) {
      id = in.readInt();
    }
    if ((flags & 2) != 0) {
      level = in.readShort();
    }
    if ((flags & 4) != 0) {
      name = in.readUTF();
    }
    if ((flags & 8) != 0) {
      x = in.readInt();
    }
    if ((flags & 16) != 0) {
      kind = in.readByte();
    }
    if ((flags & 32) != 0) {
      slot = in.readByte();
    }
    if ((flags & 64) != 0) {
      ownerId = in.readInt();
    }
    if ((flags & 128) != 0) {
      y = in.readInt();
    }
    if ((flags & 256) != 0) {
      type = in.readByte();
    }
    if ((flags & 512) != 0) {
      iconId = in.readShort();
    }
    if ((flags & 1024) != 0) {
      grade = in.readShort();
    }
    if ((flags & 2048) != 0) {
      spriteId = in.readShort();
    }
    if ((flags & 4096) != 0) {
      weight = in.readShort();
    }
    if ((flags & 8192) != 0) {
      score = in.readInt();
    }
    if ((flags & 16384) != 0) {
      // StreamableIO decides the array's wire form and length. The pill-stat getters assume the
      // result has at least six entries.
      stats = StreamableIO.readShorts(in);
    }
    if ((flags & 32768) != 0) {
      hp = in.readInt();
    }
    if ((flags & 65536) != 0) {
      maxHp = in.readInt();
    }
    if ((flags & 131072) != 0) {
      exp = in.readInt();
    }
    if ((flags & 262144) != 0) {
      maxExp = in.readInt();
    }
    if ((flags & 524288) != 0) {
      // The three enchantment sets come in the order of bits 524288, 1048576 and 2097152. Each is
      // parsed as Enchantment records built through the constructor reference.
      enchants = StreamableIO.readRecords(in, Enchantment[]::new, Enchantment::new);
    }
    if ((flags & 1048576) != 0) {
      secondaryEnchants = StreamableIO.readRecords(in, Enchantment[]::new, Enchantment::new);
    }
    if ((flags & 2097152) != 0) {
      tertiaryEnchants = StreamableIO.readRecords(in, Enchantment[]::new, Enchantment::new);
    }
    if ((flags & 4194304) != 0) {
      // The pill data is a single nested TileLayers record, not an array.
      pillData = StreamableIO.readRecord(in, TileLayers::new);
    }
    if ((flags & 8388608) != 0) {
      nickname = in.readUTF();
    }
    if ((flags & 16777216) != 0) {
      rank = in.readInt();
    }
    if ((flags & 33554432) != 0) {
      locked = in.readBoolean();
    }
    if ((flags & 67108864) != 0) {
      transferable = in.readBoolean();
    }
    if ((flags & 134217728) != 0) {
      deployFlags = StreamableIO.readBytes(in);
    }
    if ((flags & 268435456) != 0) {
      useGold = in.readBoolean();
    }
    if ((flags & 536870912) != 0) {
      requestType = in.readShort();
    }
    if ((flags & 1073741824) != 0) {
      count = in.readInt();
    }
  }

  @Override
  public final void write(DataOutputStream out) throws IOException {
    // Writes in exactly the same bit order as read. Moving, adding or skipping any block here
    // without the same change in read shifts every later field for the other side.
    out.writeInt(flags);
    if ((flags & 1) != 0) {
      out.writeInt(id);
    }
    if ((flags & 2) != 0) {
      out.writeShort(level);
    }
    if ((flags & 4) != 0) {
      // Text goes out through StreamableIO.writeText, which owns its string encoding.
      StreamableIO.writeText(out, name);
    }
    if ((flags & 8) != 0) {
      out.writeInt(x);
    }
    if ((flags & 16) != 0) {
      out.writeByte(kind);
    }
    if ((flags & 32) != 0) {
      out.writeByte(slot);
    }
    if ((flags & 64) != 0) {
      out.writeInt(ownerId);
    }
    if ((flags & 128) != 0) {
      out.writeInt(y);
    }
    if ((flags & 256) != 0) {
      out.writeByte(type);
    }
    if ((flags & 512) != 0) {
      out.writeShort(iconId);
    }
    if ((flags & 1024) != 0) {
      out.writeShort(grade);
    }
    if ((flags & 2048) != 0) {
      out.writeShort(spriteId);
    }
    if ((flags & 4096) != 0) {
      out.writeShort(weight);
    }
    if ((flags & 8192) != 0) {
      out.writeInt(score);
    }
    if ((flags & 16384) != 0) {
      StreamableIO.writeShorts(out, stats);
    }
    if ((flags & 32768) != 0) {
      out.writeInt(hp);
    }
    if ((flags & 65536) != 0) {
      out.writeInt(maxHp);
    }
    if ((flags & 131072) != 0) {
      out.writeInt(exp);
    }
    if ((flags & 262144) != 0) {
      out.writeInt(maxExp);
    }
    if ((flags & 524288) != 0) {
      // The enchantment arrays, pill data and deploy flags are passed as stored. Their bits say
      // they are present, so whatever these fields hold at this point is what gets encoded.
      StreamableIO.writeRecords(out, enchants);
    }
    if ((flags & 1048576) != 0) {
      StreamableIO.writeRecords(out, secondaryEnchants);
    }
    if ((flags & 2097152) != 0) {
      StreamableIO.writeRecords(out, tertiaryEnchants);
    }
    if ((flags & 4194304) != 0) {
      StreamableIO.writeRecord(out, pillData);
    }
    if ((flags & 8388608) != 0) {
      StreamableIO.writeText(out, nickname);
    }
    if ((flags & 16777216) != 0) {
      out.writeInt(rank);
    }
    if ((flags & 33554432) != 0) {
      out.writeBoolean(locked);
    }
    if ((flags & 67108864) != 0) {
      out.writeBoolean(transferable);
    }
    if ((flags & 134217728) != 0) {
      StreamableIO.writeBytes(out, deployFlags);
    }
    if ((flags & 268435456) != 0) {
      out.writeBoolean(useGold);
    }
    if ((flags & 536870912) != 0) {
      out.writeShort(requestType);
    }
    // The count is the last field, under bit 1073741824. The sign bit has no field, so it adds
    // nothing to the stream.
    if ((flags & 1073741824) != 0) {
      out.writeInt(count);
    }
  }
}
