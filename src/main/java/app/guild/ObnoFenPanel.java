/*
 * Builds a single war-progress screen: a status strip on top, and below it fifteen absolutely
 * positioned rank labels with fourteen small edge-drawn member slots, laid out from two outer
 * columns in toward a center row. The constructor creates every widget once. updateWarInfo then
 * rewrites their text, visibility, backgrounds, click handlers and slot colors from an
 * ObnoFenTree, matching tree node i to rank label i and to member slot i. requestWarInfo only
 * sends the query packet; nothing in this class applies a reply, so updateWarInfo must be called
 * with the resulting tree.
 */
package app.guild;

import app.obnofen.ObnoFenTree;
import app.obnofen.ObnoFenTreeNode;
import d.a.network.Packet;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.reward.CountdownLabel;
import app.widget.ItemContainer;
import app.widget.Label;
import game.ui.DividerDecoration;
import com.game.app.GameEngine;
import com.game.battle.ContainerPanel;
import game.drawable.CachedDrawableView;
import ui.layout.Arrangers;
import ui.widget.Component;

/**
 * 帮会战界面
 */
public final class ObnoFenPanel extends ContainerPanel {
  /**
   * Created during class initialization; the constructor is private, so this is the only instance
   * and owns every widget below.
   */
  public static ObnoFenPanel INSTANCE = new ObnoFenPanel();
  /**
   * Read only by the two position tables, which are evaluated once during construction while both
   * offsets are still 0; changing them later moves no slot.
   */
  public int offsetX = 0;
  public int offsetY = 0;
  /**
   * Side code handed to BorderPainter for the two center pieces, selecting its top-edge-only case.
   */
  private static final byte SLOT_MIDDLE = 4;
  /**
   * Fifteen x,y origins for rankSlots, indexed like the tree's node array: 0 to 3 form the left
   * column (x 2), 4 to 7 the right column (x 636), 8 and 9 sit at x 113, 10 and 11 at x 525, and
   * 12 to 14 form the middle row at y 103. For example, entry 12 resolves to x 223 - 19 = 204.
   */
  public int[][] rankSlotPositions = {
      {offsetX + 2, offsetY + 4},
      {offsetX + 2, offsetY + 70},
      {offsetX + 2, offsetY + 136},
      {offsetX + 2, offsetY + 202},

      {offsetX + 636, offsetY + 4},
      {offsetX + 636, offsetY + 70},
      {offsetX + 636, offsetY + 136},
      {offsetX + 636, offsetY + 202},

      {offsetX + 113, offsetY + 37},
      {offsetX + 113, offsetY + 171},
      {offsetX + 525, offsetY + 37},
      {offsetX + 525, offsetY + 171},

      {offsetX + 223-19, offsetY + 103},
      {offsetX + 411+26, offsetY + 103},
      {offsetX + 340-20, offsetY + 103},
  };
  /**
   * Fourteen origins for memberSlots, one fewer than rankSlots, so rank index 14 has no matching
   * slot. Entries 0 to 7 sit at x 109 and 579, entries 8 to 11 at x 220 and 467 + 19 = 486, and
   * entries 12 and 13 at y 120.
   */
  public int[][] memberSlotPositions = {
      {offsetX + 109, offsetY + 23},
      {offsetX + 109, offsetY + 77},
      {offsetX + 109, offsetY + 156},
      {offsetX + 109, offsetY + 213},

      {offsetX + 579, offsetY + 23},
      {offsetX + 579, offsetY + 77},
      {offsetX + 579, offsetY + 156},
      {offsetX + 579, offsetY + 213},

      {offsetX + 220, offsetY + 55},
      {offsetX + 220, offsetY + 143},
      {offsetX + 467+19, offsetY + 55},
      {offsetX + 467+19, offsetY + 143},

      {offsetX + 330-20, offsetY + 120},
      {offsetX + 405+22, offsetY + 120}
  };

  private ItemContainer headerPanel;
  private Label titleLabel;
  private ItemContainer detailPanel;
  private Label championLabel;
  private CountdownLabel countdownLabel;
  private Label nextBattleLabel;
  private Label championNameLabel;
  private Label leaderNameLabel;

  /**
   * Slot i shares tree index i with rankSlots[i]. Every slot gets a BorderPainter overlay, and the
   * cast in setSlotColor depends on that.
   */
  private Component[] memberSlots;
  private Label[] rankSlots;
  private Label finalLabel;

