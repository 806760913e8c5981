/*
 * Binds the indicator's loading view from the source by id, failing if it is absent; unbind clears
 * the field once.
 */
package com.obvovan.widget.refresh;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;

public class CustomRefreshView_ViewBinding implements Unbinder {
  private CustomRefreshView target;

  public CustomRefreshView_ViewBinding(CustomRefreshView target, View source) {
    this.target = target;

    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
  }

  @Override
  public void unbind() {
    CustomRefreshView target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingView = null;
  }
}
