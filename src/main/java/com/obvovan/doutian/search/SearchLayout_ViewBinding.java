/*
 * Looks up SearchLayout's child views by id in a source view, stores them in the layout's fields,
 * and attaches listeners that forward clicks, editor actions, focus and touches to the layout's
 * methods. Required views make construction fail if absent. The suggestion layout and the three
 * tips views may be missing, and their listeners are attached only when present. unbind nulls the
 * fields and detaches every listener that was attached, and may run once per binding.
 */
package com.obvovan.doutian.search;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovan.R;

public class SearchLayout_ViewBinding implements Unbinder {
  private SearchLayout target;

  /**
   * Views that got listeners are kept here so unbind can detach them after the target's own fields
   * are nulled.
   */
  private View clearButtonView;

  private View cancelButtonView;

  private View editorView;

  private View searchTipsPanelView;

  private View searchTipsWrapperView;

  @SuppressLint("ClickableViewAccessibility")
  public SearchLayout_ViewBinding(SearchLayout target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing; the description string only names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.clear_button, "field 'mClearView' and method 'clearText'");
    target.mClearView = view;
    clearButtonView = view;
    // Debouncing drops a second click arriving before the first is reset on the main thread, so a
    // quick double tap clears once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearText();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'mCancelView' and method 'cancelSearch'");
    target.mCancelView = view;
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelSearch();
      }
    });
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'mSearchView'", ImageView.class);
    // One editor view carries both editor-action and focus listeners; castView checks it is an
    // EditText.
    view = Utils.findRequiredView(source, R.id.editor, "field 'mEditText', method 'onEditorAction', and method 'onFocusChange'");
    target.mEditText = Utils.castView(view, R.id.editor, "field 'mEditText'", EditText.class);
    editorView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The layout's return value decides whether the editor action is consumed.
        return target.onEditorAction(v, actionId, event);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    target.mCenterHintView = Utils.findRequiredViewAsType(source, R.id.inside_editor_hint, "field 'mCenterHintView'", TextView.class);
    target.mHistoryLayout = Utils.findRequiredView(source, R.id.history_container, "field 'mHistoryLayout'");
    // Plain lookup: null when the layout has no such child, and nothing is wired to it.
    target.mSearchUserSuggestLayout = source.findViewById(R.id.search_user_suggest);
    view = source.findViewById(R.id.search_tips_panel);
    target.mSearchTipsLayout = view;
    if (view != null) {
      searchTipsPanelView = view;
      view.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          return target.onTouch(v, event);
        }
      });
    }
    // Optional lookup, null if absent, checked as a TextView when present.
    target.mSearchTipsView = Utils.findOptionalViewAsType(source, R.id.search_tips_text, "field 'mSearchTipsView'", TextView.class);
    view = source.findViewById(R.id.search_tips_wrapper);
    if (view != null) {
      searchTipsWrapperView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onSearchHistoryTipsLayoutClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    SearchLayout target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClearView = null;
    target.mCancelView = null;
    target.mSearchView = null;
    target.mEditText = null;
    target.mCenterHintView = null;
    target.mHistoryLayout = null;
    target.mSearchUserSuggestLayout = null;
    target.mSearchTipsLayout = null;
    target.mSearchTipsView = null;

    // These three are non-null here because the constructor would have thrown without them.
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    ((TextView) editorView).setOnEditorActionListener(null);
    editorView.setOnFocusChangeListener(null);
    editorView = null;
    if (searchTipsPanelView != null) {
      searchTipsPanelView.setOnTouchListener(null);
      searchTipsPanelView = null;
    }
    if (searchTipsWrapperView != null) {
      searchTipsWrapperView.setOnClickListener(null);
      searchTipsWrapperView = null;
    }
  }
}
