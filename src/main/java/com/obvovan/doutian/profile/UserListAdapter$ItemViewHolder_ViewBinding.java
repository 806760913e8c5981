/*
 * Binds the name, note count, fan count and avatar views of one list row into
 * UserListAdapter.ItemViewHolder. Each view is looked up by id and checked against its expected
 * type, and all four are released on unbind.
 */
package com.obvovan.doutian.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;

public class UserListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private UserListAdapter.ItemViewHolder target;

    public UserListAdapter$ItemViewHolder_ViewBinding(UserListAdapter.ItemViewHolder target, View source) {
        this.target = target;
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
        target.mNotes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'mNotes'", TextView.class);
        target.mFans = Utils.findRequiredViewAsType(source, R.id.fans, "field 'mFans'", TextView.class);
        target.mKwaiImageView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mKwaiImageView'", KwaiImageView.class);
    }

    @Override
    public void unbind() {
        UserListAdapter.ItemViewHolder target = this.target;
        // Clearing target on the first unbind marks the binding as spent, so a repeated unbind
        // throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mNameView = null;
        target.mNotes = null;
        target.mFans = null;
        target.mKwaiImageView = null;
    }
}
