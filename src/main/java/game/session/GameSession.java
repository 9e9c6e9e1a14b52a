/*
 * Holds the signed-in player's state in one shared instance: the profile record and the item bag.
 * applyUpdate and applyCommands merge server messages into them, writing only the fields whose
 * presence flag is set. They show a floating text for each positive gain and dispatch an ItemCode
 * packet through LayerManager for many changes. reset returns everything to empty values.
 */
package game.session;

import app.item.ItemCode;
import app.sprite.actor.GameScene;
import app.blocks2.Enchantment;
import app.blocks2.ItemCategory;
import app.codec.records.ActorData;
import app.codec.records.EntryRecord;
import model.player.Footer;
import app.codec.records.Indexes;
import app.codec.records.ItemList;
import app.codec.records.ItemRecord;
import app.codec.records.PayloadList;
import app.codec.records.Profile;
import app.codec.records.TileData;
import app.layers.LayerManager;

public final class GameSession {

    public static final GameSession INSTANCE = new GameSession();
    /**
     * Every update writes into this record, and getProfile hands out this same object.
     */
    private EntryRecord profile = new EntryRecord();
    /**
     * Set only by markDirty and cleared only by reset.
     */
    private boolean dirty = false;
    private ItemList bag = new ItemList();

    /**
     * Returns the width of the first attribute whose name equals key, or 0 when none matches or
     * the list is null.
     */
    public final int findAttribute(String key) {
        short value = 0;
        Profile[] attributes = profile.getProfiles();
        if (attributes != null) {
            for (int i = 0; i < attributes.length; i++) {
                if (attributes[i].getName().equals(key)) {
                    return attributes[i].getWidth();
                }
            }
        }
        return value;
    }

    /**
     * Never returns null, because a missing id is created.
     */
    public final ItemCategory findItemById(byte id) {
        if (bag.getItems() != null) {
            for (int i = 0; i < bag.getItems().length; i++) {
                if (bag.getItems()[i].getKind() == id) {
                    return bag.getItems()[i];
                }
            }
        }
        // An item not in the bag is added to it with count 0, so a count set on it stays.
        ItemCategory item = new ItemCategory();
        item.setKind(id);
        item.setCount(0);
        bag.add(item);
        return item;
    }

