/*
 * A top-priority window that lists the partners able to receive the transfer. refreshList rebuilds
 * the list from the session profile each time the picker is opened.
 */
package app.partner.ui;

import game.session.GameSession;
import game.ui.WindowPanel;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.Priority;
import app.widget.ScrollList;
import app.codec.records.ActorData;

// 伙伴选择器窗口
final class PartnerPickerWindow extends WindowPanel {
    final PartnerDialog dialog;
    ScrollList listView;

    PartnerPickerWindow(PartnerDialog dialog) {
        this.dialog = dialog;
        setTitle("选择接受传功的伙伴");
        setSizePercent(35, 75);
        setAlignment(HorizontalAlign.Center, VerticalAlign.Center);
        setPriority(Priority.top);

        listView = new ScrollList();
        listView.matchParent();
        listView.setScrollBarVisible(false);
        addWidget(listView);
    }

    final void refreshList() {
        listView.removeAllItems();

        ActorData self = TeamWindow.ownInstance.getSelectedMember();
        ActorData[] partners = GameSession.INSTANCE.getProfile().getPartners();

        for (int i = 0; i < partners.length; i++) {
            // A partner is listed only if it is not the selected member, is not locked, and has a
            // strictly lower score. With the member at score 40, a partner at 40 is skipped and
            // one at 39 is listed. If no partner qualifies, the list stays empty.
            if (partners[i].getId() != self.getId() && !partners[i].isLocked() && partners[i].getScore() < self.getScore()) {
                listView.addItem(new MemberInfoPanel(dialog, partners[i]));
            }
        }
    }
}
