/*
 * Assigns the action bar's left button, right button and title fields from a view tree, and routes
 * clicks on title_root to onActionBarClick. The buttons and the title may be absent, but
 * title_root is required, and the helper throws if it is missing. unbind nulls the fields and
 * detaches the click listener, and it may be called only once.
 */
package com.obvovan.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovan.R;

public class KwaiActionBar_ViewBinding
        implements Unbinder
{
    private KwaiActionBar target;
    private View titleRootView;

    public KwaiActionBar_ViewBinding(final KwaiActionBar paramKwaiActionBar, View paramView)
    {
        target = paramKwaiActionBar;
        paramKwaiActionBar.mLeftButton = paramView.findViewById(R.id.left_btn);
        paramKwaiActionBar.mRightButton = paramView.findViewById(R.id.right_btn);
        paramKwaiActionBar.mTitleTextView = ((TextView)Utils.findOptionalViewAsType(paramView, R.id.title_tv, "field 'mTitleTextView'", TextView.class));
        View localView = Utils.findRequiredView(paramView, R.id.title_root, "method 'onActionBarClick'");
        titleRootView = localView;
        // ButterKnife's debouncing listener drops repeated clicks that arrive in quick succession
        // before doClick runs.
        localView.setOnClickListener(new DebouncingOnClickListener()
        {
            public final void doClick(View paramAnonymousView)
            {
                paramKwaiActionBar.onActionBarClick(paramAnonymousView);
            }
        });
    }

    public void unbind()
    {
        KwaiActionBar localKwaiActionBar = target;
        // target is nulled on the first unbind, so a second call throws.
        if (localKwaiActionBar == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        localKwaiActionBar.mLeftButton = null;
        localKwaiActionBar.mRightButton = null;
        localKwaiActionBar.mTitleTextView = null;
        titleRootView.setOnClickListener(null);
        titleRootView = null;
    }
}
