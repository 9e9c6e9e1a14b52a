/*
 * Builds modal dialogs on a full-screen backdrop, each with wrapped text, an optional
 * don't-show-again checkbox and a row of buttons. Each static factory makes a new box, calls setup
 * once to lay out the content, wires the buttons to listeners, then shows or registers the box.
 * The shared first and second listeners run the secondary or primary callback and then unregister
 * the box. Option and item dialogs use per-button listeners instead.
 */
package com.game.battle;

import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import d.a.listener.PacketListener;
import app.widget.ButtonView;
import app.widget.CheckBox;
import app.widget.DeferredView;
import app.widget.ItemContainer;
import app.widget.LabelView;
import app.widget.Priority;
import ui.layout.Arrangers;
import app.image.cache.BitmapStore;
import game.drawable.CachedDrawableView;
import game.ui.ThemedButton;
import message.dialog.QueryMessage;
import message.dialog.TextByteMessage;
import message.dialog.TextShortMessage;
import app.storage.ItemRecord;

public final class MessageBox extends DeferredView {
  /**
   * Labels for item action codes 0 to 4, looked up by showItemOptions. The same code later picks
   * the DialogActionListener branch, so each label matches its behavior.
   */
  private static final String[] buttonLabels = new String[]{"确定", "查看", "忽略", "领取", "放弃"};
  private LabelView titleLabel;
  private ItemContainer buttonRow;
  ButtonView[] buttons;
  /**
   * Null unless setup was asked for the checkbox; OptionSelectListener tests it before reading its
   * state.
   */
  CheckBox dontShowAgain;
  private PacketListener firstListener = new MessageBoxFirstListener(this);
  private PacketListener secondListener = new MessageBoxSecondListener(this);
  /**
   * Callbacks set by the factories. The second listener runs primaryCallback and the first runs
   * secondaryCallback, each before closing the box; either may be null.
   */
  PacketListener primaryCallback = null;
  PacketListener secondaryCallback = null;
  private ItemContainer contentPanel;

  private MessageBox() {
    setPriority(Priority.top);
    fillParent();
    setBackground(CachedDrawableView.obtain("background_message_window"));
    contentPanel = new ItemContainer();
    addChild(contentPanel);
  }

  /**
   * The checkbox appears for any type other than 0 and starts checked only for type 2. Buttons get
   * listeners only when the query carries a positive session id; otherwise clicking them does
   * nothing.
   */
  public static final MessageBox createOptions(QueryMessage opt, byte type) {
    boolean flag = true;
    byte index = 0;
    MessageBox dialog = new MessageBox();
    dialog.requestShow();
    dialog.setup(opt.getText(), opt.getButtons(), type != 0);
    if (dialog.dontShowAgain != null) {
      dialog.dontShowAgain.setChecked(type != 2 ? false : flag);
    }

    if (opt.getSessionId() > 0) {
      for (; index < dialog.buttons.length; index++) {
        dialog.buttons[index].setClickListener(new OptionSelectListener(index, opt, dialog));
      }
    }

    dialog.show();
    return dialog;
  }

  /**
   * One close button whose click runs onCloseAction, which may be null, and then closes the box.
   */
  public static final MessageBox createWithClose(String text, PacketListener onCloseAction) {
    MessageBox dialog = new MessageBox();
    dialog.requestShow();
    dialog.setup(text, new String[]{"关闭"}, false);
    dialog.secondaryCallback = onCloseAction;
    dialog.buttons[0].setClickListener(dialog.firstListener);
    dialog.register();
    return dialog;
  }

  /**
   * Button 0 confirms through primaryCallback and button 1 cancels through secondaryCallback; both
   * close the box afterwards.
   */
  public static final DeferredView createConfirm(String text, PacketListener onConfirmAction, PacketListener onCloseAction) {
    MessageBox dialog = new MessageBox();
    dialog.requestShow();
    dialog.setup(text, new String[]{"确定", "取消"}, false);
    dialog.primaryCallback = onConfirmAction;
    dialog.secondaryCallback = onCloseAction;
    dialog.buttons[0].setClickListener(dialog.secondListener);
    dialog.buttons[1].setClickListener(dialog.firstListener);
    dialog.show();
    return dialog;
  }

