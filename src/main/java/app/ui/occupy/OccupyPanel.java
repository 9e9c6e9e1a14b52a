/*
 * Panel with five SlotViews placed around a ring, an animation drawn at the same offset, two
 * buttons with a label between them, and an auto check box. The static fields active, iconA, iconB
 * and paint are shared with SlotView and SlotClickListener. show() loads bitmaps and the
 * animation, clears the auto flags and sends 13574. Incoming 13574 to 13576 packets update stats
 * through ActionClickListener, and hide() releases what show loaded and sends 13576. setActive,
 * the animation in onDraw and hide all need show to have run first.
 */
package app.ui.occupy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.image.cache.BitmapStore;
import app.sprite.frame.AnimPlayer;
import com.bridatro.logging.Logger;
import app.attributes.CombatAttributes;
import app.attributes.MeridiansState;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.overlay.shape.BitmapOverlay;
import app.widget.ButtonView;
import app.widget.CheckBox;
import app.widget.Label;
import ui.widget.Component;
import ui.widget.Container;
import ui.layout.Alignment;

class OccupyPanel extends Container {
  ButtonView buttonB;
  ButtonView buttonA;
  CheckBox actionButton;
  private Label label;
  /**
   * True while the animation plays. SlotView draws nothing and SlotClickListener shows no tip
   * while it is set. Being static, it is shared by every instance.
   */
  static boolean active;
  private AnimPlayer bitmapAnim = null;
  /**
   * Set by show and nulled by hide. SlotView draws nothing while either icon is null.
   */
  static Bitmap iconA;
  static Bitmap iconB;
  private SlotView[] slots = null;
  private int offsetX = 20;
  private int offsetY = 15;
  MeridiansState stats = new MeridiansState();
  private PacketListener slotListener = new OccupyClickListener(this);
  /**
   * Flag 1 is Paint.ANTI_ALIAS_FLAG. SlotView uses this paint for the percentage text.
   */
  static final Paint paint = new Paint(1);

  OccupyPanel() {
    setLayout(Alignment.ALIGN_CHILDREN);
    fillParent();
    paint.setColor(-1);
    paint.setTextSize(12.0F);
    int i;
    // Five slot positions relative to the panel. The loop shifts each by offsetX and offsetY, so
    // {73, 0} becomes {93, 15}, the same shift onDraw applies to the animation.
    int[][] coords = {{73, 0}, {142, 50}, {116, 132}, {30, 132}, {4, 50}};
    for (i = 0; i < coords.length; i++) {
      int[] coord = coords[i];
      coord[0] += this.offsetX;
      coord = coords[i];
      coord[1] += this.offsetY;
    }
    this.slots = new SlotView[coords.length];
    for (i = 0; i < this.slots.length; i++) {
      this.slots[i] = new SlotView(this);
      this.slots[i].setOffset(coords[i][0], coords[i][1]);
      addChild(this.slots[i]);
    }
    this.buttonA = new ButtonView("");
    this.buttonA.setStyle((byte) 1);
    this.buttonA.setSize(100, 32);
    this.buttonA.setClickListener(new ScoreClickListener(this));
    this.buttonA.setAlign(HorizontalAlign.Left, VerticalAlign.Bottom);
    this.buttonA.setPadding(15, 0, 0, 15);
    this.buttonB = new ButtonView("");
    this.buttonB.setSize(100, 32);
    this.buttonB.setStyle((byte) 1);
    this.buttonB.setClickListener(new ExitClickListener(this));
    this.buttonB.setAlign(HorizontalAlign.Right, VerticalAlign.Bottom);
    this.buttonB.setPadding(0, 0, 15, 15);
    this.label = new Label("", -2145280, 18);
    BitmapOverlay overlay = new BitmapOverlay(BitmapStore.getBackground(158));
    overlay.setTileMode((byte) 0);
    this.label.setBackground(overlay);
    this.label.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
    this.label.setSize(100, 32);
    this.label.setPadding(0, 0, 0, 15);
    this.label.setHorizontalAlign(HorizontalAlign.Center);
    this.label.setVerticalAlign(VerticalAlign.Center);
    addChild(this.buttonA);
    addChild(this.label);
    addChild(this.buttonB);
    this.actionButton = new CheckBox("", 20, BitmapStore.getBackground(1025), BitmapStore.getBackground(1024));
    this.actionButton.setPadding(0, 0, 25, 55);
    this.actionButton.setWidth(60);
    this.actionButton.setHeight(30);
    this.actionButton.setAlign(HorizontalAlign.Right, VerticalAlign.Bottom);
    this.actionButton.setCheckedListener(slotListener);
    this.actionButton.setUncheckedListener(slotListener);
    addChild(this.actionButton);
    PacketListener actionListener = new ActionClickListener(this);
    // One listener serves all three ids, which are also the ids show, the check box and hide send.
    addPacketListener((short) 13574, actionListener);
    addPacketListener((short) 13575, actionListener);
    addPacketListener((short) 13576, actionListener);
  }
  public final void setLabelText(byte arg) {
    this.label.setText("" + CombatAttributes.toChineseNumber(arg) + "");
  }
  /**
   * i must be 0 to 4. maxValue must be nonzero before the slot draws in state 2, because SlotView
   * divides by it there.
   */
  public final void setSlotMaxValue(byte i, int value) {
    this.slots[i].maxValue = value;
  }
  /**
   * Slots before i get state 1, slot i gets 2 and later slots get 0, so i = 2 gives 1, 1, 2, 0, 0.
   * A non-null values array needs at least five entries, while null clears every tip text. An i
   * outside 0 to 4 leaves no slot in state 2.
   */
  public final void setSlotNames(byte i, String[] values) {
    for (int j = 0; j < this.slots.length; j++) {
      this.slots[j].text = (values != null ? values[j] : null);
      this.slots[j].state = (j < i ? (byte) 1 : j == i ? (byte) 2 : (byte) 0);
    }
  }

