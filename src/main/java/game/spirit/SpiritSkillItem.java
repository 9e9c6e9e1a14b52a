package game.spirit;

import android.graphics.Color;
import game.session.GameSession;
import app.image.cache.BitmapStore;
import game.drawable.CachedDrawableView;
import app.codec.records.EntryRecord;
import app.codec.records.Profile;
import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.overlay.shape.BitmapOverlay;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import ui.widget.Component;
import ui.layout.Arrangers;

/**
 * One skill row: icon and name on the left, the description, and an upgrade button. The button is
 * active only when both the level and the reading-point requirements are met.
 */
final class SpiritSkillItem extends ItemContainer {
    Profile skill;
    final PacketListener upgradeAction = new SpiritUpgradeAction(this);
    Component icon;
    Label nameLabel;
    LabelView descLabel;
    ButtonView upgradeButton;

    SpiritSkillItem() {
        // Needs SpiritSkillPage.INSTANCE to exist already. All rows share its background overlay.
        setBorder(SpiritSkillPage.INSTANCE.background);
        setSizing(Arrangers.COLUMN);
        setHeightPercent(33);
        setBorderWidth(6);
        setBorderWidth(2);
        setWidth(190);
        ItemContainer leftPanel = new ItemContainer(Arrangers.COLUMN);
        leftPanel.setAutoSize();
        leftPanel.fillWidth();
        leftPanel.setHeight(30);
        this.icon = new Component();
        this.icon.setFocusable();
        this.icon.setBorder(CachedDrawableView.obtain("mortis_border"));
        this.icon.setBorderWidth(5);
        this.icon.setBorderWidth(2);
        leftPanel.dispatchEvent(this.icon);
        this.nameLabel = new Label("", Color.WHITE, 20);
        this.nameLabel.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        leftPanel.dispatchEvent(this.nameLabel);
        dispatchEvent(leftPanel);
        this.descLabel = new LabelView("", -16721712, 18);
        this.descLabel.setAutoSize();
        this.descLabel.fillWidth();
        this.descLabel.setFocusable();
        dispatchEvent(this.descLabel);
        this.upgradeButton = new ButtonView("升级", Color.WHITE, 20);
        this.upgradeButton.setAlign(HorizontalAlign.Right, VerticalAlign.Bottom);
        this.upgradeButton.setSize(80, 36);
        this.upgradeButton.setListener(this.upgradeAction);
        this.upgradeButton.setPadding(0, 0, 5, 5);
        dispatchEvent(this.upgradeButton);
    }

    final void refresh() {
        EntryRecord entry = GameSession.INSTANCE.getProfile();
        // getLevel() is the player level required for the next upgrade. The skill's own level is
        // getWidth(). A requirement of 0 or below never activates the button. Example: requirement
        // 30 with player level 29 stays inactive.
        boolean hasLevelReq = (this.skill.getLevel() > 0) && (entry.getActors()[0].getLevel() >= this.skill.getLevel());
        boolean hasScoreReq = entry.getReadPoints() >= this.skill.getScore();
        // A new overlay is made on each refresh. The page releases the bitmap when it is
        // unregistered.
        this.icon.setBackground(new BitmapOverlay(BitmapStore.getImage(this.skill.getHeight())));
        this.nameLabel.setText(this.skill.getName() + " (" + this.skill.getWidth() + "级)");
        StringBuilder text = new StringBuilder(this.skill.getTitle());
        // A positive required level means the skill can still be upgraded; zero means maxed out.
        if (this.skill.getLevel() > 0) {
            text.append("\n@{#FFffba00}升级需要:\n@{#FF36ff00}等级").append(this.skill.getLevel())
                .append('级').append(",阅历").append(this.skill.getScore()).append('点');
        } else if (this.skill.getLevel() == 0) {
            text.append("\n@{#FF36ff00}已满级");
        }
        this.descLabel.setText(text.toString());
        this.upgradeButton.setActive(hasLevelReq && hasScoreReq);
    }

    /**
     * Same checks as refresh, but leaves the text and icon alone. Use it when only the player's
     * level or reading points changed.
     */
    final void updateButton() {
        EntryRecord entry = GameSession.INSTANCE.getProfile();
        boolean hasLevelReq = (this.skill.getLevel() > 0) && (entry.getActors()[0].getLevel() >= this.skill.getLevel());
        boolean hasScoreReq = entry.getReadPoints() >= this.skill.getScore();
        this.upgradeButton.setActive(hasLevelReq && hasScoreReq);
    }
}
