/*
 * Feeds the message list to a RecyclerView and picks one of two row layouts per message: notify
 * type 1 gets a follow row with a follow/unfollow button, and every other type gets a normal row
 * with a cover image and an optional comment. onBindViewHolder fills the holder fields bound by
 * ButterKnife and builds the bold, tappable sender-name text with buildNotifyText. It also hands
 * each bound model and position to the MessageBatcher and attaches the small listener classes,
 * which call itemActionListener or open the sender's profile through context. Callers fill
 * messages and set itemActionListener directly.
 */
package com.obvovan.doutian.message.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovan.R;
import com.obvovan.doutian.interaction.NoteUserActions;
import com.obvovan.doutian.message.MessageHomeFragment;
import com.obvovan.doutian.model.MessageModel;
import com.obvovan.doutian.model.UserInfo;
import com.obvovan.doutian.popup.DateUtils;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.doutian.stat.batch.MessageBatcher;
import com.obvovan.image.KwaiImageView;
import com.obvovan.photo.Navigator;
import com.obvovan.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>消息adapter</p>
 */
public final class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Package-private so the separate click listener classes can open profiles with it.
     */
    Context context;
    /**
     * Public and mutable; callers change it and must notify the adapter themselves. Entries may be
     * null, and such rows get only the row click listeners.
     */
    public List<MessageModel> messages = new ArrayList<>();
    private MessageHomeFragment fragment;
    /**
     * Optional; each row listener checks it for null at click time, so it can be set or replaced
     * after rows are bound.
     */
    public OnItemActionListener itemActionListener;
    /**
     * Created once per adapter and given every non-null bound message with its position.
     */
    public MessageBatcher exposureTracker;

    public MessageAdapter(Context context, MessageHomeFragment fragment) {
        this.context = context;
        exposureTracker = new MessageBatcher();
        this.fragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {
        // notify type 1 (follow) uses view type 2, everything else view type 1
        MessageModel model = messages.get(position);
        // A null entry yields view type 1, so it is bound through the normal row path.
        return model != null && model.getNotifyType() == 1 ? 2 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == 2) {
            // attachToRoot is false because RecyclerView adds the row itself; the parent is still
            // passed so the layout params resolve against it.
            View view = LayoutInflater.from(context).inflate(R.layout.item_message_follow_type, parent, false);
            holder = new ItemFollowHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_message_normal_type, parent, false);
            holder = new ItemNormalHolder(view);
        }

        return holder;
    }

    /**
     * Builds the headline as sender name, two spaces, then the action text for the notify type,
     * with the name range bold and tappable. For a five-character name and notify type 4, the text
     * is the name, two spaces and the comment_note string, and both spans cover indices 0 to 5.
     */
    private SpannableStringBuilder buildNotifyText(final MessageModel model) {
        StringBuilder nameLength = new StringBuilder();
        nameLength.append(model.getFromUserName()).append("  ");
        String type = "";

        switch (model.getNotifyType()) {
        case 1:
            type = context.getString(R.string.follow_you);
            break;
        case 2:
            type = context.getString(R.string.admire_note);
            break;
        case 3:
            type = context.getString(R.string.boredom_note);
            break;
        case 4:
            type = context.getString(R.string.comment_note);
            break;
        case 5:
            type = context.getString(R.string.feedback_comment);
            break;
        case 6:
            type = context.getString(R.string.collect_note);
            break;
        // Unknown notify types add no action text, which leaves only the name and two spaces.
        default:
            break;
        }

        nameLength.append(type);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(nameLength.toString());
        // The span end comes from the name length alone, so the spaces and the action text stay
        // plain and cannot be tapped.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, model.getFromUserName().length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Tapping the name logs CLICK_NICK_NAME and opens the sender's profile; it reacts only
        // because the caller sets LinkMovementMethod on the TextView.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                KanasLogger.sendEventWithParams("CLICK_NICK_NAME", MessageHomeFragment.buildLogParams(model));
                Navigator.openUserProfile(context, model.getFromUserId());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Replaces the default link look: the name keeps the black text color and gets no
                // underline.
                ds.setColor(ContextCompat.getColor(context, R.color.text_black_color));
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan, 0, model.getFromUserName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MessageModel model = messages.get(position);

        // The holder's own view type decides the cast, which matches the layout chosen in
        // onCreateViewHolder.
        if (holder.getItemViewType() == 2) {
            ItemFollowHolder mHolder = ((ItemFollowHolder) holder);
            if (model != null) {
                mHolder.mAvatar.bindUrl(model.getHeadUrl());

                mHolder.mAvatar.setOnClickListener(new FollowAvatarClickListener(this, model)
                );

                // A fresh UserInfo on each bind keeps a recycled holder from toggling the user of
                // its previous row.
                mHolder.userInfo = new UserInfo();
                mHolder.userInfo.mRelation = model.getFollow();
                mHolder.userInfo.mUserId = model.getFromUserId();
                mHolder.updateFollowButton(model.getFollow());

                mHolder.mFollowBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mHolder.userInfo != null) {
                            //关注或者取消关注
                            Bundle params = new Bundle();
                            // String forms of the message id, notify type and read status are sent
                            // along with the toggle request.
                            params.putString("message_id", "" + model.getMsgId());
                            params.putString("message_type", "" + model.getNotifyType());
                            params.putString("status", "" + model.getRead());
                            NoteUserActions.toggleFollow(context, params, mHolder.userInfo, new NoteUserActions.FollowCallback() {
                                @Override
                                public void onRelationChanged(UserInfo newUserInfo) {
                                    // Writing the new relation back into the model keeps the
                                    // button correct when the row is rebound after scrolling.
                                    model.setFollow(newUserInfo.mRelation);
                                    mHolder.updateFollowButton(model.getFollow());
                                }

                                @Override
                                public void onComplete() {
                                    ToastUtils.show("操作失败");
                                }
                            });
                        }
                    }
                });
                SpannableStringBuilder notifyText = buildNotifyText(model);
                // Needed so the ClickableSpan on the name receives taps.
                mHolder.mItemName.setMovementMethod(LinkMovementMethod.getInstance());
                mHolder.mItemName.setText(notifyText);
                mHolder.mTime.setText(DateUtils.formatRelativeTime(context, model.getCreateTime()));
                // Called on every bind, so a row that scrolls out and back is passed to the
                // batcher again with its current position.
                exposureTracker.add(model, position);
            }

            // Row listeners are set even when model is null, so the item action listener can
            // receive a null message.
            mHolder.itemView.setOnClickListener(new FollowItemClickListener(this, model));
            mHolder.itemView.setOnLongClickListener(new FollowItemLongClickListener(this, model));
        } else {
            ItemNormalHolder mHolder = ((ItemNormalHolder) holder);
            if (model != null) {
                mHolder.mAvatar.bindUrl(model.getHeadUrl());

                mHolder.mAvatar.setOnClickListener(new NormalAvatarClickListener(this, model)
                );

                mHolder.mCover.bindUrl(model.getNoteImage());
                // Stores the current position on the model; follow rows do not set mIndex.
                model.mIndex = position;

                // A null or empty comment hides the view with GONE, so it takes no space and a
                // recycled row never shows the previous row's comment.
                if (model.getCommentContent() != null && model.getCommentContent().length() > 0) {
                    mHolder.mItemComment.setVisibility(View.VISIBLE);
                    mHolder.mItemComment.setText(model.getCommentContent());
                } else {
                    mHolder.mItemComment.setVisibility(View.GONE);
                }
                SpannableStringBuilder notifyText = buildNotifyText(model);
                mHolder.mItemName.setMovementMethod(LinkMovementMethod.getInstance());
                mHolder.mItemName.setText(notifyText);
                mHolder.mTime.setText(DateUtils.formatRelativeTime(context, model.getCreateTime()));
                exposureTracker.add(model, position);
            }

            mHolder.itemView.setOnClickListener(new NormalItemClickListener(this, model));
            mHolder.itemView.setOnLongClickListener(new NormalItemLongClickListener(this, model));
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Holder for normal rows; ButterKnife.bind fills the annotated fields in the constructor, so
     * they are usable as soon as the holder exists.
     */
    public class ItemNormalHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_avatar)
        KwaiImageView mAvatar;
        @BindView(R.id.item_cover_img)
        KwaiImageView mCover;
        @BindView(R.id.item_name)
        TextView mItemName;
        @BindView(R.id.item_operate_type)
        TextView mItemTypeShow;
        @BindView(R.id.item_comment)
        TextView mItemComment;
        @BindView(R.id.item_time)
        TextView mTime;

        public ItemNormalHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for follow rows: the same binding, plus the follow button and the UserInfo used when
     * toggling.
     */
    public class ItemFollowHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_avatar)
        KwaiImageView mAvatar;
        @BindView(R.id.follow)
        TextView mFollowBtn;
        @BindView(R.id.item_name)
        TextView mItemName;
        @BindView(R.id.item_operate_type)
        TextView mItemTypeShow;
        @BindView(R.id.item_time)
        TextView mTime;

        /**
         * Replaced on each non-null bind and read by the follow button's click listener.
         */
        UserInfo userInfo;

        public ItemFollowHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Example: relation 2 shows 已关注 and selects the button; relation 0 or 3 shows 关注 and
         * clears it, so the selected state always matches the label.
         */
        void updateFollowButton(int relation) {
            // relations 1 and 2 count as already followed
            if (relation == 1 || relation == 2) {
                mFollowBtn.setText("已关注");
                mFollowBtn.setSelected(true);
            } else {
                mFollowBtn.setText("关注");
                mFollowBtn.setSelected(false);
            }
        }
    }

    /**
     * Both methods receive the message bound to the row, which may be null.
     */
    public interface OnItemActionListener {
        void onItemClick(MessageModel model);
        void onItemLongClick(MessageModel model);
    }
}
