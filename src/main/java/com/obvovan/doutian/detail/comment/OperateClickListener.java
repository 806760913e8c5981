/*
 * Click handler for one bottom-operation row. It maps the model's type to one of the adapter
 * listener's three callbacks.
 */
package com.obvovan.doutian.detail.comment;

import android.view.View;

import com.obvovan.doutian.model.OperateModel;

final class OperateClickListener implements View.OnClickListener {
    private final BottomOperateAdapter adapter;
    private final OperateModel model;


    OperateClickListener(BottomOperateAdapter adapter, OperateModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        BottomOperateAdapter adapter = this.adapter;
        OperateModel model = this.model;
        // The listener is read at click time, so one set after binding still gets the click. A
        // null listener ignores the click, and types other than 3, 4 and 5 do nothing.
        if (adapter.listener != null) {
            switch (model.mType) {
                case 3:
                    adapter.listener.onFirstAction();
                    break;
                case 4:
                    adapter.listener.onSecondAction();
                    break;
                case 5:
                    adapter.listener.onThirdAction();
                    break;
            }
        }
    }
}
