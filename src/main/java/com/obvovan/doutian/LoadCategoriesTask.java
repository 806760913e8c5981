package com.obvovan.doutian;

import com.a.a.b_2;
import com.a.a.g;
import com.obvovan.model.realm.RealmCategory;
import com.velbeno.utility.ThreadUtils;

import io.realm.Realm;
import io.realm.Sort;

import java.util.List;

/**
 * Reads the stored categories on a worker thread, sorted by mOrder ascending, and hands them to
 * the UI thread.
 */
final class LoadCategoriesTask implements Runnable {

    private final CategoryPresenter presenter;

    @Override
    public final void run() {
        CategoryPresenter presenter = this.presenter;
        Realm realm = Realm.getDefaultInstance();
        List categories = (List) g.a(realm.where(RealmCategory.class).findAllSorted("mOrder", Sort.ASCENDING)).a(RealmCategoryMapper.INSTANCE).a(b_2.a());
        // Posted before the realm closes. The list holds plain CategoryInfo objects, not Realm
        // rows.
        ThreadUtils.runOnUiThread(new UpdateCategoriesTask(presenter, categories));
        realm.close();
    }


    LoadCategoriesTask(CategoryPresenter presenter) {
        this.presenter = presenter;
    }
}
