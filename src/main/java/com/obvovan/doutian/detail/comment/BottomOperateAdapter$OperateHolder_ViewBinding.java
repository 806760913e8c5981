/*
 * Binds an OperateHolder's icon and name views by id and clears them again. findRequiredViewAsType
 * throws if either view is missing or of the wrong type. unbind nulls the target, so a second call
 * throws IllegalStateException.
 */
package com.obvovan.doutian.detail.comment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.view.CustomTextView;

public class BottomOperateAdapter$OperateHolder_ViewBinding implements Unbinder {
    private BottomOperateAdapter.OperateHolder target;

    public BottomOperateAdapter$OperateHolder_ViewBinding(BottomOperateAdapter.OperateHolder operateHolder, View view) {
        this.target = operateHolder;
        operateHolder.mIconView = Utils.findRequiredViewAsType(view, R.id.icon_view, "field 'mIconView'", ImageView.class);
        operateHolder.mName = Utils.findRequiredViewAsType(view, R.id.name_view, "field 'mName'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        BottomOperateAdapter.OperateHolder operateHolder = this.target;
        if (operateHolder != null) {
            this.target = null;
            operateHolder.mIconView = null;
            operateHolder.mName = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
