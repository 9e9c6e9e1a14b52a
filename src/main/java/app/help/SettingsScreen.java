/*
 * A singleton settings panel split into two halves. The left half holds the music and effect
 * checkboxes, an About button and the version label; the right half holds an all-items checkbox
 * above a scrolling list of per-item checkboxes. Item flags live in itemData as signed codes,
 * where a negative code means its checkbox is checked. onClose builds the item checkboxes once and
 * re-syncs them from the signs on later calls. onUnregistered flips the sign of each code whose
 * checkbox changed and sends the changed codes over the engine connection in one packet.
 * applyFlags lets incoming codes overwrite the signs of matching entries.
 */
package app.help;

import app.data.GameSet;
import app.image.cache.BitmapStore;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.sprite.actor.GameScene;
import app.ui.draw.RoundedRectBox;
import app.widget.ButtonView;
import app.widget.CheckBox;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.ScrollList;
import game.ui.DividerDecoration;
import com.game.app.AppConfig;
import com.game.app.GameEngine;
import com.game.battle.ContainerPanel;
import com.bridatro.logging.Logger;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import game.drawable.CachedDrawableView;
import ui.layout.Arrangers;
import ui.widget.Component;

public final class SettingsScreen extends ContainerPanel {
	private ScrollList itemList;
	private PacketListener networkAction;

	/**
	 * Null until the first onClose builds one checkbox per itemData value; index i lines up with
	 * values[i] and labels[i].
	 */
	CheckBox[] itemToggles = null;
	/**
	 * Checked means music off; onRegistered and MusicToggleListener both use this inverted sense.
	 */
	CheckBox musicToggle;
	/**
	 * Checked means GameScene.visible is false.
	 */
	CheckBox effectToggle;
	/**
	 * AllItemsToggleListener pushes its state to every item checkbox, and ItemSelectListener
	 * unchecks it when any item is unchecked.
	 */
	CheckBox allToggle;

	/**
	 * Scratch buffer, sized to the value count in onClose. onUnregistered fills it with each
	 * flipped code and then copies the used prefix into the outgoing packet.
	 */
	private short[] selectedCodes;
	/**
	 * Codes whose sign carries each item's flag: a negative code shows its checkbox as checked.
	 */
	private GameSet itemData;
	/**
	 * Field initialisers run before the constructor body, so these listeners already exist when
	 * the constructor attaches them.
	 */
	private PacketListener musicListener = new MusicToggleListener(this);
	private PacketListener effectListener = new EffectToggleListener(this);
	private PacketListener allListener = new AllItemsToggleListener(this);

	public static SettingsScreen instance = new SettingsScreen();

	public static SettingsScreen getInstance() {
		return instance;
	}

