/*
 * Builds one shared recharge panel with six preset amount buttons and a row for typing an amount.
 * Each preset button gets an AmountClickListener holding its amount in yuan. The confirm button
 * gets a ConfirmClickHandler that reads amountInput. Both handlers reach the package-private
 * listener field to forward requests, and onRegistered empties the input each time the panel is
 * registered.
 */
package com.game.pay;

import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.TextInput;
import game.ui.DividerDecoration;
import com.game.battle.ContainerPanel;
import d.a.listener.PacketListener;
import game.drawable.CachedDrawableView;
import ui.layout.Arrangers;
import ui.widget.Component;

public final class RechargeDialog extends ContainerPanel {
    public ItemContainer rechargeList;
    TextInput amountInput;
    /**
     * Starts null; while it is null both click handlers show a not-yet-open notice instead of
     * sending anything.
     */
    RechargeListener listener;
    private PacketListener confirmHandler;
    /**
     * Created by the static block; the private constructor is called nowhere else here, so
     * getInstance returns this one panel.
     */
    private static RechargeDialog instance;
    /** Sets where the dialog's recharge requests go. */
    public static final RechargeDispatcher dispatcher = new RechargeDispatcher();

    static {
        // Runs after dispatcher's initializer, since static initializers execute in textual order.
        instance = new RechargeDialog();
    }