  public static void showItemOptions(ItemRecord item) {
    int labelIndex = -1;
    int actionIndex = -1;

    // Each payload byte is an action code. A payload of {3, 4} gives two buttons labeled by codes
    // 3 and 4, whose clicks claim and discard the gift.
    byte[] actions = item.getPayload();
    String[] labels = new String[actions.length];

    for (;; ) {
      labelIndex++;
      labelIndex = (byte) labelIndex;
      if (labelIndex >= actions.length) {
        break;
      }

      byte action = actions[labelIndex];
      labels[labelIndex] = buttonLabels[action];
    }

    MessageBox dialog = new MessageBox();
    dialog.requestShow();
    dialog.setup(item.getName(), labels, false);

    for (;; ) {
      actionIndex++;
      actionIndex = (byte) actionIndex;
      if (actionIndex >= actions.length) {
        break;
      }
      if (actionIndex >= dialog.buttons.length) {
        break;
      }
      dialog.buttons[actionIndex].setClickListener(
          new DialogActionListener(actions[actionIndex], item, dialog));
    }
    dialog.register();
  }

  public static final void onPacket(TextShortMessage msg) {
    MessageBox dialog = new MessageBox();
    dialog.requestShow();
    dialog.setup(msg.getText(), new String[]{"关闭"}, false);
    dialog.buttons[0].setClickListener(dialog.firstListener);
    dialog.register();
  }

  public static final void showText(TextByteMessage msg) {
    String text = msg.getText();

    MessageBox dialog = new MessageBox();
    dialog.requestShow();
    dialog.setup(text, new String[]{"关闭"}, false);
    dialog.buttons[0].setClickListener(dialog.firstListener);
    dialog.register();
  }

  public static final void show(String message) {
    createWithClose(message, null);
  }

  /**
   * Lays out the content panel: the title, then the checkbox if requested, then the button row at
   * the bottom. With null button texts, buttons stays null on a fresh box, and only showTip passes
   * null.
   */
  private void setup(String text, String[] buttonTexts, boolean showCheckBox) {
    int padding = 0;

    // Set up the content panel
    contentPanel.setBackground(CachedDrawableView.obtain("complex_border"));
    contentPanel.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
    contentPanel.setWidth(336);
    contentPanel.setPadding(10, 15, 10, 15);

    titleLabel = new LabelView(text, -1, 18);
    titleLabel.setWidth(316);
    titleLabel.enableWrap();
    titleLabel.setAlign(VerticalAlign.Top);
    contentPanel.dispatchEvent(titleLabel);

    if (showCheckBox) {
      dontShowAgain =
          new CheckBox(
              "下次不再提示",
              18,
              BitmapStore.getBackground(1025),
              BitmapStore.getBackground(1024));
      dontShowAgain.setMargin(5, 0, 0, 0);
      dontShowAgain.setChecked(false);
      dontShowAgain.setAutoSize();
      dontShowAgain.setHeight(32);
      dontShowAgain.setAlign(VerticalAlign.Bottom);
      dontShowAgain.setPadding(0, 0, 0, 40);
      contentPanel.dispatchEvent(dontShowAgain);
    }

    buttonRow = new ItemContainer();
    buttonRow.setArranger(Arrangers.ROW);
    buttonRow.setAutoSize();
    buttonRow.setHeight(36);
    buttonRow.setAlign(VerticalAlign.Bottom);
    buttonRow.setMargin(0, 0, 5, 0);
    contentPanel.dispatchEvent(buttonRow);

    if (buttonTexts != null) {
      buttons = new ButtonView[buttonTexts.length];
      for (int i = 0; i < buttons.length; i++) {
        buttons[i] = new ButtonView(buttonTexts[i]);
        buttons[i].setSize(80, 36);
        // Buttons get a left margin only when there are several.
        if (buttons.length > 1) {
          buttons[i].setMargin(10, 0, 0, 0);
        }
        buttonRow.dispatchEvent(buttons[i]);
      }
    }

    // Height is the wrapped title plus 36 for the checkbox plus 70, with a floor of 144. A
    // 50-pixel title alone gives 120, which is raised to 144; an 80-pixel title with the checkbox
    // gives 186.
    int totalHeight = titleLabel.getContentHeight() + (showCheckBox ? 36 : padding) + 70;
    if (totalHeight > 144) {
      contentPanel.setHeight(totalHeight);
    } else {
      contentPanel.setHeight(144);
    }
  }

  /**
   * Builds a box with text and an empty button row but neither shows nor registers it, and leaves
   * buttons null. The caller can add buttons with addLink and then show the box.
   */
  public static final MessageBox showTip(String message) {
    MessageBox dialog = new MessageBox();
    dialog.setup(message, null, false);
    return dialog;
  }

  /**
   * Appends a themed button to the row; with a null action, the click just unregisters the box.
   */
  public final void addLink(String text, PacketListener action) {
    ThemedButton button = new ThemedButton(text, 18);
    button.setMargin(20, 0, 0, 0);
    button.setPadding(10, 4);
    if (action != null) {
      button.setClickListener(action);
    } else {
      button.setClickListener(new MessageBoxCloseListener(this));
    }
    buttonRow.dispatchEvent(button);
  }

  @Override
  public final void onRegistered() {
    super.onRegistered();
  }
}
