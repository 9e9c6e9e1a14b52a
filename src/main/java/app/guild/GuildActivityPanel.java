/*
 * Builds the guild summary panel: a column with level text, an experience bar and a tip line, then
 * a flow list with one activity slot per entry in TYPES. The constructor only lays out widgets.
 * The bar total starts at 100 and the slots start hidden. refresh reads the current guild from
 * GuildScreen.instance and the shared StateRegistry metadata, then fills the texts, sets the bar
 * and shows or hides the slots. Slot texts depend on each slot keeping its icon at child 0 and its
 * TextLabel at child 1.
 */
package app.guild;

import app.config.StateRegistry;
import game.ui.DividerDecoration;
import app.obnofen.GuildInfo;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.skill.FeatureAction;
import app.skill.SkillTable;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import app.widget.TextLabel;
import game.drawable.CachedDrawableView;
import game.drawable.DrawableLoader;
import game.drawable.ProgressBarView;
import ui.layout.Arrangers;
import ui.widget.Component;

public final class GuildActivityPanel extends ItemContainer {
    /**
     * Activity types shown by both this panel and GuildActivityWindow. Each value minus one
     * indexes SkillTable.skillNames, so each must be at least 1 (77 reads index 76).
     */
    public static final short[] TYPES = new short[]{77, 61};
    /**
     * One slot per TYPES entry, in the same order, so refresh can pair slots[i] with TYPES[i].
     */
    private ItemContainer[] slots = new ItemContainer[TYPES.length];
    private ItemContainer contentPanel;
    private ItemContainer listPanel;
    private LabelView levelLabel;
    private ProgressBarView progressBar;
    private Label expLabel;
    private LabelView tipLabel;

    public GuildActivityPanel() {
        this.setSizePercent(100, 90);
        this.setBackground(CachedDrawableView.obtain("simple_border"));
        this.setLayout(Arrangers.COLUMN);
        this.contentPanel = new ItemContainer();
        this.contentPanel.setSizePercent(90, 35);
        this.contentPanel.setHorizontalAlign(HorizontalAlign.Center);
        this.contentPanel.setLayout(Arrangers.COLUMN);
        this.dispatchEvent(this.contentPanel);
        Component divider = new Component();
        divider.setWidthPercent(96);
        divider.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        divider.setBackground(new DividerDecoration((byte) 0));
        divider.setHeight(2);
        this.dispatchEvent(divider);
        this.listPanel = new ItemContainer();
        this.listPanel.setSizePercent(90, 60);
        this.listPanel.setMargin(0, 40, 0, 0);
        this.listPanel.setHorizontalAlign(HorizontalAlign.Center);
        this.listPanel.setLayout(Arrangers.FLOW);
        this.dispatchEvent(this.listPanel);
        this.levelLabel = new LabelView();
        this.levelLabel.fillWidth();
        this.levelLabel.wrapHeight();
        this.levelLabel.setTextSize(24);
        this.contentPanel.dispatchEvent(this.levelLabel);
        ItemContainer progressBox = new ItemContainer();
        progressBox.fillWidth();
        progressBox.setHeight(30);
        progressBox.setMargin(0, 5, 0, 0);
        this.progressBar = new ProgressBarView();
        // The total of 100 only lasts until refresh replaces it with the guild's rank value.
        this.progressBar.setTotal(100);
        this.progressBar.setFill(DrawableLoader.loadDrawable("ui_progress_inside2"));
        progressBox.setBackground(this.progressBar);
        progressBox.setForeground(CachedDrawableView.obtain("ui_progress2"));
        this.contentPanel.dispatchEvent(progressBox);
        this.expLabel = new Label();
        this.expLabel.fillParent();
        this.expLabel.setTextColor(-1);
        this.expLabel.setTextSize(16);
        this.expLabel.setTextAlign(HorizontalAlign.Center);
        // The experience text fills progressBox, so it is drawn over the bar rather than beside
        // it.
        progressBox.dispatchEvent(this.expLabel);
        this.tipLabel = new LabelView();
        this.tipLabel.fillWidth();
        this.tipLabel.wrapHeight();
        this.tipLabel.setTextSize(18);
        this.contentPanel.dispatchEvent(this.tipLabel);
        Label title = new Label("帮会活动", -13172992, 20);
        title.setMargin(0, 30, 0, 0);
        title.fitText();
        this.contentPanel.dispatchEvent(title);

        // Each slot gets its icon first and its TextLabel second. refresh fetches child 1 and
        // casts it, so adding a child ahead of the label breaks that cast.
        for (int i = 0; i < this.slots.length; ++i) {
            this.slots[i] = new ItemContainer();
            this.slots[i].setSizePercent(30, 50);
            this.slots[i].setMargin(0, 30, 0, 0);
            this.slots[i].setLayout(Arrangers.COLUMN);
            Component iconComp = new Component();
            iconComp.setSize(56, 56);
            iconComp.setHorizontalAlign(HorizontalAlign.Center);
            this.slots[i].dispatchEvent(iconComp);
            TextLabel textLabel = new TextLabel(SkillTable.skillNames[TYPES[i] - 1]);
            textLabel.setTextSize(18);
            textLabel.setTextColor(-3538931);
            textLabel.fillWidth();
            textLabel.wrapHeight();
            this.slots[i].dispatchEvent(textLabel);
            // Both cases load the skin for their own type. A type other than 61 or 77 would get a
            // blank icon.
            switch (TYPES[i]) {
                case 61:
                    iconComp.setBackground(SkillTable.getSkin((short) 61));
                    break;
                case 77:
                    iconComp.setBackground(SkillTable.getSkin((short) 77));
            }

            this.slots[i].setBackground((Overlay) null);
            // The slot's FeatureAction is built with no window.
            this.slots[i].setListener(new FeatureAction(this.slots[i], TYPES[i], (GuildActivityWindow) null));
            // This margin replaces the one set just after the slot was created.
            this.slots[i].setMargin(25, 15, 0, 0);
            this.listPanel.dispatchEvent(this.slots[i]);
            // Slots stay hidden until refresh finds activity metadata.
            this.slots[i].setVisible(false);
        }

    }

