/*
 * Shows a list of users in a RecyclerView, with an optional name filter. allUsers holds the full
 * list and displayedUsers the shown part. setUsers and filterByKeyword both rerun applyFilter,
 * which rebuilds displayedUsers and notifies the list. Each row shows avatar, name, note count and
 * fan count, and has a follow button run by its own UserFollowPresenter. Tapping a row logs the
 * event and then opens that user's profile.
 */
package com.obvovan.doutian.profile;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.model.UserInfo;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.image.KwaiImageView;
import com.obvovan.photo.Navigator;

import java.util.ArrayList;
import java.util.List;

public final class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Either the same list object as allUsers, when no keyword is set, or a new sublist of the
     * matches.
     */
    private List<UserInfo> displayedUsers;
    private List<UserInfo> allUsers;
    private String keyword;
    private String ownerUserId;
    /**
     * A single view type, so every row uses the same layout.
     */
    private final int viewType = 1;

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fans)
        TextView mFans;
        @BindView(R.id.avatar)
        KwaiImageView mKwaiImageView;
        @BindView(R.id.name)
        TextView mNameView;
        @BindView(R.id.notes)
        TextView mNotes;
        View itemView;
        /**
         * Created once per holder and reused across binds; bindUser repaints the button and
         * replaces its click listener each time.
         */
        UserFollowPresenter followPresenter;

        public ItemViewHolder(View v) {
            super(v);
            this.itemView = v;
            ButterKnife.bind(this, this.itemView);
            this.followPresenter = new UserFollowPresenter(this.itemView);
        }
    }

    public UserListAdapter(Context context, List<UserInfo> users, String userId) {
        this.context = context;
        this.ownerUserId = userId;
        setUsers(users);
    }

    public final void filterByKeyword(String searchKeyword) {
        this.keyword = searchKeyword;
        applyFilter();
    }

    @Override
    public final int getItemCount() {
        return this.displayedUsers.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return this.viewType;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(this.context).inflate(R.layout.list_item_follower_layout, parent, false)) {};
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Positions index displayedUsers, not allUsers, so they differ from the full list while a
        // filter is active.
        final UserInfo user = this.displayedUsers.get(position);
        final Context context = this.context;
        viewHolder.mKwaiImageView.bindUrl(user.mHeadUrl);
        viewHolder.mNameView.setText(user.mUserName);
        viewHolder.mNotes.setText(DoutianApp.getInstance().getString(R.string.user_list_note, Integer.valueOf(user.mNoteCount)));
        viewHolder.mFans.setText(DoutianApp.getInstance().getString(R.string.user_list_fans, Integer.valueOf(user.mFansCount)));
        viewHolder.followPresenter.bindUser(user, context);
        // The listener is replaced on every bind, so a recycled row opens the profile of the user
        // it now shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                String userId = user.mUserId;
                Bundle params = new Bundle();
                params.putString("goto_user_id", userId);
                KanasLogger.sendEventWithParams("GO_PERSONAL_CENTER", params);
                Navigator.openUserProfile(context, user.mUserId);
            }
        });
    }

    public final void setUsers(List<UserInfo> users) {
        this.allUsers = users;
        applyFilter();
    }

    /**
     * The match is a case-sensitive substring test on mUserName: keyword "an" keeps "bean" and
     * "plan" but drops "ANT". A null or empty keyword keeps all users. The list given to setUsers
     * must not be null, and while a keyword is set no user name may be null.
     */
    private void applyFilter() {
        List<UserInfo> users = this.allUsers;
        if (!TextUtils.isEmpty(this.keyword)) {
            List<UserInfo> sublist = new ArrayList<>();
            for (UserInfo user : users) {
                if (user.mUserName.contains(this.keyword)) {
                    sublist.add(user);
                }
            }
            users = sublist;
        }
        this.displayedUsers = users;
        // Notify observers that the data set changed
        notifyDataSetChanged();
    }
}
