/*
 * Renders one partner as a 170 by 120 card inside a recruit row: an avatar, name, job, a progress
 * bar of getBonus() over getMaxLevel(), a detail button and a recruit button. The list panel sets
 * the partner and the owning RecruitPanel, then calls refresh. refresh reads the player profile to
 * decide whether the recruit button is shown, active and wired to a PartnerRecruitListener.
 * Tapping the card or its detail button opens the shared detail popup, and select hands the card
 * back to its RecruitPanel. recycle keeps a static reference to the last discarded card.
 */
package app.partner;

import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.overlay.shape.BitmapOverlay;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import ui.widget.Component;
import ui.layout.Arrangers;
import ui.layout.Alignment;
import app.net.packet.ItemInfo;
import app.codec.records.ActorData;
import app.codec.records.EntryRecord;
import game.session.GameSession;
import app.image.cache.BitmapStore;
import game.drawable.CachedDrawableView;
import game.drawable.DrawableLoader;
import game.drawable.ProgressBarView;
import app.guide.GuideMarkView;


public final class PartnerItem extends ItemContainer {

    /**
     * Recruit button texts, also used by PartnerDetailPanel: index 0 for a partner not yet
     * enabled, index 1 for an enabled one.
     */
    public static final String[] labels = {"邀请", "归队"};;

    private ItemInfo partner;
    /**
     * The row that built this card. It is null until setCallback is called, in which case select
     * does nothing.
     */
    private RecruitPanel callback;

    private Component avatar;
    private Label nameLabel;
    private Label jobLabel;
    private ProgressBarView progressBar;
    private Label progressText;
    private ButtonView recruitButton;

    public void setCallback(RecruitPanel p) {
        this.callback = p;
    }

    public void setPartner(ItemInfo partner) {
        this.partner = partner;
    }

    public ItemInfo getPartner() {
        return partner;
    }

    /**
     * PartnerListPanel.removePartner calls this just before it drops the card from its list.
     */
    public void select() {
        if (callback != null) {
            callback.addRecruit(this);
        }
    }

    /**
     * Requires setPartner with a non-null partner, since the first lines read it.
     */
    public void refresh() {
        jobLabel.setText("职业:" + ActorData.getJobName((int) partner.getTier()));
        nameLabel.setText(partner.getLabel());
        avatar.setBackground(new BitmapOverlay(BitmapStore.getThumb(
                partner.getDuration()
        )));
        // A card with rank 0 or below gets no recruit button, and its progress bar and text keep
        // their previous values.
        if (partner.getRank() > 0) {
            recruitButton.setText(partner.isEnabled() ? labels[1] : labels[0]);
            recruitButton.setVisible(true);
            EntryRecord entryRecord = GameSession.INSTANCE.getProfile();
            // An enabled partner is never blocked; otherwise either unmet cost disables the
            // button. Example: silver 100 against getStartTime() 200 makes insufficient true, so
            // the button becomes inactive and loses its listener.
            boolean insufficient = !partner.isEnabled()
                    && (entryRecord.getSilver() < partner.getStartTime()
                    || entryRecord.getReputation() < partner.getEndTime());
            if (insufficient) {
                recruitButton.setActive(false);
            } else {
                recruitButton.setActive(true);
            }
            // Reads the state set just above, so an inactive button always ends with no listener
            // and an active one gets a fresh PartnerRecruitListener for this partner.
            if (!recruitButton.isActive()) {
                recruitButton.setListener(null);
            } else {
                recruitButton.setListener(new PartnerRecruitListener(partner));
            }

            int currentFriendship = partner.getBonus();
            int maxFriendship = partner.getMaxLevel();
            // With bonus 3 and max level 10, the bar gets total 10 and progress 3, and the text
            // reads 3/10.
            progressBar.setTotal(maxFriendship);
            progressBar.setProgress(currentFriendship);
            progressText.setText(currentFriendship + "/" + maxFriendship);
        } else {
            recruitButton.setVisible(false);
        }

        // Marks the button for the guide when this is partner 206
        if (partner != null && partner.getCode() == 206) {
            // The mark is built with the values 0x01 and 102, and the button is handed to
            // PartnerPanel's guide manager. This happens on every refresh of that card.
            recruitButton.setTarget(new GuideMarkView((byte)0x01, 102));
            PartnerPanel.instance.getGuideManager().addGuide(recruitButton);
        }
    }
    /**
     * Most recently recycled card, held statically. Only this one card stays reachable through
     * the pool.
     */
    private static PartnerItem poolHead;
    private PartnerItem poolNext;

