/*
 * Turns a list of SeriesFeed entries into location rows for a RecyclerView. Each bind builds a
 * Location from the feed's title, picks which of the title and address views to show, and attaches
 * a listener. That listener hands the Location back to the hosting activity as its result and
 * finishes it. The context used for inflating and for the listener is taken from the first parent
 * seen in onCreateViewHolder.
 */
package com.obvovan.doutian.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovan.R;
import com.obvovan.doutian.publish.LocationResponse.Location;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.model.SeriesFeed;

import java.util.List;

public final class LocationSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SeriesFeed> feeds;
    private Context context;

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        @BindView(R.id.name_tv)
        TextView mTitleView;
        @BindView(R.id.address_tv)
        TextView mAddressView;
        @BindView(R.id.checked_iv)
        ImageView mCheckedView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this, rootView);
        }
    }

    /** Returns the clicked location to the calling activity and closes it. */
    class LocationClickListener implements OnClickListener {
        final Context context;
        final Location location;

        LocationClickListener(Context context, Location location) {
            this.context = context;
            this.location = location;
        }

        @Override
        public void onClick(View v) {
            Activity activity = (Activity) this.context;
            KanasLogger.sendEvent("POSITION_CLICK");
            // With no location the activity still finishes, leaving the default cancelled result.
            if (this.location != null) {
                // The result uses the "location" key, the same key the
                // search fragment reads its preselected location from.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("location", this.location));
            }
            activity.finish();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only one row type exists, so onCreateViewHolder ignores viewType.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is kept from the first parent and reused; LocationClickListener casts it to
        // Activity, so the list must sit in a view whose context is an Activity.
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_location, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder holder2 = (ItemViewHolder) holder;
        SeriesFeed feed = feeds.get(position);

        Location location = new Location();
        location.mName = feed.mTitle;
        // Only positions 0, 3, 6 and so on get an address: a fixed text followed by the position,
        // so position 3 gets that text plus "3".
        if (position % 3 == 0) {
            location.mAddress = "中南海" + position;
        }

        // With no title, the address moves into the title view and the address view is hidden;
        // with neither, both are hidden. Visibility is set on every branch because recycled
        // holders keep the state of their previous row.
        if (TextUtils.isEmpty(location.getTitle())) {
            holder2.mAddressView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(location.getAddress())) {
                holder2.mTitleView.setVisibility(View.GONE);
            } else {
                holder2.mTitleView.setText(location.getAddress());
                holder2.mTitleView.setVisibility(View.VISIBLE);
            }
        } else {
            holder2.mTitleView.setText(location.getTitle());
            holder2.mTitleView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(location.getAddress())) {
                holder2.mAddressView.setVisibility(View.GONE);
            } else {
                holder2.mAddressView.setVisibility(View.VISIBLE);
                holder2.mAddressView.setText(location.getAddress());
            }
        }
        holder2.rootView.setOnClickListener(new LocationClickListener(context, location));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called and feeds.get cannot be
        // reached.
        return feeds == null ? 0 : feeds.size();
    }
}