  private ObnoFenPanel() {
    super();
    setSizePercent(100, 100);
    setAlign(HorizontalAlign.Center, VerticalAlign.Center);
    setTitle("帮会战");
    setBorder(CachedDrawableView.obtain("complex_border"));
    setPadding(10, 15, 10, 15);

    // root container holds all UI elements
    ItemContainer rootContainer = new ItemContainer();
    rootContainer.enableLayout();
    rootContainer.setBackground(CachedDrawableView.obtain("bg1"));
    rootContainer.setArrangement(Arrangers.COLUMN);
    addChild(rootContainer);

    // the screen divides into two parts:
    // the top part shows war progress info
    // while the bottom shows all grids
    ItemContainer infoContainer = new ItemContainer();
    infoContainer.setWidthPercent(100);
    infoContainer.setHeight(36);
    infoContainer.setHAlign(HorizontalAlign.Center);
    infoContainer.setBackground(CachedDrawableView.obtain("bg8"));
    infoContainer.setPadding(8, 8, 8, 4);
    rootContainer.dispatchEvent(infoContainer);

    headerPanel = new ItemContainer();
    headerPanel.enableLayout();
    headerPanel.setBackground(CachedDrawableView.obtain("bg4"));
    headerPanel.setSpacing(2);

    titleLabel = new Label("帮战进行中", 0xff36ff00, 20);
    titleLabel.setPadding(10, 5, 0, 0);
    infoContainer.dispatchEvent(headerPanel);
    infoContainer.dispatchEvent(titleLabel);

    championLabel = new Label("本周冠军: 神奇大象", 0xffffffff, 20);
    championLabel.setHAlign(HorizontalAlign.Center);
    championLabel.setPosition(0, 10);
    // initially hidden; when the war ends the label is displayed
    championLabel.setShown(false);
    championLabel.setTextColor(0xffffdd00);
    infoContainer.dispatchEvent(championLabel);

    detailPanel = new ItemContainer();
    detailPanel.setSize(50, 100);
    detailPanel.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
    detailPanel.setSizing(Arrangers.FLOW);
    // Starts hidden, as championLabel does; updateWarInfo then shows exactly one of the two,
    // depending on the war state.
    detailPanel.setShown(false);
    // construct countdown panel
    ItemContainer headerLeft = new ItemContainer();
    headerLeft.setFixedSize(250, 40);
    headerLeft.setHAlign(HorizontalAlign.Center);
    headerLeft.setArrangement(Arrangers.ROW);
    Label firstSuffixLabel = new Label("还有", 0xffffffff, 20);
    firstSuffixLabel.setWidthPercent(100);
    firstSuffixLabel.setTextHAlign(HorizontalAlign.Right);
    firstSuffixLabel.setTextVAlign(VerticalAlign.Center);
    countdownLabel = new CountdownLabel();
    countdownLabel.setExpiredText("0秒");
    countdownLabel.setTextSize(20);
    countdownLabel.setVerticalAlign(VerticalAlign.Center);
    countdownLabel.setHorizontalAlign(HorizontalAlign.Center);
    countdownLabel.setColor(0xffec00ff);
    countdownLabel.setHeight(80);
    countdownLabel.setWidthPercent(100);
    nextBattleLabel = new Label("进行冠亚军赛", 0xffffffff, 20);
    nextBattleLabel.setVAlign(VerticalAlign.Center);
    headerLeft.dispatchEvent(firstSuffixLabel);
    headerLeft.dispatchEvent(countdownLabel);
    headerLeft.dispatchEvent(nextBattleLabel);
    // a simple divider
    Component divider = new Component();
    divider.setFillParent();
    divider.setWeight(4);
    divider.setHAlign(HorizontalAlign.Center);
    divider.setOverlay(new DividerDecoration(4, 16));

    // construct rank/champion part
    ItemContainer championRow = new ItemContainer();
    championRow.setFixedSize(300, 30);
    championRow.setHAlign(HorizontalAlign.Center);
    championRow.setArrangement(Arrangers.ROW);
    Label firstPrefixLabel = new Label("上周帮会冠军: ", 0xffffffff, 18);
    firstPrefixLabel.setSize(50, 100);
    firstPrefixLabel.setTextHAlign(HorizontalAlign.Right);
    firstPrefixLabel.setTextVAlign(VerticalAlign.Center);
    championRow.dispatchEvent(firstPrefixLabel);
    championNameLabel = new Label("冠军名称", 0xffffdd00, 18);
    championNameLabel.setVAlign(VerticalAlign.Center);
    championRow.dispatchEvent(championNameLabel);

    ItemContainer leaderRow = new ItemContainer();
    leaderRow.setFixedSize(300, 30);
    leaderRow.setHAlign(HorizontalAlign.Center);
    leaderRow.setArrangement(Arrangers.ROW);
    Label secondPrefixLabel = new Label("冠军帮帮主: ", 0xffffffff, 18);
    secondPrefixLabel.setSize(50, 100);
    secondPrefixLabel.setTextHAlign(HorizontalAlign.Right);
    secondPrefixLabel.setTextVAlign(VerticalAlign.Center);
    leaderRow.dispatchEvent(secondPrefixLabel);
    leaderNameLabel = new Label("帮主名称", 0xffe0a300, 18);
    leaderNameLabel.setVAlign(VerticalAlign.Center);
    leaderRow.dispatchEvent(leaderNameLabel);

    // add contents to detail panel
    detailPanel.dispatchEvent(headerLeft);
    detailPanel.dispatchEvent(divider);
    detailPanel.dispatchEvent(championRow);
    detailPanel.dispatchEvent(leaderRow);
    infoContainer.dispatchEvent(detailPanel);

    // the bottom part holds all grids and prompts
    ItemContainer slotsContainer = new ItemContainer();
    slotsContainer.enableLayout();
    slotsContainer.setHAlign(HorizontalAlign.Center);
    slotsContainer.setBackground(CachedDrawableView.obtain("bg8"));
    slotsContainer.setPadding(8, 4, 8, 8);
    rootContainer.dispatchEvent(slotsContainer);

    // initialize all 14 slots
    memberSlots = new Component[14];
    for (byte i = 0; i < memberSlots.length; ++i) {
      memberSlots[i] = new Label();
      memberSlots[i].setPosition(memberSlotPositions[i][0], memberSlotPositions[i][1]);
      // Sizes by group: the eight outer pieces are 58x15, the four inner pieces 39x48 and the two
      // center pieces 10x4.
      if (i < 8) {
        memberSlots[i].setFixedSize(58, 15);
      } else if (i < 12) {
        memberSlots[i].setFixedSize(39, 48);
      } else {
        // center slot
        memberSlots[i].setFixedSize(10, 4);
      }
      // the overlay draws the slot's border edges depending on its position
      if (i < 4) {
        // i % 2 alternates the side code down each column. For example, i = 0 gives 0 (top and
        // right) and i = 1 gives 1 (bottom and right), while i = 5 gives 5 % 2 + 2 = 3 (bottom and
        // left). Slots 8 and 9 reuse the right-edge codes 0 and 1, and slots 10 and 11 reuse the
        // left-edge codes 2 and 3.
        memberSlots[i].setOverlay(new BorderPainter(this, (byte) (i % 2)));
      } else if (i < 8) {
        memberSlots[i].setOverlay(new BorderPainter(this, (byte) (i % 2 + 2)));
      } else if (i < 10) {
        memberSlots[i].setOverlay(new BorderPainter(this, (byte) (i % 2)));
      } else if (i < 12) {
        memberSlots[i].setOverlay(new BorderPainter(this, (byte) (i % 2 + 2)));
      } else {
        // center slot
        memberSlots[i].setOverlay(new BorderPainter(this, SLOT_MIDDLE));
      }
      slotsContainer.dispatchEvent(memberSlots[i]);
    }

    // initialize rank slots
    rankSlots = new Label[15];
    // One label for each tree node. Each starts blank, and the constructor sets no click listener;
    // updateWarInfo fills both in.
    for (byte i = 0; i < rankSlots.length; ++i) {
      rankSlots[i] = new Label();
      rankSlots[i].setPosition(rankSlotPositions[i][0], rankSlotPositions[i][1]);
      rankSlots[i].setFixedSize(107, 40);
      rankSlots[i].setTextHAlign(HorizontalAlign.Center);
      rankSlots[i].setTextVAlign(VerticalAlign.Center);
      rankSlots[i].setTextColor(0xffffffff);
      rankSlots[i].setText("");
      rankSlots[i].setBackground(CachedDrawableView.obtain("bg1"));
      slotsContainer.dispatchEvent(rankSlots[i]);
    }

    // Placeholder text; updateWarInfo overwrites it with the tree's prompt string, or with 无 when
    // that string is null.
    finalLabel = new Label("恭喜贵帮进入8强", 0xff00fff0, 18);
    finalLabel.setHAlign(HorizontalAlign.Center);
    finalLabel.setVAlign(VerticalAlign.Bottom);
    finalLabel.setPadding(0, 0, 0, 10);
    slotsContainer.dispatchEvent(finalLabel);
  }