	/**
	 * Builds both halves, each 50 percent wide. The item list on the right starts empty and is
	 * filled by onClose.
	 */
	private SettingsScreen() {
		setTitle("游戏设置");
		setSizePercent(80, 85);
		setAnchor(HorizontalAlign.Center, VerticalAlign.Center);
		itemData = new GameSet();
		{
			ItemContainer mainPanel = new ItemContainer();
			mainPanel.setSizePercent(50, 100);
			mainPanel.setBackground(CachedDrawableView.obtain("complex_border"));
			mainPanel.setHorizontalAnchor(HorizontalAlign.Left);
			mainPanel.setLayout(Arrangers.COLUMN);
			mainPanel.setPadding(5, 10);
			this.addContent(mainPanel);
			{
				Label titleLabel = new Label("游戏设置", -1, 24);
				titleLabel.fillWidth();
				titleLabel.setAlignment(HorizontalAlign.Center);
				titleLabel.setMargins(0, 5, 0, 0);
				mainPanel.dispatchEvent(titleLabel);
				musicToggle = new CheckBox("背景音乐  关闭", 20,
						BitmapStore.getBackground(1025),
						BitmapStore.getBackground(1024));
				musicToggle.setMargins(0, 20, 0, 0);
				musicToggle.fillWidth();
				musicToggle.setHeight(30);
				musicToggle.setAlignment(HorizontalAlign.Center);
				// The same listener handles both checked and unchecked, so it fires on every
				// change and reads the box's current state.
				musicToggle.setCheckedListener(musicListener);
				musicToggle.setUncheckedListener(musicListener);
				mainPanel.dispatchEvent(musicToggle);
				effectToggle = new CheckBox("隐藏玩家  开启", 20,
						BitmapStore.getBackground(1025),
						BitmapStore.getBackground(1024));
				effectToggle.setMargins(0, 10, 0, 0);
				effectToggle.setHeight(30);
				effectToggle.fillWidth();
				effectToggle.setAlignment(HorizontalAlign.Center);
				effectToggle.setCheckedListener(effectListener);
				effectToggle.setUncheckedListener(effectListener);
				mainPanel.dispatchEvent(effectToggle);
				Component aboutDivider = new Component();
				aboutDivider.setBackground(new DividerDecoration());
				aboutDivider.setHeight(1);
				aboutDivider.setHorizontalAnchor(HorizontalAlign.Center);
				aboutDivider.setWidthPercent(98);
				aboutDivider.setMargins(0, 10, 0, 0);
				mainPanel.dispatchEvent(aboutDivider);
				{
					ItemContainer aboutContainer = new ItemContainer();
					aboutContainer.fillWidth();
					aboutContainer.setHeight(100);
					mainPanel.dispatchEvent(aboutContainer);
					ButtonView networkButton = new ButtonView("关于");
					networkButton.setSize(100, 32);
					networkButton.setMargins(0, 0, 25, 0);
					networkButton.setAnchor(HorizontalAlign.Center, VerticalAlign.Center);
					// Routes the click through getNetworkAction, with a message box as the
					// fallback.
					networkButton.setOnClick(new NetworkActionListener(this));
					aboutContainer.dispatchEvent(networkButton);
				}
				Component versionDivider = new Component();
				versionDivider.setBackground(new DividerDecoration());
				versionDivider.setHeight(1);
				versionDivider.setHorizontalAnchor(HorizontalAlign.Center);
				versionDivider.setWidthPercent(98);
				versionDivider.setMargins(0, 10, 0, 0);
				mainPanel.dispatchEvent(versionDivider);
				{
					ItemContainer versionContainer = new ItemContainer();
					versionContainer.fillWidth();
					versionContainer.setLayout(Arrangers.COLUMN);
					mainPanel.dispatchEvent(versionContainer);
					Label versionTitleLabel = new Label("游戏版本", -1, 18);
					versionTitleLabel.fillWidth();
					versionTitleLabel.setAlignment(HorizontalAlign.Center);
					versionTitleLabel.setMargins(0, 25, 0, 0);
					versionContainer.dispatchEvent(versionTitleLabel);
					Label versionLabel = new Label("Version:" + AppConfig.versionName, -1, 18);
					versionLabel.fillWidth();
					versionLabel.setAlignment(HorizontalAlign.Center);
					versionLabel.setMargins(0, 5, 0, 0);
					versionContainer.dispatchEvent(versionLabel);
				}
			}
		}
		{
			ItemContainer mainPanel = new ItemContainer();
			mainPanel.setSizePercent(50, 100);
			mainPanel.setBackground(CachedDrawableView.obtain("complex_border"));
			mainPanel.setLayout(Arrangers.COLUMN);
			mainPanel.setHorizontalAnchor(HorizontalAlign.Right);
			mainPanel.setPadding(5, 10);
			this.addContent(mainPanel);
			{
				Label titleLabel = new Label("消费提示设置", -1, 24);
				titleLabel.fillWidth();
				titleLabel.setAlignment(HorizontalAlign.Center);
				titleLabel.setMargins(0, 5, 0, 0);
				mainPanel.dispatchEvent(titleLabel);
				{
					ItemContainer itemContainer = new ItemContainer();
					itemContainer.setWidthPercent(85);
					itemContainer.setHorizontalAnchor(HorizontalAlign.Center);
					itemContainer.setBackground(CachedDrawableView.obtain("simple_border"));
					itemContainer.setLayout(Arrangers.COLUMN);
					itemContainer.setMargins(0, 0, 0, 10);
					mainPanel.dispatchEvent(itemContainer);
					{
						// Starts unchecked whatever the item flags are; only a click on it changes
						// the item checkboxes.
						allToggle = new CheckBox("全部信息", 20,
								BitmapStore.getBackground(1025),
								BitmapStore.getBackground(1024));
						allToggle.setChecked(false);
						allToggle.setHeight(30);
						allToggle.fillWidth();
						allToggle.setAlignment(HorizontalAlign.Center);
						allToggle.setMargins(0, 5, 0, 0);
						allToggle.setCheckedListener(allListener);
						allToggle.setUncheckedListener(allListener);
						itemContainer.dispatchEvent(allToggle);
					}
					Component divider = new Component();
					divider.setBackground(new DividerDecoration());
					divider.setHeight(1);
					divider.setHorizontalAnchor(HorizontalAlign.Center);
					divider.setWidthPercent(100);
					divider.setMargins(0, 5, 0, 0);
					itemContainer.dispatchEvent(divider);
					{
						// Vertical list that receives the item checkboxes on the first onClose.
						itemList = new ScrollList();
						itemList.setItemSpacing(5);

						itemList.fillParent();
						itemList.setHorizontal(false);
						itemContainer.dispatchEvent(itemList);
					}
				}
			}
		}
	}

