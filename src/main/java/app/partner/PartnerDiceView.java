/*
 * Runs a partner dice game in one window, built once by the static initializer and returned by
 * getInstance. The constructor lays out a currency header, three dice, a result image, an invite
 * button, four bet buttons, a player column, a partner column and a cost footer. The byte state
 * picks which parts are visible: onOption moves it to invite, betting or rolling, and update moves
 * rolling to result once all dice finish, then after 2000 ms back to betting or invite. Dice faces
 * are generated locally so their total fits the bet option and the player's grade.
 */
package app.partner;

import app.blocks2.Enchantment;
import app.blocks2.Item;
import app.chatbox.BarrageOverlay;
import app.codec.records.ActorData;
import app.codec.records.EntryRecord;
import app.image.cache.BitmapStore;
import app.item.ItemCode;
import app.net.packet.EntityInfo;
import app.net.packet.ItemInfo;
import app.overlay.shape.BitmapOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.reward.ItemTipListener;
import app.ui.draw.UnitIconRenderer;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.Priority;
import game.ui.WindowPanel;
import com.util.GameUtils;
import com.bridatro.logging.Logger;
import game.drawable.CachedDrawableView;
import game.drawable.ProgressEffectView;
import game.session.GameSession;
import ui.layout.Arrangers;
import ui.widget.Component;

public final class PartnerDiceView extends WindowPanel {
    /**
     * Faces of the three dice, each 1 to 6 after a roll; three zeros until state 3 first fills it,
     * and state 4 shows whatever it last held.
     */
    private byte[] diceResult;
    /**
     * One listener shared by both balance codes registered at the end of the constructor.
     */
    private BalanceListener balanceListener;
    /**
     * Package-visible, as is silverLabel, so BalanceListener can rewrite its text when a balance
     * event arrives.
     */
    Label yuanbaoLabel;
    Label silverLabel;
    private Component titleImage;
    // 0: invite, 1: betting, 2: waiting, 3: dice rolling, 4: showing result
    private byte state;
    private ItemContainer diceContainer;
    /**
     * Frame-based dice drawn as component backgrounds: frame 8 at construction, face minus one
     * while rolling (0 to 5), and six plus face minus one when the result is shown (6 to 11).
     */
    private ProgressEffectView[] diceViews;
    private Component resultImage;
    private ButtonView inviteButton;
    private ItemContainer actionPanel;
    private Component avatarImage;
    private Label nameLabel;
    private Label levelLabel;
    private Component secondAvatarImage;
    private Label statusLabel;
    private Component progressIcon;
    private Label countLabel;
    private Label costLabel;
    private Label costValueLabel;
    private Component itemIcon;
    private Label bonusLabel;
    /**
     * Floating messages; state 4 moves it over the cost value label before adding a loss entry.
     */
    private BarrageOverlay tipPanel;
    /**
     * Entity passed with the last option 1 to 5, null until then; states 3 and 4 and update in
     * state 4 read it without a null check.
     */
    private EntityInfo player;
    /**
     * Option 1 to 5 stored alongside player; state 3 uses it to pick the dice total.
     */
    private short betOption;
    /**
     * Set from the partner item by onOption option 0 and sent by every bet, invite and one-key
     * listener; zero until option 0 sees an item.
     */
    int partnerCode;
    /**
     * Time state 4 began; update leaves state 4 once more than 2000 ms have passed since it.
     */
    private long stateStartTime;
    /**
     * The four progress and result overlays are each built on first use; onUnregistered releases
     * their bitmaps by id 90, 91, 26 and 27.
     */
    private BitmapOverlay fullTexture;
    private BitmapOverlay notFullTexture;
    private BitmapOverlay successTexture;
    private BitmapOverlay failTexture;
    /**
     * The single window, created when the class is initialized, so the first use of
     * PartnerDiceView runs the constructor and its profile read.
     */
    private static PartnerDiceView instance;

    public static PartnerDiceView getInstance() {
        return instance;
    }