    // Keeps only the latest item
    public static void recycle(PartnerItem item) {
        if (item != null) {
            item.poolNext = null;
            poolHead = item;
        }
    }

    public PartnerItem() {
        setSize(170, 120);
        // One listener serves both the whole card and the detail button below, so a tap on either
        // opens the detail popup for this card's partner.
        PartnerPopupListener partnerPopupListener = new PartnerPopupListener(this);
        setListener(partnerPopupListener);
        setLayout(Arrangers.COLUMN);
        setBorder(CachedDrawableView.obtain("simple_border"));


        ItemContainer itemContainer = new ItemContainer();
        itemContainer.setLayout(Arrangers.ROW);
        itemContainer.setWidthPercent(100);
        itemContainer.setHeight(54);
        dispatchEvent(itemContainer);
        ItemContainer avatarContainer = new ItemContainer();
        avatarContainer.setHeightPercent(100);
        avatarContainer.setWidth(70);
        itemContainer.dispatchEvent(avatarContainer);

        avatar = new Component();
        avatar.setSize(50, 50);
        avatar.setLayoutHAlign(HorizontalAlign.Center);
        avatar.setLayoutVAlign(VerticalAlign.Top);
        avatar.setPadding(0, 5, 0, 0);
        avatarContainer.dispatchEvent(avatar);

        ItemContainer textContainer = new ItemContainer();
        textContainer.setSizePercent(100, 100);
        textContainer.setLayout(Arrangers.COLUMN);
        itemContainer.dispatchEvent(textContainer);

        nameLabel = new Label("");
        nameLabel.setSizePercent(100, 30);
        nameLabel.setColor(0xffffffff);
        nameLabel.setTextSize(18);
        nameLabel.setLayoutHAlign(HorizontalAlign.Center);
        nameLabel.setHAlign(HorizontalAlign.Left);
        nameLabel.setPadding(0, 10, 0, 0);
        textContainer.dispatchEvent(nameLabel);

        jobLabel = new Label("职业:");
        jobLabel.setSizePercent(100, 30);
        jobLabel.setColor(0xff00ccff);
        jobLabel.setTextSize(18);
        jobLabel.setLayoutHAlign(HorizontalAlign.Left);
        jobLabel.setLayoutVAlign(VerticalAlign.Bottom);
        jobLabel.setHAlign(HorizontalAlign.Left);
        jobLabel.setPadding(0, 0, 10, 0);
        textContainer.dispatchEvent(jobLabel);

        // Progress area: an inner component whose background is the bar's fill and whose drawable
        // is the frame, with the count text drawn over it.
        ItemContainer progressContainer = new ItemContainer();
        progressContainer.setWidthPercent(88);
        progressContainer.setLayoutHAlign(HorizontalAlign.Center);
        progressContainer.setHeight(20);
        progressContainer.setPadding(0, 5, 0, 0);

        Component progressInner = new Component();
        progressInner.expandWidth();
        progressInner.setHeightPercent(90);
        progressInner.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        progressBar = new ProgressBarView();
        progressBar.setFill(DrawableLoader.loadDrawable("ui_progress_inside"));
        progressInner.setBackground(progressBar);
        progressInner.setDrawable(CachedDrawableView.obtain("ui_progress"));

        progressContainer.dispatchEvent(progressInner);
        progressText = new Label("0/0", 0xffffffff, 14);
        progressText.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        progressContainer.dispatchEvent(progressText);
        dispatchEvent(progressContainer);

        ItemContainer buttonRow = new ItemContainer();
        buttonRow.setLayout(Alignment.ALIGN_CHILDREN);
        buttonRow.setSizePercent(100, 100);
        dispatchEvent(buttonRow);

        ButtonView detailButton = new ButtonView("详情");
        detailButton.setSize(60, 30);
        detailButton.setLayoutHAlign(HorizontalAlign.Left);
        detailButton.setLayoutVAlign(VerticalAlign.Bottom);
        detailButton.setPadding(10, 0, 0, 8);
        detailButton.setListener(partnerPopupListener);
        buttonRow.dispatchEvent(detailButton);

        // Starts with labels[0] and no listener. refresh later sets its text, visibility, active
        // state and listener.
        recruitButton = new ButtonView(labels[0]);
        recruitButton.setSize(60, 30);
        recruitButton.setLayoutHAlign(HorizontalAlign.Right);
        recruitButton.setLayoutVAlign(VerticalAlign.Bottom);
        recruitButton.setPadding(0, 0, 10, 8);
        buttonRow.dispatchEvent(recruitButton);
    }

}