  @Override
  protected final void onDraw(Canvas canvas) {
    // Before show and after hide there is no animation, so nothing is drawn.
    if (this.bitmapAnim != null) {
      Rect rect = getBounds();
      this.bitmapAnim.draw(canvas, rect.left + this.offsetX, rect.top + this.offsetY);
      // Advances only while active. Once the animation finishes, setActive(false) clears the flag
      // and plays sequence 0.
      if (active) {
        this.bitmapAnim.advance();
        if (this.bitmapAnim.isFinished())
          setActive(false);
      }
    }
  }

  /**
   * On a real change, plays sequence 1 when becoming active and 0 when not. bitmapAnim must exist,
   * so this may only be called between show and hide.
   */
  public final void setActive(boolean active) {
    if (OccupyPanel.active != active) {
      OccupyPanel.active = active;
      this.bitmapAnim.play(active ? 1 : 0, 0);
    }
  }

  /**
   * Rebuilds the buttons from stats. Both start active, then buttonB goes inactive while
   * isRealmoneyAuto holds and buttonA while isGamemoneyAuto holds. buttonA also needs
   * StateRegistry state 94.
   */
  public final void refresh() {
    this.actionButton.setChecked(this.stats.isAuto());
    this.buttonB.setActive(true);
    this.buttonA.setActive(true);
    if (this.stats.isRealmoneyAuto())
      this.buttonB.setActive(false);
    if (this.stats.isGamemoneyAuto())
      this.buttonA.setActive(false);
    this.buttonA.setText((this.stats.isRealmoneyAuto()) ? "" : "");
    this.buttonB.setText((this.stats.isGamemoneyAuto()) ? "" : "");
    this.buttonA.setActive((this.buttonA.isActive() && app.config.StateRegistry.instance.getState((short) 94)));
  }
  public final void setSlotCurrentValue(byte i, int value) {
    this.slots[i].value = value;
  }
  /**
   * Returns the first slot in state 2. setSlotNames leaves at most one such slot, and none for an
   * index outside 0 to 4.
   */
  public final SlotView findSelectedSlot() {
    for (int i = 0; i < this.slots.length; i++)
      if (this.slots[i].state == 2)
        return this.slots[i];
    return null;
  }
  /**
   * Each icon and the animation is loaded only while it is null, so a second show reuses them. The
   * slots are then reset, and the three auto flags are cleared before refresh so the controls
   * start from off. 13574 is sent last.
   */
  public final void show() {
    if (iconA == null)
      iconA = BitmapStore.getBackground(309);
    if (iconB == null)
      iconB = BitmapStore.getBackground(307);
    if (this.bitmapAnim == null)
      this.bitmapAnim = new AnimPlayer(310);
    setActive(false);
    setSlotNames((byte) 0, (String[]) null);
    this.buttonA.setActive(app.config.StateRegistry.instance.getState((short) 94));
    Logger.debug("");
    this.stats.clearAuto();
    this.stats.clearGamemoneyAuto();
    this.stats.clearRealmoneyAuto();
    refresh();
    com.game.app.GameEngine.getInstance().getConnection().send(Packet.newOutgoing((short) 13574));
  }
  /**
   * Releases the animation and both backgrounds, so show must run again before they are drawn. The
   * auto flags are cleared and the controls refreshed after 13576 is sent.
   */
  public final void hide() {
    this.bitmapAnim.release();
    this.bitmapAnim = null;
    iconA = null;
    iconB = null;
    BitmapStore.releaseBackground(307);
    BitmapStore.releaseBackground(309);
    Logger.debug("");
    com.game.app.GameEngine.getInstance().getConnection().send(Packet.newOutgoing((short) 13576));
    this.stats.clearAuto();
    this.stats.clearGamemoneyAuto();
    this.stats.clearRealmoneyAuto();
    refresh();
  }
}
