/*
 * Shows a comment's creation time as relative text, switching by send status. A sending comment
 * shows a pending label, and a failed comment hides the view.
 */
package com.obvovan.doutian.detail.comment.presenter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovan.R;
import com.obvovan.doutian.detail.comment.CommentActions;
import com.obvovan.doutian.entity.QComment;
import com.obvovan.doutian.popup.DateUtils;
import com.obvovan.util.StringUtils;
import com.velbeno.utility.DeviceUtils;

public class CommentCreateTimePresenter extends CommentPresenter {

    @BindView(R.id.created)
    TextView createView;

    private View rootView;

    public CommentCreateTimePresenter(View rootView) {
        this.rootView = rootView;
        ButterKnife.bind(this, this.rootView);
    }

    @Override
    public final void bind(QComment comment, Context context, CommentActions actions) {
        // Visibility is restored on every bind because the failed case hides the view, and a
        // recycled row could otherwise stay hidden.
        createView.setVisibility(View.VISIBLE);
        CharSequence str;
        // Every status other than failed or sending takes the default branch and shows the
        // relative time.
        switch (comment.getStatus()) {
            default:
                str = DateUtils.formatRelativeTime(context, comment.created());
                break;
            case QComment.STATUS_FAILED:
                // The failure text is still built and set, but the view is hidden right
                // afterwards.
                str = DeviceUtils.toFailedText(StringUtils.getString(R.string.send_failed, new Object[0]));
                this.createView.setVisibility(View.GONE);
                break;
            case QComment.STATUS_SENDING:
                str = DeviceUtils.toPendingText(StringUtils.getString(R.string.sending, new Object[0]));
                break;
        }
        // The text is set in every branch, including the hidden failed case.
        createView.setText(str);
    }

}
