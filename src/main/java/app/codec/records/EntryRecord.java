/*
 * Carries the player profile as a masked record built on the same scheme as ActorData. Setters
 * store a value and set its bit, write emits the mask and the flagged fields in ascending bit
 * order, and read mirrors that order. The actors are nested ActorData records, and the formations
 * select from them by index through getActors(int). The bag feeds getFreeSlots, and subRecords
 * holds fixed-position counters read by their own getters. refresh dispatches a profile update
 * through LayerManager, and a static flag shared by every instance keeps that dispatch from
 * re-entering itself.
 */
package app.codec.records;

import app.blocks2.Enchantment;
import app.blocks2.ItemCategory;
import app.item.ItemCode;
import app.layers.LayerManager;
import d.a.network.Streamable;
import d.a.network.StreamableIO;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The player profile (body of 8194), also a scene unit, a ranking row and a team; ItemRecord is
 * its delta. Wire form: int flags, then each field whose bit is set, in ascending bit order: 1 id,
 * 2 name, 4 kind, 8 silver, 16 gold, 32 experience, 64 reputation, 128 rank, 256 power, 512
 * stamina, 1024 actors, 2048 formations, 4096 / 8192 / 16384 / 32768 the equipped, bag, seal-hunt
 * and warehouse items, 65536 formation type, 131072 formation kinds, 262144 profiles, 524288
 * maps, 1048576 code grid, 2097152 categories, 4194304 counters, 8388608 phase, 16777216 badge
 * level, 33554432 payloads, 67108864 slot count, 134217728 guild id, 268435456 guild name,
 * 536870912 vip level, 1073741824 a pending update. Setters add their field's bit.
 */
public final class EntryRecord implements Streamable {

  /**
   * All 31 value bits, 1 through 1073741824, guard a field. Only the sign bit is unused.
   */
  private int flags;
  private int id;
  private String name;
  private byte kind;
  private int silver;
  private int gold;
  private int experience;
  private int reputation;
  private int rank;
  private int power;
  private short stamina;
  /**
   * Index 0 is the hero. Formation rows refer to actors by their position in this array, so
   * reordering or shortening it changes which actors a formation yields.
   */
  private ActorData[] actors;
  /**
   * Each row is one formation, and each byte is an index into actors or a negative value.
   */
  private byte[][] formations;
  private Enchantment[] primaryChunks;
  private Enchantment[] secondaryChunks;
  private Enchantment[] tertiaryChunks;
  private Enchantment[] quaternaryChunks;
  private byte formationType;
  private byte[] formationKinds;
  private Profile[] profiles;
  private Indexes[] maps;
  private short[][] codeGrid;
  private ItemCategory[] categories;
  /**
   * A positional counter list with no presence bits of its own. Getters up to getOutgoingOpcode
   * need at least 11 entries.
   */
  private int[] subRecords;
  private byte phase;
  private byte badgeLevel;
  private int payloads;
  private short slotCount;
  private int guildId;
  private String guildName;
  private byte vipLevel;
  /**
   * There is no setter, so this is filled only by read under bit 1073741824 and is null otherwise.
   */
  private ItemRecord update;

  /** Adds presence bits; a field goes out only while its bit is set. */
  public final void markField(int bits) { flags |= bits; }

  public final int getId() { return id; }
  public final int getTargetId() { return getId(); }
  public final void setId(int id) { this.id = id; flags |= 1; }
  public final void setName(String name) { this.name = name; flags |= 2; }
  public final byte getKind() { return kind; }
  /**
   * Stores the low 8 bits of the argument. For example, 260 becomes 4.
   */
  public final void setKind(int kind) { this.kind = (byte) kind; flags |= 4; }
  public final int getSilver() { return silver; }
  public final void setSilver(int silver) { this.silver = silver; flags |= 8; }
  public final int getGold() { return gold; }
  public final int getIngots() { return getGold(); }
  public final int getYuanbao() { return getGold(); }
  public final void setGold(int gold) { this.gold = gold; flags |= 16; }
  public final int getExperience() { return experience; }
  public final int getReadPoints() { return getExperience(); }
  public final void setExperience(int experience) { this.experience = experience; flags |= 32; }
  public final int getReputation() { return reputation; }
  public final void setReputation(int reputation) { this.reputation = reputation; flags |= 64; }
  public final int getRank() { return rank; }
  public final int getTitleLevel() { return getRank(); }
  public final void setRank(int rank) { this.rank = rank; flags |= 128; }
  public final int getPower() { return power; }
  public final void setPower(int power) { this.power = power; flags |= 256; }
  public final short getStamina() { return stamina; }
  public final void setStamina(short stamina) { this.stamina = stamina; flags |= 512; }

