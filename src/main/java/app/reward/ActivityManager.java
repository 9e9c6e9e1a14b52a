/*
 * Holds two groups of activity entries, each shown by one of two shared RewardPanel instances, and
 * keeps them current as server updates arrive. mergeOpenData and mergeFestivalData fold a partial
 * update into the stored group. They match entries on level and parts on tag, then rebuild the
 * panel that reads that group if it is showing. The panels read the groups back through the
 * getters, and isClaimable decides tab markers. requestAward sends a claim, and reset clears both
 * groups and the side-bar highlights.
 */
package app.reward;

import d.a.network.Packet;
import app.data2.Entry;
import app.data2.Group;
import app.data2.Part;
import app.ui.menu.MenuManager;
import com.game.app.GameEngine;
import com.bridatro.logging.Logger;

public final class ActivityManager {

	/**
	 * Created eagerly; RewardPanel and the listeners reach the data through getInstance.
	 */
	private static ActivityManager instance = new ActivityManager();
	/**
	 * Type 0 panel; showAward and onClose make it read festivalData, so mergeFestivalData is what
	 * refreshes it.
	 */
	private static RewardPanel openPanel = new RewardPanel((byte) 0);
	/**
	 * Type 1 panel; it reads openData, so mergeOpenData is what refreshes it.
	 */
	private static RewardPanel festivalPanel = new RewardPanel((byte) 1);

	private Group openData = new Group();
	private Group festivalData = new Group();

	ActivityManager() {
		super();
	}

	/**
	 * Every stored entry is merged with every update entry of the same level, so with two update
	 * entries at one level the later wins for fields both carry. Update entries matching no stored
	 * level are dropped, and nothing merges while openData has no items.
	 */
	public final void mergeOpenData(Group data) {

		Entry[] respones = data.getItems();
		if (respones != null) {
			Entry[] originals = this.openData.getItems();
			if (originals != null) {
				for (Entry original : originals) {
					for (Entry response : respones) {
						if (original != null && response != null && original.getLevel() == response.getLevel()) {
							mergeActivity(original, response);
						}
					}
				}
			}

			// festivalPanel, built with type 1, displays openData; onClose rebuilds its tabs and
			// current page from the merged data, and is skipped while the panel is not showing.
			if (festivalPanel.isOpen()) {
				festivalPanel.onClose();
			}

		}
	}

	/**
	 * Same level matching and drop rules as mergeOpenData, applied to festivalData.
	 */
	public final void mergeFestivalData(Group data) {

		Entry[] respones = data.getItems();
		if (respones != null) {
			Entry[] originals = this.festivalData.getItems();
			if (originals != null) {
				for (Entry original : originals) {
					for (Entry response : respones) {
						if (original != null && response != null && original.getLevel() == response.getLevel()) {
							mergeActivity(original, response);
						}
					}
				}
			}

			// openPanel, type 0, displays festivalData, so it is the panel refreshed here.
			if (openPanel.isOpen()) {
				openPanel.onClose();
			}

		}
	}

	/**
	 * showAward(0) also stores 0 as each panel's selected index, so the next rebuild opens the
	 * first tab; it runs before the clear, against the data still held.
	 */
	public final void reset() {
		openPanel.showAward((byte) 0);
		festivalPanel.showAward((byte) 0);
		this.openData.clear();
		this.festivalData.clear();
		MenuManager.INSTANCE.getSideBar().setSlot6Highlight(false);
		MenuManager.INSTANCE.getSideBar().setSlot5Highlight(false);
	}

