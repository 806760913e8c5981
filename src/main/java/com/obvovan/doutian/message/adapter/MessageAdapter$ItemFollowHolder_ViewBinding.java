/*
 * Connects an ItemFollowHolder's five view fields to the views in its inflated row layout, and
 * clears them again on unbind. The holder's constructor reaches this class through
 * ButterKnife.bind, which returns this object as the Unbinder.
 */
package com.obvovan.doutian.message.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;

public class MessageAdapter$ItemFollowHolder_ViewBinding implements Unbinder {
    private MessageAdapter.ItemFollowHolder target;

    public MessageAdapter$ItemFollowHolder_ViewBinding(MessageAdapter.ItemFollowHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row or the view has a different type;
        // the quoted field name appears in that error.
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.item_avatar, "field 'mAvatar'", KwaiImageView.class);
        target.mFollowBtn = Utils.findRequiredViewAsType(source, R.id.follow, "field 'mFollowBtn'", TextView.class);
        target.mItemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'mItemName'", TextView.class);
        target.mItemTypeShow = Utils.findRequiredViewAsType(source, R.id.item_operate_type, "field 'mItemTypeShow'", TextView.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'mTime'", TextView.class);
    }

    @Override
    public void unbind() {
        MessageAdapter.ItemFollowHolder target = this.target;
        // A second unbind throws instead of passing silently, because target is set to null just
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatar = null;
        target.mFollowBtn = null;
        target.mItemName = null;
        target.mItemTypeShow = null;
        target.mTime = null;
    }
}
