/*
 * Singleton dialog for creating a guild, built once in the static initializer. Its column holds a
 * title row, a name row with a text input and a hint label, two info lines, and a row with create
 * and cancel buttons. A close button sits over the top-right corner. Cancel and close both go to a
 * listener that unregisters the panel, and create goes to a listener that reads nameInput.
 * requestShow runs during construction.
 */
package app.guild;

import game.drawable.CachedDrawableView;
import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ButtonView;
import app.widget.DeferredView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.Priority;
import app.widget.TextInput;
import ui.layout.Arrangers;

public final class GuildCreatePanel extends DeferredView
{
    /**
     * The only instance, created when the class loads. The confirm listener closes the panel
     * through this reference.
     */
    public static GuildCreatePanel INSTANCE;
    private PacketListener createListener;
    private ButtonView closeButton;
    /**
     * Package-private so the confirm listener can read the typed name. It is created with empty
     * initial text and 20 as its second argument.
     */
    TextInput nameInput;
    private ButtonView createButton;
    private ButtonView cancelButton;
    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * cancel button is wired at the end of the constructor.
     */
    private PacketListener cancelListener = new GuildCreateCancelListener(this);
    
    static {
        GuildCreatePanel.INSTANCE = new GuildCreatePanel();
    }
    
    private GuildCreatePanel() {
        // Gets this panel as owner so it can read nameInput. The create button is given this
        // listener further down.
        this.createListener = new GuildCreateConfirmListener(this);
        this.setSizePercent(50, 50);
        this.setHAlign(HorizontalAlign.Center);
        this.setVAlign(VerticalAlign.Center);
        this.setLayer(Priority.top);
        this.setBackground(CachedDrawableView.obtain("bg9"));
        this.requestShow();
        final ItemContainer column = new ItemContainer();
        column.fillParent();
        column.setArranger(Arrangers.COLUMN);
        this.addChild(column);
        final ItemContainer titleRow;
        // Children go into containers through dispatchEvent, and the call order fixes their order
        // in the column: title row, name row, cost line, hint line, button row.
        column.dispatchEvent(titleRow = new ItemContainer());
        titleRow.setSizePercent(100, 20);
        final Label titleLabel = new Label("\u521b\u5efa\u5e2e\u4f1a");
        titleLabel.setHAlign(HorizontalAlign.Center);
        titleLabel.setVAlign(VerticalAlign.Center);
        titleLabel.setBold();
        titleLabel.setColor(-1);
        titleLabel.setTextSize(20);
        titleRow.dispatchEvent(titleLabel);
        (this.closeButton = new ButtonView()).setHAlign(HorizontalAlign.Right);
        this.closeButton.setVAlign(VerticalAlign.Top);
        this.closeButton.setFixedSize(48, 48);
        this.closeButton.setMargin(0, -10, -10, 0);
        this.closeButton.setStateDecorations(CachedDrawableView.obtain("btn_close_normal"), CachedDrawableView.obtain("btn_close_select"), null);
        // Uses a new cancel listener instead of cancelListener. Both unregister this panel, so
        // close and cancel behave the same.
        this.closeButton.setClickListener(new GuildCreateCancelListener(this));
        // Added to the panel itself rather than to the column, so its own alignment places it
        // instead of the column arrangement.
        this.addChild(this.closeButton);
        final ItemContainer nameRow;
        column.dispatchEvent(nameRow = new ItemContainer());
        nameRow.setArranger(Arrangers.FLOW);
        nameRow.setSizePercent(100, 15);
        nameRow.setPadding(0, 15, 0, 0);
        final Label nameLabel = new Label("\u5e2e\u6d3e\u540d\u79f0");
        nameLabel.setColor(-1);
        nameLabel.setTextSize(20);
        nameLabel.setBold();
        nameRow.dispatchEvent(nameLabel);
        (this.nameInput = new TextInput("", 20)).setPadding(10, 0, 0, 0);
        this.nameInput.setSizePercent(40, 100);
        // Sits between the caption and the limit label in the flow row, taking 40 percent of the
        // row's width.
        nameRow.dispatchEvent(this.nameInput);
        final Label limitLabel = new Label("(\u6700\u591a5\u5b57)");
        limitLabel.setColor(-13172992);
        limitLabel.setTextSize(20);
        limitLabel.setMargin(10, 0, 0, 0);
        limitLabel.setBold();
        nameRow.dispatchEvent(limitLabel);
        final Label costLabel = new Label("\u521b\u5efa\u5e2e\u4f1a\u9700\u898110\u4e07\u94f6\u5b50");
        costLabel.setColor(-39424);
        costLabel.setHAlign(HorizontalAlign.Center);
        costLabel.setMargin(0, 15, 0, 0);
        costLabel.setTextSize(20);
        costLabel.setBold();
        column.dispatchEvent(costLabel);
        final Label expHintLabel = new Label("\u5e2e\u4f1a\u6210\u5458\u83b7\u5f97\u58f0\u671b\u53ef\u589e\u52a0\u5e2e\u4f1a\u7ecf\u9a8c");
        expHintLabel.setColor(-39424);
        expHintLabel.setHAlign(HorizontalAlign.Center);
        expHintLabel.setMargin(0, 5, 0, 0);
        expHintLabel.setTextSize(20);
        expHintLabel.setBold();
        column.dispatchEvent(expHintLabel);
        final ItemContainer buttonRow;
        column.dispatchEvent(buttonRow = new ItemContainer());
        buttonRow.setSizePercent(100, 25);
        buttonRow.setArranger(Arrangers.FLOW);
        buttonRow.dispatchEvent(this.createButton = new ButtonView("\u521b\u5efa\u5e2e\u4f1a"));
        this.createButton.setFixedSize(100, 30);
        this.createButton.setVAlign(VerticalAlign.Center);
        // On a valid name this listener sends the request and closes this panel. On an invalid one
        // the panel stays open with a message.
        this.createButton.setClickListener(this.createListener);
        buttonRow.dispatchEvent(this.cancelButton = new ButtonView("\u53d6\u6d88"));
        this.cancelButton.setFixedSize(100, 30);
        this.cancelButton.setPadding(30, 0, 0, 0);
        this.cancelButton.setVAlign(VerticalAlign.Center);
        this.cancelButton.setClickListener(this.cancelListener);
    }
}
