/*
 * Hands a new LikeSyncTask to AppExecutors.executor to upload local series and author likes.
 */
package com.obvovan.util;

public final class LikeSyncUtils {

    public static void syncLocalLikes() {
        AppExecutors.executor.execute(new LikeSyncTask());
    }
}
