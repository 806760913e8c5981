/*
 * Connects an ItemNormalHolder's six view fields, including the cover image and comment text, to
 * the views in its inflated row layout, and nulls them again on unbind. ButterKnife.bind in the
 * holder's constructor creates it.
 */
package com.obvovan.doutian.message.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;

public class MessageAdapter$ItemNormalHolder_ViewBinding implements Unbinder {
    private MessageAdapter.ItemNormalHolder target;

    public MessageAdapter$ItemNormalHolder_ViewBinding(MessageAdapter.ItemNormalHolder target, View source) {
        this.target = target;

        // Every field is required, so a row layout lacking any of these ids, or holding a view of
        // another type, fails here when the holder is built.
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.item_avatar, "field 'mAvatar'", KwaiImageView.class);
        target.mCover = Utils.findRequiredViewAsType(source, R.id.item_cover_img, "field 'mCover'", KwaiImageView.class);
        target.mItemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'mItemName'", TextView.class);
        target.mItemTypeShow = Utils.findRequiredViewAsType(source, R.id.item_operate_type, "field 'mItemTypeShow'", TextView.class);
        target.mItemComment = Utils.findRequiredViewAsType(source, R.id.item_comment, "field 'mItemComment'", TextView.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'mTime'", TextView.class);
    }

    @Override
    public void unbind() {
        MessageAdapter.ItemNormalHolder target = this.target;
        // Unbinding twice throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatar = null;
        target.mCover = null;
        target.mItemName = null;
        target.mItemTypeShow = null;
        target.mItemComment = null;
        target.mTime = null;
    }
}