    public final void applyUpdate(ItemRecord message) {
        // Each block below is independent, so one message may change any mix of fields; diff is
        // recomputed in each block.
        int diff;
        if (message.hasWidth()) {
            // Gains are measured against the stored value. For example, silver going from 100 to
            // 150 shows 50, while a drop shows nothing.
            int before = profile.getSilver();
            profile.setSilver(message.getWidth());
            diff = profile.getSilver() - before;
            if (diff > 0) {
                GameScene.getInstance().addFloatingText("获得" + diff + "银子");
            }
            LayerManager.getInstance().dispatchPacket(new ItemCode((short) 0x1000));
        }
        if (message.hasHeight()) {
            int before = profile.getGold();
            profile.setGold(message.getHeight());
            diff = profile.getGold() - before;
            if (diff > 0) {
                GameScene.getInstance().addFloatingText("获得" + diff + "元宝");
            }
            LayerManager.getInstance().dispatchPacket(new ItemCode((short) 0x1001));
        }
        if (message.hasVariant()) {
            int before = profile.getExperience();
            profile.setExperience(message.getVariant());
            diff = profile.getExperience() - before;
            if (diff > 0) {
                GameScene.getInstance().addFloatingText("获得" + diff + "阅历");
            }
        }
        if (message.hasSpan()) {
            int before = profile.getReputation();
            profile.setReputation(message.getSpan());
            diff = profile.getReputation() - before;
            if (diff > 0) {
                GameScene.getInstance().addFloatingText("获得" + diff + "声望");
            }
            LayerManager.getInstance().dispatchPacket(new ItemCode((short) 0x1008));
        }
        if (message.hasMass()) {
            profile.setPower(message.getMass());
        }
        if (message.hasQuality()) {
            profile.setRank(message.getQuality());
            LayerManager.getInstance().dispatchPacket(new ItemCode((short) 0x1007));
        }
        if (message.hasLabel()) {
            profile.setName(message.getLabel());
        }
        if (message.hasCode()) {
            profile.setKind(message.getCode());
        }
        if (message.hasMark()) {
            profile.setFormationType(message.getMark());
        }
        if (message.hasGrid()) {
            profile.setFormations(message.getGrid());
        }
        if (message.hasPrimary()) {
            // Each entry replaces the slot named by its extra value, so extra must lie inside the
            // existing array; the other slots stay as they were.
            Enchantment[] items = profile.getPrimaryChunks();
            for (Enchantment item : message.getPrimary()) {
                items[item.getExtra()] = item;
            }
            LayerManager.getInstance().dispatchPacket(new ItemCode((short) 0x2007));
        }
        if (message.hasSecondary()) {
            Enchantment[] items = profile.getSecondaryChunks();
            for (Enchantment item : message.getSecondary()) {
                items[item.getExtra()] = item;
            }
            LayerManager.getInstance().dispatchPacket(new ItemCode((short) 0x2006));
        }
        if (message.hasLevels()) {
            Enchantment[] items = profile.getQuaternaryChunks();
            for (Enchantment item : message.getLevels()) {
                items[item.getExtra()] = item;
            }
        }
        if (message.hasGrades()) {
            Enchantment[] items = profile.getTertiaryChunks();
            for (Enchantment item : message.getGrades()) {
                items[item.getExtra()] = item;
            }
            LayerManager.getInstance().dispatchPacket(new ItemCode((short) 0x300A));
        }
        if (message.hasBlocks()) {
            TileData[] chunk = message.getBlocks();
            for (int i = 0; i < chunk.length; i++) {
                int actorId = chunk[i].getId();
                // Each block is merged through PacketPool into the actor with the same id.
                assert actorId != 0;
                PacketPool.applyUpdate(profile.findActor(actorId), chunk[i]);
            }
        }
        if (message.hasStatus()) {
            profile.setPhase(message.getStatus());
        }
        if (message.hasValues()) {
            profile.setSubRecords(message.getValues());
        }
        if (message.hasValues32()) {
            short[][] codes = profile.getCodeGrid();
            // The three values are row, column and new code; for example, {2, 5, 9} writes 9 at
            // row 2, column 5.
            short[] code = message.getValues32();
            codes[code[0]][code[1]] = code[2];
        }
        if (message.hasSignature()) {
            Indexes[] orig = profile.getMaps();
            // Appends the signature as a new map entry and keeps the existing ones.
            Indexes[] extended = new Indexes[orig.length + 1];
            System.arraycopy(orig, 0, extended, 0, orig.length);
            extended[extended.length - 1] = message.getSignature();
            profile.setMaps(extended);
        }
        if (message.hasToken()) {
            short before = profile.getStamina();
            profile.setStamina(message.getToken());
            diff = profile.getStamina() - before;
            if (diff > 0) {
                GameScene.getInstance().addFloatingText("获得" + diff + "体力");
            }
            LayerManager.getInstance().dispatchPacket(new ItemCode((short) 0x1004));
        }
        if (message.hasFooter()) {
            int i;
            int j;
            ActorData[] actors = profile.getActors();
            Footer footer = message.getFooter();
            ActorData record = footer.getActor();
            // Footer kind 0 appends the actor, kind 1 removes the actor with its id, and kind 2
            // reorders actors by a list of ids.
            switch (footer.getKind()) {
                case 0:
                    ActorData[] extended = new ActorData[actors.length + 1];
                    System.arraycopy(actors, 0, extended, 0, actors.length);
                    extended[extended.length - 1] = record;
                    profile.setActors(extended);
                    break;
                case 1:
                    // The new array is one shorter, so the id must match exactly one actor.
                    ActorData[] shrunk = new ActorData[actors.length - 1];
                    int ni = 0;
                    i = 0;
                    while (i < actors.length) {
                        if (actors[i].getId() != record.getId()) {
                            shrunk[ni] = actors[i];
                            ni++;
                        }
                        i++;
                    }
                    profile.setActors(shrunk);
                    break;
                case 2:
                    if (footer.hasIds()) {
                        // Slot 0 stays fixed, and slot j takes the actor whose id equals ids[j -
                        // 1], searching from index 1. With actors A0, A1, A2 and ids {A2, A1} the
                        // result is A0, A2, A1. An id with no match leaves its slot null.
                        ActorData[] reordered = new ActorData[actors.length];
                        int[] ids = footer.getIds();
                        j = 1;
                        while (j < reordered.length) {
                            i = 1;
                            while (i < actors.length) {
                                if (ids[j - 1] == actors[i].getId()) {
                                    reordered[j] = actors[i];
                                    break;
                                }
                                i++;
                            }
                            j++;
                        }
                        reordered[0] = actors[0];
                        profile.setActors(reordered);
                    }
                    break;
            }
        }
        if (message.hasSegments()) {
            Profile[] attributes = profile.getProfiles();
            Profile[] segments = message.getSegments();
            if (attributes != null) {
                // New segments go after the existing attributes, then the whole set is sorted by
                // kind.
                Profile[] combined = new Profile[attributes.length + segments.length];
                int ci = 0;
                int i = 0;
                while (i < attributes.length) {
                    combined[ci] = attributes[i];
                    i++;
                    ci++;
                }
                int j = 0;
                while (j < segments.length) {
                    combined[ci] = segments[j];
                    j++;
                    ci++;
                }
                sortByOrder(combined);
                profile.setProfiles(combined);
            } else {
                sortByOrder(segments);
                profile.setProfiles(segments);
            }
        }
        if (message.hasEpoch()) {
            profile.setPayloads(message.getEpoch());
        }
        if (message.hasSymbols()) {
            profile.setFormationKinds(message.getSymbols());
            LayerManager.getInstance().dispatchPacket(new ItemCode((short) 0x1005));
        }
        if (message.hasYear()) {
            profile.setSlotCount(message.getYear());
        }
        if (message.hasEdition()) {
            profile.setBadgeLevel(message.getEdition());
            LayerManager.getInstance().dispatchPacket(new ItemCode((short) 0x1003));
        }
    }

