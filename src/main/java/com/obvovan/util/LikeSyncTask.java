/*
 * Uploads the likes kept only locally, series first and then authors. Each part is read from Realm
 * and copied to plain models, the Realm is closed, the ids are joined with commas, and each list
 * is sent in one batch request. On series success LikeSyncConsumer posts FeedCursor and clears the
 * local series flags. On failure an error toast is shown and the same event is posted, while the
 * flags stay set, so the next sync sends them again. An empty list posts its event at once;
 * authors follow the same pattern with EventRelay and AuthorLikeSyncConsumer.
 */
package com.obvovan.util;

import android.text.TextUtils;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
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

import org.greenrobot.eventbus.EventBus;

import java.util.List;

final class LikeSyncTask implements Runnable {

    LikeSyncTask() {
    }

    @Override
    public void run() {
        Realm realm = Realm.getDefaultInstance();
        // Results are sorted by mLocalLikeListIndex descending and copied through
        // SeriesFeedConverter, because managed Realm objects cannot be read after close below.
        List<SeriesFeed> seriesFeedList = (List<SeriesFeed>) Stream.of(realm
                .where(RealmSeriesFeed.class).equalTo("mIsLocalLike", Boolean.TRUE)
                .findAllSorted("mLocalLikeListIndex", Sort.DESCENDING)).map(SeriesFeedConverter.INSTANCE).collect(Collectors.toList());

        // Authors are ordered by mLikedShowPosition descending and copied with toAuthor for the
        // same reason.
        List<Author> authorList = Stream.of(realm
                .where(RealmAuthor.class).equalTo("mIsLocalLike", Boolean.TRUE).findAllSorted("mLikedShowPosition", Sort.DESCENDING))
                .map((com.annimon.stream.function.Function<RealmAuthor, Author>) RealmAuthor::toAuthor)
                .collect(Collectors.toList());

        realm.close();
        if (!seriesFeedList.isEmpty()) {
            // The reduce joins ids with commas: ["a","b","c"] gives "a,b" then "a,b,c". If the
            // first id is empty, every later id is dropped and the result stays "", so no request
            // is sent.
            String ids = Stream.of(seriesFeedList).map((com.annimon.stream.function.Function<SeriesFeed, String>) feed -> feed.mSeriesId).reduce((s, target) -> s + (TextUtils.isEmpty(s) ? "" : "," + target)).orElseGet(() -> "");
            if (!TextUtils.isEmpty(ids)) {
                DoutianApp.getApiService().batchLikeSeries(ids)
                        .map(new ResponseMapper<>())
                        .subscribe(LikeSyncConsumer.INSTANCE, new ErrorToastConsumer() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                EventBus.getDefault().post(new FeedCursor());
                            }
                        });
            }
        } else {
            // With no local series likes there is nothing to upload, but FeedCursor is still
            // posted so listeners get the same signal as after a request.
            EventBus.getDefault().post(new FeedCursor());
        }

        // Unlike the series branch, the author ids are sent without an emptiness check on the
        // joined string.
        if (!authorList.isEmpty()) {
            String ids = Stream.of(authorList).map((com.annimon.stream.function.Function<Author, String>) author -> author.mId).reduce((s, target) -> s + (TextUtils.isEmpty(s) ? "" : "," + target)).orElseGet(() -> "");
            DoutianApp.getApiService().batchLikeAuthors(ids)
                    .map(new ResponseMapper<>())
                    .subscribe(AuthorLikeSyncConsumer.INSTANCE, new ErrorToastConsumer() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                            EventBus.getDefault().post(new EventRelay());
                        }
                    });
        } else {
            EventBus.getDefault().post(new EventRelay());
        }
    }


    /**
     * Posts FeedCursor first, then queues ClearSeriesLikesTask, so the flags are reset in Realm
     * only after a successful upload.
     */
    final static void postSeriesSyncEvent() throws Exception {
        EventBus.getDefault().post(new FeedCursor());
        AppExecutors.executor.execute(ClearSeriesLikesTask.INSTANCE);
    }


    /**
     * This is the author counterpart: it posts EventRelay and queues ClearAuthorLikesTask to reset
     * the local author flags.
     */
    final static void postAuthorSyncEvent()throws Exception{
        EventBus.getDefault().post(new EventRelay());
        AppExecutors.executor.execute(ClearAuthorLikesTask.INSTANCE);
    }
}
