/*
 * Renders a comment's text. Preview comments go into the optional single-line emoji view, and all
 * others go into the main FastTextView. In the main view, text judged too long is drawn in a
 * folded form with a "more" link, or an expanded form with a "fold up" link. The fold state is
 * kept in the comment entity's mIsOpen, so it survives rebinding of recycled rows. An attitude tag
 * can prefix the text as a span, and setStyledText appends the send status or time to sub
 * comments. Clicks and touches go to forwarder classes that receive this presenter.
 */
package com.obvovan.doutian.detail.comment.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.detail.comment.CommentActions;
import com.obvovan.doutian.entity.QComment;
import com.obvovan.doutian.helper.ClickableTagSpan;
import com.obvovan.doutian.helper.ScaleSpan;
import com.obvovan.doutian.helper.SpanFactory;
import com.obvovan.doutian.interaction.CommentAttitudes;
import com.obvovan.doutian.popup.DateUtils;
import com.obvovan.util.DisplayUtils;
import com.obvovan.util.StringUtils;
import com.obvovan.view.EmojiTextView;
import com.lsjwzh.widget.text.FastTextView;

public class CommentContentPresenter extends CommentPresenter {
    @BindView(R.id.comment)
    FastTextView mContentView;
    @BindView(R.id.comment_single_line)
    EmojiTextView mSinglelineView;
    /**
     * -1 marks the colours as not yet loaded; bind resolves the link and time colours on its first
     * call.
     */
    private int timeColor = -1;
    /**
     * Reset to false at the start of every bind.
     */
    boolean expanded;
    float touchDownX;
    float touchDownY;
    View itemView;
    Handler handler = new Handler();
    Runnable noopTask = new Runnable() {
        @Override
        public void run() {
        }
    };
    private int linkColor;
    /**
     * The number of characters kept in the folded form, which is also the length a comment must
     * exceed before folding is considered.
     */
    private int foldLength = 50;
    /**
     * comment and context are set by bind, and the fold and expand methods and their spans read
     * them afterwards.
     */
    private QComment comment;
    private Context context;
    private View rootView;

    public CommentContentPresenter(View rootView) {
        this.rootView = rootView;
        ButterKnife.bind(this, this.rootView);
    }

