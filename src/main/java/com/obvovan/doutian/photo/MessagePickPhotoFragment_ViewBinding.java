/*
 * Binds the seven view fields of the photo fragment to views in the given layout by id, and clears
 * them on unbind. findRequiredViewAsType fails when a view is missing or has another type, naming
 * the field in its message.
 */
package com.obvovan.doutian.photo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;

public class MessagePickPhotoFragment_ViewBinding implements Unbinder {
    private MessagePickPhotoFragment target;

    /**
     * source must be the layout holding all seven ids; target is held until unbind.
     */
    public MessagePickPhotoFragment_ViewBinding(MessagePickPhotoFragment target, View source) {
        this.target = target;

        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.left_btn, "field 'mLeftBtn'", ImageButton.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
        target.mAlbumIndicator = Utils.findRequiredViewAsType(source, R.id.album_indicator, "field 'mAlbumIndicator'", ImageView.class);
        target.mTitleTvWrapper = Utils.findRequiredViewAsType(source, R.id.title_tv_wrapper, "field 'mTitleTvWrapper'", LinearLayout.class);
        target.mRightBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'mRightBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        MessagePickPhotoFragment target = this.target;
        if (target != null) {
            // Cleared first, so a second unbind reaches the else branch and throws.
            this.target = null;

            target.mAppBarLayout = null;
            target.mRecyclerView = null;
            target.mLeftBtn = null;
            target.mTitleTv = null;
            target.mAlbumIndicator = null;
            target.mTitleTvWrapper = null;
            target.mRightBtn = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