	/**
	 * Read by NetworkActionListener; a null value makes it show the fallback message box instead.
	 */
	public final PacketListener getNetworkAction() {
		return this.networkAction;
	}

	/**
	 * Returns the field itself, so values and labels filled in by callers are what onClose and
	 * onUnregistered work on.
	 */
	public final GameSet getItemData() {
		return this.itemData;
	}

	/**
	 * Each value equal to the negation of a mark takes the mark's sign. For example, values {3,
	 * -5} with marks {-3, 5} become {-3, 5}, and values matching no mark stay as they are. The
	 * byte counters limit both arrays to 127 entries.
	 */
	public final void applyFlags(short[] marks) {
		short[] values = this.itemData.getValues();
		if (marks != null && values != null) {
			// take over the sign sent for every matching code
			for (byte i0 = 0; i0 < values.length; i0 = (byte) (i0 + 1)) {
				for (byte mark = 0; mark < marks.length; mark = (byte) (mark + 1)) {
					if (values[i0] == -marks[mark]) {
						values[i0] = marks[mark];
					}
				}
			}
		}
	}

	/**
	 * On the first call, if values and labels exist, creates one checkbox per value, labelled
	 * labels[i] and checked when values[i] is negative. Later calls only re-sync the existing
	 * checkboxes from the current signs. Labels must be at least as long as values.
	 */
	@Override
	protected final void onClose() {
		super.onClose();
		short[] values = this.itemData.getValues();
		byte i = 0;
		if (values != null) {
			if (this.itemToggles != null) {
				for (i = 0; i < itemToggles.length; i = (byte) (i + 1)) {
					itemToggles[i].setChecked(values[i] < 0);
				}
			} else {
				String[] labels = this.itemData.getLabels();
				if (values != null && labels != null) {
					// Sized to the value count because at most every code can change in one
					// onUnregistered pass.
					this.selectedCodes = new short[values.length];
					this.itemToggles = new CheckBox[values.length];

					while (i < this.itemToggles.length) {
						CheckBox button = new CheckBox(labels[i], 20,
								BitmapStore.getBackground(1025),
								BitmapStore.getBackground(1024));
						button.fillWidth();
						button.setHeight(50);
						button.setVerticalAlignment(VerticalAlign.Center);
						button.setAlignment(HorizontalAlign.Center);
						button.setBackground(new RoundedRectBox(-16777216, -15577010));
						// Each item listener keeps its own checkbox and label so the click can be
						// matched to its guide state.
						ItemSelectListener listener = new ItemSelectListener(this, button, labels[i]);
						button.setUncheckedListener(listener);
						button.setCheckedListener(listener);
						button.setChecked(values[i] < 0);
						this.itemToggles[i] = button;
						i = (byte) (i + 1);
						this.itemList.addItem(button);
					}
				}
			}
		}
	}

	@Override
	public final void onRegistered() {
		if (this.musicToggle != null) {
			this.musicToggle.setChecked(!BackgroundMusic.INSTANCE.isPlaying());
		}

		if (this.effectToggle != null) {
			this.effectToggle.setChecked(!GameScene.visible);
		}

		super.onRegistered();
	}

	@Override
	public final void onUnregistered() {
		super.onUnregistered();
		Logger.debug("发送消费设置变更信息");
		int i = 0;
		if (this.itemToggles != null) {
			short[] values = this.itemData.getValues();

			// flip the sign of every entry whose checkbox changed and collect it
			for (byte j = 0; j < this.itemToggles.length; ++j) {
				if (((values[j] > 0) && (this.itemToggles[j].isChecked()))
						|| ((values[j] < 0) && (!this.itemToggles[j]
								.isChecked()))) {
					values[j] = (short) (-values[j]);
					this.selectedCodes[i] = values[j];
					i = (byte) (i + 1);
				}
			}

			// No packet is sent when nothing changed.
			if (i > 0) {
				short[] codes = new short[i];
				// Only the first i slots of selectedCodes hold codes from this pass; the rest may
				// be left over from earlier calls.
				System.arraycopy(this.selectedCodes, 0, codes, 0, i);
				Packet packet = Packet.newOutgoing((short) 4112);
				GameSet set = new GameSet();
				set.setValues(codes);
				set.enableValues();
				packet.writeBody(set);
				GameEngine.getInstance().getConnection().send(packet);
			}
		}

	}
}
