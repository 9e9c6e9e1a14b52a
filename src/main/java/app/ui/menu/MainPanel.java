/*
 * Builds the two menu button strips and the toggle button that empties or refills them, and
 * spreads each change over several updates. topSlots are placed in the horizontal bottomBar and
 * bottomSlots in the vertical topBar. The field state holds the current mode and is read by
 * ToggleListener and OverlayEffect. A click moves state 0 to 2 or state 1 to 3, and onUpdate then
 * removes or places slots over two updates and ends in state 1 or state 0. refreshSlots sets
 * visibility and overlays from StateRegistry, and MenuManager calls it around registration.
 */
package app.ui.menu;

import app.skill.SkillTable;
import app.chat.ui.ChatToolbar;
import game.drawable.CachedDrawableView;
import game.drawable.ProgressEffectView;
import app.guide.GuideManager;
import app.guide.GuideMarkView;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.DeferredView;
import app.widget.ItemContainer;
import ui.widget.Component;
import ui.layout.Arrangers;

public final class MainPanel extends DeferredView {
  private SlotButton[] topSlots = new SlotButton[topIds.length];
  public SlotButton[] bottomSlots = new SlotButton[bottomIds.length];
  /**
   * Stays -1 only until the constructor's setState(0), so that first call passes the change check.
   * After that, 0 means slots placed and chat toolbar collapsed, 1 means both bars empty and chat
   * toolbar expanded, 2 means collapsing and 3 means expanding.
   */
  byte state = -1;
  private Component toggleButton;
  private ItemContainer topBar;
  private ItemContainer bottomBar;
  /**
   * Every topSlot is registered with this manager, and its root is added as the panel's last
   * child.
   */
  private GuideManager guideManager;
  /**
   * Feature ids (SkillTable) of the buttons: topIds in the bottom row (人物, 背包, 铸炼, 阵型, 绝技,
   * 咒印, the ids the guide marks below point at), bottomIds in the right column (好友 first, as
   * TaskCache marks bottomSlots[0]; 帮派 and 华山论剑 second and third, hidden in a dungeon).
   */
  public static final short[] topIds = {1, 2, 3, 4, 5, 6};
  public static final short[] bottomIds = {8, 9, 12, 10, 11, 83};

