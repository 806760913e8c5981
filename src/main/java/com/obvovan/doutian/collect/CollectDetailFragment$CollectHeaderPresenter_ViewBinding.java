/*
 * Binds the four header views of the collection detail page from its root view into
 * CollectHeaderPresenter, and nulls them on unbind. It must be constructed before bindHeader
 * touches those fields.
 */
package com.obvovan.doutian.collect;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;

public class CollectDetailFragment$CollectHeaderPresenter_ViewBinding implements Unbinder {
  private CollectDetailFragment.CollectHeaderPresenter target;

  public CollectDetailFragment$CollectHeaderPresenter_ViewBinding(
      CollectDetailFragment.CollectHeaderPresenter target, View source) {
    this.target = target;

    // Each required view is found by id and cast to its declared type. A missing view fails right
    // away with the field name in the message.
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mIntroduce = Utils.findRequiredViewAsType(source, R.id.introduce, "field 'mIntroduce'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", KwaiImageView.class);
    target.mCollectDes = Utils.findRequiredViewAsType(source, R.id.collect_des, "field 'mCollectDes'", TextView.class);
  }

  @Override
  public void unbind() {
    CollectDetailFragment.CollectHeaderPresenter target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mIntroduce = null;
    target.mAvatar = null;
    target.mCollectDes = null;
  }
}
