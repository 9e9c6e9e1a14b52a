/*
 * Builds one card for GuildActivityWindow: an icon, a column with the activity name, a status line
 * and a description, then a button area on the right. The type chooses the icon, the name and the
 * fixed texts. The window's onClose later fills statusLabel and switches between actionButton and
 * doneLabel, so those three fields are left package-visible for it.
 */
package app.guild;

import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.skill.FeatureAction;
import app.skill.SkillTable;
import app.ui.draw.RoundedRectBox;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import ui.layout.Arrangers;
import ui.widget.Component;

final class GuildItemCard extends ItemContainer {
    final GuildActivityWindow window;
    short type;
    LabelView statusLabel;
    ButtonView actionButton;
    Label doneLabel;

    GuildItemCard(GuildActivityWindow activityWindow, short type) {
        this.window = activityWindow;
        this.type = type;
        // Each card takes a third of the list's height, so about three cards are visible before
        // the list scrolls.
        this.setSizePercent(100, 33);
        this.setMargin(0, 5, 0, 0);
        this.setBackground(new RoundedRectBox(-16777216, -15577010));
        this.setLayout(Arrangers.ROW);
        Component iconComp = new Component();
        iconComp.setSize(54, 54);
        iconComp.setMargin(10, 0, 0, 0);
        iconComp.setVerticalAlign(VerticalAlign.Center);
        iconComp.setBackground(SkillTable.getSkin(type));
        this.dispatchEvent(iconComp);
        ItemContainer infoContainer = new ItemContainer();
        infoContainer.setSizePercent(60, 80);
        infoContainer.setMargin(5, 0, 0, 0);
        infoContainer.setVerticalAlign(VerticalAlign.Center);
        infoContainer.setLayout(Arrangers.COLUMN);
        this.dispatchEvent(infoContainer);
        // The name comes from SkillTable.skillNames at type minus one, so type must be at least 1
        // and within that table.
        Label label = new Label(SkillTable.skillNames[type - 1]);
        label.setTextSize(20);
        label.setTextColor(-551907);
        label.fitText();
        infoContainer.dispatchEvent(label);
        // statusLabel starts empty. GuildActivityWindow.onClose fills it with the status text.
        this.statusLabel = new LabelView();
        this.statusLabel.fillWidth();
        this.statusLabel.fitText();
        this.statusLabel.setTextColor(-1);
        this.statusLabel.setTextSize(18);
        infoContainer.dispatchEvent(this.statusLabel);
        LabelView descLabel = new LabelView();
        descLabel.fillWidth();
        descLabel.fitText();
        descLabel.setTextColor(-6462164);
        descLabel.setTextSize(18);
        infoContainer.dispatchEvent(descLabel);
        // The button area takes whatever width the icon and the 60% info column leave in the row.
        ItemContainer buttonArea = new ItemContainer();
        buttonArea.fillRemaining();
        this.dispatchEvent(buttonArea);
        this.actionButton = new ButtonView();
        this.actionButton.setSize(80, 30);
        this.actionButton.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        // Pressing the button runs a FeatureAction for this card's type, tied to the window's
        // static instance.
        this.actionButton.setListener(new FeatureAction(this.actionButton, type, GuildActivityWindow.INSTANCE));
        buttonArea.dispatchEvent(this.actionButton);
        // The done label shares the button's centre position. Only one of the two is meant to be
        // visible, so it starts hidden while the button starts shown.
        this.doneLabel = new Label();
        this.doneLabel.setTextSize(18);
        this.doneLabel.setTextColor(-7829368);
        this.doneLabel.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        this.doneLabel.fitText();
        this.doneLabel.setVisible(false);
        buttonArea.dispatchEvent(this.doneLabel);
        // Only type 77 sets button and done texts. Types 61 and 81 get a description only, and any
        // other type keeps an empty description.
        switch (type) {
            case 61:
                descLabel.setText("可获得大量声望、阅历，冠亚军帮会更可获得极品材料。");
                break;
            case 77:
                descLabel.setText("每天可上贡一次获得声望奖励");
                this.actionButton.setText("上贡");
                this.doneLabel.setText("今日已结束");
                break;
            case 81:
                descLabel.setText("帮派成员可获得大量体力声望");
        }

    }
}
