/*
 * Binds the collection detail fragment's views and click handlers on top of the base tab pager
 * bindings, and undoes them in unbind. The login refresh text calls onLoginClick and the edit view
 * calls onCollectEdit, each through a debouncing listener. The two clicked views are kept here so
 * unbind can remove their listeners before the base class clears its own bindings.
 */
package com.obvovan.doutian.collect;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.doutian.common.BaseTabPagerFragment_ViewBinding;
import com.obvovan.view.CustomTextView;

public class CollectDetailFragment_ViewBinding extends BaseTabPagerFragment_ViewBinding {
  private CollectDetailFragment target;

  private View loginRefreshView;
  private View editView;

  public CollectDetailFragment_ViewBinding(final CollectDetailFragment target, View source) {
    // The base bindings are set up first so the fields shared with BaseTabPagerFragment exist
    // before this class adds its own.
    super(target, source);

    this.target = target;

    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyTextView'", CustomTextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.mRefreshButton = Utils.findRequiredViewAsType(source, R.id.refresh_button, "field 'mRefreshButton'", LinearLayout.class);
    target.mRefreshText = Utils.findRequiredViewAsType(source, R.id.refresh_text, "field 'mRefreshText'", TextView.class);
    // One lookup serves both the field and the click handler, so the same view is then cast and
    // kept for unbinding.
    View view = Utils.findRequiredView(source, R.id.login_refresh_text, "field 'mLoginRefreshText' and method 'onLoginClick'");
    target.mLoginRefreshText = Utils.castView(view, R.id.login_refresh_text, "field 'mLoginRefreshText'", TextView.class);
    loginRefreshView = view;
    // The debouncing listener drops rapid repeat taps so onLoginClick is not called twice in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    target.mMagicContainer = Utils.findRequiredView(source, R.id.magic_indicator_container, "field 'mMagicContainer'");
    view = Utils.findRequiredView(source, R.id.collect_edit, "field 'mEditImg' and method 'onCollectEdit'");
    target.mEditImg = view;
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCollectEdit();
      }
    });
  }

  @Override
  public void unbind() {
    CollectDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyTextView = null;
    target.emptyLayout = null;
    target.mRefreshButton = null;
    target.mRefreshText = null;
    target.mLoginRefreshText = null;
    target.mMagicContainer = null;
    target.mEditImg = null;

    // Listeners are cleared on the kept views so they no longer hold the fragment once the fields
    // are nulled.
    loginRefreshView.setOnClickListener(null);
    loginRefreshView = null;

    editView.setOnClickListener(null);
    editView = null;

    // The base unbind runs last, after this class's own fields and listeners are cleared.
    super.unbind();
  }
}
