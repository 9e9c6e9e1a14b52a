/*
 * A scrolling list with one BossEntryCell per id in bossIds, built hidden and filled in by
 * refresh. refresh does nothing until ProfileConfig.instance exists. After that it shows every
 * cell and, per id, fills it one of two ways depending on StateRegistry.getState: with
 * profile-driven count text and an action button, or with cooldown hint text and no action. The
 * static hasUnclaimed and claimAll test and remove the same ids in StateRegistry without needing a
 * panel instance.
 */
package game.ui.activity;

import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.overlay.shape.FillOverlay;
import app.widget.ItemContainer;
import app.widget.ScrollList;
import app.skill.FeatureAction;
import app.skill.SkillTable;
import game.drawable.CachedDrawableView;
import app.config.ProfileConfig;
import app.config.StateRegistry;

public final class BossListPanel extends ItemContainer {
	BossListPanel() {
		this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		this.fillParent();
		
		this.setBackground(new FillOverlay(0xFF5CC1CA));
		
		ItemContainer container = new ItemContainer();
		container.fillParent();
		container.setBackground(CachedDrawableView.obtain(""));
		container.setInset(2);
		
		this.scroll = new ScrollList();
		this.scroll.fillParent();
		this.scroll.setInset(2);
		this.scroll.setScrollBarVisible(false);
		this.scroll.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		
		container.dispatchEvent(this.scroll);
		
		this.setContent(container);
		
		// Cells start hidden; only refresh makes them visible.
		for (int i = 0; i < bossIds.length; ++i) {
			this.entries[i] = new BossEntryCell(this, bossIds[i]);
			this.entries[i].setMargin(0, 4, 0, 4);
			
			this.scroll.addItem(this.entries[i]);
			this.entries[i].setVisible(false);
		}
	}
	
	private ScrollList scroll;
	/**
	 * Instance field initialisers run before the constructor body, so this array already has room
	 * for every id when the loop fills it.
	 */
	private BossEntryCell[] entries = new BossEntryCell[bossIds.length];

