/*
 * Applies each opcode 16436 reply to GemPanel. The packet is decoded into the panel's gemData.
 * Then each socket cell, its tooltip on ForgeScreen, the selection buttons and the stats block are
 * refreshed from that data.
 */
package app.craft;

import app.ui.draw.UnitIconRenderer;
import app.blocks2.Enchantment;
import app.blocks2.Equipment2;
import app.blocks2.Item;
import app.blocks2.LoadoutSet;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class InlayResponseHandler implements PacketListener
{
    final GemPanel panel;

    InlayResponseHandler(final GemPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onPacket(final Action action) {
        // The action is taken to be a PacketMessage. Unlike the click listeners, this handler
        // completes it without a null check.
        final Packet packet = ((PacketMessage)action).packet;
        packet.getSubcode();
        // gemData is created once and reused, so later replies are delivered into the same object.
        if (this.panel.gemData == null) {
            this.panel.gemData = new LoadoutSet();
        }
        packet.deliverTo(this.panel.gemData);
        final GemPanel gemPanel = this.panel;
        if (gemPanel.gemData != null) {
            // The stats panel is shown only while some slot is in state 1
            gemPanel.statsPanel.setVisible(false);
            // Cells and entries are paired by index up to the shorter length. Extra entries are
            // ignored, and extra cells keep their previous state.
            final Equipment2[] slots = gemPanel.gemData.getSlots();
            if (slots != null) {
                for (byte index = 0; index < gemPanel.slots.length && index < slots.length; index = (byte)(index + 1)) {
                    // The gem is set before the state, so a rank of 2 or -1 clears it again in
                    // setState.
                    gemPanel.slots[index].setGem(slots[index].getGear());
                    gemPanel.slots[index].setState((byte)slots[index].getRank());
                    if (gemPanel.slots[index].getState() == 1) {
                        gemPanel.statsPanel.setVisible(true);
                    }
                    // Levels 1 to 3 pick a fixed tip, and level 4 uses the gear's name when there
                    // is gear. Any other level sets no tip for the cell.
                    String tip = null;
                    if (slots[index].getLevel() == 1) {
                        tip = "";
                    }
                    else if (slots[index].getLevel() == 2) {
                        tip = "";
                    }
                    else if (slots[index].getLevel() == 3) {
                        tip = "";
                    }
                    else if (slots[index].getLevel() == 4) {
                        final Item gear = slots[index].getGear();
                        if (gear != null) {
                            tip = gear.getName() + "";
                        }
                    }
                    if (tip != null) {
                        ForgeScreen.INSTANCE.setTip(gemPanel.slots[index].getBounds(), tip);
                    }
                    // Refreshing the selected cell keeps the buttons and gem labels in step with
                    // its new state.
                    if (gemPanel.slots[index].isSelected()) {
                        gemPanel.updateSelection(gemPanel.slots[index]);
                    }
                }
            }
            // The stats block also needs a main entry; without one it is hidden again. The main
            // entry's gear is read without a null check.
            if (gemPanel.statsPanel.isVisible()) {
                if (gemPanel.gemData.getMain() != null) {
                    final Enchantment enchantment = new Enchantment();
                    enchantment.setItem(gemPanel.gemData.getMain().getGear());
                    gemPanel.itemIcon.setContent(new UnitIconRenderer(enchantment));
                    gemPanel.bottomLabel.setText(gemPanel.gemData.getMain().getGear().getName());
                    // Count reads rank "/" level; for example, rank 3 and level 10 give "3/10".
                    gemPanel.countLabel.setText(gemPanel.gemData.getMain().getRank() + "/" + gemPanel.gemData.getMain().getLevel());
                }
                else {
                    gemPanel.statsPanel.setVisible(false);
                }
            }
        }
        action.complete();
    }
}
