/*
 * Binder for LikedLoginHeaderView: fills its two fields from the source view by id and clears them
 * in unbind.
 */
package com.obvovan.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;

public class LikedLoginHeaderView_ViewBinding implements Unbinder {
    private LikedLoginHeaderView target;

    public LikedLoginHeaderView_ViewBinding(LikedLoginHeaderView target, View source) {
        this.target = target;

        // Throws an IllegalStateException naming the field if the view is missing or of the wrong
        // type.
        target.mLoginLayout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'mLoginLayout'", LinearLayout.class);
        target.mLikedLoginHeaderDesView = Utils.findRequiredViewAsType(source, R.id.liked_login_header_des_view, "field 'mLikedLoginHeaderDesView'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        LikedLoginHeaderView target = this.target;
        // Only one unbind is allowed; the cleared target makes a second call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoginLayout = null;
        target.mLikedLoginHeaderDesView = null;
    }
}
