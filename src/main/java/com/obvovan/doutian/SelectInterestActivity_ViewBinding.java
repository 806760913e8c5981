/*
 * Binds the views of SelectInterestActivity: the constructor looks up the title bar, the finish
 * view and the RecyclerView in source and wires a debounced click on the finish view to gotoNext,
 * and unbind reverses all of it. Each lookup is required, so a missing id fails inside the
 * constructor instead of leaving a null field.
 */
package com.obvovan.doutian;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.widget.KwaiActionBar;

public class SelectInterestActivity_ViewBinding implements Unbinder {
  private SelectInterestActivity target;

  private View finishView;

  public SelectInterestActivity_ViewBinding(SelectInterestActivity targets, View source) {
    target = targets;

    View view;
    targets.mTitleRoot = Utils.findRequiredViewAsType(source, R.id.title_root, "field 'mTitleRoot'", KwaiActionBar.class);
    view = Utils.findRequiredView(source, R.id.finish, "field 'mFinish' and method 'gotoNext'");
    targets.mFinish = view;
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        targets.gotoNext();
      }
    });
    targets.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectInterestActivity targets = target;
    // unbind may run once; a second call finds target null and throws. Clearing the click listener
    // also drops that listener's reference to the activity.
    if (targets == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    targets.mTitleRoot = null;
    targets.mFinish = null;
    targets.mRecyclerView = null;

    finishView.setOnClickListener(null);
    finishView = null;
  }
}