  public MainPanel() {
    setHeight(90);
    setMinWidth(40);
    setAlign(HorizontalAlign.Right, VerticalAlign.Bottom);
    this.guideManager = new GuideManager();
    this.toggleButton = new Component();
    this.toggleButton.setBackground(CachedDrawableView.obtain(""));
    this.toggleButton.setAlign(HorizontalAlign.Right, VerticalAlign.Bottom);
    this.toggleButton.setSize(52, 52);
    // The toggle's mark is an OverlayEffect, which draws only while the bars are empty and a guide
    // targets one of the hidden topSlots.
    this.toggleButton.setGuideMark(new OverlayEffect(this));
    addChild(this.toggleButton);
    this.topBar = new ItemContainer();
    this.topBar.setWidth(54);
    this.topBar.setHeight(216);
    this.topBar.setAlign(HorizontalAlign.Right, VerticalAlign.Bottom);
    this.topBar.setLayout(Arrangers.STACK_UP);
    this.topBar.setMargins(0, 0, 2, 52);
    addChild(this.topBar);
    this.bottomBar = new ItemContainer();
    this.bottomBar.setHeight(54);
    this.bottomBar.fillWidth();
    this.bottomBar.setAlign(HorizontalAlign.Right, VerticalAlign.Bottom);
    this.bottomBar.setLayout(Arrangers.ROW_END);
    this.bottomBar.setMargins(0, 0, 52, 2);
    addChild(this.bottomBar);
    this.toggleButton.setClickListener(new ToggleListener(this));
    int i;
    for (i = 0; i < topIds.length; i++) {
      this.topSlots[i] = SlotButton.create();
      this.topSlots[i].setBackground(SkillTable.getSkin(topIds[i]));
      this.topSlots[i].setClickListener(new app.skill.FeatureAction(this.topSlots[i], topIds[i], null));
      this.topSlots[i].setPadding(0, 0, 10, 0);
      this.topSlots[i].setVisible(false);
      // Guide values 200 to 600 are the same values OverlayEffect checks, so the toggle can stand
      // in for a slot that is not shown. Id 5 gets no mark.
      if (topIds[i] == 3) {
        this.topSlots[i].setGuideMark(new GuideMarkView((byte) 2, 200));
      }
      else if (topIds[i] == 1) {
        this.topSlots[i].setGuideMark(new GuideMarkView((byte) 2, 300));
      }
      else if (topIds[i] == 2) {
        this.topSlots[i].setGuideMark(new GuideMarkView((byte) 2, 400));
      }
      else if (topIds[i] == 4) {
        this.topSlots[i].setGuideMark(new GuideMarkView((byte) 2, 500));
      }
      else if (topIds[i] == 6) {
        this.topSlots[i].setGuideMark(new GuideMarkView((byte) 2, 600));
      }
      // Each topSlot goes to the guide manager, whether or not it has a mark. bottomSlots are
      // never added.
      this.guideManager.addGuide(this.topSlots[i]);
    }
    for (i = 0; i < bottomIds.length; i++) {
      this.bottomSlots[i] = SlotButton.create();
      this.bottomSlots[i].setBackground(SkillTable.getSkin(bottomIds[i]));
      this.bottomSlots[i].setClickListener(new app.skill.FeatureAction(this.bottomSlots[i], bottomIds[i], null));
      this.bottomSlots[i].setPadding(0, 0, 0, 10);
      this.bottomSlots[i].setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
      // All slots start hidden, and only refreshSlots makes them visible.
      this.bottomSlots[i].setVisible(false);
    }
    // Places every slot at once so the panel starts expanded: topSlots in ascending order and
    // bottomSlots from the last index down, the same orders onUpdate uses when expanding.
    for (i = -1; ++i < topIds.length; )
      if (!this.bottomBar.hasChild(this.topSlots[i])) {
        this.bottomBar.dispatchEvent(this.topSlots[i]);
      }
    for (i = bottomIds.length; --i >= 0; )
      if (!this.topBar.hasChild(this.bottomSlots[i])) {
        this.topBar.dispatchEvent(this.bottomSlots[i]);
      }
    // Starting from -1, this call runs the case-0 branch.
    setState((byte) 0);
    addChild(this.guideManager.getRoot());
  }
  /**
   * Does nothing when the state is unchanged. State 2 only records the mode and leaves the bars to
   * onUpdate. State 1 empties both bars and expands the chat toolbar, while states 0 and 3
   * collapse it.
   */
  public final void setState(byte state) {
    if (this.state != state) {
      switch (state) {
        case 2:
          break;
        case 1:
          if (this.bottomBar.hasChildren()) {
            this.bottomBar.removeAllChildren();
          }
          if (this.topBar.hasChildren()) {
            this.topBar.removeAllChildren();
          }
          this.toggleButton.setBackground(CachedDrawableView.obtain(""));
          ChatToolbar.instance.setExpanded(true);
          break;
        case 0:
          this.toggleButton.setBackground(CachedDrawableView.obtain(""));
          // falls through: collapsing also closes the chat toolbar
        case 3:
          ChatToolbar.instance.setExpanded(false);
          break;
      }
      this.state = state;
    }
  }
  @Override
  public final void onRegistered() {
    super.onRegistered();
  }
  /**
   * For each id, getState decides visibility and containsId adds a new ProgressEffectView overlay.
   * This method never clears an overlay, so one set earlier stays when containsId later returns
   * false.
   */
  public final void refreshSlots() {
    int i;
    for (i = 0; i < topIds.length; i++)
      if (app.config.StateRegistry.instance.getState(topIds[i]))
        this.topSlots[i].setVisible(true);
      else
        this.topSlots[i].setVisible(false);
    for (i = 0; i < bottomIds.length; i++)
      if (app.config.StateRegistry.instance.getState(bottomIds[i]))
        this.bottomSlots[i].setVisible(true);
      else
        this.bottomSlots[i].setVisible(false);
    // Runs after the visibility loop, so it overrides getState for these two slots.
    // MenuManager.stop clears running before calling this.
    if (MenuManager.INSTANCE.isRunning()){
    	this.bottomSlots[1].setVisible(false);
    	this.bottomSlots[2].setVisible(false);
    }
    for (i = 0; i < topIds.length; i++)
      if (app.config.StateRegistry.instance.containsId(topIds[i]))
        this.topSlots[i].setOverlay(new ProgressEffectView(220, 0));
    for (i = 0; i < bottomIds.length; i++)
      if (app.config.StateRegistry.instance.containsId(bottomIds[i]))
        this.bottomSlots[i].setOverlay(new ProgressEffectView(220, 0));
  }
  @Override
  public final void onUpdate() {
    int i;
    // Collapsing, with 6 ids per strip (6 >> 1 is 3): removes topSlots 2, 1 and 0 and bottomSlots
    // 0, 1 and 2. Any removal marks the pass as not done. The next update finds nothing to remove,
    // and setState(1) clears the other halves.
    if (this.state == 2) {
      boolean done = true;
      for (i = topIds.length >> 1; --i >= 0; )
        if (this.bottomBar.hasChild(this.topSlots[i])) {
          this.bottomBar.removeChild(this.topSlots[i]);
          done = false;
        }
      for (i = -1; ++i < bottomIds.length >> 1; )
        if (this.topBar.hasChild(this.bottomSlots[i])) {
          this.topBar.removeChild(this.bottomSlots[i]);
          done = false;
        }
      if (done)
        setState((byte) 1);
    }
    else if (this.state == 3) {
      boolean done = true;
      // skipIndex is the last index of the first half. For 6 ids the count is even, so it is 3 - 1
      // = 2; for 5 ids, 5 >> 1 also gives 2.
      byte skipIndex = (byte) (topIds.length % 2 == 0 ? (topIds.length >> 1) - 1 : topIds.length >> 1);
      // Places missing topSlots in ascending order and stops for this update right after placing
      // slot skipIndex. With 6 ids, the first update places 0, 1 and 2, and the second places 3, 4
      // and 5 without stopping.
      for (i = -1; ++i < topIds.length; ) {
        if (!this.bottomBar.hasChild(this.topSlots[i]))
          this.bottomBar.dispatchEvent(this.topSlots[i]);
        else continue;
        if (i != skipIndex)
          continue;
        done = false;
        break;
      }
      skipIndex = (byte) (bottomIds.length % 2 == 0 ? (bottomIds.length >> 1) - 1 : bottomIds.length >> 1);
      // Runs downward with the same skipIndex. With 6 ids, the first update places 5, 4, 3 and 2,
      // and the second places 1 and 0.
      for (i = bottomIds.length; --i >= 0; ) {
        if (!this.topBar.hasChild(this.bottomSlots[i]))
          this.topBar.dispatchEvent(this.bottomSlots[i]);
        else continue;
        if (i != skipIndex)
          continue;
        done = false;
        break;
      }
      // done stays true only when neither loop placed its skipIndex slot during this update, and
      // that ends the expansion in state 0.
      if (done)
        setState((byte) 0);
    }
    super.onUpdate();
  }
}
