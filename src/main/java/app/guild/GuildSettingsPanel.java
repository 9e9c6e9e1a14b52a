/*
 * Top-priority overlay panel for editing a guild's notice, introduction and group number. One
 * instance is created eagerly and shared through the static field; callers hand it the current
 * data with setGuildInfo and copy that into the inputs with populateFields. The confirm, cancel
 * and close buttons each end by unregistering the panel, and onUnregistered blanks all three
 * inputs, so the fields must be populated again each time the panel is shown.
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
import app.obnofen.GuildInfo;

public final class GuildSettingsPanel extends DeferredView {
    /**
     * Eager single instance; the private constructor keeps it the only one.
     */
    public static GuildSettingsPanel instance = new GuildSettingsPanel();
    /**
     * The three inputs are package-visible so SaveSettingsListener can read the typed text.
     */
    TextInput noticeField;
    TextInput introField;
    TextInput qqGroupField;
    private ButtonView closeButton;
    /**
     * Source for populateFields; stays null until setGuildInfo is called.
     */
    private GuildInfo guildInfo;
    private PacketListener confirmListener;
    private PacketListener cancelListener;

    /**
     * The listeners are created first so the buttons built below can attach them.
     */
    private GuildSettingsPanel() {
        this.confirmListener = new SaveSettingsListener(this);
        this.cancelListener = new CancelListener(this);
        this.setPercentSize(50, 80);
        this.setHorizontalAlign(HorizontalAlign.Center);
        this.setVerticalAlign(VerticalAlign.Center);
        this.setPriority(Priority.top);
        this.setBackground(CachedDrawableView.obtain("complex_border"));
        // Content layer: a column of rows sized 12, 26, 26, 16 and 20 percent, which adds up to
        // 100.
        ItemContainer content = new ItemContainer();
        content.fillBoth();
        content.setBackground(CachedDrawableView.obtain("bg6"));
        content.setLayout(Arrangers.COLUMN);
        content.setPadding(8, 13);
        this.addLayer(content);
        ItemContainer row = new ItemContainer();
        row.setPercentWidth(100);
        row.setPercentHeight(12);
        row.setPadding(10, 5);
        content.addChild(row);
        Label label = new Label("帮会设置");
        label.wrapContent();
        label.setTextAlign(HorizontalAlign.Center, VerticalAlign.Center);
        label.setTextColor(-16731242);
        label.setFontSize(20);
        row.addChild(label);
        row = new ItemContainer();
        row.setPercentWidth(100);
        row.setPercentHeight(26);
        row.setPadding(10, 5);
        row.setLayout(Arrangers.COLUMN);
        content.addChild(row);
        label = new Label("公告");
        label.setTextColor(-16731242);
        label.setFontSize(20);
        row.addChild(label);
        this.noticeField = new TextInput("", 18, false);
        this.noticeField.setPercentSize(100, 100);
        this.noticeField.setHorizontalAlign(HorizontalAlign.Center);
        row.addChild(this.noticeField);
        row = new ItemContainer();
        row.setPercentWidth(100);
        row.setPercentHeight(26);
        row.setPadding(10, 5);
        row.setLayout(Arrangers.COLUMN);
        content.addChild(row);
        label = new Label("介绍");
        label.setTextColor(-16731242);
        label.setFontSize(20);
        row.addChild(label);
        this.introField = new TextInput("", 18, false);
        this.introField.setPercentSize(100, 100);
        this.introField.setHorizontalAlign(HorizontalAlign.Center);
        row.addChild(this.introField);
        row = new ItemContainer();
        row.setPercentWidth(100);
        row.setPercentHeight(16);
        row.setPadding(10, 5);
        row.setLayout(Arrangers.FLOW);
        content.addChild(row);
        label = new Label("QQ群号");
        label.markWidthChanged();
        label.setTextColor(-16731242);
        label.setFontSize(20);
        label.setVerticalAlign(VerticalAlign.Center);
        row.addChild(label);
        this.qqGroupField = new TextInput("", 18, true);
        this.qqGroupField.wrapContentHeight();
        // Takes the width left in the flow row after its label.
        this.qqGroupField.fillRemaining();
        this.qqGroupField.setMargin(5, 0, 0, 0);
        row.addChild(this.qqGroupField);
        row = new ItemContainer();
        row.setPercentSize(100, 20);
        row.setLayout(Arrangers.ROW);
        content.addChild(row);
        ButtonView button = new ButtonView("确认");
        button.setSize(80, 30);
        button.setVerticalAlign(VerticalAlign.Center);
        button.setOnClickListener(this.confirmListener);
        row.addChild(button);
        button = new ButtonView("取消");
        button.setSize(80, 30);
        button.setVerticalAlign(VerticalAlign.Center);
        button.setMargin(15, 0, 0, 0);
        button.setOnClickListener(this.cancelListener);
        row.addChild(button);
        this.closeButton = new ButtonView();
        this.closeButton.setHAlign(HorizontalAlign.Right);
        this.closeButton.setVAlign(VerticalAlign.Top);
        this.closeButton.setSize(48, 48);
        this.closeButton.setImages(CachedDrawableView.obtain("btn_close_normal"), CachedDrawableView.obtain
            ("btn_close_select"), null);
        this.closeButton.setMargin(0, -10, -10, 0);
        this.closeButton.setOnClickListener(new CloseListener(this));
        this.addLayer(this.closeButton);
    }

    /**
     * Only stores the reference; the inputs change only when populateFields runs.
     */
    public final void setGuildInfo(GuildInfo guildInfo) {
        this.guildInfo = guildInfo;
    }

    /**
     * Clears the inputs on close so text from one opening does not carry into the next, then lets
     * the base class finish unregistering.
     */
    @Override
    public final void onUnregistered() {
        this.qqGroupField.setText("");
        this.introField.setText("");
        this.noticeField.setText("");
        super.onUnregistered();
    }

    /**
     * Copies the stored info into the three inputs, using an empty string for any null value; with
     * no info set it leaves the inputs as they are, which after a close means empty.
     */
    public final void populateFields() {
        if (this.guildInfo != null) {
            String notice = this.guildInfo.getNotice();
            String memo = this.guildInfo.getMemo();
            String remark = this.guildInfo.getRemark();
            if (notice != null) {
                this.noticeField.setText(notice);
            } else {
                this.noticeField.setText("");
            }

            if (memo != null) {
                this.introField.setText(memo);
            } else {
                this.introField.setText("");
            }

            if (remark != null) {
                this.qqGroupField.setText(remark);
            } else {
                this.qqGroupField.setText("");
            }
        }

    }
}