  /**
   * Recolors member slot index by assigning gold or the default blue to its BorderPainter color,
   * which shows on the next draw. Indices at or past memberSlots.length are ignored; the only such
   * index reached is 14, from the 15-entry rank loops, so that node never recolors a slot.
   */
  private void setSlotColor(int index, boolean highlight) {
    if(index < memberSlots.length){
      ((BorderPainter)memberSlots[index].getOverlay()).color = highlight ? 0xffffdd00 : 0xff0086b1;
    }
  }

  public static void requestWarInfo(){
    // Builds the packet from opcode 0x3112 alone, with no fields added, and sends it on the
    // engine's connection.
    GameEngine.getInstance().getConnection().send(Packet.newOutgoing((short)0x3112));
  }

  /**
   * Applies one tree snapshot to every data widget. A state below 5 counts as in progress and
   * shows detailPanel with the countdown; 5 or more counts as ended and shows championLabel
   * instead. Every nullable string falls back to 无.
   */
  public final void updateWarInfo(ObnoFenTree tree){
    titleLabel.setText("帮会战"+(tree.getState() < 5 ? "进行中" : "已结束"));

    if(tree.getState() >= 5){
      championLabel.setShown(true);
      detailPanel.setShown(false);
    }else{
      championLabel.setShown(false);
      detailPanel.setShown(true);
    }

    // championLabel and championNameLabel both take getPwGuildName, so they always show the same
    // name.
    championLabel.setText(tree.getPwGuildName() == null ? "无" : tree.getPwGuildName());
    countdownLabel.setDuration(tree.getCountdown());
    nextBattleLabel.setText(tree.getTitle() == null ? "无" : tree.getTitle());
    championNameLabel.setText(tree.getPwGuildName() == null ? "无" : tree.getPwGuildName());
    leaderNameLabel.setText(tree.getPwMasterName() == null ? "无" : tree.getPwMasterName());
    finalLabel.setText(tree.getPromptStr() == null ? "无" : tree.getPromptStr());
    ObnoFenTreeNode[] nodes = tree.getNodeArray();
    // When nodes is present, only slots 0 to nodes.length - 1 are rewritten, and rank labels past
    // that keep whatever an earlier call left. nodes must hold at most 15 entries, the length of
    // rankSlots.
    if(nodes != null) {
      for (byte i = 0; i < nodes.length; ++i) {
        ObnoFenTreeNode node = nodes[i];
        rankSlots[i].setText(node.getText() == null ? "无" : node.getText());
        rankSlots[i].setBackground(CachedDrawableView.obtain(node.getIsEnable() > 0 ? "bg1" : "gbg1"));
        // Enabled nodes get a fresh listener bound to their id. Disabled ones get the grey
        // background and lose any earlier listener, so an outdated battle id never stays
        // clickable.
        if(node.getIsEnable() > 0 ){
          rankSlots[i].setClickListener(new BattleRequestListener(this, node.getId()));
        }else {
          rankSlots[i].setClickListener(null);
        }
        // A slot is highlighted only when isForward is exactly 1. Any other value, 0 or 2 for
        // example, resets it to blue.
        setSlotColor(i, node.getIsForward() == 1);
      }
    }else{
      // With no node array, all fifteen rank labels go blank, grey and unclickable, and every
      // member slot returns to blue.
      for (byte i = 0; i < rankSlots.length; ++i) {
        rankSlots[i].setText("");
        rankSlots[i].setBackground(CachedDrawableView.obtain("gbg1"));
        rankSlots[i].setClickListener(null);
        setSlotColor(i, false);
      }
    }
  }

  @Override
  public final void onRegistered() {
    super.onRegistered();
  }

  @Override
  public final void onUnregistered() {
  }
}