	/**
	 * Stops at the first id StateRegistry contains; false if none of them is present.
	 */
	public static boolean hasUnclaimed() {
		boolean result = false;
		for (int i = 0; i < bossIds.length; ++i) {
			if (StateRegistry.instance.containsId(bossIds[i])) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Removes each id that is present; ids that are absent are skipped instead of passed to
	 * removeId.
	 */
	public static void claimAll() {
		for (int i = 0; i < bossIds.length; ++i) {
			if (StateRegistry.instance.containsId(bossIds[i])) {
				StateRegistry.instance.removeId(bossIds[i]);
			}
		}
	}

	public final void refresh() {
		// Without a profile the cells keep their current visibility, which is hidden until the
		// first successful refresh.
		if (ProfileConfig.instance != null) {
			for (int i = 0; i < bossIds.length; ++i) {
				this.entries[i].setVisible(true);
				
				// Each case sets the title by indexing skillNames with id - 1; for example, 0x24 =
				// 36 reads index 35.
				if (StateRegistry.instance.getState(bossIds[i])) {
					switch (bossIds[i]) {
						case 0x24: {
							this.entries[i].titleLabel.setText(SkillTable.skillNames[bossIds[i] - 1]);
						
							this.entries[i].countLabel.setText("" + ProfileConfig.instance.getLabel());
							
							this.entries[i].descLabel.setText("夺金剑可以获得大量声望");
							
							// When enabled, the hint is hidden and the button gets a FeatureAction
							// bound to this cell and its entryId; otherwise an empty hint is shown
							// and the button's action is cleared.
							if (ProfileConfig.instance.isEnabled()) {
								this.entries[i].hintLabel.setVisible(false);
								this.entries[i].actionButton.setVisible(true);
								
								this.entries[i].actionButton.setAction(new FeatureAction(entries[i], entries[i].entryId, GameHolder.current()));
							}
							else {
								this.entries[i].hintLabel.setText("");
								this.entries[i].hintLabel.setVisible(true);
								this.entries[i].actionButton.setVisible(false);
								
								this.entries[i].actionButton.setAction(null);
							}
							break;
						}
						
						case 0x44: {
							// This id reads index 0 of the flag and name lists, so the cell is
							// hidden again when there is no flag; the break only leaves the
							// switch.
							if (ProfileConfig.instance.getFlagsList() == null || ProfileConfig.instance.getFlagsList().length <= 0) {
								this.entries[i].setVisible(false);
								break;
							}
							
							this.entries[i].titleLabel.setText(SkillTable.skillNames[bossIds[i] - 1]);
						
							this.entries[i].countLabel.setText("" + ProfileConfig.instance.getNames()[0]);
							
							this.entries[i].descLabel.setText("挑战Boss可以获得大量声望");
							
							if (ProfileConfig.instance.getFlagsList()[0]) {
								this.entries[i].hintLabel.setVisible(false);
								this.entries[i].actionButton.setVisible(true);
								
								this.entries[i].actionButton.setAction(new FeatureAction(entries[i], entries[i].entryId, GameHolder.current()));
							}
							else {
								this.entries[i].hintLabel.setText("");
								this.entries[i].hintLabel.setVisible(true);
								this.entries[i].actionButton.setVisible(false);
								
								this.entries[i].actionButton.setAction(null);
							}
							
							break;
						}
						
						case 0x45: {
							// This id reads index 1, so it needs at least two flags, or the cell
							// is hidden again.
							if (ProfileConfig.instance.getFlagsList() == null || ProfileConfig.instance.getFlagsList().length <= 1) {
								this.entries[i].setVisible(false);
								break;
							}
							
							this.entries[i].titleLabel.setText(SkillTable.skillNames[bossIds[i] - 1]);
						
							this.entries[i].countLabel.setText("" + ProfileConfig.instance.getNames()[1]);
							
							this.entries[i].descLabel.setText("挑战Boss可以获得大量声望");
							
							if (ProfileConfig.instance.getFlagsList()[1]) {
								this.entries[i].hintLabel.setVisible(false);
								this.entries[i].actionButton.setVisible(true);
								
								this.entries[i].actionButton.setAction(new FeatureAction(entries[i], entries[i].entryId, GameHolder.current()));
							}
							else {
								this.entries[i].hintLabel.setText("");
								this.entries[i].hintLabel.setVisible(true);
								this.entries[i].actionButton.setVisible(false);
								
								this.entries[i].actionButton.setAction(null);
							}
							
							break;
						}
						
						// Only reached for an id without its own case; each current entry of
						// bossIds has one.
						default: {
							this.entries[i].titleLabel.setText(SkillTable.skillNames[bossIds[i] - 1]);
						
							this.entries[i].countLabel.setText("" + "");
							
							this.entries[i].descLabel.setText("");
							
							this.entries[i].hintLabel.setText("");
							this.entries[i].hintLabel.setVisible(true);
							this.entries[i].actionButton.setVisible(false);
							
							this.entries[i].actionButton.setAction(null);
							break;
						}
					}
				}
				else {
					// This branch sets only titles and descriptions; the shared tail below handles
					// the hint and the button for every id.
					switch (bossIds[i]) {
						case 0x24: {
							this.entries[i].titleLabel.setText(SkillTable.skillNames[bossIds[i] - 1]);
						
							this.entries[i].countLabel.setText("" + "");
							
							this.entries[i].descLabel.setText("夺金剑可以获得大量声望");
							break;
						}
						
						case 0x44: {
							this.entries[i].titleLabel.setText(SkillTable.skillNames[bossIds[i] - 1]);
							
							this.entries[i].countLabel.setText("" + "");
							
							this.entries[i].descLabel.setText("挑战Boss可以获得大量声望");
							
							break;
						}
						
						case 0x45: {
							this.entries[i].titleLabel.setText(SkillTable.skillNames[bossIds[i] - 1]);
						
							this.entries[i].countLabel.setText("" + "");
							
							this.entries[i].descLabel.setText("挑战Boss可以获得大量声望");
							
							break;
						}
						
						default: {
							this.entries[i].titleLabel.setText(SkillTable.skillNames[bossIds[i] - 1]);
						
							this.entries[i].countLabel.setText("" + "");
							
							this.entries[i].descLabel.setText("");
							break;
						}
					}
					// Shows the id's cooldown from SkillTable as text, with no action button.
					this.entries[i].hintLabel.setText(SkillTable.getCooldown(bossIds[i]) + "");
					
					this.entries[i].hintLabel.setVisible(true);
					this.entries[i].actionButton.setVisible(false);
					
					this.entries[i].actionButton.setAction(null);
				}
			}
		}
	}

	/**
	 * Order here is the order of the cells in the list and the order of every loop in this class.
	 */
	public static final short[] bossIds = new short[] {0x24, 0x44, 0x45};
}
