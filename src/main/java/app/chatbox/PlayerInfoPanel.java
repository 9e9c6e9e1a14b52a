/*
 * A singleton dialog for a BuildingView role, with an avatar column on the left and a column
 * holding a description title, up to three quest rows and a row of skill links. updateRole sets
 * the role and rebuilds all of these, while setRole only stores it. refreshRows leaves rowsHeight,
 * which updateHeader uses on registration to size the dialog. onUnregistered releases the avatar
 * bitmap and clears the guide marks that refreshSkills registered. The panel's own listener
 * consumes every action on its body.
 */
package app.chatbox;

import app.codec.records.TileInfo;
import d.a.listener.PacketListener;
import app.guide.GuideManager;
import app.guide.GuideMarkView;
import app.image.cache.BitmapStore;
import app.overlay.shape.BitmapOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.quest.Quest;
import app.skill.FeatureAction;
import app.skill.SkillTable;
import app.sprite.actor.BuildingView;
import app.task.ClaimListener;
import app.ui.draw.QuestEntryRenderer;
import app.widget.ButtonView;
import app.widget.DeferredView;
import app.widget.ItemContainer;
import app.widget.LabelView;
import app.widget.ScrollList;
import com.game.battle.SitDownPanel;
import game.drawable.CachedDrawableView;
import java.util.ArrayList;
import ui.layout.Arrangers;
import ui.widget.Component;

public final class PlayerInfoPanel extends DeferredView {
    private BuildingView role;
    private Component[] rows;
    private PacketListener consumeListener;
    private int rowsHeight;
    private LabelView titleLabel;
    private Component avatarImage;
    private ScrollList rowList;
    private ItemContainer skillPanel;
    private GuideManager guideManager;
    private ButtonView closeButton;
    private ItemContainer contentPanel;
    public static PlayerInfoPanel instance;

    public PlayerInfoPanel() {
	rows = new Component[3];
	consumeListener = new PlayerInfoPanelListener(this);
	setSizePercent(55, 50);
	setAnchor(HorizontalAlign.Center, VerticalAlign.Center);
	setListener(consumeListener);
	setBackground(CachedDrawableView.obtain("simple_border"));
	closeButton = new ButtonView();
	closeButton.setLayoutAlign(HorizontalAlign.Right);
	closeButton.setSize(48, 48);
	closeButton.setMargin(0, -10, -10, 0);
	closeButton.setImages(CachedDrawableView.obtain("btn_close_normal"),
		CachedDrawableView.obtain("btn_close_select"), null);
	closeButton.setListener(new PlayerInfoCloseListener(this));
	addChild(closeButton);
	ItemContainer container = new ItemContainer();
	container.fillParent();
	container.setLayout(Arrangers.ROW);
	addChild(container);
	avatarImage = new Component();
	avatarImage.setSize(100, 100);
	avatarImage.setLayoutAlign(HorizontalAlign.Center);
	avatarImage.setMargin(0, -10, 0, 0);
	ItemContainer avatarColumn = new ItemContainer();
	avatarColumn.setWidth(150);
	avatarColumn.fillHeight();
	avatarColumn.dispatchEvent(avatarImage);
	container.dispatchEvent(avatarColumn);
	contentPanel = new ItemContainer();
	contentPanel.fillHeight();
	// the column beside the avatar: the title below is 90% of its width
	contentPanel.setWidthPercent(60);
	contentPanel.setMargin(0, 10, 0, 0);
	contentPanel.setLayout(Arrangers.COLUMN);
	container.dispatchEvent(contentPanel);
	titleLabel = new LabelView();
	titleLabel.setWidth(
		SitDownPanel.INSTANCE.getWidth() * 60 / 100 * 60 / 100 * 90 / 100);
	titleLabel.wrapHeight();
	titleLabel.setTextSize(18);
	titleLabel.setTextColor(-1);
	contentPanel.dispatchEvent(titleLabel);
	rowList = new ScrollList();
	rowList.setMargin(0, 10, 0, 0);
	rowList.setWidthPercent(90);
	rowList.setHeight(108);
	contentPanel.dispatchEvent(rowList);
	// Three fixed 36-pixel rows, hidden until refreshRows fills them.
	for (byte b = (byte) 0; b < 3; b = (byte) (b + 1)) {
	    rows[b] = new Component();
	    rows[b].setWidthPercent(100);
	    rows[b].setHeight(36);
	    rowList.addItem(rows[b]);
	    rows[b].setVisible(false);
	}
	skillPanel = new ItemContainer();
	skillPanel.setMargin(0, 0, 0, 0);
	skillPanel.setWidthPercent(90);
	skillPanel.setHeight(30);
	skillPanel.setLayout(Arrangers.ROW);
	contentPanel.dispatchEvent(skillPanel);
	guideManager = new GuideManager();
	addChild(guideManager.getRoot());
    }

