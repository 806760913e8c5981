package com.obvovan.doutian.collect;

import android.view.View;

/**
 * Finishes the activity returned by getActivity() without setting a result.
 */
final class FinishEditClickListener implements View.OnClickListener {
    private final CollectEditFragment fragment;

    FinishEditClickListener(CollectEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getActivity().finish();
    }
}