	/**
	 * Copies onto original each field the response marks as present and leaves the rest, so a
	 * response can carry just the changed fields.
	 */
	private static void mergeActivity(Entry original, Entry response) {
		if (response.hasSummary()) {
			original.setSummary(response.getSummary());
		}
		if (response.hasNote()) {
			original.setNote(response.getNote());
		}
		if (response.hasCategory()) {
			original.setCategory(response.getCategory());
		}
		if (response.hasTitle()) {
			original.setTitle(response.getTitle());
		}
		if (response.hasLevel()) {
			original.setLevel(response.getLevel());
		}
		if (response.hasKind()) {
			original.setKind(response.getKind());
		}
		// Parts are matched by tag and updated in place; a response part whose tag matches no
		// existing part is not added, and when original has no parts the response parts are
		// ignored.
		if (response.hasParts()) {
			Part[] originalParts = original.getParts();
			Part[] responseParts = response.getParts();
			if (originalParts != null) {
				for (Part originalPart : originalParts) {
					for (Part responsePart : responseParts) {
						if (responsePart.getTag() == originalPart.getTag()) {
							if (responsePart.hasStamp()) {
								originalPart.setStamp(responsePart.getStamp());
							}
							if (responsePart.hasTag()) {
								originalPart.setTag(responsePart.getTag());
							}
							if (responsePart.hasEntries()) {
								originalPart.setEntries(responsePart.getEntries());
							}
							if (responsePart.hasCount()) {
								originalPart.setCount(responsePart.getCount());
							}
							if (responsePart.hasMode()) {
								originalPart.setMode(responsePart.getMode());
							}
							if (responsePart.hasOrder()) {
								originalPart.setOrder(responsePart.getOrder());
							}
							if (responsePart.hasLabel()) {
								originalPart.setLabel(responsePart.getLabel());
							}
						}

					}
				}
			}

		}
		if (response.hasLength()) {
			original.setLength(response.getLength());
		}
		if (response.hasTimestamp()) {
			original.setTimestamp(response.getTimestamp());
		}
	}

	/**
	 * Sends a claim for one reward. Example: activity 1 and reward 3 give subcode (1 << 8) | 3 =
	 * 259.
	 */
	public static void requestAward(byte activity, byte reward) {
		Logger.debug("request receive award activityID:" + activity + "  index:" + reward);

		Packet packet = Packet.newOutgoing((short) 12808);// 0x3208
		// activity id in the high byte, reward index in the low byte
		packet.setSubcode((short) ((activity << 8 | reward)));
		GameEngine.getInstance().getConnection().send(packet);
	}

	public final Group getOpenData() {
		return this.openData;
	}

	public final void setOpenData(Group data) {
		this.openData = data;
	}

	public final Group getFestivalData() {
		return this.festivalData;
	}

	public final void setFestivalData(Group data) {
		this.festivalData = data;
	}

	public static ActivityManager getInstance() {
		return instance;
	}

	public static RewardPanel getFestivalPanel() {
		return festivalPanel;
	}

	public static RewardPanel getOpenPanel() {
		return openPanel;
	}

	/**
	 * True when any part has mode 1, the value RewardItemView treats as claimable; a null entry or
	 * one without parts gives false.
	 */
	public static boolean isClaimable(Entry activity) {
		boolean r = false;
		if (activity != null) {
			if (activity.getParts() != null) {
				Part[] awards = activity.getParts();
				for (Part award : awards) {
					if (award.getMode() == 1) {
						r = true;
						break;
					}
				}
			}
		}
		return r;
	}

	/**
	 * Stops at the first claimable entry; false when festivalData has no items.
	 */
	public final boolean hasFestivalClaimable() {
		boolean res = false;

		Entry[] items = this.festivalData.getItems();

		if (items != null) {
			for (Entry item : items) {
				if (ActivityManager.isClaimable(item)) {
					res = true;
					break;
				}
			}
		}

		return res;
	}

	/**
	 * Same scan over openData.
	 */
	public final boolean hasOpenClaimable() {
		boolean res = false;
		Entry[] items = this.openData.getItems();
		if (items != null) {
			for (Entry item : items) {
				if (ActivityManager.isClaimable(item)) {
					res = true;
					break;
				}

			}
		}
		return res;
	}
}
