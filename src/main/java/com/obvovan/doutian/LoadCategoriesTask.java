/*
 * Background job that reads the cached categories from the default Realm ordered by mOrder
 * ascending, converts them with RealmCategoryMapper into CategoryInfo objects, and posts them to
 * the UI thread as an UpdateCategoriesTask.
 */
package com.obvovan.doutian;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.obvovan.model.realm.RealmCategory;
import com.velbeno.utility.ThreadUtils;

import io.realm.Realm;
import io.realm.Sort;

import java.util.List;

final class LoadCategoriesTask implements Runnable {

    private final CategoryPresenter presenter;

    @Override
    public final void run() {
        CategoryPresenter presenter = this.presenter;
        Realm realm = Realm.getDefaultInstance();
        // RealmCategoryMapper copies fields into new CategoryInfo objects, and they are collected
        // into a list before close(), so nothing posted to the UI thread refers to the closed
        // Realm.
        List categories = (List) Stream.of(realm.where(RealmCategory.class).findAllSorted("mOrder", Sort.ASCENDING)).map(RealmCategoryMapper.INSTANCE).collect(Collectors.toList());
        ThreadUtils.runOnUiThread(new UpdateCategoriesTask(presenter, categories));
        realm.close();
    }


    LoadCategoriesTask(CategoryPresenter presenter) {
        this.presenter = presenter;
    }
}
