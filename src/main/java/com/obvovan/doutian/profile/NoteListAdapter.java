/*
 * Feeds a staggered grid of notes, where each note row shows a cover image sized to its image's
 * proportions, the author's avatar and name, a like counter, and a title that may carry an agree
 * or disagree tag. The list can start with a full-width profile header, which setNotes keeps
 * switched off, and it ends with one full-width footer picture, so getItemCount is the note count
 * plus one. getItemViewType picks the row kind from the position and the list, onCreateViewHolder
 * builds the matching view, and onBindViewHolder fills it, with toNotePosition mapping adapter
 * positions to note indexes. Taps go to the optional NoteActionListener and to Navigator, and
 * every bound note is passed to the Collector, which release flushes.
 */
package com.obvovan.doutian.profile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvovan.R;
import com.obvovan.doutian.interaction.NoteUserActions;
import com.obvovan.doutian.stat.batch.Collector;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.model.NoteImage;
import com.obvovan.doutian.model.UserInfo;
import com.obvovan.doutian.helper.SpanFactory;
import com.obvovan.image.KwaiImageView;
import com.obvovan.model.FeedPageType;
import com.obvovan.photo.Navigator;
import com.obvovan.util.DisplayUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.utility.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public final class NoteListAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = -1;
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_EMPTY = 2;
    /**
     * Marks the trailing footer picture, not an empty list; TYPE_EMPTY is the empty-list row.
     */
    private static final int TYPE_PROFILE_EMPTY = 1;

    Context context;
    /**
     * Read only by header rows; when it is null the header shows zero for every count.
     */
    UserInfo userInfo;
    /**
     * Stays null until the first non-null list reaches setNotes, and a later null argument never
     * clears it.
     */
    private List<Note> notes;
    private RecyclerView recyclerView;
    private boolean hasHeader;
    private FeedPageType pageType;
    /**
     * onBindViewHolder calls this for every item row without a null check, so it must be set
     * before notes are bound.
     */
    Collector itemListener;
    /**
     * Optional; every call site checks it for null first.
     */
    NoteActionListener listener;

    /**
     * setNotes(null, false) leaves notes null and the header off, so the adapter starts with only
     * the footer row.
     */
    public NoteListAdapter(Context context, FeedPageType pageType, RecyclerView recyclerView) {
        this.context = context;
        this.pageType = pageType;
        this.recyclerView = recyclerView;
        setNotes(null, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(context).inflate(R.layout.profile_header, viewGroup, false);
            // Full-span params make the header stretch across every grid column instead of filling
            // one cell.
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setFullSpan(true);
            v.setLayoutParams(params);
            holder = new HeaderItemViewHolder(v) {
            };
        } else if (viewType == TYPE_ITEM) {
            View v = null;
            try {
                v = LayoutInflater.from(context).inflate(R.layout.list_item_photo_grid, viewGroup, false);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            holder = new ItemViewHolder(v);
        } else if (viewType == TYPE_EMPTY) {
            View v = LayoutInflater.from(context).inflate(R.layout.profile_empty_item, viewGroup, false);
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setFullSpan(true);
            v.setLayoutParams(params);
            holder = new RecyclerView.ViewHolder(v) {
            };
        } else if (viewType == TYPE_PROFILE_EMPTY) {
            // The footer picture is built in code; an aspect ratio of 3.15 on a 1080 px wide grid
            // gives a height of about 343 px.
            KwaiImageView player = new KwaiImageView(context);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            player.setLayoutParams(lp);
            player.setAspectRatio(3.15f);
            player.setActualImageResource(R.drawable.back_black_white_selector);
            // These full-span params replace the plain RecyclerView params set above, so the
            // picture spans all columns.
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setFullSpan(true);
            player.setLayoutParams(params);
            holder = new RecyclerView.ViewHolder(player) {
            };
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder.getItemViewType() == TYPE_ITEM) {
            final ItemViewHolder holder = (ItemViewHolder) viewHolder;

            int notePosition = toNotePosition(position);
            final Note note = notes.get(notePosition);
            final Context context = this.context;
            if (note.getNoteImages() != null) {
                // Only the first image sets the size, so a non-null image list must hold at least
                // one entry.
                final NoteImage image = note.getNoteImages().get(0);
                // the cover image wins over the first note image when present
                final String url = DeviceUtils.isEmpty(note.mCoverUrl) ? image.mImageUrl : note.mCoverUrl;
                // A 1080 by 1440 image gives 0.75; a zero width or height falls back to a square
                // ratio of 1.0.
                float aspectRatio = image.mImageWidth == 0 || image.mImageHeight == 0 ? 1.0f : image.mImageWidth * 1.0f / image.mImageHeight;
                note.mIndex = position;
                holder.player.setAspectRatio(aspectRatio);
                // The light grey placeholder shows until the URL loads.
                holder.player.setPlaceHolderImage(new ColorDrawable(Color.rgb(0xee, 0xee, 0xee)));
                holder.player.bindUrl(url);

                // A tap tells the listener first and then opens the note detail page.
                holder.player.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList mImageUrls = new ArrayList();
                        mImageUrls.add(url);
                        if (listener != null) {
                            listener.onPhotoClick(note);
                        }
                        Navigator.openNoteDetail(context, note);
                    }
                });
            }

            // New listeners are made on each bind so they capture this row's note and not a
            // recycled one.
            holder.mAvator.setOnClickListener(new AvatarClickListener(holder, note));
            holder.mNameView.setOnClickListener(new NickNameClickListener(holder, note));

            // A zero count shows empty text rather than "0".
            if (note.getLikeCount() == 0) {
                holder.mLike.setText("");
            } else {
                holder.mLike.setText(note.getLikeCount() + "");
            }

            holder.mLike.setSelected(note.isLike());
            holder.mLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (note.isLike()) {

                        if (listener != null) listener.onLike(note);

                    } else {
                        if (listener != null) listener.onLike(note);

                    }

                    // After the request succeeds, the text and selected state are redrawn from the
                    // note; on error the view is left as it was.
                    new NoteUserActions().likeNote(context, note, true, new NoteUserActions.ResultCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            holder.mLike.setText(note.getLikeCount() + "");
                            holder.mLike.setSelected(note.isLike());

                        }

                        @Override
                        public void onError(Object result) {

                        }
                    });


                }
            });

            // The avatar, name and title listener are set only when the author has a non-empty
            // head URL; otherwise these views are left untouched.
            if (note.mUserInfo != null && !DeviceUtils.isEmpty(note.mUserInfo.mHeadUrl)) {
                holder.mAvator.bindUrl(note.mUserInfo.mHeadUrl);
                holder.mNameView.setText(note.mUserInfo.mUserName);
                holder.mTextView.setVisibility(View.VISIBLE);

                holder.mTextView.setOnClickListener(new NoteItemClickListener(holder, note, context));
            }

            // the note's attitude is shown as a colored tag in front of the title
            int tagTextColor;
            int tagBackgroundColor;
            String tag;
            boolean hasTag;
            // Attitude 1 gives the agree tag in red on a faint red background, 2 gives the
            // disagree tag in grey on light grey, and any other value shows the plain title.
            if (note.getAttitude() == 1) {
                tag = context.getResources().getString(R.string.agree);
                tagTextColor = Color.parseColor("#ea604d");
                tagBackgroundColor = Color.parseColor("#1aea604d");
                hasTag = true;
            } else if (note.getAttitude() == 2) {
                tag = context.getResources().getString(R.string.disagree);
                tagTextColor = Color.parseColor("#868686");
                tagBackgroundColor = Color.parseColor("#eeeeee");
                hasTag = true;
            } else {
                hasTag = false;
                tagBackgroundColor = 0;
                tag = "";
                tagTextColor = 0;
            }
            // The tag string and the title are joined by one space; createTagSpan also receives
            // the tag on its own, so it can style that leading part.
            String taggedTitle = tag + " " + note.getTitle();
            if (hasTag) {
                holder.mTextView.setText(SpanFactory.createTagSpan(context, tagTextColor, tagBackgroundColor,
                        context.getResources().getDimension(R.dimen.text_size_10), DisplayUtils.dpToPx(14.0F), 0.5F, taggedTitle, false, tag));
            } else {
                holder.mTextView.setText(note.getTitle());
            }

            // Each bind reports the note with its adapter position, so scrolling a row back into
            // view reports it again.
            itemListener.add(note, position);

        } else if (viewHolder.getItemViewType() == TYPE_HEADER) {
            HeaderItemViewHolder holder = (HeaderItemViewHolder) viewHolder;
            // The placeholder avatar and hidden location are reset before filling, because a
            // reused holder may still show another user's data.
            holder.mHeadIcon.setPlaceHolderImage(R.drawable.profile_btn_avatar_secret);
            holder.mUserLocationLayout.setVisibility(View.GONE);

            int followers_count = 0;
            int following_count = 0;
            int liked_count = 0;

            if (userInfo != null) {
                holder.mHeadIcon.bindUrl(userInfo.mHeadUrl);
                holder.mNameView.setText(userInfo.mUserName);

                followers_count = userInfo.mFansCount;
                following_count = userInfo.mFollowCount;
                // Collected and liked counts are shown as one total, for example 3 collects and 4
                // likes show 7.
                liked_count = userInfo.mCollectCount + userInfo.mLikeCount;

                if (!DeviceUtils.isEmpty(userInfo.mPosition)) {
                    holder.mLocation.setText( userInfo.mPosition);
                    holder.mUserLocationLayout.setVisibility(View.VISIBLE);
                }
                if (!DeviceUtils.isEmpty(userInfo.mSignature))
                    holder.mUserSignature.setText(userInfo.mSignature);

            }
            holder.mFollowersView.setText(String.valueOf(followers_count));
            holder.mFollowingView.setText(String.valueOf(following_count));
            holder.mLikedView.setText(String.valueOf(liked_count));
        }

    }

    /**
     * With a header, adapter position 3 is note index 2; without one the two are equal.
     */
    public int toNotePosition(int position) {
        return hasHeader ? position - 1 : position;
    }

    @Override
    public int getItemCount() {
        // Five notes give 6 rows without a header and 7 with one; a null list gives just the
        // footer row.
        int result = (notes == null ? 0 : notes.size()) + 1;
        if (hasHeader) result += 1;
        return result;
    }

    public int getNoteCount() {
        return notes == null ? 0 : notes.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, not notes: position 0 gives Long.MIN_VALUE and position 3 gives
        // Long.MIN_VALUE + 3, which cannot overflow because positions are non-negative ints.
        return position + Long.MIN_VALUE;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header and 5 notes, position 0 is the header, 1 to 5 are items and 6 is the
        // footer; without a header, the position equal to the note count is the footer.
        boolean isHeader = hasHeader && position == 0;
        if (isHeader) {
            return TYPE_HEADER;
        }
        // This check runs before the footer check, because with a header and an empty list
        // position 1 would also match the footer test.
        if ((notes == null || notes.size() == 0) && position == 1)
            return TYPE_EMPTY;
        boolean isFooter = notes == null || !hasHeader && position == notes.size();
        isFooter = notes != null && hasHeader && position == notes.size() + 1 ? true : isFooter;
        if (isFooter) {
            return TYPE_PROFILE_EMPTY;
        }
        return TYPE_ITEM;
    }

    /**
     * requestSucc is stored and then overwritten, and nothing here notifies the RecyclerView, so
     * the caller must refresh it after the call.
     */
    public void setNotes(List<Note> _notes, boolean requestSucc) {
        hasHeader = requestSucc;
        // the header is always disabled, whatever the caller asks for
        hasHeader = false;
        if (_notes != null)
            this.notes = _notes;
    }

    /**
     * Sends whatever the Collector has gathered; it does nothing when no Collector was set.
     */
    public void release() {
        if (itemListener != null)
            itemListener.flush();
    }

    /**
     * onLike fires before the like request is sent, and onPhotoClick fires before the detail page
     * opens.
     */
    public interface NoteActionListener {
        void onLike(Note note);

        void onPhotoClick(Note note);
    }

    /**
     * Its four annotated fields are filled by ButterKnife.bind, while player is looked up directly
     * by id.
     */
    public  class ItemViewHolder extends RecyclerView.ViewHolder{

        final NoteListAdapter adapter = NoteListAdapter.this;
        @BindView(R.id.title)
        TextView mTextView;
        @BindView(R.id.like)
        TextView mLike;
        @BindView(R.id.name)
        TextView mNameView;
        @BindView(R.id.avator)
        KwaiImageView mAvator;

        KwaiImageView player;

        View rootView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, rootView);

            player = (KwaiImageView) itemView.findViewById(R.id.player);
        }

    }

    /**
     * ButterKnife.bind fills these public fields from the profile header layout, and each field
     * must exist in it.
     */
    public class HeaderItemViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        @BindView(R.id.avatar)
        public KwaiImageView mHeadIcon;
        @BindView(R.id.user_signature)
        public TextView mUserSignature;
        @BindView(R.id.followers)
        public TextView mFollowersView;
        @BindView(R.id.following)
        public TextView mFollowingView;
        @BindView(R.id.liked)
        public TextView mLikedView;
        @BindView(R.id.name)
        public TextView mNameView;
        @BindView(R.id.user_location)
        public View mUserLocationLayout;
        @BindView(R.id.location)
        public TextView mLocation;

        public HeaderItemViewHolder(View v) {
            super(v);
            rootView = v;
            ButterKnife.bind(this, rootView);
        }

        /**
         * Runs when the settings row is tapped and opens the settings page with the adapter's
         * context.
         */
        @OnClick(R.id.setting_layout)
        public void enter(){
            Navigator.openSettings(context);
        }



    }
}