  /** The actors; the hero is the first. */
  public final ActorData[] getActors() { return actors; }
  /**
   * These aliases return the same array object as getActors, so changes through any of them are
   * shared.
   */
  public final ActorData[] getHeroes() { return getActors(); }
  public final ActorData[] getPartners() { return getActors(); }
  public final ActorData[] getUnits() { return getActors(); }
  public final ActorData[] getMembers() { return getActors(); }
  public final void setActors(ActorData[] actors) { this.actors = actors; flags |= 1024; }

  /** The hero's level. */
  public final short getLevel() { return actors[0].getLevel(); }

  /**
   * Scans in array order and returns the first actor with the matching id. It returns null when
   * actors is null or no id matches, so callers must check for null.
   */
  public final ActorData findActor(int id) {
    for (int i = 0; actors != null && i < actors.length; i++) {
      if (actors[i].getId() == id) {
        return actors[i];
      }
    }
    return null;
  }

  /** The actors placed in a formation: each slot of it holds an actor index, or less than 0. */
  public final ActorData[] getActors(int formation) {
    // Collects in slot order, skipping empty slots. For the row {2, -1, 0} the result is
    // [actors[2], actors[0]]. An unknown formation index or an actor index past the end throws.
    ArrayList<ActorData> placed = new ArrayList<ActorData>();
    for (byte slot : formations[formation]) {
      if (slot >= 0) {
        placed.add(actors[slot]);
      }
    }
    // Returns a new array on each call, so changing it does not change the formation.
    return placed.toArray(new ActorData[placed.size()]);
  }

  public final byte[][] getFormations() { return formations; }
  public final void setFormations(byte[][] formations) { this.formations = formations; flags |= 2048; }

  /** Equipped items. */
  public final Enchantment[] getPrimaryChunks() { return primaryChunks; }

  /** The bag. */
  public final Enchantment[] getSecondaryChunks() { return secondaryChunks; }

  /** Seal-hunt items. */
  public final Enchantment[] getTertiaryChunks() { return tertiaryChunks; }

  /** The warehouse. */
  public final Enchantment[] getQuaternaryChunks() { return quaternaryChunks; }

  /** Bag slots that hold no item. */
  /**
   * Tells the screens that show the profile to show it again: the event a profile update fires.
   * A screen that calls this while it shows the profile again (the pill dialog) is not told twice.
   */
  public final void refresh() {
    // The flag is static, so a refresh is skipped while any profile's refresh is in progress, not
    // only this instance's.
    if (!refreshing) {
      refreshing = true;
      try {
        // Dispatches the update code down through the LayerManager singleton. Screens that handle
        // it run inside this call while the guard is still set.
        LayerManager.getInstance().dispatchDown(new ItemCode((short) 8191));
      } finally {
        refreshing = false;
      }
    }
  }

  private static boolean refreshing;

  /**
   * Counts bag slots that are null or whose item is null, and returns 0 when the bag is absent.
   * For example, a bag of five with two null slots and one empty entry gives 3.
   */
  public final int getFreeSlots() {
    int free = 0;
    for (int i = 0; secondaryChunks != null && i < secondaryChunks.length; i++) {
      if (secondaryChunks[i] == null || secondaryChunks[i].getItem() == null) {
        free++;
      }
    }
    return free;
  }

