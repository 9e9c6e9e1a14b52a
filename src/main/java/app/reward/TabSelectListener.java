package app.reward;

import ui.widget.Component;

final class TabSelectListener implements Header {
	final RewardPanel panel;

	TabSelectListener(RewardPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void onSelect(RewardItem tab) {
		// Every visible tab is cleared before the clicked one is selected. The cast requires every
		// child to be a RewardItem.
		for (Component item : this.panel.tabList.getVisibleChildren()) {
			((RewardItem) item).setSelected(false);
		}

		tab.setSelected(true);
		this.panel.showAward(tab.getIndex());
	}
}
