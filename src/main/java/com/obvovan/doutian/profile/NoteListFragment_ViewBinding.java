/*
 * Binds NoteListFragment's views: the constructor looks up each required view by id in the
 * inflated root and stores it in the matching fragment field. The login text also gets a debounced
 * click that calls onLoginClick. NoteListFragment creates this through ButterKnife.bind in
 * onCreateView, and unbind, called from onDestroyView, nulls those fields and clears the click
 * listener.
 */
package com.obvovan.doutian.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.view.CustomTextView;
import com.obvovan.widget.refresh.CustomRefreshLayout;

public class NoteListFragment_ViewBinding implements Unbinder {
    private NoteListFragment target;

    /**
     * Kept so unbind can remove the click listener even after the fragment field is nulled.
     */
    private View loginRefreshView;

    public NoteListFragment_ViewBinding(NoteListFragment target, View source) {
        this.target = target;

        target.seriesRecyclerView = Utils.findRequiredViewAsType(source, R.id.series_recycler_view, "field 'seriesRecyclerView'", RecyclerView.class);
        target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyTextView'", CustomTextView.class);
        target.emptyImageView = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImageView'", ImageView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
        target.mRefreshButton = Utils.findRequiredViewAsType(source, R.id.refresh_button, "field 'mRefreshButton'", LinearLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", CustomRefreshLayout.class);
        target.mRefreshText = Utils.findRequiredViewAsType(source, R.id.refresh_text, "field 'mRefreshText'", TextView.class);
        View view;
        // The description string names both the field and the click method, so a missing view
        // reports both uses.
        view = Utils.findRequiredView(source, R.id.login_refresh_text, "field 'mLoginRefreshText' and method 'onLoginClick'");
        target.mLoginRefreshText = Utils.castView(view, R.id.login_refresh_text, "field 'mLoginRefreshText'", TextView.class);
        loginRefreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onLoginClick();
            }
        });
    }

    @Override
    public void unbind() {
        NoteListFragment target = this.target;
        // A null target means unbind already ran; the fragment nulls its unbinder so it never
        // reaches this throw.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.seriesRecyclerView = null;
        target.emptyTextView = null;
        target.emptyImageView = null;
        target.emptyLayout = null;
        target.mRefreshButton = null;
        target.mRefreshLayout = null;
        target.mRefreshText = null;
        target.mLoginRefreshText = null;
        loginRefreshView.setOnClickListener(null);
        loginRefreshView = null;
    }
}
