/*
 * Connects a game TextInput to the Android soft keyboard. showInput copies the editor's input
 * type, text, cursor and line mode into this view and opens the keyboard. Each finished batch edit
 * copies the text and cursor back and notifies the editor, and Back cancels it. pendingEdit links
 * the two sides once showInput has run.
 */
package com.game.app;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.widget.TextInput;

public final class CustomInput extends EditText {
  /**
   * Handle the keyboard input.
   */
  private InputMethodManager inputMethod = null;
  /**
   * Null until the first showInput. This class never clears it, so later batch edits still write
   * to the last editor shown.
   */
  private TextInput pendingEdit = null;

  public CustomInput(Context context) {
    super(context);
    this.inputMethod = (InputMethodManager) this.getContext().getSystemService(
        Context.INPUT_METHOD_SERVICE);
    this.setImeOptions(EditorInfo.IME_ACTION_DONE);
  }

  public CustomInput(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.inputMethod = (InputMethodManager) this.getContext().getSystemService(
        Context.INPUT_METHOD_SERVICE);
    this.setImeOptions(EditorInfo.IME_ACTION_DONE);
  }

  /**
   * Hide the soft keyboard.
   */
  private void hideKeyboard() {
    inputMethod.hideSoftInputFromWindow(this.getWindowToken(), 0);
  }

  /**
   * Show the keyboard and enter the pending editor
   */
  final void showInput(TextInput editor) {
    // The editor's state is used as the Android input type flags.
    this.setInputType(editor.getState());
    this.setVisibility(View.VISIBLE);
    this.requestFocus();
    this.pendingEdit = editor;
    String initialText = editor.getText();
    int initialPos = editor.getCursor();
    this.setText(initialText);
    // The cursor is applied only within 0..length. For text "abc", cursor 3 puts the selection at
    // the end, while 5 or -1 leaves the selection where setText put it.
    if (initialPos >= 0 && initialPos <= initialText.length()) {
      this.setSelection(initialPos);
    }
    this.setSingleLine(editor.isSingleLine());
    this.inputMethod.showSoftInput(this, 0);
  }

  /**
   * The empty body stops EditText from painting its own text or cursor.
   */
  @Override
  protected final void onDraw(Canvas canvas) {
  }

  /**
   * Hide the keyboard once the next or done action is performed
   * 
   * @param actionCode The type of editor action that was performed
   */
  @Override
  public final void onEditorAction(int actionCode) {
    switch (actionCode) {
      case EditorInfo.IME_ACTION_NEXT:
      case EditorInfo.IME_ACTION_DONE: {
        this.hideKeyboard();
      }
      break;

      case EditorInfo.IME_ACTION_GO:
      case EditorInfo.IME_ACTION_PREVIOUS:
      case EditorInfo.IME_ACTION_SEARCH:
      case EditorInfo.IME_ACTION_SEND:
      default:
        break;
    }

    // super runs for every action code, so hiding the keyboard on NEXT or DONE happens in addition
    // to the default handling.
    super.onEditorAction(actionCode);
  }

  @Override
  public final void onEndBatchEdit() {
    super.onEndBatchEdit();
    // Edits made before any showInput are not forwarded.
    if (this.pendingEdit != null) {
      this.pendingEdit.setText(this.getText().toString());
      // The editor's cursor is taken from the end of the selection.
      this.pendingEdit.setCursor(this.getSelectionEnd());
      this.pendingEdit.notifyCommit();
    }
  }

  @Override
  public final boolean onKeyUp(int keyCode, KeyEvent event) {
    boolean handled = false;

    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK: {
        // Back is always consumed and returns true, even with no editor pending. The keyboard is
        // hidden and the editor cancelled only when one is pending.
        this.clearFocus();
        if (this.pendingEdit != null) {
          this.pendingEdit.cancel();
          this.hideKeyboard();
        }

        handled = true;
        break;
      }

      default: {
        handled = super.onKeyUp(keyCode, event);
        break;
      }
    }

    return handled;
  }

  /**
   * Clear the text of this view when the pending editor holds no text.
   * 
   * @param hasWindowFocus Whether the window of this view has focus
   */
  @Override
  public final void onWindowFocusChanged(boolean hasWindowFocus) {
    // When the editor's text is empty, this view is cleared to match. getText must not return null
    // here.
    if (this.pendingEdit != null && this.pendingEdit.getText().equals("")) {
      this.setText("");
    }
    super.onWindowFocusChanged(hasWindowFocus);
  }
}
