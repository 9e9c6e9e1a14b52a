/*
 * Lazily created panel listing feature-unlock notices. Callers queue LabelRecords with addItem;
 * onClose rebuilds the scroll list from them, one row per record with an optional skill icon, a
 * yellow name, a description and a bottom divider. Unregistering clears the queue, so records
 * shown once are gone next time unless added again; isEmpty lets callers check whether anything is
 * queued.
 */
package app.notice;

import app.skill.SkillTable;
import app.ui.draw.RoundedRectBox;
import com.game.battle.ContainerPanel;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import app.widget.ScrollList;
import ui.widget.Component;
import ui.layout.Arrangers;
import app.config.LabelRecord;

import java.util.ArrayList;
import java.util.Iterator;

public final class FunctionNoticePanel extends ContainerPanel {

	private static FunctionNoticePanel instance;
	/**
	 * Raw list holding only LabelRecord elements, each cast back to LabelRecord in onClose.
	 */
	private ArrayList records = new ArrayList();
	private ScrollList listView;
	private ItemContainer contentBox;

	private FunctionNoticePanel() {
		setTitle("功能通知");
		setSizePercent(50, 60);
		setAlign(HorizontalAlign.Center, VerticalAlign.Center);

		contentBox = new ItemContainer();
		contentBox.setHorizontalAlign(HorizontalAlign.Center);
		contentBox.setSizePercent(96, 96);
		contentBox.setArranger(Arrangers.FLOW);

		add(contentBox);

		Label titleLabel = new Label("功能开放告知", 0xff00ff00, 20);
		titleLabel.setSizePercent(100, 10);
		titleLabel.setAlign(HorizontalAlign.Center);
		contentBox.add(titleLabel);

		listView = new ScrollList();
		listView.setSizePercent(100, 90);
		listView.setScrollBarVisible(false);

		contentBox.add(listView);
	}

	public static FunctionNoticePanel getInstance() {
		if (instance == null) {
			instance = new FunctionNoticePanel();
		}
		return instance;
	}

	public final void addItem(LabelRecord record) {
		records.add(record);
	}

	@Override
	public final void onUnregistered() {
		super.onUnregistered();

		records.clear();
	}

	@Override
	public final void onClose() {
		// Clearing first keeps repeated calls from stacking duplicate rows.
		listView.removeAllChildren();

		Iterator iter = records.iterator();
		while (iter.hasNext()) {
			LabelRecord record = (LabelRecord) iter.next();
			ItemContainer row = new ItemContainer();
			row.setSizePercent(98, 50);
			row.setMargin(5, 3, 0, 0);
			listView.onPacket(row);

			ItemContainer contentRow = new ItemContainer();
			contentRow.setArranger(Arrangers.ROW);
			contentRow.fillHeight();
			row.add(contentRow);

			Component divider = new Component();
			divider.fillWidth();
			divider.setHeight(2);
			divider.setDrawable(new RoundedRectBox(
					0xff000000, 0xff12504e));
			divider.setVerticalAlign(VerticalAlign.Bottom);
			divider.setMargin(0, 0, 0, 2);
			row.add(divider);

			ItemContainer textColumn = new ItemContainer();
			textColumn.fillHeight();
			textColumn.setArranger(Arrangers.FLOW);

			// When no skin exists for the record's code, the text column sits alone in the row
			// with no left margin; otherwise a 54x54 icon comes first and the column is shifted 5
			// pixels right of it.
			Overlay skin = SkillTable.getSkin(record.getCode());
			if (skin == null) {
				textColumn.fillHeight();
			} else {
				Component icon = new Component();				
				icon.setSize(54, 54);
				icon.setVerticalAlign(VerticalAlign.Center);
				icon.setMargin(5, 0, 0, 0);
				icon.setDrawable(skin);
				contentRow.add(icon);

				textColumn.setMargin(5, 0, 0, 0);
			}

			contentRow.add(textColumn);

			Label nameLabel = new Label(record.getName());
			nameLabel.setSizePercent(100, 30);
			nameLabel.setColor(0xffffff00);
			nameLabel.setFontSize(20);
			nameLabel.setAlign(VerticalAlign.Center);
			textColumn.add(nameLabel);

			LabelView descLabel = new LabelView(record.getLabel());
			descLabel.setSizePercent(100, 70);
			descLabel.setColor(-1);
			descLabel.setFontSize(18);
			textColumn.add(descLabel);
		}
		// refresh runs once, after every row has been added.
		listView.refresh();
	}

	public final boolean isEmpty() {
		return records.size() == 0;
	}
}