    /**
     * Builds the whole widget tree once; parts that change later are kept in fields so setState,
     * onOption, refreshProgress and onRegistered can update them.
     */
    public PartnerDiceView() {
        this.diceResult = new byte[3];
        this.balanceListener = new BalanceListener(this);
        requestShow();
        setPriority(Priority.top);
        setTitle("\u4f19\u4f34\u7ade\u731c");
        setSizePercent(95, 90);
        setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        setBorder(CachedDrawableView.obtain("complex_border"));
        setPadding(10);
        final ItemContainer infoPanel = new ItemContainer();
        infoPanel.setWidthPercent(100);
        infoPanel.setHeight(30);
        infoPanel.setAlign(HorizontalAlign.Left, VerticalAlign.Top);
        infoPanel.setArranger(Arrangers.ROW);
        // The header starts with the profile values at construction time; onRegistered and
        // BalanceListener replace them later.
        final EntryRecord role = GameSession.INSTANCE.getProfile();
        (this.yuanbaoLabel = new Label("\u6211\u7684\u5143\u5b9d: " + role.getYuanbao(), -813310, 18)).setMargin(50, 0, 0, 0);
        this.yuanbaoLabel.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
        (this.silverLabel = new Label("\u6211\u7684\u94f6\u5b50: " + role.getSilver(), -1, 18)).setMargin(80, 0, 0, 0);
        this.silverLabel.setVerticalAlign(VerticalAlign.Center);
        infoPanel.add(this.yuanbaoLabel);
        infoPanel.add(this.silverLabel);
        this.addView(infoPanel);
        final ItemContainer centerPanel = new ItemContainer();
        centerPanel.setSizePercent(98, 80);
        centerPanel.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
        centerPanel.setPadding(0, 40, 0, 0);
        centerPanel.setBackground(CachedDrawableView.obtain("bg1"));
        this.addView(centerPanel);
        final ItemContainer dicePanel = new ItemContainer();
        dicePanel.setSizePercent(60, 95);
        dicePanel.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        dicePanel.setBackground(CachedDrawableView.obtain("bg4"));
        centerPanel.add(dicePanel);
        (this.titleImage = new Component()).setSizePercent(98, 90);
        this.titleImage.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        dicePanel.add(this.titleImage);
        (this.diceContainer = new ItemContainer()).setSize(300, 100);
        this.diceContainer.setLayoutMode(Arrangers.ROW_CENTER);
        this.diceContainer.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
        this.diceContainer.setMargin(0, 0, 0, 30);
        this.diceViews = new ProgressEffectView[3];
        // index starts at -1 and is raised before the bound check, so the body runs for 0, 1 and
        // 2.
        byte index = -1;
        while (true) {
            ++index;
            if (index >= 3) {
                break;
            }
            // Each die is a component whose background is its ProgressEffectView, so setValue on
            // the view changes what that die shows.
            this.diceViews[index] = new ProgressEffectView(337, 8);
            this.diceViews[index].setValue(8);
            final Component component = new Component();
            component.setSize(100, 100);
            component.setBackground(this.diceViews[index]);
            this.diceContainer.add(component);
        }
        dicePanel.add(this.diceContainer);
        (this.resultImage = new Component()).setSize(181, 100);
        this.resultImage.setMargin(0, 10, 0, 0);
        this.resultImage.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
        dicePanel.add(this.resultImage);
        // Hidden until state 4 gives it a success or fail image and shows it.
        this.resultImage.setVisible(false);
        (this.inviteButton = new ButtonView("\u9080\u8bf7")).setSize(80, 32);
        this.inviteButton.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        // Only state 0 makes the invite button visible.
        this.inviteButton.setVisible(false);
        this.inviteButton.setOnClick(new InviteListener(this));
        dicePanel.add(this.inviteButton);
        (this.actionPanel = new ItemContainer()).setWidth(424);
        this.actionPanel.setHeight(32);
        this.actionPanel.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
        this.actionPanel.setMargin(0, 0, 0, 8);
        this.actionPanel.setLayoutMode(Arrangers.ROW_CENTER);
        // The four buttons, in the order added (small, thousand, thousand x10, big), send message
        // 8346 with options 2, 3, 4 and 1; onOption options 1 to 4 use the same numbers to choose
        // the dice total.
        final ButtonView smallButton = new ButtonView("\u5c0f");
        smallButton.setSize(90, 32);
        smallButton.applyState((byte)1);
        smallButton.setVerticalAlign(VerticalAlign.Center);
        smallButton.setSpacing(8, 0);
        smallButton.setOnClick(new SmallBetListener(this));
        this.actionPanel.add(smallButton);
        final ButtonView thousandButton = new ButtonView("\u51fa\u5343");
        thousandButton.setSize(90, 32);
        thousandButton.setVerticalAlign(VerticalAlign.Center);
        thousandButton.setSpacing(8, 0);
        thousandButton.setOnClick(new ThousandBetListener(this));
        this.actionPanel.add(thousandButton);
        final ButtonView thousandTimesButton = new ButtonView("\u51fa\u5343x10");
        thousandTimesButton.setSize(90, 32);
        thousandTimesButton.setVerticalAlign(VerticalAlign.Center);
        thousandTimesButton.setSpacing(8, 0);
        thousandTimesButton.setOnClick(new TenThousandBetListener(this));
        this.actionPanel.add(thousandTimesButton);
        final ButtonView bigButton = new ButtonView("\u5927");
        bigButton.setSize(90, 32);
        bigButton.applyState((byte)1);
        bigButton.setVerticalAlign(VerticalAlign.Center);
        bigButton.setSpacing(8, 0);
        bigButton.setOnClick(new BigBetListener(this));
        this.actionPanel.add(bigButton);
        dicePanel.add(this.actionPanel);
        final ItemContainer leftPanel = new ItemContainer();
        leftPanel.setSizePercent(20, 100);
        leftPanel.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
        centerPanel.add(leftPanel);
        final ItemContainer leftAvatarFrame = new ItemContainer();
        leftAvatarFrame.setSizePercent(90, 55);
        leftAvatarFrame.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
        leftAvatarFrame.setMargin(0, 40, 0, 0);
        leftAvatarFrame.setBackground(CachedDrawableView.obtain("bg3"));
        leftPanel.add(leftAvatarFrame);
        (this.avatarImage = new Component()).setSize(56, 56);
        this.avatarImage.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
        this.avatarImage.setMargin(0, 55, 0, 0);
        this.avatarImage.setBackground(CachedDrawableView.obtain("bg5"));
        leftPanel.add(this.avatarImage);
        (this.nameLabel = new Label("\u73a9\u5bb6\u540d\u79f0", -16711936, 18)).setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        this.nameLabel.setSize(100, 30);
        this.nameLabel.setTextAlign(HorizontalAlign.Center);
        this.nameLabel.setTextVerticalAlign(VerticalAlign.Center);
        this.nameLabel.setBackground(CachedDrawableView.obtain("bg6"));
        this.nameLabel.setMargin(0, 0, 0, 20);
        leftPanel.add(this.nameLabel);
        (this.levelLabel = new Label("lv:0", -16721712, 18)).setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
        this.levelLabel.setSize(100, 30);
        this.levelLabel.setTextAlign(HorizontalAlign.Center);
        this.levelLabel.setTextVerticalAlign(VerticalAlign.Center);
        this.levelLabel.setMargin(0, 0, 0, 50);
        leftPanel.add(this.levelLabel);
        final ItemContainer rightPanel = new ItemContainer();
        rightPanel.setSizePercent(20, 100);
        rightPanel.setAlign(HorizontalAlign.Right, VerticalAlign.Center);
        centerPanel.add(rightPanel);
        final ItemContainer rightAvatarFrame = new ItemContainer();
        rightAvatarFrame.setSizePercent(90, 55);
        rightAvatarFrame.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
        rightAvatarFrame.setMargin(0, 40, 0, 0);
        rightAvatarFrame.setBackground(CachedDrawableView.obtain("bg3"));
        rightPanel.add(rightAvatarFrame);
        (this.secondAvatarImage = new Component()).setSize(56, 56);
        this.secondAvatarImage.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
        this.secondAvatarImage.setMargin(0, 55, 0, 0);
        this.secondAvatarImage.setBackground(CachedDrawableView.obtain("bg5"));
        rightPanel.add(this.secondAvatarImage);
        (this.statusLabel = new Label("", -256, 18)).setSize(100, 30);
        this.statusLabel.setTextAlign(HorizontalAlign.Center);
        this.statusLabel.setTextVerticalAlign(VerticalAlign.Center);
        this.statusLabel.setBackground(CachedDrawableView.obtain("bg6"));
        this.statusLabel.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        rightPanel.add(this.statusLabel);
        final ItemContainer costColumn = new ItemContainer();
        costColumn.setSizePercent(98, 30);
        costColumn.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
        costColumn.setMargin(0, 0, 0, 30);
        rightPanel.add(costColumn);
        final ItemContainer progressColumn = new ItemContainer();
        progressColumn.setSizePercent(40, 100);
        progressColumn.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
        costColumn.add(progressColumn);
        (this.progressIcon = new Component()).setSize(48, 48);
        this.progressIcon.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        progressColumn.add(this.progressIcon);
        final ItemContainer countColumn = new ItemContainer();
        countColumn.setSizePercent(60, 100);
        countColumn.setAlign(HorizontalAlign.Right, VerticalAlign.Center);
        costColumn.add(countColumn);
        (this.countLabel = new Label("0/0")).setBackground(CachedDrawableView.obtain("bg6"));
        this.countLabel.setColor(-1);
        this.countLabel.setFontSize(18);
        this.countLabel.setWidthPercent(95);
        this.countLabel.setHeight(24);
        this.countLabel.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        this.countLabel.setTextAlign(HorizontalAlign.Center);
        this.countLabel.setTextVerticalAlign(VerticalAlign.Center);
        countColumn.add(this.countLabel);
        // Sends option 5 through OneKeyRecruitListener.
        final ButtonView oneKeyButton = new ButtonView("\u4e00\u952e\u62db\u52df");
        oneKeyButton.setSize(100, 36);
        oneKeyButton.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
        rightPanel.setMargin(0, 0, 0, 12);
        oneKeyButton.setOnClick(new OneKeyRecruitListener(this));
        rightPanel.add(oneKeyButton);
        final ItemContainer footerPanel = new ItemContainer();
        footerPanel.setSizePercent(90, 10);
        footerPanel.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
        footerPanel.setMargin(0, 0, 0, 15);
        footerPanel.setArranger(Arrangers.ROW);
        this.addView(footerPanel);
        (this.costLabel = new Label("\u5355\u6b21\u6d88\u8017:", -1, 18)).setSize(100, 40);
        this.costLabel.autoSize();
        this.costLabel.setMargin(20, 0, 0, 0);
        this.costLabel.setAlign(HorizontalAlign.Left, VerticalAlign.Bottom);
        footerPanel.add(this.costLabel);
        final ItemContainer silverIconContainer = new ItemContainer();
        silverIconContainer.setSize(20, 17);
        silverIconContainer.setBackground(new BitmapOverlay(BitmapStore.getBackground(180)));
        silverIconContainer.setVerticalAlign(VerticalAlign.Center);
        footerPanel.add(silverIconContainer);
        (this.costValueLabel = new Label("0", -1, 18)).setSize(100, 40);
        this.costValueLabel.setMargin(10, 0, 0, 0);
        this.costValueLabel.autoSize();
        this.costValueLabel.setVerticalAlign(VerticalAlign.Bottom);
        footerPanel.add(this.costValueLabel);
        // Shows the entity's block item; onOption option 0 gives it a renderer and a click that
        // opens the item tip.
        this.itemIcon = new Component();
        this.itemIcon.setSize(46, 46);
        this.itemIcon.setMargin(30, 0, 0, 0);
        this.itemIcon.setVerticalAlign(VerticalAlign.Center);
        this.itemIcon.setBackground(CachedDrawableView.obtain("gird_normal"));
        footerPanel.add(this.itemIcon);
        (this.bonusLabel = new Label("0", -65281, 18)).setSize(100, 40);
        this.bonusLabel.setMargin(10, 0, 0, 0);
        this.bonusLabel.autoSize();
        this.bonusLabel.setVerticalAlign(VerticalAlign.Bottom);
        footerPanel.add(this.bonusLabel);
        this.tipPanel = BarrageOverlay.create();
        this.addView(this.tipPanel);
        // Both codes go to one listener, which switches on the code to pick the label it updates.
        this.addListener(ItemCode.encode((short)4096), this.balanceListener);
        this.addListener(ItemCode.encode((short)4097), this.balanceListener);
    }

