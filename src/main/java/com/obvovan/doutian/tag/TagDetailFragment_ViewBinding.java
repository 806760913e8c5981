/*
 * Binds TagDetailFragment's views by id on top of the base fragment's bindings, and routes clicks
 * on the login text and the join view to onLoginClick and onJoinClick. unbind reverses all of
 * this. It clears the target first, so a second call throws, then nulls the fields, removes both
 * click listeners and finally lets the base class unbind.
 */
package com.obvovan.doutian.tag;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.doutian.common.BaseTabPagerFragment_ViewBinding;
import com.obvovan.view.CustomTextView;

public class TagDetailFragment_ViewBinding extends BaseTabPagerFragment_ViewBinding {
    private TagDetailFragment target;

    /**
     * Kept only so that unbind can remove the click listeners from these two views.
     */
    private View loginRefreshView;
    private View joinLayoutView;

    public TagDetailFragment_ViewBinding(final TagDetailFragment target, View source) {
        // The base class binds its own fields before this class binds the fragment's fields.
        super(target, source);

        this.target = target;

        target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyTextView'", CustomTextView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
        target.mRefreshButton = Utils.findRequiredViewAsType(source, R.id.refresh_button, "field 'mRefreshButton'", LinearLayout.class);
        target.mRefreshText = Utils.findRequiredViewAsType(source, R.id.refresh_text, "field 'mRefreshText'", TextView.class);
        // Looked up as a plain View first, because the same view is both cast into the field and
        // given the click listener.
        View view = Utils.findRequiredView(source, R.id.login_refresh_text, "field 'mLoginRefreshText' and method 'onLoginClick'");
        target.mLoginRefreshText = Utils.castView(view, R.id.login_refresh_text, "field 'mLoginRefreshText'", TextView.class);
        loginRefreshView = view;
        // DebouncingOnClickListener drops a click that arrives right after another, so a quick
        // double tap calls onLoginClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginClick();
            }
        });
        target.mTopicName = Utils.findRequiredViewAsType(source, R.id.topic_name, "field 'mTopicName'", TextView.class);
        target.mTopicNum = Utils.findRequiredViewAsType(source, R.id.topic_num, "field 'mTopicNum'", TextView.class);
        target.mFollowBtn = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'mFollowBtn'", TextView.class);
        view = Utils.findRequiredView(source, R.id.join_layout, "field 'mJoinBtn' and method 'onJoinClick'");
        target.mJoinBtn = Utils.castView(view, R.id.join_layout, "field 'mJoinBtn'", TextView.class);
        joinLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onJoinClick();
            }
        });
    }

    @Override
    public void unbind() {
        TagDetailFragment target = this.target;
        // Nulling the target before clearing the fields makes a repeated unbind throw instead of
        // touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyTextView = null;
        target.emptyLayout = null;
        target.mRefreshButton = null;
        target.mRefreshText = null;
        target.mLoginRefreshText = null;
        target.mTopicName = null;
        target.mTopicNum = null;
        target.mFollowBtn = null;
        target.mJoinBtn = null;

        loginRefreshView.setOnClickListener(null);
        loginRefreshView = null;
        joinLayoutView.setOnClickListener(null);
        joinLayoutView = null;

        super.unbind();
    }
}
