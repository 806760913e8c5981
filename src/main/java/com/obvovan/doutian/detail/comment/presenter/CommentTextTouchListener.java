/*
 * Turns raw touches on a comment's FastTextView into taps. It tracks the gesture in state shared
 * with CommentContentPresenter: the down position, the expanded flag and a task posted on its
 * handler. On ACTION_UP it maps the touch to a text offset. A ClickableSpan there is clicked, a
 * tap on the last two lines of multi-line text folds or expands the comment, and any other tap
 * goes to the presenter's itemView.
 */
package com.obvovan.doutian.detail.comment.presenter;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.obvovan.doutian.entity.QComment;
import com.lsjwzh.widget.text.FastTextView;

final class CommentTextTouchListener implements View.OnTouchListener {
    private final CommentContentPresenter contentPresenter;
    private final boolean enabled;
    private final QComment comment;
    private final FastTextView textView;

    CommentTextTouchListener(CommentContentPresenter contentPresenter, boolean enabled, QComment comment, FastTextView textView) {

        this.  contentPresenter = contentPresenter;
      this.  enabled = enabled;
      this.  comment = comment;
      this. textView = textView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        Layout layout;
        int line;
        int off;
        boolean consume;
        ClickableSpan[] spans;
        CommentContentPresenter presenter=this.contentPresenter;
        // When disabled it returns false so the event goes to the view's other handling; when
        // enabled every event is consumed.
        if (!(this.enabled)) {
            consume=false;
        } else {
            CharSequence ts=((FastTextView)view).getText();
            // The text is wrapped as a Spannable so its ClickableSpans can be looked up by offset.
            Spannable spannable=Spannable.Factory.getInstance().newSpannable(ts);
            FastTextView textView=(FastTextView)view;
            int action=event.getAction();
            if (action==MotionEvent.ACTION_DOWN) {
                presenter.expanded=false;
                presenter.touchDownX=event.getX();
                presenter.touchDownY=event.getY();
                // noopTask is scheduled for the long-press timeout and cancelled by enough
                // movement, UP or CANCEL.
                presenter.handler.postDelayed(presenter.noopTask, ViewConfiguration.getLongPressTimeout());
            } else {
                if (action==MotionEvent.ACTION_MOVE) {
                    // Movement of more than 10 px on either axis from the down point cancels the
                    // pending task.
                    if ((Math.abs(presenter.touchDownX-event.getX())>10)||(Math.abs(presenter.touchDownY-event.getY())>10)) {
                        presenter.handler.removeCallbacks(presenter.noopTask);
                    }
                } else {
                    if ((action==MotionEvent.ACTION_UP)||(action==MotionEvent.ACTION_CANCEL)) {
                        presenter.handler.removeCallbacks(presenter.noopTask);
                    }
                }
            }
            // If expanded is true when UP arrives, the tap is ignored; each DOWN resets it to
            // false.
            if (!(presenter.expanded)) {
                if ((action==MotionEvent.ACTION_UP)||(action==MotionEvent.ACTION_DOWN)) {
                    int x=(int)event.getX();
                    int y=(int)event.getY();
                    // Converts view coordinates to layout coordinates: x = 50 with paddingLeft 12
                    // and scrollX 0 gives x = 38.
                    x=x-textView.getPaddingLeft();
                    y=y-textView.getPaddingTop();
                    x=x+textView.getScrollX();
                    y=y+textView.getScrollY();
                    layout=textView.getTextLayout();
                    if (layout!=null) {
                        line=layout.getLineForVertical(y);
                        off=layout.getOffsetForHorizontal(line, x);
                        // Spans are also resolved on DOWN, but only UP acts on them.
                        spans=spannable.getSpans(off, off, ClickableSpan.class);
                        if (action==MotionEvent.ACTION_UP) {
                            if (spans.length==0) {
                                if ((layout.getLineCount()<=1)||(line<layout.getLineCount()-2)) {
                                    presenter. itemView.performClick();
                                } else {
                                    // a tap on the last two lines toggles folding
                                    consume=this.comment.getEntity().mIsOpen;

                                    if (consume) {
                                        presenter.showFolded(this.textView, this.comment);
                                    } else {
                                        presenter.showExpanded(this.textView, this.comment);
                                    }
                                }
                            } else {
                                // When several spans overlap the offset, only the first one is
                                // clicked.
                                spans[0].onClick(textView);
                            }
                        }
                    }
                }
            }
            // Set for every event when enabled, overwriting the mIsOpen value stored in it above.
            consume=true;
        }
        return consume;
    }
}