    /**
     * Example: 300 points against a rank value of 1000 shows "经验:300/1000", fills the bar to 300
     * of 1000 and says 700 more experience is needed. The next level shown is getType() plus one.
     */
    public final void refresh() {
        GuildInfo guild = GuildScreen.instance.getGuild();
        this.expLabel.setText("经验:" + guild.getPoints() + "/" + guild.getRank());
        this.levelLabel.setText("当前帮派级别  @{#ff08ff45}" + (int) guild.getType() + "级");
        this.progressBar.setTotal(guild.getRank());
        this.progressBar.setProgress(guild.getPoints());
        StringBuffer buf = new StringBuffer();
        // The top-level message appears only when points exactly equal the rank value. Any other
        // pair takes the remaining-experience branch.
        if (guild.getRank() == guild.getPoints()) {
            buf.append("您的帮派已经达到最高等级");
        } else {
            int nextLevel = guild.getType() + 1;
            buf.append("还需")
                    .append("@{#ffec00ff}" + (guild.getRank() - guild.getPoints()))
                    .append("@{#ffffffff}经验,您的帮派将升级到")
                    .append("@{#ff08ff45}" + nextLevel)
                    .append("@{#ffffffff}级");
        }

        this.tipLabel.setText(buf.toString());

        for (int i = 0; i < TYPES.length; ++i) {
            // The metadata check is made once per slot, but it gives the same answer each time, so
            // all slots end up shown or all hidden.
            if (StateRegistry.instance.metadata != null) {
                this.slots[i].setVisible(true);
                TextLabel l = (TextLabel) this.slots[i].getChildren().get(1);
                switch (TYPES[i]) {
                    case 61:
                        // Type 61 shows its name followed by the metadata's war state text.
                        l.setText(SkillTable.skillNames[TYPES[i] - 1] + StateRegistry.instance.metadata.getWarStateText());
                        break;
                    case 77:
                        // Type 77 shows the remaining count in colour markup while it is above
                        // zero, and the completed suffix otherwise.
                        if (StateRegistry.instance.metadata.getCount() > 0) {
                            l.setText("@{#ffffffff}" + SkillTable.skillNames[TYPES[i] - 1] + "(@{#ff08ff45}" + (int) StateRegistry.instance.metadata.getCount() + "@{#ffffffff}次)");
                        } else {
                            l.setText(SkillTable.skillNames[TYPES[i] - 1] + "(已完成)");
                        }
                }
            } else {
                this.slots[i].setVisible(false);
            }
        }

    }
}
