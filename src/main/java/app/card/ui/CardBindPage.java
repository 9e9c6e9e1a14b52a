/*
 * Holds a single shared dialog for entering a card code. onInit builds a row with a label and a
 * text input and a row with confirm and cancel buttons, and onShow empties the input each time the
 * page is shown. Confirm runs CardSubmitListener, which reads codeInput and sends opcode 16413.
 * The handler registered for that same opcode closes the page through CardCancelListener.
 */
package app.card.ui;

import d.a.b.message.PacketMessage;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.TextInput;
import com.game.battle.ContainerPanel;
import d.a.listener.PacketListener;
import game.drawable.CachedDrawableView;
import ui.layout.Arrangers;
import ui.layout.Alignment;

public final class CardBindPage extends ContainerPanel
{
    /**
     * Created by the static initializer, so the private constructor runs once, when the class is
     * loaded.
     */
    public static final CardBindPage instance;
    TextInput codeInput;
    private ButtonView confirmButton;
    private ButtonView cancelButton;
    private final PacketListener submitListener;
    
    static {
        instance = new CardBindPage();
    }
    
    private CardBindPage() {
        // The widgets stay null until onInit builds them, and CardSubmitListener relies on
        // codeInput having been set by then.
        this.codeInput = null;
        this.confirmButton = null;
        this.cancelButton = null;
        this.submitListener = new CardSubmitListener(this);
        this.setLayoutStyle(Alignment.ALIGN_CHILDREN);
        this.setSize(300, 200);
        this.setTitle("");
        this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        this.setBorder(CachedDrawableView.obtain("complex_border"));
        this.setBorderWidth(10);
        // The handler is keyed to the opcode the submit request uses, so this registration ties
        // closing the page to that opcode.
        this.registerHandler(PacketMessage.encodeOpcode((short)16413), new CardCancelListener(this));
    }
    
    @Override
    protected final void onInit() {
        final ItemContainer inputRow = new ItemContainer(Arrangers.FLOW);
        inputRow.fillWidth();
        inputRow.setFixedHeight(25);
        inputRow.setPadding(0, 40, 0, 0);
        final Label label = new Label("", -1, 20);
        label.setVerticalAlign(VerticalAlign.Center);
        inputRow.dispatchEvent(label);
        (this.codeInput = new TextInput("", 20)).setVerticalAlign(VerticalAlign.Center);
        this.codeInput.setHorizontalMargins(10, 0);
        // The input takes whatever width the label leaves in the flow row.
        this.codeInput.fillRemaining();
        this.codeInput.setHint("");
        inputRow.dispatchEvent(this.codeInput);
        this.addSection(inputRow);
        final ItemContainer buttonRow = new ItemContainer(Alignment.ALIGN_CHILDREN);
        buttonRow.fillWidth();
        buttonRow.setFixedHeight(36);
        buttonRow.setMargins(10, 0, 10, 10);
        buttonRow.setVerticalAlign(VerticalAlign.Bottom);
        (this.confirmButton = new ButtonView("", -1, 20)).setOnClick(this.submitListener);
        this.confirmButton.setSize(80, 36);
        this.confirmButton.setAlign(HorizontalAlign.Left, VerticalAlign.Bottom);
        buttonRow.dispatchEvent(this.confirmButton);
        (this.cancelButton = new ButtonView("", -1, 20)).setAlign(HorizontalAlign.Right, VerticalAlign.Bottom);
        this.cancelButton.setSize(80, 36);
        // Cancel uses the inherited self-dismiss listener, not CardCancelListener.
        this.cancelButton.setOnClick(this.selfDismissListener);
        buttonRow.dispatchEvent(this.cancelButton);
        this.addSection(buttonRow);
    }
    
    @Override
    protected final void onShow() {
        // Clearing here, rather than in onInit, keeps an earlier code from reappearing when the
        // shared page is shown again.
        this.codeInput.setText("");
    }
}