    @Override
    public final void bind(QComment comment, Context context, CommentActions actions) {
        this.expanded = false;
        this.context = context;
        this.itemView = rootView;
        this.comment = comment;

        // The colours are read from application resources only once per presenter instance.
        if (timeColor == -1) {
            linkColor = DoutianApp.getInstance().getResources().getColor(R.color.text_color21_normal);
            timeColor = DoutianApp.getInstance().getResources().getColor(R.color.text_color27_normal);
        }
        // The preview layout is used only when the optional single-line view was bound. Otherwise
        // a preview comment takes the main-view path below.
        if (comment.getEntity().mIsPreview && mSinglelineView != null) {
            mContentView.setVisibility(View.GONE);

            mSinglelineView.setVisibility(View.VISIBLE);

            QComment previewComment = this.comment;

            mSinglelineView.setVisibility(View.VISIBLE);
            mSinglelineView.setClickable(true);
            mSinglelineView.setLinksClickable(true);
            // LinkMovementMethod lets clickable spans in the preview text receive taps.
            mSinglelineView.setMovementMethod(LinkMovementMethod.getInstance());
            mSinglelineView.setText(previewComment.getComment());
            mSinglelineView.setOnClickListener(new CommentTextClickForwarder(this));
        } else {
            mContentView.setVisibility(View.VISIBLE);
            if (mSinglelineView != null) {
                mSinglelineView.setVisibility(View.GONE);
            }

            FastTextView view = mContentView;
            String commentText = comment.getComment();
            boolean isTooLong = false;
            // A comment is measured only if it is longer than foldLength characters; shorter text
            // is never folded.
            if (!TextUtils.isEmpty(commentText) && foldLength > 0 && commentText.length() > foldLength) {
                // test if it is too long line
                String firstLine = commentText.substring(0, foldLength);
                float firstLineWidth = StaticLayout.getDesiredWidth(firstLine, view.getPaint());
                float fullLineWidth = StaticLayout.getDesiredWidth(commentText, view.getPaint());
                // Folding needs the full text to render more than 30% wider than its first 50
                // characters. For example, a first part of 400px folds when the full width exceeds
                // 520px, so a full width of 600px folds and 500px does not.
                if (fullLineWidth > 1.3f * firstLineWidth) {
                    isTooLong = true;
                }
            }
            if (isTooLong) {
                // mIsOpen picks the form to show, so a comment the user expanded stays expanded
                // after its row is rebound.
                if (comment.getEntity().mIsOpen) {
                    showExpanded(mContentView, comment);
                } else {
                    showFolded(mContentView, comment);
                }
            } else {
                FastTextView target = mContentView;
                String attitudeText = CommentAttitudes.getAttitudeText(comment);
                int attitudeColor = CommentAttitudes.getAttitudeColor(comment);
                int attitudeBgColor = CommentAttitudes.getAttitudeBackground(comment);
                boolean          hasAttitude = comment.mAttitude != 0;
                // The attitude text and a space prefix the comment in both branches, but only a
                // nonzero mAttitude turns that prefix into a styled tag span.
                final String text        = attitudeText + " " + comment.getComment();
                SpannableStringBuilder builder;
                if (hasAttitude) {
                    builder = SpanFactory.createTagSpan(DoutianApp.getInstance(), attitudeColor, attitudeBgColor,
                            DoutianApp.getInstance().getResources().getDimension(R.dimen.text_size_12), DisplayUtils.dpToPx(18.0F), 0.8f, text, true, attitudeText);
                } else {
                    builder = new SpannableStringBuilder(text);
                }
                setStyledText(comment, target, builder);
            }
            // The view becomes clickable when the text can fold, or when the rendered text holds
            // ClickableTagSpan spans. The text is read back from the view, so this must run after
            // the text has been set.
            boolean clickable = isTooLong;
            CharSequence commentTitle = mContentView.getText();
            if (commentTitle instanceof Spannable) {
                Spannable s = (Spannable) commentTitle;
                ClickableTagSpan[] list = s.getSpans(0, s.length(), ClickableTagSpan.class);
                clickable |= list.length > 0;
            }
            mContentView.setClickable(clickable);
            FastTextView view1 = mContentView;
            // A preview comment reaches this point only when the single-line view is absent; it
            // then forwards plain clicks instead of handling touches.
            if (comment.getEntity().mIsPreview) {
                view1.setOnClickListener(new CommentRootClickForwarder(this));
            } else {
                // The touch listener is told whether the text can fold, along with the comment and
                // view it acts on.
                view1.setOnTouchListener(new CommentTextTouchListener(this, isTooLong, comment, view1));
            }
        }
    }

    /**
     * The comment must be longer than foldLength, or the substring below throws. Both bind and the
     * expanded link only call this for text measured as too long.
     */
    final void showFolded(final FastTextView textView, final QComment comment) {
        String attitudeText = CommentAttitudes.getAttitudeText(comment);
        int attitudeColor = CommentAttitudes.getAttitudeColor(comment);
        int attitudeBgColor = CommentAttitudes.getAttitudeBackground(comment);
        boolean          hasAttitude = comment.mAttitude != 0;
        String first = attitudeText + " " + comment.getComment().substring(0, foldLength);
        // The folded text is the prefix, then an ellipsis, an ideographic space and the "more"
        // label.
        final String text     = first + "\u2026\u3000" + context.getResources().getString(R.string.more);
        SpannableStringBuilder builder;
        if (hasAttitude) {
            builder = SpanFactory.createTagSpan(DoutianApp.getInstance(), attitudeColor, attitudeBgColor,
                    DoutianApp.getInstance().getResources().getDimension(R.dimen.text_size_12), DisplayUtils.dpToPx(18.0F), 0.8f, text, true, attitudeText);
        } else {
            builder = new SpannableStringBuilder(text);
        }
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(linkColor);
            }

