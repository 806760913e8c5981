/*
 * Fills SeriesThirdLoginItemView's icon and name fields from a source view and clears them again
 * on unbind. The required-view lookups throw if an id is missing or the name view is not a
 * TextView. Clearing target first makes any second unbind throw IllegalStateException.
 */
package com.obvovan.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;

public class SeriesThirdLoginItemView_ViewBinding implements Unbinder {
  private SeriesThirdLoginItemView target;

  public SeriesThirdLoginItemView_ViewBinding(SeriesThirdLoginItemView target, View source) {
    this.target = target;

    target.iconView = Utils.findRequiredView(source, R.id.icon_view, "field 'iconView'");
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
  }

  @Override
  public void unbind() {
    SeriesThirdLoginItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.nameView = null;
  }
}
