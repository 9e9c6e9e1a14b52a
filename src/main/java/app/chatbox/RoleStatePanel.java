/*
 * Role status bar: a fixed 266 by 120 container showing the hero's name, level, grade icon, badge,
 * ingots, silver, stamina and experience. Two independent instances exist, each with its own
 * widgets and listeners. Values come from the session profile and its first actor: refresh fills
 * every widget at once, StatusUpdateListener updates single widgets on event codes 4096 to 4100,
 * and ExpTipListener rewrites the experience text on code 8191. Clicking the info button opens the
 * profile summary from buildInfoPanel, and clicking the stamina label opens a regeneration tip.
 */
package app.chatbox;

import app.codec.records.ActorData;
import app.codec.records.EntryRecord;
import app.image.cache.BitmapStore;
import app.item.ItemCode;
import app.overlay.shape.BitmapOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.ui.draw.BlinkingText;
import app.ui.draw.LevelBadgeRenderer;
import app.widget.ItemContainer;
import app.widget.Label;
import d.a.listener.PacketListener;
import game.drawable.CachedDrawableView;
import game.drawable.DrawableLoader;
import game.drawable.ProgressBarView;
import game.session.GameSession;
import game.session.PacketPool;
import ui.layout.Arrangers;
import app.widget.ButtonView;

public final class RoleStatePanel extends ItemContainer {
    /**
     * Two separate panels; an update event reaches only the instance whose listeners received it.
     */
    public static RoleStatePanel instance = new RoleStatePanel();
    public static RoleStatePanel sideInstance = new RoleStatePanel();
    /**
     * These fields stay package-visible so the listener classes in this package can update them
     * directly.
     */
    ButtonView infoButton = null;
    private Label nameLabel = null;
    Label levelLabel = null;
    ButtonView rankIcon = null;
    ButtonView goldButton = null;
    ButtonView silverButton = null;
    /**
     * Each listener keeps a reference to this panel, so it can be created in a field initializer
     * before the constructor body runs.
     */
    private PacketListener powerTipListener = new PowerTipListener(this);
    private PacketListener expTipListener = new ExpTipListener(this);
    private PacketListener statusListener = new StatusUpdateListener(this);
    Label powerText;
    ProgressBarView powerBar;
    Label expText;
    private ProgressBarView expBar;

