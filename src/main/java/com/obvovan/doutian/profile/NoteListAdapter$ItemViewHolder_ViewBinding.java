/*
 * Fills the four view fields of a grid note row holder from its row view, failing with the field
 * name when an id is missing or has another type. unbind clears the same fields and drops the
 * holder reference, and a second call throws IllegalStateException. The cover image view is not
 * bound here, because the holder looks it up itself.
 */
package com.obvovan.doutian.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;

public class NoteListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private NoteListAdapter.ItemViewHolder target;

  public NoteListAdapter$ItemViewHolder_ViewBinding(NoteListAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTextView'", TextView.class);
    target.mLike = Utils.findRequiredViewAsType(source, R.id.like, "field 'mLike'", TextView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
    target.mAvator = Utils.findRequiredViewAsType(source, R.id.avator, "field 'mAvator'", KwaiImageView.class);
  }

  @Override
  public void unbind() {
    NoteListAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mLike = null;
    target.mNameView = null;
    target.mAvator = null;
  }
}
