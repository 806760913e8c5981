/*
 * Feeds the location picker list. Row 0 is always a "hide location" entry, row 1 is the current
 * location when one was given, and the remaining rows map onto locations. getItemViewType and
 * getItemCount define this row layout, and onBindViewHolder reverses it to index into locations,
 * so all three must change together. Every row uses list_item_location, and the views are shown or
 * hidden per type. Tapping an item or the hidden row sets a result on the host activity, which the
 * context is cast to, and finishes it; binding sets no click listener on the current-location row.
 */
package com.obvovan.doutian.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.stats.KanasLogger;

import java.util.List;

public final class LocationRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Package-visible so LocationRecommendFragment can swap in a new list before it calls
     * notifyDataSetChanged.
     */
    List<LocationResponse.Location> locations;
    /**
     * Null means there is no current-location row, which moves every item row up by one.
     */
    private LocationResponse.Location currentLocation;
    /**
     * View type ids returned by getItemViewType; all three share one layout and one holder class.
     */
    private final int TYPE_ITEM = 1;
    private final int TYPE_HIDDEN_LOCATION = 2;
    private final int TYPE_CURRENT_LOCATION = 3;

    public LocationRecommendAdapter(Context context, List<LocationResponse.Location> locations, LocationResponse.Location currentLocation) {
        this.context = context;
        this.currentLocation = currentLocation;
        this.locations = locations;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.list_item_location, parent, false);
        // Returns the same ItemViewHolder over the same layout whatever the viewType is.
        return new ItemViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        int viewType = getItemViewType(position);

        switch (viewType) {
            case TYPE_ITEM: {
                // skip the "hide location" row and, if present, the current location row
                int pos = currentLocation == null ? position - 1 : position - 2;
                // Example: with a current location, adapter position 5 reads locations.get(3);
                // without one, it reads locations.get(4).
                final LocationResponse.Location location = locations.get(pos);
                final Context _context = context;
                // An empty or null address hides the address line, so the title stands alone.
                if (TextUtils.isEmpty(location.getAddress())) {
                    itemViewHolder.mAddressView.setVisibility(View.GONE);
                } else {
                    itemViewHolder.mAddressView.setVisibility(View.VISIBLE);
                }
                itemViewHolder.mTitleView.setText(location.getTitle());
                itemViewHolder.mAddressView.setText(location.getAddress());
                itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter's context must be the host Activity, otherwise this cast
                        // fails when a row is tapped.
                        Activity activity = (Activity) _context;
                        // The click event is logged before the choice is returned.
                        KanasLogger.sendEvent("POSITION_CLICK");
                        if (location != null) {
                            Intent selectSubmit = new Intent().putExtra("location", location);
                            // Location is Serializable, so it can travel as an intent extra; the
                            // fragment reads the same "location" key from its own launch intent as
                            // the current location.
                            activity.setResult(Activity.RESULT_OK, selectSubmit);
                        }
                        activity.finish();

                    }
                });
                break;
            }
            case TYPE_HIDDEN_LOCATION: {
                final Context _context = context;
                itemViewHolder.mAddressView.setVisibility(View.GONE);
                itemViewHolder.mTitleView.setVisibility(View.VISIBLE);
                itemViewHolder.mTitleView.setText(R.string.share_location_hidden);
                // The orange colour stays with this holder, and RecyclerView pools holders by view
                // type, so item rows never reuse it.
                itemViewHolder.mTitleView.setTextColor(DoutianApp.getInstance().getResources().getColor(R.color.orange_color));
                itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Activity activity = (Activity) _context;
                        // RESULT_OK with no data marks the hide choice, unlike an item row, which
                        // carries a "location" extra.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();

                    }
                });
                break;
            }
            case TYPE_CURRENT_LOCATION: {
                // Only reached when currentLocation is non-null, because getItemViewType returns
                // this type only in that case.
                LocationResponse.Location locationCurrent = currentLocation;
                // With an empty title the address is shown in the title view; with neither title
                // nor address, both lines are hidden.
                if (TextUtils.isEmpty(locationCurrent.getTitle())) {
                    itemViewHolder.mAddressView.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(locationCurrent.getAddress())) {
                        itemViewHolder.mTitleView.setVisibility(View.GONE);
                    } else {
                        itemViewHolder.mTitleView.setText(locationCurrent.getAddress());
                        itemViewHolder.mTitleView.setVisibility(View.VISIBLE);
                    }
                } else {
                    itemViewHolder.mTitleView.setText(locationCurrent.getTitle());
                    itemViewHolder.mTitleView.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(locationCurrent.getAddress())) {
                        itemViewHolder.mAddressView.setVisibility(View.GONE);
                    } else {
                        itemViewHolder.mAddressView.setVisibility(View.VISIBLE);
                        itemViewHolder.mAddressView.setText(locationCurrent.getAddress());
                    }
                }
                // The check mark flags this row as the location already chosen.
                itemViewHolder.mCheckedView.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 locations with a current location give 12 rows; without one they give 11.
        int itemSize = locations.size();
        if (currentLocation != null) {
            itemSize = itemSize + 2;
        } else {
            itemSize++;
        }

        return itemSize;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = TYPE_ITEM;
        // Position 0 is always the hidden row and position 1 is the current location only if one
        // exists; every other position is an item row.
        if (position == 0) {
            viewType = TYPE_HIDDEN_LOCATION;
        } else if (currentLocation != null) {
            if (position == 1) {
                viewType = TYPE_CURRENT_LOCATION;
            }
        }
        return viewType;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name_tv)
        TextView mTitleView;

        @BindView(R.id.address_tv)
        TextView mAddressView;

        @BindView(R.id.checked_iv)
        ImageView mCheckedView;

        View itemView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, this.itemView);
        }
    }
}