    /**
     * Stores the new state and shows or hides the dice, result image, bet row and invite button to
     * match; state 3 also rolls and sets the dice, and state 4 shows the result and starts its
     * timer. A value outside 0 to 4 is stored but changes no widget.
     */
    private void setState(final byte newState) {
        this.state = newState;
        switch (this.state) {
            case 0: {
                this.diceContainer.setVisible(false);
                this.resultImage.setVisible(false);
                this.actionPanel.setVisible(false);
                this.inviteButton.setVisible(true);
                break;
            }
            case 1: {
                this.diceContainer.setVisible(true);
                this.resultImage.setVisible(false);
                this.actionPanel.setVisible(true);
                this.inviteButton.setVisible(false);
                break;
            }
            case 2: {
                this.diceContainer.setVisible(true);
                this.resultImage.setVisible(false);
                this.actionPanel.setVisible(false);
                this.inviteButton.setVisible(false);
                break;
            }
            case 3: {
                this.diceContainer.setVisible(true);
                this.resultImage.setVisible(false);
                this.actionPanel.setVisible(false);
                this.inviteButton.setVisible(false);
                // Option 1 gets a big total when grade is 1 and a small one otherwise, and option 2
                // the reverse. Options 3 and 4 always total nine. Any other option keeps the previous
                // diceResult.
                if (this.betOption == 1) {
                    // getGrade comes from the player that setPlayer stored just before this state
                    // was entered.
                    if (this.player.getGrade() == 1) {
                        this.diceResult = generateDice(1);
                    }
                    else {
                        this.diceResult = generateDice(2);
                    }
                }
                else if (this.betOption == 2) {
                    if (this.player.getGrade() == 1) {
                        this.diceResult = generateDice(2);
                    }
                    else {
                        this.diceResult = generateDice(1);
                    }
                }
                else if (this.betOption == 3 || this.betOption == 4) {
                    this.diceResult = generateDice(3);
                }
                // Logs the three faces at error level.
                Logger.error("point:" + this.diceResult[0] + "-" + this.diceResult[1] + "-" + this.diceResult[2]);
                // Sets each die to its face minus one, so a face of 4 uses frame 3; update then
                // waits for every die's effect to finish.
                byte index = -1;
                while (true) {
                    ++index;
                    if (index >= 3) {
                        break;
                    }
                    this.diceViews[index].setValue(this.diceResult[index] - 1);
                }
                break;
            }
            case 4: {
                // Result frames sit six past the rolling ones, so a face of 4 now uses frame 9.
                byte index = -1;
                while (true) {
                    ++index;
                    if (index >= 3) {
                        break;
                    }
                    this.diceViews[index].setValue(6 + this.diceResult[index] - 1);
                }
                // Grade 1 shows the success image and any other grade the fail image; each overlay
                // is created once and reused on later results.
                if (this.player.getGrade() == 1) {
                    final Component component = this.resultImage;
                    if (this.successTexture == null) {
                        this.successTexture = new BitmapOverlay(BitmapStore.getBackground(26));
                    }
                    component.setBackground(this.successTexture);
                }
                else {
                    final Component component = this.resultImage;
                    if (this.failTexture == null) {
                        this.failTexture = new BitmapOverlay(BitmapStore.getBackground(27));
                    }
                    component.setBackground(this.failTexture);
                }
                this.diceContainer.setVisible(true);
                this.resultImage.setVisible(true);
                this.actionPanel.setVisible(false);
                this.inviteButton.setVisible(false);
                // Refreshes the progress, cost and bonus labels from the stored player.
                this.refreshProgress();
                // Marks the start of the result; update returns to betting or invite after 2000
                // ms.
                this.stateStartTime = System.currentTimeMillis();
                // Only grade 0 adds the loss tip, so a grade other than 0 and 1 shows the fail
                // image without one.
                boolean lost = this.player.getGrade() == 0;
                if (lost) {
                    // The tip is placed over the cost value label and carries the player's score.
                    this.tipPanel.setBounds(this.costValueLabel.getBounds());
                    this.tipPanel.addEntry("\u5931\u8d25\u8fd4\u8fd8" + this.player.getScore() + "\u94f6\u5b50");
                    break;
                }
                break;
            }
        }
    }

