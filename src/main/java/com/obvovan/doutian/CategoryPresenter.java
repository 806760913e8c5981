/*
 * Manages the list of category tabs shown by a DoutianView. init seeds three fixed categories and
 * shows them at once, then starts two loads in parallel: LoadCategoriesTask reads cached
 * categories from Realm on a background executor, and fetchCategories asks the API. Both paths end
 * in updateItems, which rebuilds items and pushes it to the view. The server result cancels a
 * still-pending cache load, and UpdateCategoriesTask skips the cached list once items no longer
 * matches the defaults in size. items, defaultItems, loadTask and rootView are package-visible so
 * those helper classes can reach them.
 */
package com.obvovan.doutian;

import android.view.View;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.category.CategoryNoteFragment;
import com.obvovan.doutian.helper.CollectionUtils;
import com.obvovan.doutian.model.CategoryInfo;
import com.obvovan.fragment.BaseLogFragment;
import com.obvovan.mvp.presenter.BasePresenter;
import com.obvovan.mvp.view.DoutianView;
import com.obvovan.retrofit.consumer.ErrorToastConsumer;
import com.obvovan.util.AppExecutors;
import com.velbeno.retrofit.function.ResponseMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Future;

public final class CategoryPresenter extends BasePresenter<DoutianView> {

    /**
     * The three fixed categories built in init; UpdateCategoriesTask compares items against its
     * size to tell whether anything has replaced them yet.
     */
    List<CategoryItem> defaultItems = new ArrayList<>();
    /**
     * The list handed to view.showItems; it starts as a copy of defaultItems, and updateItems
     * clears and refills it.
     */
    List<CategoryItem> items = new ArrayList<>();

    /**
     * Handle to the cached-category load, kept so CategoryResponseConsumer can cancel it when the
     * server answers first.
     */
    Future loadTask;

    /**
     * Set by init and read by CategoryItemMapper when it builds fragments for loaded categories.
     */
    View rootView;

    public final void attachView(DoutianView view) {
        super.attachView(view);
    }

    @Override
    public final void detachView() {
        super.detachView();
    }

    /**
     * this.view.getContext() is called here before the null check further down, so the view must
     * already be attached when init runs. The defaults get the fixed ids "1", "2" and "3" with
     * localized names.
     */
    public final void init(View view) {
        this.rootView = view;
        CategoryInfo recommendInfo = new CategoryInfo("1", this.view.getContext().getString(R.string.recommend));
        defaultItems.add(new CategoryItem(recommendInfo,
                CategoryNoteFragment.newInstance(recommendInfo),
                ""));
        CategoryInfo agreeInfo = new CategoryInfo("2",
                this.view.getContext().getString(R.string.agree));
        defaultItems.add(new CategoryItem(agreeInfo,
                CategoryNoteFragment.newInstance(agreeInfo),
                ""));
        CategoryInfo disagreeInfo = new CategoryInfo("3",
                this.view.getContext().getString(R.string.disagree));
        defaultItems.add(new CategoryItem(disagreeInfo,
                CategoryNoteFragment.newInstance(disagreeInfo),
                ""));
        items.addAll(defaultItems);
        if (this.view != null) {
            this.view.showItems(items);
        }

        DoutianApp.getLaunchTracker().track();

        // Both loads run concurrently and each ends in updateItems; the guards in
        // CategoryResponseConsumer and UpdateCategoriesTask decide which result is kept.
        loadCategoriesAsync();
        fetchCategories();
    }

    private void loadCategoriesAsync() {
        loadTask = AppExecutors.executor.submit(new LoadCategoriesTask(this));
    }

    private void fetchCategories() {
        DoutianApp.getApiService()
                .getCategoryList(DoutianApp.unknownChannel)
                .map(new ResponseMapper<>())
                .subscribe(new CategoryResponseConsumer(this),
                        new ErrorToastConsumer() {
                            @Override
                            public final void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                            }
                        });
    }

    /**
     * A null or empty list leaves items and the view untouched, so the defaults or earlier data
     * stay shown. Otherwise items is cleared and refilled from categories, and the view is
     * refreshed only while attached.
     */
    final void updateItems(List<CategoryInfo> categories) {
        if (categories != null && !categories.isEmpty()) {
            items.clear();
            if (CollectionUtils.isEmpty(categories)) {
                items.addAll(defaultItems);
            }
            // Number the categories starting at 1
            int i = 1;
            CategoryInfo categoryInfo;
            // The assignment sits in the loop's update clause, so it runs after next() has set
            // categoryInfo; with three categories, mIndex becomes 1, 2 and 3 in list order.
            for (Iterator iterator = categories.iterator(); iterator.hasNext(); categoryInfo.mIndex = i++) {
                categoryInfo = (CategoryInfo) iterator.next();
            }
            // CategoryItemMapper builds a new fragment for each category, so every update creates
            // fresh fragments for all loaded tabs.
            items.addAll((Collection<? extends CategoryItem>) Stream.of(categories).map(new CategoryItemMapper(this, categories)).collect(Collectors.toList()));
            if (view != null) {
                view.showItems(items);
            }
        }
    }

    /**
     * One tab: its category, the fragment shown for it and an optional tag; ChannelClickListener
     * sends the tag as an analytics event when it is not empty.
     */
    public static final class CategoryItem {
        public final CategoryInfo info;
        public final BaseLogFragment fragment;
        public String tag;

        public CategoryItem(CategoryInfo info, BaseLogFragment fragment, String tag) {
            this.info = info;
            this.fragment = fragment;
            this.tag = tag;
        }
    }
}