    private RoleStatePanel() {
        // Child positions below come from fixed padding offsets inside this 266 by 120 area, so
        // changing the size means moving every child.
        setSize(266, 120);
        ButtonView background = new ButtonView();
        background.fillParent();
        background.setBackground(CachedDrawableView.obtain("role_state_bar"));
        infoButton = new ButtonView();
        infoButton.setSize(63, 63);
        // The info button is the hero grade icon area; refresh sets its background from
        // PacketPool.getGradeIcon.
        infoButton.setPadding(10, 24, 0, 0);
        infoButton.setOnClickListener(new RankTipListener(this));
        addChild(infoButton);
        addChild(background);

        nameLabel = new Label();
        nameLabel.wrapWidth();
        nameLabel.setHeight(30);
        nameLabel.setPadding(80, 22, 0, 0);
        nameLabel.setTextColor(0xffffffff);
        nameLabel.enableStroke();
        nameLabel.setStrokeColor(0xff073231);
        nameLabel.setTextSize(18);
        addChild(nameLabel);

        levelLabel = new Label();
        levelLabel.setWidth(30);
        levelLabel.wrapHeight();
        levelLabel.setTextColor(0xff00d8d0);
        levelLabel.enableStroke();
        levelLabel.setStrokeColor(0xff073231);
        levelLabel.setTextSize(14);
        levelLabel.setTextAlign(HorizontalAlign.Center);
        levelLabel.setTextVerticalAlign(VerticalAlign.Center);
        levelLabel.setPadding(5, 80, 0, 0);
        addChild(levelLabel);

        rankIcon = new ButtonView();
        rankIcon.setSize(24, 15);
        rankIcon.setPadding(209, 7, 0, 0);
        // LevelBadgeRenderer draws the badge; refresh and StatusUpdateListener later cast the
        // renderer back to set its level, so it must stay this type.
        rankIcon.setRenderer(new LevelBadgeRenderer());
        addChild(rankIcon);

        ButtonView goldIcon = new ButtonView();
        goldIcon.setBackground(new BitmapOverlay(BitmapStore.getBackground(179)));
        goldIcon.setSize(20, 17);
        goldIcon.setPadding(72, 96, 0, 0);
        addChild(goldIcon);
        goldButton = new ButtonView();
        goldButton.setSize(200, 18);
        goldButton.setPadding(95, 96, 0, 0);
        // goldButton displays getIngots() and silverButton displays getSilver(). refresh and
        // StatusUpdateListener both keep this pairing.
        goldButton.setRenderer(new BlinkingText(0xfffff600, 0xff260c0c));
        addChild(goldButton);

        ButtonView silverIcon = new ButtonView();
        silverIcon.setBackground(new BitmapOverlay(BitmapStore.getBackground(180)));
        silverIcon.setSize(20, 17);
        silverIcon.setPadding(72, 116, 0, 0);
        addChild(silverIcon);
        silverButton = new ButtonView();
        silverButton.setSize(150, 18);
        silverButton.setPadding(95, 116, 0, 0);
        // Both currency fields use BlinkingText renderers, which the update code casts back to set
        // the shown number.
        silverButton.setRenderer(new BlinkingText(0xffffffff, 0xff001a4a));
        addChild(silverButton);

        powerText = new Label();
        powerText.setSize(150, 12);
        powerText.setPadding(77, 59, 0, 0);
        powerText.setTextColor(0xffffffff);
        powerText.setTextSize(12);
        powerText.enableStroke();
        powerText.setStrokeColor(0xff450000);
        powerText.setTextAlign(HorizontalAlign.Center);
        powerBar = new ProgressBarView();
        // The stamina cap of 200 is repeated in refresh and in the "/200" label text, so all must
        // change together.
        powerBar.setTotal(200);
        powerBar.setFill(DrawableLoader.loadDrawable("progress_power"));
        powerText.setOnClickListener(powerTipListener);
        // The bar serves as the label's background, so the stamina text draws over its own bar.
        powerText.setBackground(powerBar);
        addChild(powerText);

        expText = new Label();
        expText.setSize(150, 12);
        expText.setPadding(77, 75, 0, 0);
        expText.setTextColor(0xffffffff);
        expText.enableStroke();
        expText.setStrokeColor(0xff450000);
        expText.setTextSize(12);
        expText.setTextAlign(HorizontalAlign.Center);
        expBar = new ProgressBarView();
        // This total is replaced by the hero's max experience in refresh and refreshExpBar.
        expBar.setTotal(100);
        expBar.setFill(DrawableLoader.loadDrawable("progress_exp"));
        expText.setBackground(expBar);
        addChild(expText);

        // Codes 4096 to 4100 all go to one listener, which picks the widget to update by code.
        addListener(ItemCode.encode((short) 4096), statusListener);
        addListener(ItemCode.encode((short) 4097), statusListener);
        addListener(ItemCode.encode((short) 4098), statusListener);
        addListener(ItemCode.encode((short) 4099), statusListener);
        addListener(ItemCode.encode((short) 4100), statusListener);
        // Experience text on this code is recomputed by ExpTipListener rather than by the status
        // listener.
        addListener(ItemCode.encode((short) 8191), expTipListener);
    }

    /**
     * Plain decimal text, used by StatusUpdateListener for currency values.
     */
    public static String toText(int value) {
        return String.valueOf(value);
    }