    // Gives each empty die one point, then spreads the remaining points over random dice below six.
    private static void rollDice(final int total, int start, final byte[] dice) {
        // remaining counts down from total. On a fresh array the first pass raises each die from 0
        // to 1 and spends three points; later passes find no zeros and add nothing.
        int remaining = total;
        while (true) {
            byte index = -1;
            while (true) {
                ++index;
                if (index >= dice.length) {
                    break;
                }
                if (dice[index] == 0) {
                    ++dice[index];
                    --remaining;
                }
            }
            // A start equal to or past the array length wraps back to the first die.
            if (start >= dice.length) {
                start = 0;
            }
            // A total of three or less stops after the first pass, so every die still ends at one
            // or more.
            if (remaining <= 0) {
                break;
            }
            // A die below six takes one point and a new random start is drawn; a full die passes
            // the point on to the next index. Example: total 9 gives [1,1,1] with 6 left, then six
            // single points land on random dice, ending as, say, [4,2,3].
            if (dice[start] < 6) {
                ++dice[start];
                --remaining;
                start = GameUtils.randomInRange(0, 3);
            }
            else {
                ++start;
            }
        }
    }

    // Mode 2 yields a small total, mode 1 a big total, any other mode a total of nine.
    private static byte[] generateDice(final int mode) {
        // A new zeroed array on each call, which rollDice relies on to give every die its first
        // point.
        final byte[] array = new byte[3];
        if (mode == 2) {
            // The small range starts at 3 and the big one at 10, so the two never share a total;
            // the first die to receive extra points is random in every mode.
            rollDice(GameUtils.randomInRange(3, 9), GameUtils.randomInRange(0, 3), array);
        }
        else if (mode == 1) {
            rollDice(GameUtils.randomInRange(10, 19), GameUtils.randomInRange(0, 3), array);
        }
        else {
            rollDice(9, GameUtils.randomInRange(0, 3), array);
        }
        return array;
    }

