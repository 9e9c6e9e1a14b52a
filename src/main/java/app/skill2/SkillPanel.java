/*
 * Singleton dialog for skill upgrades: a left column lists the profile's actors and a
 * SkillDetailList on the right shows the skills of the selected actor. onClose rebuilds the actor
 * list and keeps the previous selection, and it requests the full skill list until SkillData is
 * loaded. The 13393 reply reaches SkillActionHandler, which stores the list and calls onClose
 * again. The actor list's select listener, SkillRefreshListener, calls refreshDetail to rebuild
 * the rows from SkillData.
 */
package app.skill2;

import app.codec.containers.Item;
import app.codec.records.ActorData;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.craft.ItemCell;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.ScrollList;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import com.game.battle.ContainerPanel;
import game.drawable.CachedDrawableView;
import game.session.GameSession;
import ui.layout.Arrangers;
import ui.layout.Alignment;

public final class SkillPanel extends ContainerPanel {


	private PacketListener listener = new SkillActionHandler(this);


	public static SkillPanel instance = new SkillPanel();


	private ItemContainer panel;

	private ScrollList actorList;
	private SkillDetailList detailList;
	/**
	 * Clearing loaded makes the next onClose request the full skill list again.
	 */
	public static void reset() {
		SkillData.instance.loaded = false;
		SkillData.instance.clear();
	}

	CachedDrawableView iconBackground;

	private SkillPanel() {
		setSizePercent(95, 90);
		setAlign(HorizontalAlign.Center, VerticalAlign.Center);

		setTitle("绝技升级");
		setLayout(Alignment.ALIGN_CHILDREN);

		this.actorList = new ScrollList();
		this.actorList.setFullSize();
		this.actorList.setSelectListener(new SkillRefreshListener(this));
		this.panel = new ItemContainer();
		this.panel.setHeightPercent(100);
		this.panel.setWidth(125);
		this.panel.setLayout(Arrangers.COLUMN);

		Label label = new Label("伙伴列表", -8960, 18);
		label.setAutoSize();
		label.setHeight(35);
		label.setTextHAlign(HorizontalAlign.Center);
		label.setTextVAlign(VerticalAlign.Center);
		label.setBackground(CachedDrawableView.obtain("bg11_select"));
		ItemContainer view = new ItemContainer();
		view.setSizePercent(100, 90);
		view.setBackground(CachedDrawableView.obtain("bg9"));
		view.setPadding(5, 8, 5, 8);
		view.dispatchEvent(this.actorList);
		this.panel.dispatchEvent(label);
		this.panel.dispatchEvent(view);
		addContent(this.panel);


		this.detailList = new SkillDetailList(this);
		// the rest of the content, at the right of the 125 wide column
		this.detailList.setSizePercent(83, 100);
		this.detailList.setHAlign(HorizontalAlign.Right);
		addContent(this.detailList);


		// SkillActionHandler is registered for the 13393 reply that the request in onClose waits
		// for.
		addHandler(PacketMessage.encodeOpcode((short) 13393),
				this.listener);

		// The background is obtained and released at once; onRegistered loads it and
		// onUnregistered releases it again, so it is held only while the panel is registered.
		this.iconBackground = CachedDrawableView.obtain("ysj");
		this.iconBackground.release();
	}

	@Override
	public final void onUnregistered() {
		this.iconBackground.release();
		super.onUnregistered();
	}

	@Override
	public final void onRegistered() {
		this.iconBackground.load();
		super.onRegistered();
	}

	@Override
	public final void onClose() {
		ActorData[] actors = GameSession.INSTANCE.getProfile().getActors();

		// The old selection index is read before the children are removed so that the same actor
		// is selected again. An index outside 0 to length minus 1, such as -1 when nothing was
		// selected, falls back to 0.
		int index = this.actorList.getSelectedIndex();
		this.actorList.removeAllChildren();
		for (int k = 0; k < actors.length; k++) {
			ItemCell item = new ItemCell();
			item.setItem(actors[k]);
			item.setSize(110, 100);
			item.setHAlign(HorizontalAlign.Center);
			this.actorList.addChild(item);
		}
		if ((index >= actors.length) || (index < 0))
			index = 0;
		this.actorList.getChild(index).select();

		// request the skill list once until it has been received
		if (!SkillData.instance.loaded) {
			// sendWithValue gets the request opcode 13392 and its reply opcode 13393 before the
			// bare 13392 packet is sent.
			ConnectionHelper.sendWithValue((short) 13392,
					(short) 13393);
			Packet packet = Packet.newOutgoing((short) 13392);
			GameEngine.getInstance().getConnection().send(packet);
		}
	}


	final void refreshDetail() {
		ActorData[] actors = GameSession.INSTANCE.getProfile().getActors();

		// Returns early when no actor is selected or the index runs past the profile's actors,
		// leaving the previous rows in place.
		if ((this.actorList.getSelectedIndex() < 0)
				|| (this.actorList.getSelectedIndex() >= actors.length))
			return;
		Item[] skills = null;
		skills = SkillData.instance.findByType(actors[this.actorList
				.getSelectedIndex()].getType());
		SkillDetailList list = this.detailList;

		list.entryList.removeAllChildren();
		if (skills != null) {
			for (int i = 0; i < skills.length; i++) {
				// Rows are numbered from 1, so the third skill gets index 3 for its level label.
				SkillItem skill = new SkillItem(list.panel, i + 1);
				skill.skill = skills[i];
				skill.refresh();
				list.entryList.addChild(skill);
			}
		}
	}

}
