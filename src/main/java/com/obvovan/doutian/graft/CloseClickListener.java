package com.obvovan.doutian.graft;

import android.view.View;

/**
 * Back button handler. It calls finish on getActivity(), the same as popBackStack.
 */
final class CloseClickListener implements View.OnClickListener {
        private final GraftListFragment fragment;

        @Override
        public final void onClick(View view) {
            this.fragment.getActivity().finish();
        }

        CloseClickListener(GraftListFragment fragment) {
            this.fragment = fragment;
        }
    }
