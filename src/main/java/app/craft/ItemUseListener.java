/*
 * Tap handler for a material tooltip. Using the material record set by RecipeTooltipHandler, it
 * either moves the hero to a target on the current map or opens the map panel on the record's map,
 * and then closes the crafting screen. The callback runs on every path, including when material is
 * null.
 */
package app.craft;

import app.data3.SizedRecord;
import app.popup.PopupManager;
import app.sprite.Camera;
import app.sprite.actor.BuildingView;
import app.sprite.actor.GameScene;
import app.battle3.DungeonScreen;
import com.game.battle.MapPanel;
import com.game.battle.MessageBox;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ItemUseListener implements PacketListener {
	SizedRecord material;

	final CraftScreen screen;

	/**
	 * 构造函数
	 * 
	 * @param screen 所属屏幕
	 */
	public ItemUseListener(CraftScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public final void onPacket(Action callback) {
		if (material != null) {
			// Only maps of kind 0 allow this; on any other map the player is told to return to
			// town first.
			if (GameScene.currentMap.getKind() != 0) {
				MessageBox.show("请先回到城镇!");
			} else {
				short levelmap = material.getWidth();
				// Mode 0 is the only mode that proceeds. Other modes get a refusal message, but
				// the popup is still dismissed.
				if (material.getMode() == 0) {
					if (material.getLevel() != 3) {

							// The record's width is also the value selectMap receives, so equality
							// here means the target is on the current map.
							if (GameScene.currentMap.getWidth() == levelmap) {
							// A positive height takes precedence: the hero goes to the map's label
							// position and that id is selected on the dungeon screen. Otherwise a
							// positive depth sends the hero to the building found by that id.
							if (material.getHeight() > 0) {
								short[] select = GameScene.getInstance().getMapData().getLabelPosition();
								// moveTo receives world positions with the camera offset
								// subtracted.
								GameScene.getInstance().getHero().moveTo(select[0] - Camera.instance.getX(), select[1] - Camera.instance.getY());
								DungeonScreen.instance.setSelectedId(material.getHeight());
							} else if (material.getDepth() > 0) {
								BuildingView visual =GameScene.findBuilding(material.getDepth());
								int dstx = visual.getX() - Camera.instance.getX();
								int dsty = visual.getY() - Camera.instance.getY();
								GameScene.getInstance().setSelectedId(visual.getData().getExtra());
								GameScene.getInstance().getHero().moveTo(dstx, dsty);
							}
						} else {
							MapPanel.instance.refresh();
							MapPanel.instance.selectMap(material.getWidth());
							MapPanel.instance.open();
							// The record stays on the scene as pendingAction while the map panel
							// is open.
							GameScene.getInstance().pendingAction = material;
						}
					}
					// Level 3 skips all movement, but the screen still closes.
					screen.close();
				}else{
					MessageBox.show("您的资历尚浅还无法进入此场景，壮士请再磨练磨练！");
				}
				PopupManager.getInstance().dismiss();
			}
		}
		callback.run();
	}

}
