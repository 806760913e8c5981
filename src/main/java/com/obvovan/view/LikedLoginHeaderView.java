/*
 * Header view for the login prompt in the liked list, with a bound layout and a description text
 * that callers can set.
 */
package com.obvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovan.R;

public class LikedLoginHeaderView extends RelativeLayout{
    @BindView(R.id.login_layout)
    LinearLayout mLoginLayout;
    @BindView(R.id.liked_login_header_des_view)
    CustomTextView mLikedLoginHeaderDesView;

    /**
     * Works only after onFinishInflate has bound the views; before that the field is null.
     */
    public void setLikedLoginHeaderDes(String description){
        mLikedLoginHeaderDesView.setText(description);
    }

    public LikedLoginHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }
}
