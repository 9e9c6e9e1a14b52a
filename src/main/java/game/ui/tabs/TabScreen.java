package game.ui.tabs;

import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.skill.SkillTable;
import app.widget.OutlineStyle;
import app.widget.TabView;
import com.game.battle.ContainerPanel;

/**
 * The window of page 59 (河蟹大餐): a tab view that opens on the tab asked for. The first commit
 * holds no page for it, so its tab view stays empty until pages are added.
 */
public final class TabScreen extends ContainerPanel {
	public static final TabScreen instance = new TabScreen();

	private final TabView tabs = new TabView();

	private TabScreen() {
		super();
		this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		this.setSizePercent(80, 90);
		this.setTitle(SkillTable.skillNames[58]);
		this.tabs.setBackground(new OutlineStyle());
		this.tabs.matchParent();
		this.setContent(this.tabs);
	}

	/** Shows the window on the tab at index, when there is one. */
	public final void openTab(short index) {
		if (index < this.tabs.getTabCount()) {
			this.tabs.setSelectedIndex(index);
		}
		this.show();
	}
}
