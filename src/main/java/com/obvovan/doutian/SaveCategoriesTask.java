/*
 * Background job that writes a fetched category list to the default Realm, replacing everything
 * stored there, so the next LoadCategoriesTask returns it. It runs on AppExecutors.executor after
 * CategoryResponseConsumer has already shown the list.
 */
package com.obvovan.doutian;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.obvovan.doutian.model.CategoryInfo;
import com.obvovan.model.realm.RealmCategory;

import io.realm.Realm;
import io.realm.RealmModel;

import java.util.ArrayList;
import java.util.List;

final class SaveCategoriesTask implements Runnable {

    private final List categories;

    @Override
    public final void run() {
        List categories = this.categories;
        Realm realm = Realm.getDefaultInstance();
        // The delete and all inserts share one transaction, so readers see either the old set or
        // the new one, never a half-replaced table.
        realm.beginTransaction();
        if (categories != null && !categories.isEmpty()) {
            // Replace the stored categories with the fetched ones
            realm.where(RealmCategory.class)
                    .findAll().deleteAllFromRealm();
            // RealmCategory.fromCategoryInfo builds one Realm object per category;
            // copyToRealmOrUpdate then inserts each one or updates the row that has the same
            // primary key.
            Iterable realmCategories = (Iterable) Stream.of(categories).map((Function<CategoryInfo, RealmCategory>) RealmCategory::fromCategoryInfo).collect(Collectors.toList());
            if (realmCategories == null) {
                new ArrayList<>(0);
            } else {
                ArrayList savedModels = new ArrayList<>();
                for (RealmModel realmModel : (Iterable<RealmModel>) realmCategories) {
                    savedModels.add(realm.copyToRealmOrUpdate(realmModel));
                }
            }
        }

        // The transaction is committed even when the list is null or empty, leaving the stored
        // categories as they were.
        realm.commitTransaction();
        realm.close();
    }


    SaveCategoriesTask(List categories) {
        this.categories = categories;
    }

}
