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

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static FunctionNoticePanel instance;
	/**
	 * Pending records: filled by addItem, turned into rows by onClose, emptied when the panel
	 * unregisters.
	 */
	private ArrayList items3 = new ArrayList();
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

	public final void addItem(LabelRecord dr) {
		items3.add(dr);
	}

	@Override
	public final void onUnregistered() {
		super.onUnregistered();

		items3.clear();
	}

	@Override
	public final void onClose() {
		listView.removeAllChildren();

		Iterator iter = items3.iterator();
		while (iter.hasNext()) {
			LabelRecord r = (LabelRecord) iter.next();
			ItemContainer c = new ItemContainer();
			c.setSizePercent(98, 50);
			c.setMargin(5, 3, 0, 0);
			listView.onPacket(c);

			ItemContainer ic = new ItemContainer();
			ic.setArranger(Arrangers.ROW);
			ic.fillHeight();
			c.add(ic);

			Component rect = new Component();
			rect.fillWidth();
			rect.setHeight(2);
			RoundedRectBox rd = new RoundedRectBox(
					0xff000000, 0xff12504e);
			rect.setDrawable(rd);
			rect.setVerticalAlign(VerticalAlign.Bottom);
			rect.setMargin(0, 0, 0, 2);
			c.add(rect);

			ItemContainer ic2 = new ItemContainer();
			ic2.fillHeight();
			ic2.setArranger(Arrangers.FLOW);

			// Without a skin no icon is added and the text column starts flush left; otherwise a
			// 54x54 icon comes first and the text is offset by 5.
			Overlay d = SkillTable.getSkin(r.getCode());
			if (d == null) {
				ic2.fillHeight();
			} else {
				Component ac = new Component();				
				ac.setSize(54, 54);
				ac.setVerticalAlign(VerticalAlign.Center);
				ac.setMargin(5, 0, 0, 0);
				ac.setDrawable(d);
				ic.add(ac);

				ic2.setMargin(5, 0, 0, 0);
			}

			ic.add(ic2);

			Label lable2 = new Label(r.getName());
			lable2.setSizePercent(100, 30);
			lable2.setColor(0xffffff00);
			lable2.setFontSize(20);
			lable2.setAlign(VerticalAlign.Center);
			ic2.add(lable2);

			LabelView l2 = new LabelView(r.getLabel());
			l2.setSizePercent(100, 70);
			l2.setColor(-1);
			l2.setFontSize(18);
			ic2.add(l2);
		}
		// One relayout after all rows are added.
		listView.refresh();
	}

	/**
	 * True when no records are queued.
	 */
	public final boolean isEmpty() {
		return items3.size() == 0;
	}
}