    public final void applyCommands(PayloadList message) {
        if (message.hasItems()) {
            ItemCategory[] items = message.getItems();
            for (int i = 0; i < items.length; i++) {
                // findItemById always returns an item, so before is the old count, or 0 for a
                // newly added item.
                ItemCategory item = findItemById(items[i].getKind());
                int before = 0;
                if (item != null) {
                    before = item.getCount();
                    item.setCount(items[i].getCount());
                }
                // Kind 8 also dispatches a packet and shows its gain; a count going from 3 to 5
                // shows 2.
                if (items[i].getKind() == 8) {
                    LayerManager.getInstance().dispatchPacket(new ItemCode((short) 0x1006));
                    int diff = items[i].getCount() - before;
                    if (diff > 0) {
                        GameScene.getInstance().addFloatingText("获得" + diff + "臣子令");
                    }
                }
            }
        }
    }

    public final boolean isDirty() {
        return dirty;
    }

    public final void markDirty() {
        dirty = true;
    }

    public final EntryRecord getProfile() {
        return profile;
    }

    /**
     * Sets profile fields to zero or null and empties the bag. The instance itself stays the same,
     * so objects from getProfile and getBag remain the live ones.
     */
    public final void reset() {
        profile.setKind(0);
        profile.setSubRecords(null);
        profile.setSilver(0);
        profile.setGold(0);
        profile.setExperience(0);
        profile.setReputation(0);
        profile.setRank(0);
        profile.setPower(0);
        profile.setName(null);
        profile.setActors(null);
        profile.setPhase((byte) 1);
        profile.setFormations(null);
        profile.setMaps(null);
        profile.setPhase(0);
        profile.setPayloads(0);
        profile.setFormationType((byte) 0);
        profile.setFormationType((byte) 0);
        profile.setActors(null);
        profile.setProfiles(null);
        profile.setBadgeLevel((byte) 0);
        profile.setVipLevel((byte) 0);
        profile.setCategories(null);
        profile.setCodeGrid(null);
        profile.setMaps(null);
        profile.setStamina((short) 0);
        profile.setPhase(0);
        profile.setFormationKinds(null);
        profile.setSlotCount((short) 0);
        profile.setGuildId(0);
        profile.setGuildName(null);
        dirty = false;
        bag.clear();
    }

    public final ItemList getBag() {
        return bag;
    }

    /**
     * Bubble sort in place, ascending by kind. Equal kinds keep their order because only strictly
     * greater neighbours swap, and an empty array is left unchanged.
     */
    public static void sortByOrder(Profile[] array) {
        for (int i = 0; i < array.length; i++) {
            for (int j = 0; j < array.length - i - 1; j++) {
                if (array[j].getKind() > array[j + 1].getKind()) {
                    Profile temp = array[j + 1];
                    array[j + 1] = array[j];
                    array[j] = temp;
                }
            }
        }
    }
}
