package com.obvovan.util;

import android.text.TextUtils;

import com.a.a.b_2;
import com.a.a.g;
import com.obvovan.DoutianApp;
import com.obvovan.event.EventRelay;
import com.obvovan.event.FeedCursor;
import com.obvovan.model.Author;
import com.obvovan.model.SeriesFeed;
import com.obvovan.model.realm.RealmAuthor;
import com.obvovan.model.realm.RealmSeriesFeed;
import com.obvovan.retrofit.consumer.ErrorToastConsumer;
import com.velbeno.retrofit.function.ResponseMapper;

import io.realm.Sort;
import io.realm.Realm;

import org.greenrobot.eventbus.c_2;

import java.util.List;

/**
 * Uploads locally liked series and authors as comma-joined id batches. When a list is empty, or
 * its request fails, FeedCursor or EventRelay is still posted so listeners refresh. The local
 * flags stay set, so the next sync sends them again.
 */
final class LikeSyncTask implements Runnable {

    LikeSyncTask() {
    }

    @Override
    public void run() {
        Realm realm = Realm.getDefaultInstance();
        // Results are converted to plain models before realm.close, because Realm objects cannot
        // be read after their Realm is closed.
        List<SeriesFeed> seriesFeedList = (List<SeriesFeed>) g.a(realm
                .where(RealmSeriesFeed.class).equalTo("mIsLocalLike", Boolean.TRUE)
                .findAllSorted("mLocalLikeListIndex", Sort.DESCENDING)).a(SeriesFeedConverter.INSTANCE).a(b_2.a());

        List<Author> authorList = g.a(realm
                .where(RealmAuthor.class).equalTo("mIsLocalLike", Boolean.TRUE).findAllSorted("mLikedShowPosition", Sort.DESCENDING))
                .a((com.a.a.a.d<RealmAuthor, Author>) RealmAuthor::toAuthor)
                .a(b_2.a());

        realm.close();
        if (!seriesFeedList.isEmpty()) {
            // Ids are joined with commas; ids 7, 8 and 9 become "7,8,9".
            String ids = g.a(seriesFeedList).a((com.a.a.a.d<SeriesFeed, String>) feed -> feed.mSeriesId).a((s, target) -> s + (TextUtils.isEmpty(s) ? "" : "," + target)).a(() -> "");
            if (!TextUtils.isEmpty(ids)) {
                DoutianApp.getApiService().batchLikeSeries(ids)
                        .map(new ResponseMapper<>())
                        .subscribe(LikeSyncConsumer.INSTANCE, new ErrorToastConsumer() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                c_2.a().d(new FeedCursor());
                            }
                        });
            }
        } else {
            c_2.a().d(new FeedCursor());
        }

        if (!authorList.isEmpty()) {
            String ids = g.a(authorList).a((com.a.a.a.d<Author, String>) author -> author.mId).a((s, target) -> s + (TextUtils.isEmpty(s) ? "" : "," + target)).a(() -> "");
            DoutianApp.getApiService().batchLikeAuthors(ids)
                    .map(new ResponseMapper<>())
                    .subscribe(AuthorLikeSyncConsumer.INSTANCE, new ErrorToastConsumer() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                            c_2.a().d(new EventRelay());
                        }
                    });
        } else {
            c_2.a().d(new EventRelay());
        }
    }


    /**
     * Posts FeedCursor first, then clears the series local-like flags on the executor.
     */
    final static void postSeriesSyncEvent() throws Exception {
        c_2.a().d(new FeedCursor());
        AppExecutors.executor.execute(ClearSeriesLikesTask.INSTANCE);
    }


    final static void postAuthorSyncEvent()throws Exception{
        c_2.a().d(new EventRelay());
        AppExecutors.executor.execute(ClearAuthorLikesTask.INSTANCE);
    }
}