    /**
     * Stores both values for setState and refreshProgress; no widget changes here.
     */
    private void setPlayer(final EntityInfo player, final short betOption) {
        this.player = player;
        this.betOption = betOption;
    }

    private Overlay getFullTexture() {
        // Built on first call and reused; onUnregistered releases background 91.
        if (this.fullTexture == null) {
            this.fullTexture = new BitmapOverlay(BitmapStore.getBackground(91));
        }
        return this.fullTexture;
    }

    private Overlay getNotFullTexture() {
        // Built on first call and reused; onUnregistered releases background 90.
        if (this.notFullTexture == null) {
            this.notFullTexture = new BitmapOverlay(BitmapStore.getBackground(90));
        }
        return this.notFullTexture;
    }

    private void refreshProgress() {
        // Does nothing while no player is stored. Without an item the progress icon and count keep
        // their earlier values, while cost and bonus still update.
        if (this.player != null) {
            final ItemInfo item = this.player.getItem();
            if (item != null) {
                if (item.getBonus() < item.getMaxLevel()) {
                    this.progressIcon.setBackground(this.getNotFullTexture());
                }
                else {
                    this.progressIcon.setBackground(this.getFullTexture());
                }
                this.countLabel.setText(item.getBonus() + "/" + item.getMaxLevel());
            }
            this.costValueLabel.setText(this.player.getExp() + "");
            // getBlock is used without a null check, so the entity must carry a block.
            final Item block = this.player.getBlock();
            final int count = block.getCount();
            final int level = this.player.getLevel();
            this.bonusLabel.setText(count + "/" + level);
        }
    }

