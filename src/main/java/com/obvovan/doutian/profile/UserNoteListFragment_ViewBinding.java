/*
 * Butter Knife binding for UserNoteListFragment. After the base binding, it looks up the
 * host-empty, description and main blank views, and it routes taps on the profile empty layout to
 * onGoPublish through a debouncing listener. unbind clears these fields and the click listener
 * before the base unbind runs.
 */
package com.obvovan.doutian.profile;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovan.R;

public class UserNoteListFragment_ViewBinding extends NoteListFragment_ViewBinding {
    private UserNoteListFragment target;
    private View profileEmptyLayoutView;

    public UserNoteListFragment_ViewBinding(final UserNoteListFragment target, View source) {
        super(target, source);
        this.target = target;

        target.mHostEmptyView = Utils.findRequiredView(source, R.id.host_note_empty, "field 'mHostEmptyView'");
        target.mDesView = Utils.findRequiredView(source, R.id.blank_des, "field 'mDesView'");
        target.mMainView = Utils.findRequiredView(source, R.id.blank_main, "field 'mMainView'");
        // The lookup message names the method, so a layout that lacks this view reports which
        // handler needed it.
        View view = Utils.findRequiredView(source, R.id.profile_empty_layout, "method 'onGoPublish'");
        this.profileEmptyLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onGoPublish();
            }
        });
    }

    @Override
    public void unbind() {
        UserNoteListFragment target = this.target;
        if (target == null) {
            // A second unbind throws, because the first call nulls target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mHostEmptyView = null;
        target.mDesView = null;
        target.mMainView = null;
        this.profileEmptyLayoutView.setOnClickListener(null);
        this.profileEmptyLayoutView = null;
        super.unbind();
    }
}