  public final byte getFormationType() { return formationType; }
  public final void setFormationType(byte formationType) { this.formationType = formationType; flags |= 65536; }
  public final byte[] getFormationKinds() { return formationKinds; }
  public final void setFormationKinds(byte[] formationKinds) { this.formationKinds = formationKinds; flags |= 131072; }
  public final Profile[] getProfiles() { return profiles; }
  public final void setProfiles(Profile[] profiles) { this.profiles = profiles; flags |= 262144; }
  public final Indexes[] getMaps() { return maps; }
  public final void setMaps(Indexes[] maps) { this.maps = maps; flags |= 524288; }
  public final short[][] getCodeGrid() { return codeGrid; }
  public final void setCodeGrid(short[][] codeGrid) { this.codeGrid = codeGrid; flags |= 1048576; }
  public final ItemCategory[] getCategories() { return categories; }
  public final void setCategories(ItemCategory[] categories) { this.categories = categories; flags |= 2097152; }
  /**
   * Replaces the whole counter list. Any caller that later reads a counter depends on this array's
   * length and order.
   */
  public final void setSubRecords(int[] subRecords) { this.subRecords = subRecords; flags |= 4194304; }
  public final void setPhase(int phase) { this.phase = (byte) phase; flags |= 8388608; }
  public final byte getBadgeLevel() { return badgeLevel; }
  public final void setBadgeLevel(byte badgeLevel) { this.badgeLevel = badgeLevel; flags |= 16777216; }
  public final void setPayloads(int payloads) { this.payloads = payloads; flags |= 33554432; }
  public final short getSlotCount() { return slotCount; }
  public final void setSlotCount(short slotCount) { this.slotCount = slotCount; flags |= 67108864; }
  public final int getGuildId() { return guildId; }
  public final void setGuildId(int guildId) { this.guildId = guildId; flags |= 134217728; }
  public final String getGuildName() { return guildName; }
  public final void setGuildName(String guildName) { this.guildName = guildName; flags |= 268435456; }
  public final String getTitle() { return getGuildName(); }
  public final byte getVipLevel() { return vipLevel; }
  public final void setVipLevel(byte vipLevel) { this.vipLevel = vipLevel; flags |= 536870912; }
  /**
   * Returns the pending update only as read. It stays null when bit 1073741824 was clear.
   */
  public final ItemRecord getUpdate() { return update; }

  /**
   * Counters carried in subRecords, in this order: guild level, charm count, pill slot mask, pill
   * uses and their limit, own and other escort time, occupation count, guild application status,
   * unit icon, the opcode of the request that follows the profile.
   */
  public final int getGuildLevel() { return subRecords[0]; }
  public final int getCharmCount() { return subRecords[1]; }
  /**
   * Keeps the low 8 bits of the counter. For example, 0x1FF gives -1, and 0x80 gives -128.
   */
  public final byte getSlotMask() { return (byte) subRecords[2]; }
  public final int getCurrentValue() { return subRecords[3]; }
  public final int getLimitValue() { return subRecords[4]; }
  public final int getOwnTime() { return subRecords[5]; }
  public final int getOtherTime() { return subRecords[6]; }
  public final int getUsedCount() { return subRecords[7]; }
  public final int getStatus() { return subRecords[8]; }
  public final short getIconId() { return (short) subRecords[9]; }
  /**
   * Keeps the low 16 bits. For example, 65537 becomes 1.
   */
  public final short getOutgoingOpcode() { return (short) subRecords[10]; }

  @Override
  public final void read(DataInputStream in) throws IOException {
    // Fields whose bit is clear keep their previous values. Since write tests the same mask, they
    // are not sent again.
    flags = in.readInt();
    if ((flags & 1) != 0) {
      id = in.readInt();
    }
    if ((flags & 2) != 0) {
      name = in.readUTF();
    }
    if ((flags & 4) != 0) {
      kind = in.readByte();
    }
    if ((flags & 8) != 0) {
      silver = in.readInt();
    }
    if ((flags & 16) != 0) {
      gold = in.readInt();
    }
    if ((flags & 32) != 0) {
      experience = in.readInt();
    }
    if ((flags & 64) != 0) {
      reputation = in.readInt();
    }
    if ((flags & 128) != 0) {
      rank = in.readInt();
    }
    if ((flags & 256) != 0) {
      power = in.readInt();
    }
    if ((flags & 512) != 0) {
      stamina = in.readShort();
    }
    if ((flags & 1024) != 0) {
      // Each actor is parsed as a full ActorData with its own mask, so one profile can carry
      // actors with different field sets.
      actors = StreamableIO.readRecords(in, ActorData[]::new, ActorData::new);
    }
    if ((flags & 2048) != 0) {
      // Formations are read as rows of bytes. StreamableIO owns the row framing, and write uses
      // the matching writeByteRows.
      formations = StreamableIO.readByteRows(in);
    }
    if ((flags & 4096) != 0) {
      primaryChunks = StreamableIO.readRecords(in, Enchantment[]::new, Enchantment::new);
    }
    if ((flags & 8192) != 0) {
      secondaryChunks = StreamableIO.readRecords(in, Enchantment[]::new, Enchantment::new);
    }
    if ((flags & 16384) != 0) {
      tertiaryChunks = StreamableIO.readRecords(in, Enchantment[]::new, Enchantment::new);
    }
    if ((flags & 32768) != 0) {
      quaternaryChunks = StreamableIO.readRecords(in, Enchantment[]::new, Enchantment::new);
    }
    if ((flags & 65536) != 0) {
      formationType = in.readByte();
    }
    if ((flags & 131072) != 0) {
      formationKinds = StreamableIO.readBytes(in);
    }
    if ((flags & 262144) != 0) {
      profiles = StreamableIO.readRecords(in, Profile[]::new, Profile::new);
    }
    if ((flags & 524288) != 0) {
      maps = StreamableIO.readRecords(in, Indexes[]::new, Indexes::new);
    }
    if ((flags & 1048576) != 0) {
      codeGrid = StreamableIO.readShortRows(in);
    }
    if ((flags & 2097152) != 0) {
      categories = StreamableIO.readRecords(in, ItemCategory[]::new, ItemCategory::new);
    }
    if ((flags & 4194304) != 0) {
      // Counters arrive as one int array. Its length decides which counter getters are usable.
      subRecords = StreamableIO.readInts(in);
    }
    if ((flags & 8388608) != 0) {
      phase = in.readByte();
    }
    if ((flags & 16777216) != 0) {
      badgeLevel = in.readByte();
    }
    if ((flags & 33554432) != 0) {
      payloads = in.readInt();
    }
    if ((flags & 67108864) != 0) {
      slotCount = in.readShort();
    }
    if ((flags & 134217728) != 0) {
      guildId = in.readInt();
    }
    if ((flags & 268435456) != 0) {
      guildName = in.readUTF();
    }
    if ((flags & 536870912) != 0) {
      vipLevel = in.readByte();
    }
    if ((flags & 1073741824) != 0) {
      update = StreamableIO.readRecord(in, ItemRecord::new);
    }
  }