    /**
     * Option 0 loads partner details, then opens betting or invite. Options 1 to 4 start a roll
     * with that option, and 5 stores the player and shows invite. Other codes do nothing, as does
     * option 0 with a null entity.
     */
    public final void onOption(final short option, final EntityInfo entityInfo) {
        // Logs each option at error level.
        Logger.error("option:" + option);
        switch (option) {
            case 0: {
                if (entityInfo != null) {
                    final ItemInfo item = entityInfo.getItem();
                    if (item != null) {
                        // This code is what every bet, invite and one-key listener sends
                        // afterwards.
                        this.partnerCode = item.getCode();
                        // The partner thumbnail is looked up by the item's getDuration value.
                        this.secondAvatarImage.setForeground(new BitmapOverlay(BitmapStore.getThumb(item.getDuration())));
                        this.statusLabel.setText(item.getLabel());
                        if (item.getBonus() < item.getMaxLevel()) {
                            this.progressIcon.setBackground(this.getNotFullTexture());
                        }
                        else {
                            this.progressIcon.setBackground(this.getFullTexture());
                        }
                        this.countLabel.setText(item.getBonus() + "/" + item.getMaxLevel());
                    }
                    this.costValueLabel.setText(entityInfo.getExp() + "");
                    final Item block = entityInfo.getBlock();
                    final int count = block.getCount();
                    final int level = entityInfo.getLevel();
                    this.bonusLabel.setText(count + "/" + level);
                    // The block is wrapped in an Enchantment so UnitIconRenderer can draw it, with
                    // its level hidden.
                    final Enchantment enchantment = new Enchantment();
                    enchantment.setItem(block);
                    final UnitIconRenderer iconRenderer = new UnitIconRenderer(enchantment);
                    iconRenderer.hideLevel();
                    this.itemIcon.setForeground(iconRenderer);
                    // Clicking the icon opens the tip for the same block.
                    final ItemTipListener click = new ItemTipListener(this.itemIcon);
                    click.setItem(block);
                    this.itemIcon.setOnClick(click);
                    // Same rule as after a result: betting while bonus is below maxLevel, invite
                    // once it reaches it or without an item.
                    if (item != null && item.getBonus() < item.getMaxLevel()) {
                        this.setState((byte)1);
                    }
                    else {
                        this.setState((byte)0);
                    }
                    break;
                }
                break;
            }
            case 1:
            case 2:
            case 3:
            case 4: {
                // The option is kept as betOption, which setState(3) uses to pick the dice total;
                // entityInfo must be non-null, since states 3 and 4 read its grade.
                this.setPlayer(entityInfo, option);
                this.setState((byte)3);
                break;
            }
            case 5: {
                this.setPlayer(entityInfo, option);
                // Labels are refreshed from the entity just stored before the invite state is
                // shown.
                this.refreshProgress();
                this.setState((byte)0);
                break;
            }
        }
    }

