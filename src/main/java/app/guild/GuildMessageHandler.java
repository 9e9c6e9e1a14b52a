/*
 * Applies server packets to the owning GuildScreen. Opcode 8256 shows a team record in TeamWindow.
 * Opcode 12580 replaces the whole GuildInfo and reloads the member, apply and activity panels.
 * Opcode 12581 patches fields and members in place. Opcode 12583 clears the profile's guild and
 * closes the guild windows. The two update cases end with refreshView, and the action is completed
 * after the switch.
 */
package app.guild;

import app.codec.records.EntryRecord;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import app.obnofen.GuildInfo;
import app.obnofen.GuildSummary;
import app.obnofen.ObnoFenTreeRef;
import app.partner.ui.TeamWindow;
import game.session.GameSession;

final class GuildMessageHandler implements PacketListener
{
	final GuildScreen owner;
	
	GuildMessageHandler(final GuildScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onPacket(final Action action) {
		// The cast relies on actions for the registered opcodes being PacketMessage instances.
		final PacketMessage packetMessage = (PacketMessage)action;
		switch (packetMessage.packet.getOpcode()) {
			case 8256: {
				final EntryRecord entryRecord = new EntryRecord();
				packetMessage.packet.deliverTo(entryRecord);
				TeamWindow.instance.setTeam(entryRecord);
				TeamWindow.instance.show();
				break;
			}
			case 12580: {
				// A new object is filled rather than the old one, so values absent from this
				// packet do not carry over from the earlier guild.
				this.owner.guild = new GuildInfo();
				packetMessage.packet.deliverTo(this.owner.guild);
				((GuildMemberPanel)this.owner.tabView.getPanel(1)).setMembers(this.owner.guild.getMembers());
				((GuildApplyPanel)this.owner.tabView.getPanel(3)).setApplications(this.owner.guild.getApplicants());
				((GuildActivityPanel)this.owner.tabView.getPanel(0)).refresh();
				this.owner.refreshView();
				break;
			}
			case 12581: {
				final GuildSummary guildSummary = new GuildSummary();
				packetMessage.packet.deliverTo(guildSummary);
				// Each field is written only when the packet carries it, so absent ones keep their
				// values. This needs owner.guild already set by a 12580 packet or by setGuild.
				if (guildSummary.hasTitle()) {
					this.owner.guild.setInfo(guildSummary.getTitle());
				}
				if (guildSummary.hasLevel()) {
					this.owner.guild.setType(guildSummary.getLevel());
				}
				if (guildSummary.hasDescription()) {
					this.owner.guild.setNotice(guildSummary.getDescription());
				}
				if (guildSummary.hasSummary()) {
					this.owner.guild.setMemo(guildSummary.getSummary());
				}
				if (guildSummary.hasDetail()) {
					this.owner.guild.setRemark(guildSummary.getDetail());
				}
				if (guildSummary.hasItems()) {
					final ObnoFenTreeRef[] items = guildSummary.getItems();
					final GuildMemberPanel guildMemberPanel = (GuildMemberPanel)this.owner.tabView.getPanel(1);
					for (int i = 0; i < items.length; ++i) {
						// 0 = member changed, 1 = member added, 2 = member removed
						switch (items[i].getCode()) {
							case 0: {
								// Finds the stored member with the same serial and swaps in the
								// payload. With no match the array is left as is, but the member
								// panel below is still updated.
								for (int j = 0; j < this.owner.guild.getMembers().length; ++j) {
									if (items[i].getPayload().getSerial() == this.owner.guild.getMembers()[j].getSerial()) {
										this.owner.guild.getMembers()[j] = items[i].getPayload();
										break;
									}
								}
								guildMemberPanel.updateMember(items[i].getPayload());
								// The role dialog gets the change only while it is showing; this
								// break leaves only the inner switch, not the item loop.
								if (AssignRoleDialog.INSTANCE.isShowing()) {
									AssignRoleDialog.INSTANCE.updateMember(items[i].getPayload());
									break;
								}
								break;
							}
							// Adds and removes touch only the member panel and the member count,
							// not guild.getMembers(), which refreshView uses to find the player's
							// grade.
							case 1: {
								guildMemberPanel.addMember(items[i].getPayload());
								// The byte cast wraps past 127. This count, shown by refreshView
								// as getMode, moves in single steps until the next full 12580
								// load.
								this.owner.guild.setMode((byte) (this.owner.guild.getMode() + 1));
								break;
							}
							case 2: {
								guildMemberPanel.removeMember(items[i].getPayload());
								this.owner.guild.setMode((byte) (this.owner.guild.getMode() - 1));
								break;
							}
						}
					}
				}
				// Runs once, after all items, so the buttons and labels are rebuilt once per
				// packet.
				this.owner.refreshView();
				break;
			}
			// The guild is disbanded: the profile carries no guild, as the next login's would, and
			// every open guild dialog closes before this screen, so none is left pointing at stale
			// guild data.
			case 12583: {
				GameSession.INSTANCE.getProfile().setGuildId(0);
				GameSession.INSTANCE.getProfile().setGuildName(null);
				if (GuildListPanel.instance.isShowing()) {
					GuildListPanel.instance.close();
				}
				if (AssignRoleDialog.INSTANCE.isShowing()) {
					AssignRoleDialog.INSTANCE.close();
				}
				if (GuildMemberMenu.INSTANCE.isShowing()) {
					GuildMemberMenu.INSTANCE.close();
				}
				if (GuildInfoPanel.INSTANCE.isShowing()) {
					GuildInfoPanel.INSTANCE.close();
				}
				if (GuildSettingsPanel.instance.isShowing()) {
					GuildSettingsPanel.instance.close();
				}
				this.owner.close();
				break;
			}
		}
		// Reached for every packet, including opcodes that match no case.
		action.complete();
	}
}
