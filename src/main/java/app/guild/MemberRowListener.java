/*
 * Click handler for one roster row: it looks up the member by the index assigned when the row was
 * built, chooses which menu entries to offer, and opens the guild member menu at the pointer
 * position. The index must match the member's position in the panel's members list, which the
 * panel keeps true by rebuilding rows after changes.
 */
package app.guild;

import engine.core.action.Action;
import engine.core.action.input.PointerEvent;
import d.a.listener.AbstractPacketListener;
import ui.widget.Component;
import app.obnofen.GuildRecord;

final class MemberRowListener extends AbstractPacketListener {
    final GuildMemberPanel panel;
    private int index;

    public MemberRowListener(GuildMemberPanel panel, Component row) {
        super(row);
        this.panel = panel;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    @Override
    public final void onPacket(Action action) {
        // Clicks on a hidden row are consumed without opening the menu.
        if (this.target.isShown()) {
            // The action is cast to a pointer event for its coordinates, so this listener expects
            // pointer input.
            PointerEvent event = (PointerEvent) action;
            GuildRecord member = (GuildRecord) this.panel.members.get(this.index);
            // Requires setMembers to have already found the viewer's own record.
            byte selfGrade = this.panel.selfMember.getGrade();
            byte[] options = null;
            // The menu entries offered depend on the viewer's grade and on whether the row is the viewer
            if (member == this.panel.selfMember) {
                options = new byte[]{0};
            } else {
                // Grade 1 gets entries 0 to 3; grade 2 gets 0 to 3 for grade-3 members and 0 to 2
                // for others; grade 3 gets 0 to 2; any other grade leaves options null. Example: a
                // grade-2 viewer clicking a grade-2 member gets {0,1,2}.
                switch (selfGrade) {
                    case 1:
                        options = new byte[4];

                        for (int option = 0; option < 4; ++option) {
                            options[option] = (byte) option;
                        }
                        break;
                    case 2:
                        if (member.getGrade() < 3) {
                            options = new byte[3];

                            for (int option = 0; option < 3; ++option) {
                                options[option] = (byte) option;
                            }
                        } else {
                            options = new byte[4];

                            for (int option = 0; option < 4; ++option) {
                                options[option] = (byte) option;
                            }
                        }
                        break;
                    case 3:
                        options = new byte[3];

                        for (int option = 0; option < 3; ++option) {
                            options[option] = (byte) option;
                        }
                        break;
                    default:
                        break;
                }
            }

            GuildMemberMenu.INSTANCE.showAt(member, options, event.x, event.y);
        }

        action.consume();
    }
}
