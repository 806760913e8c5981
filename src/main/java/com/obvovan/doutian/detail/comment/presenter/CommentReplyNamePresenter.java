/*
 * Renders the name-reply-name line of a reply comment. It builds a spannable with both user names
 * as coloured links that report the matching user id through CommentActions.onLink. It shrinks the
 * two spacer characters around the reply word and widens the right margin when the comment failed
 * to send.
 */
package com.obvovan.doutian.detail.comment.presenter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.detail.comment.CommentActions;
import com.obvovan.doutian.entity.QComment;
import com.obvovan.util.DisplayUtils;

public final class CommentReplyNamePresenter extends CommentPresenter {
    /**
     * -1 means not yet loaded; the colour is fetched once from the application resources on first
     * bind and reused afterwards.
     */
    int replyColor=-1;
    private View view;
    private int baseMargin;
    private int spacing;

    public CommentReplyNamePresenter(View itemView) {
     this.view = itemView;
     // The send-fail icon is 16dp wide; the name keeps 8dp clear of the edge, or twice that of the icon.
     this.baseMargin = DisplayUtils.dpToPx(16.0F);
     this.spacing = DisplayUtils.dpToPx(8.0F);
    }

    @Override
    public final void bind(QComment comment, Context context, CommentActions callback) {
        if (this.replyColor == -1) {
            this.replyColor = DoutianApp.getInstance().getResources().getColor(R.color.text_color21_normal);
        }
        String commentUserName = comment.mCommentUserName;
        String replyToUserName = comment.mReplyToUserName;
        // Only the reply target is defaulted; a missing target gives an empty second link span.
        if (replyToUserName == null) {
            replyToUserName = "";
        }
        SpannableStringBuilder span = new SpannableStringBuilder(commentUserName);
        // Text layout is name, U+3000 ideographic space, localized reply word, U+3000, target
        // name.
        span.append("\u3000" + context.getString(R.string.reply) + "\u3000");
        span.append(replyToUserName);
        // Example: 'Ann', a two-character reply word and 'Bo' give l2 = 3, l3 = 2, l1 = 9, so the
        // links cover offsets 0–3 and 7–9.
        int l2 = commentUserName.length();
        int l3 = replyToUserName.length();
        int l1 = span.length();
        span.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(replyColor);
            }

            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onLink(comment.mCommentUserId);
                }
            }
        }, 0, l2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(replyColor);
            }

            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onLink(comment.mReplyToUserId);
                }
            }
        }, l1 - l3, l1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The half-size spans cover the two U+3000 spacers: in the example, offsets 3–4 and 6–7.
        span.setSpan(new RelativeSizeSpan(0.5F), l2, l2 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new RelativeSizeSpan(0.5F), l1 - l3 - 1, l1 - l3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView nameView = (TextView) this.view.findViewById(R.id.reply_name);
        ViewGroup.MarginLayoutParams lp =(ViewGroup.MarginLayoutParams) nameView.getLayoutParams();
        // A failed comment makes room for the send-fail icon: 16dp plus 2 × 8dp gives 32dp;
        // otherwise the margin is 8dp.
        if(comment.getStatus()==QComment.STATUS_FAILED){
            lp.rightMargin=baseMargin+spacing * 2;
        }else {
            lp.rightMargin=spacing;
        }
        nameView.setText(span);
        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        nameView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
