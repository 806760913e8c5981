/*
 * Binds SettingItemView's five view fields from a source view, requiring the name and note views
 * to be CustomTextView instances and throwing if any id is missing. unbind nulls all five fields.
 * Because target is cleared first, a second unbind throws IllegalStateException.
 */
package com.obvovan.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;

public class SettingItemView_ViewBinding implements Unbinder {
  private SettingItemView target;

  public SettingItemView_ViewBinding(SettingItemView target, View source) {
    this.target = target;

    target.iconView = Utils.findRequiredView(source, R.id.icon_view, "field 'iconView'");
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", CustomTextView.class);
    target.arrowIcon = Utils.findRequiredView(source, R.id.arrow_icon, "field 'arrowIcon'");
    target.noteView = Utils.findRequiredViewAsType(source, R.id.note, "field 'noteView'", CustomTextView.class);
    target.spitLine = Utils.findRequiredView(source, R.id.spit_line, "field 'spitLine'");
  }

  @Override
  public void unbind() {
    SettingItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.nameView = null;
    target.arrowIcon = null;
    target.noteView = null;
    target.spitLine = null;
  }
}
