/*
 * Caps an EditText at maxLength characters and reports each change. onTextChanged reads the
 * field's own text, cuts it back to its first maxLength characters when it is too long, and keeps
 * the cursor in range. It then passes the text to the callback and refreshes the optional counter,
 * either as characters left or as length/max.
 */
package com.obvovan.doutian.helper;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public final class TextLimitWatcher
        implements TextWatcher {

  private int maxLength = 0;
  private EditText editText = null;
  private boolean countDownMode = true;
  private TextView counterView;
  TextLimitWatcher.TextChangeCallback callback;

  public TextLimitWatcher(int maxLength, EditText editText, TextView counterView, final TextChangeCallback textChangeCallback, boolean countDownMode) {
    this.maxLength = maxLength;
    this.editText = editText;
    this.counterView = counterView;
    callback = textChangeCallback;
    this.countDownMode = countDownMode;
  }

  /**
   * Defaults to count-down mode.
   */
  public TextLimitWatcher(int maxLength, EditText editText, TextView counterView, final TextChangeCallback textChangeCallback) {
    this(maxLength, editText, counterView, textChangeCallback, true);
  }

  @Override
  public final void afterTextChanged(Editable paramEditable) {
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    // The changed-text arguments are not used; the length always comes from editText, and callback
    // must be non-null because it is called unchecked.
    Editable Editable = this.editText.getText();
    int aftLength = Editable.length();

    if (aftLength > maxLength) {
      int selectionEndIndex = Selection.getSelectionEnd(Editable);
      String limitString = Editable.toString().substring(0, maxLength);
      // setText fires the field's watchers again, including this one when it is attached; that
      // nested call sees a length within the limit, then updates the counter and calls the
      // callback before this call goes on.
      this.editText.setText(limitString);
      Editable = this.editText.getText();

      int newLength = Editable.length();
      aftLength = newLength;
      // E.g. max 10 and a paste that leaves 14 characters with the cursor at 14: the text is cut
      // to 10 and the cursor is clamped to 10.
      if (selectionEndIndex > newLength) {
        Selection.setSelection(Editable, Editable.length());
      } else {
        Selection.setSelection(Editable, selectionEndIndex);
      }
    }

    // Gets the field's current text, after any cut.
    callback.onTextUpdated(Editable);

    if (this.counterView != null) {
      if (countDownMode) {
        // Count-down shows the characters left, e.g. 115 for 25 of 140; the other mode shows
        // 25/140.
        this.counterView.setText("" + (aftLength > maxLength ? 0 : maxLength - aftLength));
      } else {
        this.counterView.setText(aftLength + "/" + maxLength);
      }
    }
  }

  public interface TextChangeCallback {

    public abstract void onTextUpdated(CharSequence paramCharSequence);
  }
}
