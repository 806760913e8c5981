/*
 * Binds the avatar preview and the title bar of PreAvatarActivity by id and assigns them to its
 * fields. unbind nulls both fields and throws if the bindings were already cleared.
 */
package com.obvovan.doutian.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;
import com.obvovan.widget.KwaiActionBar;

public class PreAvatarActivity_ViewBinding implements Unbinder {
    private PreAvatarActivity target;

    public PreAvatarActivity_ViewBinding(PreAvatarActivity target, View source) {
        this.target = target;

        target.mImageView = Utils.findRequiredViewAsType(source, R.id.pre_avatar, "field 'mImageView'", KwaiImageView.class);
        target.mTitleRoot = Utils.findRequiredViewAsType(source, R.id.title_root, "field 'mTitleRoot'", KwaiActionBar.class);
    }

    @Override
    public void unbind() {
        PreAvatarActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mImageView = null;
        target.mTitleRoot = null;
    }
}
