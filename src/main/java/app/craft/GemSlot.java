/*
 * One socket cell of GemPanel: a 46-pixel selectable square with a gem icon, up to two lines of
 * text and a small state icon in its corner. InlayResponseHandler sets its gem and state from each
 * reply. setState picks the text and corner icon for the state. Clicks go to SlotActionListener,
 * which reads the package-private state, type and panel fields directly.
 */
package app.craft;

import app.ui.draw.UnitIconRenderer;
import game.drawable.CachedDrawableView;
import app.blocks2.Enchantment;
import app.blocks2.Item;
import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.widget.ItemContainer;
import app.widget.Label;
import ui.widget.Component;

final class GemSlot extends ItemContainer
{
    private Item gem;
    /**
     * Socket state from the server's rank. -1 means no text and no gem, and each of 0 to 4 has its
     * own display. GemPanel.updateSelection maps 2, 3 and 4 to button actions.
     */
    byte state;
    /**
     * Position 0 to 5 in the panel, sent as the slot number in requests.
     */
    byte type;
    final GemPanel panel;
    private Component gemIcon;
    private Label levelLabel;
    private Label prefixLabel;
    private Label suffixLabel;
    private PacketListener clickListener;
    /**
     * Corner icon, made visible only by state 4.
     */
    private Component stateIcon;

    GemSlot(final GemPanel panel) {
        this.panel = panel;
        this.setSize(46, 46);
        // The background has a normal and a selected image; enableSelection lets the cell take the
        // selected look.
        this.setBackground(CachedDrawableView.obtainSelectable("gird_normal", "grid_select"));
        this.enableSelection();
        (this.gemIcon = new Component()).fillParent();
        this.dispatchEvent(this.gemIcon);
        this.levelLabel = new Label("", -16731242, 16);
        this.levelLabel.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        (this.prefixLabel = new Label("", -16731242, 16)).setPadding(0, 3, 0, 0);
        this.prefixLabel.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
        (this.suffixLabel = new Label("", -16731242, 16)).setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
        this.suffixLabel.setPadding(0, 0, 0, 3);
        this.dispatchEvent(this.levelLabel);
        this.dispatchEvent(this.prefixLabel);
        this.dispatchEvent(this.suffixLabel);
        // Starts with all three text labels hidden.
        this.setGemText("");
        this.clickListener = new SlotActionListener(this);
        this.setClickListener(this.clickListener);
        (this.stateIcon = new Component()).setSize(18, 18);
        this.stateIcon.setBackground(CachedDrawableView.obtain(""));
        this.stateIcon.setAlign(HorizontalAlign.Right, VerticalAlign.Bottom);
        this.stateIcon.setPadding(0, 0, 2, 2);
        this.stateIcon.setVisible(false);
        this.dispatchEvent(this.stateIcon);
    }

    // Short texts use the centered label; longer ones put the last two characters on a second line
    private void setGemText(final String s) {
        // Null and empty text hide all three labels.
        if (s != null && !"".equals(s)) {
            if (s.length() < 3) {
                this.levelLabel.setText(s);
                this.levelLabel.setVisible(true);
                this.prefixLabel.setVisible(false);
                this.suffixLabel.setVisible(false);
            }
            else {
                this.levelLabel.setVisible(false);
                this.prefixLabel.setVisible(true);
                this.suffixLabel.setVisible(true);
                // The text is split so the last two characters form the bottom line. For example,
                // "ABCDE" puts "ABC" on top and "DE" below, and a three-character text leaves one
                // character on top.
                this.prefixLabel.setText(s.substring(0, s.length() - 2));
                this.suffixLabel.setText(s.substring(s.length() - 2, s.length()));
            }
        }
        else {
            this.levelLabel.setVisible(false);
            this.prefixLabel.setVisible(false);
            this.suffixLabel.setVisible(false);
        }
    }

    public final void setType(final byte type) {
        this.type = type;
    }

    /**
     * A non-null gem is wrapped in a new Enchantment and drawn by UnitIconRenderer. A null gem
     * removes the icon.
     */
    public final void setGem(final Item item) {
        this.gem = item;
        if (this.gem != null) {
            final Enchantment enchantment = new Enchantment();
            enchantment.setItem(this.gem);
            this.gemIcon.setContent(new UnitIconRenderer(enchantment));
        }
        else {
            this.gemIcon.setContent((Overlay)null);
        }
    }

    public final byte getState() {
        return this.state;
    }

    /**
     * The corner icon is hidden first, so only state 4 shows it. The new state is stored before
     * branching, so a value outside -1 to 4 is kept but changes nothing else on screen.
     */
    public final void setState(final byte state) {
        this.stateIcon.setVisible(false);
        if ((this.state = state) == -1) {
            this.setGemText("");
            this.setGem(null);
        }
        else if (state == 0) {
            String gemText = null;
            switch (this.type) {
                case 2: {
                    gemText = "";
                    break;
                }
                case 3: {
                    gemText = "";
                    break;
                }
                case 4: {
                    gemText = "";
                    break;
                }
                case 5: {
                    gemText = "";
                    break;
                }
                default: {
                    gemText = "";
                    break;
                }
            }
            this.setGemText(gemText);
        }
        else if (state == 1) {
            this.setGemText("");
        }
        else if (state == 2) {
            this.setGemText("");
            this.setGem(null);
        }
        else if (state == 3) {
            this.setGemText("");
        }
        else if (state == 4) {
            this.setGemText("");
            this.stateIcon.setVisible(true);
        }
    }

    public final byte getType() {
        return this.type;
    }

    public final Item getGem() {
        return this.gem;
    }
}
