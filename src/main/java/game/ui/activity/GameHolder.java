package game.ui.activity;

import app.chatbox.TabButton;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.skill.SkillTable;
import app.widget.OutlineStyle;
import app.widget.TabView;
import com.game.battle.ContainerPanel;

/**
 * The daily-activities window (page 15): one tab each for the event list, the boss list and the
 * guild activity list. Opening it clears the pages' pending markers.
 */
public final class GameHolder extends ContainerPanel {
	private static final GameHolder instance = new GameHolder();

	private TabView tabs;
	private EventListPanel events;
	private BossListPanel bosses;

	private GameHolder() {
		super();
		this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		this.setSizePercent(80, 90);
		this.setTitle(SkillTable.skillNames[14]);
	}

	public static GameHolder getInstance() {
		return instance;
	}

	public static GameHolder getActivityPanel() {
		return getInstance();
	}

	public static GameHolder current() {
		return getInstance();
	}

	/** True while any page has an activity the player has not looked at yet. */
	public final boolean hasNotice() {
		return EventListPanel.hasUnclaimed() || BossListPanel.hasUnclaimed() || ItemListPanel.hasUnclaimed();
	}

	@Override
	protected final void onInit() {
		this.tabs = new TabView();
		this.tabs.setBackground(new OutlineStyle());
		this.tabs.setTabPosition((byte) 0);
		this.tabs.setTabHeight(36);
		this.tabs.matchParent();
		this.events = new EventListPanel();
		this.tabs.addTab(new TabButton("活动"), this.events);
		this.bosses = new BossListPanel();
		this.tabs.addTab(new TabButton("BOSS"), this.bosses);
		this.tabs.addTab(new TabButton("帮会"), ItemListPanel.instance);
		this.setContent(this.tabs);
	}

	@Override
	protected final void onClose() {
		EventListPanel.claimAll();
		BossListPanel.claimAll();
		ItemListPanel.claimAll();
	}

	@Override
	public final void refresh() {
		this.events.refresh();
		this.bosses.refresh();
		ItemListPanel.instance.refresh();
	}
}
