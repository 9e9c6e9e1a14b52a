/*
 * Holds one recruit tab's list: a scroll of RecruitPanel rows, one per level, each filled with
 * PartnerItem cards. refresh asks the server for the roster when none is stored, and otherwise
 * rebuilds every row from it. PartnerMessageListener stores the reply through setRoster and calls
 * refresh again. The advanced flag picks which half of the shared roster this panel shows. The
 * items list tracks every card so it can be found by code or recycled.
 */
package app.partner;

import d.a.network.Packet;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ItemContainer;
import app.widget.ScrollList;
import app.net.packet.ItemGroupInfo;
import app.net.packet.ItemInfo;
import app.codec.records.EntryRecord;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import com.bridatro.logging.Logger;
import game.session.GameSession;
import game.drawable.CachedDrawableView;
import app.guide.GuideState;
import java.util.ArrayList;
import java.util.Iterator;

public final class PartnerListPanel extends ItemContainer {

    /**
     * Every card currently shown, across all rows, so that removePartner and clearItems can reach
     * them.
     */
    private ArrayList items = new ArrayList();
    private boolean advanced;

    private ItemGroupInfo roster;
    private ItemContainer contentBox;
    private ScrollList scroll;

    PartnerListPanel(boolean advanced) {
        this.advanced = advanced;
        fillParent();
        setBorder(CachedDrawableView.obtain("complex_border"));

        contentBox = new ItemContainer();
        contentBox.setSizePercent(98, 90);
        contentBox.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
        contentBox.setPadding(0, 5, 0, 0);
        this.setContent(contentBox);
        scroll = new ScrollList();
        scroll.setSizePercent(100, 97);
        scroll.setVerticalScrollEnabled(true);
        scroll.setLayoutVAlign(VerticalAlign.Center);
        contentBox.dispatchEvent(scroll);
    }

    private void clearItems() {
        scroll.clearItems();
        for (Object item: items) {
            PartnerItem.recycle((PartnerItem)item);
        }
        items.clear();
    }

    /**
     * Matches by getCode and acts on the first match only. The break right after items.remove
     * stops the iterator from advancing over a list it no longer tracks, which would throw
     * ConcurrentModificationException.
     */
    final void removePartner(ItemInfo item) {
        Object element;
        PartnerItem partnerItem;
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            element = iterator.next();
            partnerItem = (PartnerItem) element;
            if (partnerItem.getPartner().getCode() == item.getCode()) {
                partnerItem.select();
                items.remove(element);
                PartnerItem.recycle(partnerItem);
                break;
            }
        }
    }
    public void setRoster(ItemGroupInfo roster) {
        this.roster = roster;
    }

    /**
     * Dropping the roster makes the next refresh request a new one from the server.
     */
    public void reset() {
        this.clearItems();
        this.roster = null;
    }

    public void refresh() {
        EntryRecord player = GameSession.INSTANCE.getProfile();

        if (roster == null) {
            // No roster yet: request it from the server
            ConnectionHelper.sendWithValue((short) 8276, (short) 8277);
            Packet pkt = Packet.newOutgoing((short) 8276);
            GameEngine.getInstance().getConnection().send(pkt);

        } else {
            clearItems();

            if (roster != null) {
                ItemInfo[][] partnerGroups =
                        advanced ? roster.getExtras() : roster.getItems();
                // thresholds must have an entry for every group index, or the loop below throws
                // ArrayIndexOutOfBoundsException.
                int[] thresholds =
                        advanced ? roster.getValues() : roster.getCounts();

                // Runs from the last group down, so the highest level is added to the scroll
                // first. Example: thresholds 0, 100 and 300 with reputation 150 build rows for
                // index 2 (locked text), then index 1 (shown as 2), then index 0 (shown as 1).
                for (int level = partnerGroups.length - 1; level >= 0; --level) {
                    RecruitPanel recruitEntry = new RecruitPanel();
                    Logger.error("初始化一个新实例");
                    scroll.onPacket(recruitEntry);
                    recruitEntry.setDemandText(thresholds[level] + "");
                    if (player.getReputation() < thresholds[level]) {
                        recruitEntry.setLevelText("锁");
                    } else {
                        recruitEntry.setLevelText(String.valueOf(level + 1));
                    }

                    if (partnerGroups[level] == null || partnerGroups[level].length == 0) {
                        recruitEntry.setHintVisible(true);
                    } else {
                        for (int slot = 0; slot < partnerGroups[level].length; ++slot) {
                            PartnerItem item = new PartnerItem();
                            item.setPartner(partnerGroups[level][slot]);
                            item.setCallback(recruitEntry);
                            item.refresh();
                            items.add(item);
                            recruitEntry.addCard(item);
                        }
                    }
                }
            }

            // Scrolls to the end when the current guide id is 102.
            if (GuideState.getCurrentGuide() == 102) {
                scroll.scrollToBottom();
            }
        }
    }
}