    /**
     * Builds a new 170 by 240 column of coloured profile lines on every call, so each popup shows
     * current values: rank, guild, power, reputation, experience, the count of item 8, ingots and
     * silver.
     */
    public static ItemContainer buildInfoPanel() {
        EntryRecord entry = GameSession.INSTANCE.getProfile();
        ItemContainer container = new ItemContainer();
        container.setSize(170, 240);
        container.setBackground(CachedDrawableView.obtain("simple_border"));
        container.setArranger(Arrangers.COLUMN);
        Label rankLabel = new Label("排名  " + entry.getRank(), 0xffffdd00, 18);
        rankLabel.setMargins(10, 5, 0, 0);
        rankLabel.wrapContent();
        container.addChild(rankLabel);

        // A guild id of zero or less is shown as no guild instead of reading the guild name.
        Label guildLabel = new Label("帮派  " + (entry.getGuildId() > 0 ? entry.getGuildName() : "无"), 0xffec00ff, 18);
        guildLabel.setMargins(10, 5, 0, 0);
        guildLabel.wrapContent();
        container.addChild(guildLabel);

        Label powerLabel = new Label("战力  " + entry.getPower(), 0xff00ddff, 18);
        powerLabel.setMargins(10, 5, 0, 0);
        powerLabel.wrapContent();
        container.addChild(powerLabel);

        Label reputationLabel = new Label("声望  " + entry.getReputation(), 0xff08ff45, 18);
        reputationLabel.setMargins(10, 5, 0, 0);
        reputationLabel.wrapContent();
        container.addChild(reputationLabel);

        Label achievementLabel = new Label("阅历  " + entry.getExperience(), 0xff08ff45, 18);
        achievementLabel.setMargins(10, 5, 0, 0);
        achievementLabel.wrapContent();
        container.addChild(achievementLabel);

        Label orderLabel = new Label("臣子令  " + GameSession.INSTANCE.findItemById((byte) 8).getCount(), 0xff08ff45, 18);
        orderLabel.setMargins(10, 5, 0, 0);
        orderLabel.wrapContent();
        container.addChild(orderLabel);

        Label goldLabel = new Label("元宝  " + entry.getIngots(), 0xfffff000, 18);
        goldLabel.setMargins(10, 5, 0, 0);
        goldLabel.wrapContent();
        container.addChild(goldLabel);

        Label silverLabel = new Label("银子  " + entry.getSilver(), 0xffffffff, 18);
        silverLabel.setMargins(10, 5, 0, 0);
        silverLabel.wrapContent();
        container.addChild(silverLabel);
        return container;
    }

    /**
     * Pulls every value from the current profile and its first actor and writes all widgets; call
     * it after the profile is loaded, since single events update only one widget each.
     */
    public final void refresh() {
        EntryRecord entry = GameSession.INSTANCE.getProfile();
        ActorData hero = entry.getActors()[0];
        nameLabel.setText(hero.getName());
        levelLabel.setText(hero.getLevel() + "");
        ((BlinkingText) goldButton.getRenderer()).setText(String.valueOf(entry.getIngots()));
        ((BlinkingText) silverButton.getRenderer()).setText(String.valueOf(entry.getSilver()));
        infoButton.setBackground(PacketPool.getGradeIcon(hero));
        ((LevelBadgeRenderer) rankIcon.getRenderer()).setLevel(entry.getBadgeLevel());
        // The total is set before the progress so the bar fraction uses the new maximum.
        expBar.setTotal(hero.getMaxExp());
        expBar.setProgress(hero.getExp());
        powerBar.setProgress(entry.getStamina());
        powerBar.setTotal(200);
        // experience ratio scaled by 1000 so one decimal place can be shown
        long expValue = 100 * (long) 1000 * hero.getExp() / hero.getMaxExp();
        long expPercent = expValue / 1000;
        long expDecimal = (expValue - 1000 * expPercent) / 100;
        expText.setText("经验:" + expPercent + "." + expDecimal + "%");
        // Stamina is cast to int so the text shows a whole number.
        powerText.setText("体力:" + (int) entry.getStamina() + "/200");
    }

    /**
     * Updates only the experience bar; the percentage text keeps its old value until refresh or
     * ExpTipListener rewrites it.
     */
    public final void refreshExpBar() {
        ActorData hero = GameSession.INSTANCE.getProfile().getActors()[0];
        expBar.setTotal(hero.getMaxExp());
        expBar.setProgress(hero.getExp());
    }
}