    private RechargeDialog() {
        // Created before the confirm button below, so setClickListener receives a non-null
        // handler.
        confirmHandler = new ConfirmClickHandler(this);
        setPercentSize(70, 70);
        // The title states that 1 RMB buys 10 units, and the button labels follow it: ¥50 shows
        // 500 while its listener receives 50.
        setTitle("充值(1RMB=10元宝)");
        setAlignment(HorizontalAlign.Center, VerticalAlign.Center);
        setBorder(CachedDrawableView.obtain("complex_border"));
        ItemContainer container = new ItemContainer();
        container.fillParent();
        container.setPadding(5, 10);
        container.setBackground(CachedDrawableView.obtain("bg4"));
        addContent(container);
        this.rechargeList = new ItemContainer();
        this.rechargeList.setPercentWidth(90);
        this.rechargeList.setHeight(190);
        this.rechargeList.setBackground(CachedDrawableView.obtain("bg8"));
        this.rechargeList.setAlignment(HorizontalAlign.Center, VerticalAlign.Top);
        this.rechargeList.setPadding(0, 10, 0, 0);
        // Left half of rechargeList, stacking the 10, 100 and 500 buttons in a column.
        ItemContainer leftColumn = new ItemContainer();
        leftColumn.setPercentSize(50, 100);
        leftColumn.setLayout(Arrangers.COLUMN);
        leftColumn.setHorizontalAlign(HorizontalAlign.Left);
        ButtonView btnCoin10 = new ButtonView("¥10=100元宝");
        btnCoin10.setSize(200, 50);
        btnCoin10.setPadding(0, 10, 0, 0);
        // The listener gets the yuan amount, not the unit count shown on the label.
        btnCoin10.setClickListener(new AmountClickListener(this, 10));
        btnCoin10.setHorizontalAlign(HorizontalAlign.Center);
        ButtonView btnCoin100 = new ButtonView("¥100=1000元宝");
        btnCoin100.setSize(200, 50);
        btnCoin100.setPadding(0, 10, 0, 0);
        btnCoin100.setClickListener(new AmountClickListener(this, 100));
        btnCoin100.setHorizontalAlign(HorizontalAlign.Center);
        ButtonView btnCoin500 = new ButtonView("¥500=5000元宝");
        btnCoin500.setSize(200, 50);
        btnCoin500.setPadding(0, 10, 0, 0);
        btnCoin500.setClickListener(new AmountClickListener(this, 500));
        btnCoin500.setHorizontalAlign(HorizontalAlign.Center);
        leftColumn.dispatchEvent(btnCoin10);
        leftColumn.dispatchEvent(btnCoin100);
        leftColumn.dispatchEvent(btnCoin500);
        // Center-aligned 4-pixel strip, 90% of rechargeList's height, passed to rechargeList
        // before either column.
        Component divider = new Component();
        divider.setPercentHeight(90);
        divider.setWidth(4);
        divider.setBackground(new DividerDecoration(4, 32));
        divider.setAlignment(HorizontalAlign.Center, VerticalAlign.Center);
        rechargeList.dispatchEvent(divider);
        // Right half, right-aligned, holding the 50, 300 and 1000 buttons.
        ItemContainer rightColumn = new ItemContainer();
        rightColumn.setPercentSize(50, 100);
        rightColumn.setLayout(Arrangers.COLUMN);
        rightColumn.setHorizontalAlign(HorizontalAlign.Right);
        ButtonView btnCoin50 = new ButtonView("¥50=500元宝");
        btnCoin50.setSize(200, 50);
        btnCoin50.setPadding(0, 10, 0, 0);
        btnCoin50.setHorizontalAlign(HorizontalAlign.Center);
        btnCoin50.setClickListener(new AmountClickListener(this, 50));
        ButtonView btnCoin300 = new ButtonView("¥300=3000元宝");
        btnCoin300.setSize(200, 50);
        btnCoin300.setPadding(0, 10, 0, 0);
        btnCoin300.setHorizontalAlign(HorizontalAlign.Center);
        btnCoin300.setClickListener(new AmountClickListener(this, 300));
        ButtonView btnCoin1000 = new ButtonView("¥1000=10000元宝");
        btnCoin1000.setSize(200, 50);
        btnCoin1000.setPadding(0, 10, 0, 0);
        btnCoin1000.setHorizontalAlign(HorizontalAlign.Center);
        btnCoin1000.setClickListener(new AmountClickListener(this, 1000));
        rightColumn.dispatchEvent(btnCoin50);
        rightColumn.dispatchEvent(btnCoin300);
        rightColumn.dispatchEvent(btnCoin1000);
        rechargeList.dispatchEvent(leftColumn);
        rechargeList.dispatchEvent(rightColumn);
        container.dispatchEvent(rechargeList);
        // Bottom-aligned row 45 high holding confirm, the text field and its label, passed in that
        // order.
        ItemContainer inputRow = new ItemContainer();
        inputRow.setPercentWidth(90);
        inputRow.setHeight(45);
        inputRow.setBackground(CachedDrawableView.obtain("bg8"));
        inputRow.setLayout(Arrangers.ROW);
        inputRow.setAlignment(HorizontalAlign.Center, VerticalAlign.Bottom);
        inputRow.setPadding(0, 0, 0, 10);
        ButtonView btnConfirm = new ButtonView("确定");
        btnConfirm.setVerticalAlign(VerticalAlign.Center);
        btnConfirm.setSize(80, 36);
        // Taps run ConfirmClickHandler, which parses this row's amountInput.
        btnConfirm.setClickListener(confirmHandler);
        btnConfirm.setPadding(0, 0, 15, 0);
        btnConfirm.applyState((byte) 1);
        inputRow.dispatchEvent(btnConfirm);
        // Package-private so ConfirmClickHandler can read its text; starts empty.
        amountInput = new TextInput("", 22);
        amountInput.markEditing();
        amountInput.markDirty();
        amountInput.setWidth(180);
        amountInput.setPadding(0, 0, 30, 0);
        amountInput.setVerticalAlign(VerticalAlign.Center);
        amountInput.setHint("请输入金额...");
        inputRow.dispatchEvent(amountInput);
        // Because the left operand is a String, the char '¥' is appended as text rather than added
        // as a number.
        Label lblManual = new Label("手动输入金额" + '¥', -1, 18);
        lblManual.setVerticalAlign(VerticalAlign.Center);
        lblManual.setPadding(0, 0, 15, 0);
        inputRow.dispatchEvent(lblManual);
        container.dispatchEvent(inputRow);
    }

    @Override
    public final void onRegistered() {
        // The input is cleared before the base hook, because the same instance is shown again.
        amountInput.setText("");
        super.onRegistered();
    }

    /**
     * Returns the panel built at class load; callers share its state, including the typed amount
     * until the next onRegistered.
     */
    public static RechargeDialog getInstance() {
        return instance;
    }
}