  @Override
  public final void write(DataOutputStream out) throws IOException {
    // Mirrors read block by block. Any change in order or bit here must be made in read too, or
    // every later field shifts for the other side.
    out.writeInt(flags);
    if ((flags & 1) != 0) {
      out.writeInt(id);
    }
    if ((flags & 2) != 0) {
      StreamableIO.writeText(out, name);
    }
    if ((flags & 4) != 0) {
      out.writeByte(kind);
    }
    if ((flags & 8) != 0) {
      out.writeInt(silver);
    }
    if ((flags & 16) != 0) {
      out.writeInt(gold);
    }
    if ((flags & 32) != 0) {
      out.writeInt(experience);
    }
    if ((flags & 64) != 0) {
      out.writeInt(reputation);
    }
    if ((flags & 128) != 0) {
      out.writeInt(rank);
    }
    if ((flags & 256) != 0) {
      out.writeInt(power);
    }
    if ((flags & 512) != 0) {
      out.writeShort(stamina);
    }
    if ((flags & 1024) != 0) {
      StreamableIO.writeRecords(out, actors);
    }
    if ((flags & 2048) != 0) {
      StreamableIO.writeByteRows(out, formations);
    }
    if ((flags & 4096) != 0) {
      StreamableIO.writeRecords(out, primaryChunks);
    }
    if ((flags & 8192) != 0) {
      StreamableIO.writeRecords(out, secondaryChunks);
    }
    if ((flags & 16384) != 0) {
      StreamableIO.writeRecords(out, tertiaryChunks);
    }
    if ((flags & 32768) != 0) {
      StreamableIO.writeRecords(out, quaternaryChunks);
    }
    if ((flags & 65536) != 0) {
      out.writeByte(formationType);
    }
    if ((flags & 131072) != 0) {
      StreamableIO.writeBytes(out, formationKinds);
    }
    if ((flags & 262144) != 0) {
      StreamableIO.writeRecords(out, profiles);
    }
    if ((flags & 524288) != 0) {
      StreamableIO.writeRecords(out, maps);
    }
    if ((flags & 1048576) != 0) {
      StreamableIO.writeShortRows(out, codeGrid);
    }
    if ((flags & 2097152) != 0) {
      StreamableIO.writeRecords(out, categories);
    }
    if ((flags & 4194304) != 0) {
      StreamableIO.writeInts(out, subRecords);
    }
    if ((flags & 8388608) != 0) {
      out.writeByte(phase);
    }
    if ((flags & 16777216) != 0) {
      out.writeByte(badgeLevel);
    }
    if ((flags & 33554432) != 0) {
      out.writeInt(payloads);
    }
    if ((flags & 67108864) != 0) {
      out.writeShort(slotCount);
    }
    if ((flags & 134217728) != 0) {
      out.writeInt(guildId);
    }
    if ((flags & 268435456) != 0) {
      StreamableIO.writeText(out, guildName);
    }
    if ((flags & 536870912) != 0) {
      out.writeByte(vipLevel);
    }
    if ((flags & 1073741824) != 0) {
      StreamableIO.writeRecord(out, update);
    }
  }
}
