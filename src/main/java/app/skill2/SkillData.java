/*
 * Keeps the skill entries in one list. load replaces the list from a full list, applyUpdates edits
 * or appends entries and then rebuilds a registered SkillPanel, and findByType returns the entries
 * whose code matches an actor type.
 */
package app.skill2;

import app.codec.containers.Item;
import app.codec.containers.ItemList;
import app.codec.containers.ItemSlot;
import app.codec.containers.SlotList;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Shared store of the skill entries received from the server. loaded is true once the full list has
 * arrived, so the panel stops requesting it.
 */
public final class SkillData {
	boolean loaded;

	public static SkillData instance = new SkillData();

	ArrayList skills = new ArrayList();


	final void clear() {
		this.skills.clear();
	}

	final void load(ItemList packet) {
		this.skills.clear();
		Item[] itemArr = packet.getItems();
		for (int index = 0; index < itemArr.length; index++) {
			this.skills.add(itemArr[index]);
		}
	}

	public final void applyUpdates(SlotList slotList) {
		ItemSlot[] slotArray = slotList.getSlots();
		for (int index = 0; index < slotArray.length; index++) {
			// kind 0 updates a known entry, kind 1 appends a new one
			switch (slotArray[index].getKind()) {
				case 0:
					// The quantity is the match key: the loop stops at the first entry with the
					// same quantity, or leaves item null when none has it, and such an unmatched
					// update is dropped.
					int key = slotArray[index].getItem().getQuantity();
					Iterator iterator = this.skills.iterator();
					Item item;
					do {
						if (!iterator.hasNext()) {
							item = null;
							break;
						}
						item = (Item) iterator.next();
					}
					while (item.getQuantity() != key);
					if (item != null) {
						Item updated = slotArray[index].getItem();
						// Only the equipped flag is copied, and only when the update carries one.
						if (updated.hasEquipped()) {
							item.setEquipped(updated.isEquipped());
						}
					}
					continue;
				case 1:
					this.skills.add(slotArray[index].getItem());
					continue;
				default:
					continue;
			}
		}
		if (SkillPanel.instance.isRegistered()) {
			SkillPanel.instance.onClose();
		}
	}

	final Item[] findByType(int type) {
		int index = 0;
		int count = 0;
		Iterator iterator = this.skills.iterator();
		while (iterator.hasNext()) {
			if (((Item) iterator.next()).getCode() == type) {
				count++;
			}
		}
		// Two passes size the array exactly: with entries coded 5, 7 and 5 and a type of 5, the
		// first pass counts 2 and the second fills both places. No match returns null, not an
		// empty array.
		if (count > 0) {
			Item[] result = new Item[count];
			Iterator iterator2 = this.skills.iterator();
			while (iterator2.hasNext()) {
				Item item = (Item) iterator2.next();
				if (item.getCode() == type) {
					result[index] = item;
					index++;
				}
			}
			return result;
		}
		return null;
	}
}
