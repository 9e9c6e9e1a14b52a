/*
 * Click handler for one member row of the guild info panel. When its row is selected, it opens the
 * member menu at the pointer with options 0 to 2 for the member at index. The action is consumed
 * whether or not the row is selected.
 */
package app.guild;

import engine.core.action.Action;
import engine.core.action.input.PointerEvent;
import d.a.listener.AbstractPacketListener;
import ui.widget.Component;

final class MemberRowListener2 extends AbstractPacketListener {
    int index;
    final GuildInfoPanel owner;
    
    public MemberRowListener2(final GuildInfoPanel owner, final Component component) {
        super(component);
        this.owner = owner;
    }
    
    public final void onPacket(final Action action) {
        if (this.target.isSelected()) {
            // The cast is unchecked, so the action must be a PointerEvent whenever the row is
            // selected.
            final PointerEvent pointerEvent = (PointerEvent)action;
            // Menu options 0, 1 and 2
            final byte[] menuOptions = new byte[3];
            byte b = 0;
            while (b < 3) {
                // The array index is evaluated before b++ increments b, so the slots get 0, 1 and
                // 2 in turn.
                menuOptions[b] = b++;
            }
            GuildMemberMenu.INSTANCE.showAt(this.owner.guildInfo.getMembers()[this.index], menuOptions, pointerEvent.x, pointerEvent.y);
        }
        action.consume();
    }
}