    public final void updateRole(BuildingView role) {
	this.role = role;
	TileInfo data = this.role.getData();
	titleLabel.setText(data.getDescription());
	avatarImage.setBackground(
		new BitmapOverlay(BitmapStore.getOverlay(data.getExtra())));
	refreshRows();
	refreshSkills();
    }

    @Override
    public final void onRegistered() {
	super.onRegistered();
	// The height is recomputed on showing, using the rowsHeight that refreshRows left.
	updateHeader();
    }

    @Override
    public final void onUnregistered() {
	super.onUnregistered();
	avatarImage.setBackground((Overlay) null);
	// Needs role to be set, because the release key is read from it.
	BitmapStore.releaseOverlay(role.getData().getExtra());
	guideManager.clear();
    }

    public final void setRole(BuildingView role) {
	this.role = role;
    }

    public final BuildingView getRole() {
	return this.role;
    }

    public final void updateHeader() {
	// Example: a 20-pixel title and two quest rows give 20 + 15 + 72 + 70 = 177.
	setHeight(titleLabel.getContentHeight() + 15 + this.rowsHeight + 70);
    }

    public final void refreshRows() {
	ArrayList items = this.role.getItems();
	// Bubble sort the quests by state, highest first
	if (items != null && items.size() > 1) {
	    int size = items.size();
	    for (int b = 0; b < size; b++) {
		for (int b2 = 0; b2 < size - b - 1; b2++) {
		    Quest first = (Quest) items.get(b2);
		    Quest second = (Quest) items.get(b2 + 1);
		    // Strict less-than leaves equal states unswapped, so their relative order is kept.
		    if (first.getState() < second
			    .getState()) {
			items.set(b2, second);
			items.set(b2 + 1, first);
		    }
		}
	    }
	}
	int rowCount = items == null ? 0 : items.size();
	for (byte b3 = (byte) 0; b3 < 3; b3 = (byte) (b3 + 1)) {
	    // Every row is reset first so that rows filled by a longer previous list disappear.
	    rows[b3].setRenderer((Overlay) null);
	    rows[b3].setVisible(false);
	}
	if (rowCount > 0) {
	    if (rowCount > 3) {
		rowCount = 3;
	    }
	    // Fill the rows from the bottom up
	    byte row = (byte) 2;
	    // Example: two quests put item 1 in rows[2] and item 0, the highest state, in rows[1],
	    // leaving rows[0] hidden.
	    for (int i = rowCount - 1; i >= 0; i--) {
		Quest quest = (Quest) items.get(i);
		rows[row].setRenderer(new QuestEntryRenderer(quest));
		rows[row].setListener(new ClaimListener(quest));
		rows[row].setVisible(true);
		row = (byte) (row - 1);
	    }
	    this.rowsHeight = rowCount * 36;
	} else {
	    // An empty or null list still reserves one row's height.
	    this.rowsHeight = 36;
	}
	rowList.setHeight(this.rowsHeight);
    }

    public final void refreshSkills() {
	// Old links are removed first so that repeated calls do not stack them.
	this.skillPanel.removeAllChildren();
	TileInfo data = this.role.getData();
	if (data.getPieces() != null && data.getPieces().length > 0) {
	    LabelView[] skillLinks = new LabelView[data.getPieces().length];
	    for (int i = 0; i < skillLinks.length; i++) {
		// Piece values are 1-based indexes into SkillTable.skillNames; piece 1 reads
		// skillNames[0].
		skillLinks[i] = new LabelView("@{u}["
			+ SkillTable.skillNames[data
				.getPieces()[i] - 1]
			+ "]");
		skillLinks[i].setSizePercent(45, 100);
		skillLinks[i].setTextColor(-16721712);
		skillLinks[i].setTextSize(20);
		// Piece 31 also gets a guide mark and is registered with guideManager, which onUnregistered
		// clears.
		if (31 == data.getPieces()[i]) {
		    skillLinks[i].setGuideMark(new GuideMarkView((byte) 1, 101));
		    this.guideManager.addGuide(skillLinks[i]);
		}
		skillLinks[i].setListener(
			new FeatureAction(skillLinks[i], data.getPieces()[i],
				this));
		// Links after the first get a 30-pixel left margin to space them in the row.
		if (i > 0) {
		    skillLinks[i].setMargin(30, 0, 0, 0);
		}
		this.skillPanel.dispatchEvent(skillLinks[i]);
	    }
	}
    }

    static {
	instance = new PlayerInfoPanel();
    }
}
