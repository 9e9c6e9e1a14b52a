/*
 * Top-centred bar of eight feature buttons in a FLOW container, each created hidden with a
 * FeatureAction click listener. refreshSlots sets visibility from StateRegistry.getState and adds
 * progress overlays. The two highlight setters set or clear the overlay on slots 6 and 5 directly.
 * MenuManager refreshes the bar before registering it.
 */
package app.ui.menu;

import app.skill.SkillTable;
import game.ui.activity.GameHolder;
import game.drawable.ProgressEffectView;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.widget.DeferredView;
import app.widget.ItemContainer;
import ui.layout.Arrangers;

public final class SideBar extends DeferredView {
  private SlotButton[] slots;
  private ItemContainer bar;
  /**
   * Feature ids of the top bar: 日常活动 third (its notice badge goes on slots[2]), 开服大礼 and
   * 精彩活动 sixth and seventh (their badges go on slots[5] and slots[6]).
   */
  public static final short[] slotIds = {96, 20, 15, 19, 87, 92, 82, 95};

  public SideBar() {
    this.slots = new SlotButton[slotIds.length];
    // two rows of the 54-pixel buttons with the space kept around each
    setSize((slotIds.length + 1) / 2 * 64, 2 * 60);
    setOffset(35, 25);
    setAlign(HorizontalAlign.Center, VerticalAlign.Top);
    this.bar = new ItemContainer();
    this.bar.fillParent();
    this.bar.setLayout(Arrangers.FLOW);
    addChild(this.bar);
    int i;
    for (i = 0; i < slotIds.length; i++) {
      this.slots[i] = SlotButton.create();
      this.slots[i].setBackground(SkillTable.getSkin(slotIds[i]));
      this.slots[i].setClickListener(new app.skill.FeatureAction(this.slots[i], slotIds[i], null));
      this.slots[i].setPadding(10, 6, 0, 0);
      // Slots enter the bar in slotIds order and stay there; later calls change only their
      // visibility and overlays.
      this.bar.dispatchEvent(this.slots[i]);
      this.slots[i].setVisible(false);
    }
  }
  /**
   * Passing false sets a null overlay, which also removes an overlay that refreshSlots added.
   */
  public final void setSlot6Highlight(boolean isVisible){
	if(isVisible){
		slots[6].setOverlay(new ProgressEffectView(220,0));
	}else{
		slots[6].setOverlay((Overlay)null);
	}
  }
  public final void setSlot5Highlight(boolean isVisible){
	if(isVisible){
		slots[5].setOverlay(new ProgressEffectView(220,0));
	}else{
		slots[5].setOverlay((Overlay)null);
	}
  }
  public final void refreshSlots() {
    int i;
    for (i = 0; i < slotIds.length; i++)
      if (app.config.StateRegistry.instance.getState(slotIds[i]))
        this.slots[i].setVisible(true);
      else
        this.slots[i].setVisible(false);
    // An id found by containsId gets an overlay on its own slot. Otherwise id 15 falls back to the
    // game's notice flag. That branch writes slots[2] by index, which matches id 15 only while 15
    // stays at index 2 of slotIds. Overlays are never cleared here.
    for (i = 0; i < slotIds.length; i++)
      if (app.config.StateRegistry.instance.containsId(slotIds[i]))
        this.slots[i].setOverlay(new ProgressEffectView(220, 0));
      else if (slotIds[i] == 15 && GameHolder.getInstance().hasNotice())
        this.slots[2].setOverlay(new ProgressEffectView(220, 0));
  }
}