            @Override
            public final void onClick(View widget) {
                // For a preview comment, the "more" link clicks the whole row instead of expanding
                // in place.
                if (comment.getEntity().mIsPreview) {
                    itemView.performClick();
                } else {
                    showExpanded(textView, comment);
                }
            }
        };

        // This index equals first.length(), the position of the ellipsis. With a 2-character
        // attitude text it is 1+50+2=53, so the link covers the ellipsis, the space and the label.
        int first1 = 1 + foldLength + attitudeText.length();
        builder.setSpan(span, first1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
        // The ideographic space after the ellipsis is drawn at half size to tighten the gap before
        // the label.
        builder.setSpan(sizeSpan, first.length() + 1, first.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setStyledText(comment, textView, builder);
        // The flag is recorded after drawing, so the next bind shows the folded form again.
        comment.getEntity().mIsOpen = false;
    }

    /**
     * Shows the whole comment followed by a "fold up" link, and records mIsOpen as true so
     * rebinding keeps this form.
     */
    final void showExpanded(final FastTextView textView, final QComment comment) {
        String attitudeText = CommentAttitudes.getAttitudeText(comment);
        int attitudeColor = CommentAttitudes.getAttitudeColor(comment);
        int attitudeBgColor = CommentAttitudes.getAttitudeBackground(comment);
        boolean          hasAttitude = comment.mAttitude != 0;
        String first = attitudeText + " " + comment.getComment();
        final String text     = first + "\u3000" + context.getResources().getString(R.string.fold_up);
        SpannableStringBuilder builder;
        if (hasAttitude) {
            builder = SpanFactory.createTagSpan(DoutianApp.getInstance(), attitudeColor, attitudeBgColor,
                    DoutianApp.getInstance().getResources().getDimension(R.dimen.text_size_12), DisplayUtils.dpToPx(18.0F), 0.8f, text, true, attitudeText);
        } else {
            builder = new SpannableStringBuilder(text);
        }
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(linkColor);
            }

            @Override
            public final void onClick(View widget) {
                showFolded(textView, comment);
            }
        };
        // The link starts at the ideographic space right after the comment text and runs to the
        // end of the label.
        builder.setSpan(span, first.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan span1 = new RelativeSizeSpan(0.5f);
        // The space before the label is halved, matching the gap in the folded form.
        builder.setSpan(span1, first.length(), first.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setStyledText(comment, textView, builder);
        comment.getEntity().mIsOpen = true;
    }

    /**
     * Top-level comments get the text as is. Sub comments also get an ideographic space and then
     * either the sending label or the relative creation time.
     */
    private void setStyledText(QComment comment, FastTextView view, CharSequence text) {
        if (!comment.isSub()) {
            view.setText(text);
            return;
        } else {
            // sub comments show their send status or creation time after the text
            int beforeLen = text.length();
            // Copying into a new builder keeps the spans already on the text, such as the tag and
            // link spans. For a 60-character text, the space lands at 60 at 0.3 size, and the
            // status or time fills from 61 to the end in the scaled time colour.
            SpannableStringBuilder spBuilder = new SpannableStringBuilder(text);
            spBuilder.append("\u3000");
            // A comment in sending state shows the sending label; every other status shows the
            // relative creation time.
            spBuilder.append(comment.getStatus() == QComment.STATUS_SENDING ? StringUtils.getString(R.string.sending, new Object[0]) : DateUtils.formatRelativeTime(context, comment.created()));
            spBuilder.setSpan(new RelativeSizeSpan(0.3f), beforeLen, beforeLen + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spBuilder.setSpan(new ScaleSpan(), beforeLen + 1, spBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spBuilder.setSpan(new ForegroundColorSpan(timeColor), beforeLen + 1, spBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spBuilder);
            return;
        }
    }

}