    @Override
    public final void onUnregistered() {
        // Overlays are detached from their components before the five backgrounds this class loads
        // are released: 87 in onRegistered, 90 and 91 for progress, 26 and 27 for the result.
        this.titleImage.setBackground((Overlay)null);
        this.progressIcon.setBackground((Overlay)null);
        this.resultImage.setBackground((Overlay)null);
        this.itemIcon.setForeground((Overlay)null);
        BitmapStore.releaseBackground(87);
        BitmapStore.releaseBackground(90);
        BitmapStore.releaseBackground(91);
        BitmapStore.releaseBackground(26);
        BitmapStore.releaseBackground(27);
        super.onUnregistered();
    }

    @Override
    public final void onRegistered() {
        Logger.error(">>>>PartnerDiceView refresh>>>>>>>>");
        // Runs on every registration, so the header and the player's avatar, name and level follow
        // the profile at that moment; the profile must hold at least one actor.
        final EntryRecord role = GameSession.INSTANCE.getProfile();
        final ActorData actorData = role.getActors()[0];
        this.silverLabel.setText("\u6211\u7684\u94f6\u5b50:" + role.getSilver());
        this.yuanbaoLabel.setText("\u6211\u7684\u5143\u5b9d:" + role.getYuanbao());
        this.avatarImage.setForeground(new BitmapOverlay(BitmapStore.getThumb(role.getActors()[0].getIconId())));
        this.nameLabel.setText(actorData.getName());
        this.levelLabel.setText("lv:" + actorData.getLevel());
        // A fresh title overlay on background 87 each time, which onUnregistered clears and
        // releases.
        final BitmapOverlay bitmapOverlay = new BitmapOverlay(BitmapStore.getBackground(87));
        bitmapOverlay.setTileMode((byte)0);
        this.titleImage.setBackground(bitmapOverlay);
        super.onRegistered();
    }

    @Override
    public final void update() {
        // While rolling, checks the dice in order and stops at the first unfinished one, so
        // finished stays true only when all three effects are done.
        if (this.state == 3) {
            final ProgressEffectView[] diceViews = this.diceViews;
            boolean finished = true;
            final int length = diceViews.length;
            for (int index = 0; index < length; ++index) {
                finished = diceViews[index].effect.isFinished();
                if (!finished) {
                    break;
                }
            }
            if (finished) {
                this.setState((byte)4);
            }
        }
        else if (this.state == 4 && System.currentTimeMillis() - this.stateStartTime > 2000L) {
            if (this.player.getItem() != null && this.player.getItem().getBonus() < this.player.getItem().getMaxLevel()) {
                this.setState((byte)1);
            }
            else {
                this.setState((byte)0);
            }
        }
        // The base update runs in every state, after any state change above.
        super.update();
    }

    static {
        // Eagerly creates the one instance that getInstance returns.
        PartnerDiceView.instance = new PartnerDiceView();
    }
}
