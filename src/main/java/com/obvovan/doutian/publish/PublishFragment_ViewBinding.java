/*
 * Connects PublishFragment to its inflated layout. The constructor looks up each required view by
 * id, assigns it to the matching fragment field, and attaches debouncing click listeners that call
 * the fragment's onAgreeClick, onDisagreeClick, onPositionClick, onGraftClick and onTagClick.
 * unbind reverses this: it nulls the fragment's fields and detaches the listeners. The string
 * passed with each lookup names the field or method for the error raised when a required view is
 * missing.
 */
package com.obvovan.doutian.publish;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.doutian.publish.EditText.TEditText;
import com.obvovan.doutian.widget.ObservableScrollView;
import com.obvovan.widget.KwaiActionBar;

public class PublishFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind clears it first, so a second unbind throws.
     */
    private PublishFragment target;

    /**
     * The clickable views are kept only so unbind can remove the listeners it attached.
     */
    private View agreeView;
    private View disagreeView;
    private View locationView;
    private View graftView;
    private View tagView;

    public PublishFragment_ViewBinding(final PublishFragment target, View source) {
        this.target = target;

        View view;
        // Required lookups fail with an exception when the id is absent or the view has the wrong
        // type, instead of leaving the field null.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.image_gallery, "field 'mRecyclerView'", RecyclerView.class);
        target.mScrollLayoutView = Utils.findRequiredView(source, R.id.scroll_layout, "field 'mScrollLayoutView'");
        target.mFillRecyclerView = Utils.findRequiredView(source, R.id.image_gallery_2, "field 'mFillRecyclerView'");
        target.mTitleRoot = Utils.findRequiredViewAsType(source, R.id.title_root, "field 'mTitleRoot'", KwaiActionBar.class);
        // For each clickable view, the view is looked up once, then cast into the fragment field,
        // kept for unbind, and given its click listener.
        view = Utils.findRequiredView(source, R.id.agree_btn, "field 'mAgreeText' and method 'onAgreeClick'");
        target.mAgreeText = Utils.castView(view, R.id.agree_btn, "field 'mAgreeText'", TextView.class);
        agreeView = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap does not run
        // the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAgreeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.disagree_btn, "field 'mDisagreeText' and method 'onDisagreeClick'");
        target.mDisagreeText = Utils.castView(view, R.id.disagree_btn, "field 'mDisagreeText'", TextView.class);
        disagreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDisagreeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.location_button, "field 'mLocationTv' and method 'onPositionClick'");
        target.mLocationTv = Utils.castView(view, R.id.location_button, "field 'mLocationTv'", TextView.class);
        locationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPositionClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.graft, "field 'mGraftView' and method 'onGraftClick'");
        target.mGraftView = Utils.castView(view, R.id.graft, "field 'mGraftView'", TextView.class);
        graftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGraftClick();
            }
        });

        target.mTitleEdit = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'mTitleEdit'", EditText.class);
        target.mContentEdit = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mContentEdit'", TEditText.class);
        target.mTitleEditLeftLen = Utils.findRequiredViewAsType(source, R.id.edit_title_left_length, "field 'mTitleEditLeftLen'", TextView.class);
        target.mBottomView = Utils.findRequiredView(source, R.id.bottem_layout, "field 'mBottomView'");
        target.mTranslateLayout = Utils.findRequiredView(source, R.id.translate_layout, "field 'mTranslateLayout'");
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view1, "field 'mScrollView'", ObservableScrollView.class);
        // The tag button has a click handler but no fragment field, so it is only kept locally for
        // unbind.
        view = Utils.findRequiredView(source, R.id.tag_button, "method 'onTagClick'");
        tagView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTagClick();
            }
        });
    }

    @Override
    public void unbind() {
        // target is cleared before any other work, so this unbind cannot run twice on the same
        // binding.
        PublishFragment publishFragment = this.target;
        if (publishFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The fields are nulled so the fragment does not keep the destroyed view tree reachable.
        publishFragment.mRecyclerView = null;
        publishFragment.mScrollLayoutView = null;
        publishFragment.mFillRecyclerView = null;
        publishFragment.mTitleRoot = null;
        publishFragment.mAgreeText = null;
        publishFragment.mDisagreeText = null;
        publishFragment.mLocationTv = null;
        publishFragment.mGraftView = null;
        publishFragment.mTitleEdit = null;
        publishFragment.mContentEdit = null;
        publishFragment.mTitleEditLeftLen = null;
        publishFragment.mBottomView = null;
        publishFragment.mTranslateLayout = null;
        publishFragment.mScrollView = null;

        // Listeners are detached so the old views no longer reference the fragment through their
        // click handlers.
        this.agreeView.setOnClickListener(null);
        this.agreeView = null;
        this.disagreeView.setOnClickListener(null);
        this.disagreeView = null;
        this.locationView.setOnClickListener(null);
        this.locationView = null;
        this.graftView.setOnClickListener(null);
        this.graftView = null;
        this.tagView.setOnClickListener(null);
        this.tagView = null;
    }
}
