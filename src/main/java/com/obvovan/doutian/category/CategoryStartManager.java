/*
 * Holds the category start list shared across the app and fetches it from the API. loadCategories
 * subscribes a CategoryStartListConsumer, which caches the response and delivers the gender's list
 * to a callback; failures go to ErrorToastConsumer. selectCategories maps a gender to one of a
 * response's three lists.
 */
package com.obvovan.doutian.category;

import com.obvovan.DoutianApp;
import com.obvovan.doutian.model.CategoryInfo;
import com.obvovan.doutian.model.response.CategoryStartListResponse;
import com.obvovan.model.GenderType;
import com.obvovan.retrofit.consumer.ErrorToastConsumer;
import com.velbeno.retrofit.function.ResponseMapper;

import java.util.List;
import java.util.concurrent.Future;

public final class CategoryStartManager {
    private static final CategoryStartManager INSTANCE = new CategoryStartManager();
    public CategoryStartListResponse response;
    /**
     * Cancelled by CategoryStartListConsumer if it is still running when a non-empty list is
     * delivered.
     */
    Future pendingRequest;

    public static CategoryStartManager getInstance() {
        return INSTANCE;
    }

    /**
     * Constructing the static INSTANCE starts a fetch with UNKNOWN gender and no callback, so its
     * only effect is to cache the response.
     */
    public CategoryStartManager() {
        if (response == null) {
            loadCategories(GenderType.UNKNOWN, null);
        }
    }

    /**
     * For UNKNOWN, MALE or FEMALE, response and its mCategoryStartData must be non-null; any other
     * gender, including null, yields null without touching response.
     */
    public static List<CategoryInfo> selectCategories(CategoryStartListResponse response, GenderType gender) {
        List<CategoryInfo> selectedCategories = null;
        if (gender == GenderType.UNKNOWN) {
            selectedCategories = response.mCategoryStartData.mDefaultCategorys;
        } else if (gender == GenderType.MALE) {
            selectedCategories = response.mCategoryStartData.mMaleCategorys;
        } else if (gender == GenderType.FEMALE) {
            selectedCategories = response.mCategoryStartData.mFemaleCategorys;
        }
        return selectedCategories;
    }

    public final void loadCategories(GenderType gender, CategoryListCallback callback) {
        DoutianApp.getApiService().getCategoryStartList(DoutianApp.unknownChannel).map(new ResponseMapper<>())
                .subscribe(new CategoryStartListConsumer(this, gender, callback), new ErrorToastConsumer() {
            @Override
            public final void accept(Throwable e) throws Exception {
                super.accept(e);
            }
        });
    }

    public interface CategoryListCallback {
        void onCategoriesLoaded(List<CategoryInfo> list);
    }
}
