/*
 * Shows a grid of interest categories for the chosen gender and saves the user's picks through the
 * API service. The gender comes from the launching intent. The categories come from
 * CategoryStartManager's cached response or from a fresh load, and both paths fill InterestAdapter
 * through one callback. The adapter puts a full-width header at position 0 and one tile per
 * category after it, so an adapter position is the item index plus one; taps toggle categories in
 * selectedItems, which enables the finish button. gotoNext saves the selected ids,
 * finishWithResult reports RESULT_OK and posts an InterestEvent, and every finish flushes the
 * tracker of shown categories.
 */
package com.obvovan.doutian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.activity.BaseActivity;
import com.obvovan.json.JsonConfig;
import com.obvovan.doutian.category.CategoryStartManager;
import com.obvovan.doutian.eventBus.InterestEvent;
import com.obvovan.doutian.model.CategoryInfo;
import com.obvovan.doutian.photo.ItemClickListener;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.doutian.stat.batch.InterestBatcher;
import com.obvovan.image.KwaiImageView;
import com.obvovan.model.GenderType;
import com.obvovan.retrofit.consumer.ErrorToastConsumer;
import com.obvovan.widget.KwaiActionBar;
import com.velbeno.retrofit.function.ResponseMapper;
import com.velbeno.widget.NpaGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectInterestActivity extends BaseActivity {

    @BindView(R.id.finish)
    View mFinish;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.title_root)
    KwaiActionBar mTitleRoot;

    LayoutInflater inflater;
    Unbinder unbinder;

    String[] interestNames;
    InterestAdapter adapter;
    InterestBatcher tracker;
    /**
     * Stays UNKNOWN when the launching intent carries no "gender" extra.
     */
    GenderType gender = GenderType.UNKNOWN;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_interest);
        unbinder = ButterKnife.bind(this);
        inflater = LayoutInflater.from(this);
        mTitleRoot.setButtonsAndTitleText(R.drawable.back_black_normal_selector, R.string.skip, "");
        mTitleRoot.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KanasLogger.sendEvent("SKIP");
                // Skip counts as a successful finish: it posts null ids, and RESULT_OK lets the
                // gender screen close as well.
                finishWithResult(null);
            }
        });
        mTitleRoot.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back posts an event with null ids but sets no result, so the gender screen stays
                // open while listeners still receive the event.
                EventBus.getDefault().post(new InterestEvent(null));
                finish();
            }
        });

        if (getIntent() != null && getIntent().hasExtra("gender")) {
            this.gender = (GenderType) getIntent().getSerializableExtra("gender");
        }

        interestNames = getResources().getStringArray(R.array.test);
        tracker = new InterestBatcher("SHOW_INTERESTES");
        adapter = new InterestAdapter(this, mRecyclerView, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, RecyclerView.ViewHolder viewHolder) {
                InterestViewHolder holder = (InterestViewHolder) viewHolder;
                if (holder == null) {
                    return;
                }
                // position is already an item index, because the bind step subtracts the header:
                // adapter position 3 arrives here as 2 and reads items.get(2). The tap toggles
                // that category in selectedItems, and the finish button is enabled exactly while
                // at least one category is selected.
                if (position >= 0) {
                    CategoryInfo categoryInfo =
                            adapter.items != null && position < adapter.items.size() ? adapter.items.get(position) : null;
                    if (!adapter.selectedItems.contains(categoryInfo)) {
                        adapter.selectedItems.add(categoryInfo);
                    } else {
                        adapter.selectedItems.remove(categoryInfo);
                    }
                    // A full rebind makes each tile's selected look match selectedItems again.
                    adapter.notifyDataSetChanged();
                    if (adapter.selectedItems != null && adapter.selectedItems.size() > 0) {
                        mFinish.setEnabled(true);
                    } else {
                        mFinish.setEnabled(false);
                    }
                }
            }
        });

        // Four columns; the span lookup set further down gives the header all of them.
        NpaGridLayoutManager layoutManger = new NpaGridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(layoutManger);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);

        CategoryStartManager manager = CategoryStartManager.getInstance();
        CategoryStartManager.CategoryListCallback callback = new CategoryStartManager.CategoryListCallback() {
            @Override
            public void onCategoriesLoaded(List<CategoryInfo> results) {
                // Clearing first makes a second delivery replace the list rather than add to it.
                adapter.items.clear();
                adapter.items.addAll(results);
                adapter.notifyDataSetChanged();
            }
        };
        // use the cached categories when present, otherwise load them
        if (manager.response != null) {
            // Picks the categories for this gender from the cached response; a null result leaves
            // the grid showing only its header.
            List<CategoryInfo> list = CategoryStartManager.selectCategories(manager.response, gender);
            if (list != null) {
                callback.onCategoriesLoaded(list);
            }
        } else {
            manager.loadCategories(gender, callback);
        }

        layoutManger.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 is the header and spans all 4 columns; each category tile spans 1, so
                // a row holds four tiles.
                boolean isHeader = (position == 0);
                return isHeader ? 4 : 1;
            }
        });
    }

    @Override
    public void finish() {
        // Runs on every way out, whether skip, back or the finish after saving, so the shown
        // categories are flushed whenever the screen closes.
        if (tracker != null) {
            tracker.flush();
        }
        super.finish();
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @OnClick(R.id.finish)
    void gotoNext() {
        KanasLogger.sendEvent("BEGIN");

        final List<CategoryInfo> selected = adapter.selectedItems;
        // The ids keep the order in which categories were tapped, since each tap appends to
        // selectedItems.
        final List<String> categoryIds = new ArrayList<>();
        for (final CategoryInfo it : selected) {
            categoryIds.add(it.mId);
        }

        // The ids are sent as one JSON array string together with the gender's mValue, and the
        // response passes through ResponseMapper before SelectInterestConsumer receives it.
        DoutianApp.getApiService().saveCategory(DoutianApp.unknownChannel, gender.mValue,
                JsonConfig.GSON.toJson(categoryIds)).map(new ResponseMapper<>())
                .subscribe(new SelectInterestConsumer(this, categoryIds), new ErrorToastConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // After the base error handling, the screen still finishes with the selected ids,
                // so a failed save does not hold the user here.
                super.accept(throwable);
                finishWithResult(categoryIds);
            }
        }
        );
    }

    final void finishWithResult(final List<String> categoryIds) {
        // RESULT_OK is what lets GenderActivity close itself; the event carries the ids, or null
        // when the user skipped.
        setResult(RESULT_OK, new Intent());
        EventBus.getDefault().post(new InterestEvent(categoryIds));
        finish();
    }

    public final class InterestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Receives item indexes, not adapter positions.
         */
        ItemClickListener<InterestViewHolder> clickListener;
        /**
         * Categories the user has ticked, in tap order. They are matched against items through
         * contains, indexOf and remove, so a match depends on CategoryInfo equality.
         */
        List<CategoryInfo> selectedItems = new ArrayList<>();
        List<CategoryInfo> items = new ArrayList<>();
        private Activity activity;

        public InterestAdapter(Activity activity, RecyclerView recyclerView, ItemClickListener<InterestViewHolder> clickListener) {
            mRecyclerView = recyclerView;
            this.clickListener = clickListener;
            this.activity = activity;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            // Type 1 is a category tile. Type 0, used only at position 0, gets the header layout
            // wrapped in a plain holder with no bindings.
            if (viewType == 1) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_interest, parent, false);

                vh = new InterestViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.select_interest_header, parent, false);

                vh = new RecyclerView.ViewHolder(v) {
                };
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder vh, final int position) {
            // Position 0 is the header, which has nothing to bind.
            boolean isItem = position != 0;
            if (isItem) {
                InterestViewHolder holder = (InterestViewHolder) vh;
                final InterestViewHolder holder2 = holder;
                // Converts the adapter position to an item index: position 5 binds items.get(4).
                final int finalPosition = position > 0 ? position - 1 : 0;

                // A position beyond the list binds nothing.
                if (items != null && finalPosition < items.size()) {
                    final CategoryInfo item = items.get(finalPosition);
                    final View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (InterestAdapter.this.clickListener != null) {
                                InterestAdapter.this.clickListener.onItemClick(v, finalPosition, holder2);
                            }
                        }
                    };

                    // A tile looks selected exactly when its category is in selectedItems, which
                    // is why each tap triggers a full rebind.
                    final int selIndex = selectedItems.indexOf(item);
                    holder.mPreview.bindUrl(item.mUrl);
                    holder.mName.setText(item.mName);
                    // Every bind adds the category to the tracker, including the rebinds that
                    // follow each tap.
                    tracker.add(item, position);
                    if (selIndex >= 0) {
                        holder.mSelectBtn.setSelected(true);
                        holder.mName.setSelected(true);
                        holder.mSelectWrapper.setVisibility(View.VISIBLE);
                    } else {
                        holder.mSelectBtn.setSelected(false);
                        holder.mName.setSelected(false);
                        holder.mSelectWrapper.setVisibility(View.GONE);
                    }

                    if (holder.mPreview.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
                        holder.mPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }

                    // The button, the select wrapper and the preview wrapper share one listener,
                    // so a tap on any of them toggles the same category.
                    holder.mSelectBtn.setOnClickListener(clickListener);
                    holder.mSelectWrapper.setOnClickListener(clickListener);
                    holder.mPreviewWrapper.setOnClickListener(clickListener);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Must agree with onCreateViewHolder and the span lookup: 0 for the header at position
            // 0 and 1 for every tile.
            return position == 0 ? 0 : 1;
        }


        @Override
        public int getItemCount() {
            // One extra slot for the header, so an empty list still yields 1 and shows only the
            // header.
            return items != null ? items.size() + 1 : 1;
        }
    }

    @Override
    public final String getPageName() {
        return "INTEREST_SELECTION";
    }

    @Override
    public final Bundle getPageParams() {
        return null;
    }

    public class InterestViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.preview)
        KwaiImageView mPreview;

        @BindView(R.id.preview_wrapper)
        View mPreviewWrapper;

        @BindView(R.id.select_btn)
        @Nullable
        Button mSelectBtn;

        @BindView(R.id.select_wrapper)
        View mSelectWrapper;

        @BindView(R.id.name)
        TextView mName;

        /**
         * Fills the annotated fields from the item view through
         * SelectInterestActivity$InterestViewHolder_ViewBinding.
         */
        public InterestViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

    }
}
