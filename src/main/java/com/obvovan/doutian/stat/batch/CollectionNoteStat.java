/*
 * Note batcher that adds the collection id of the last CollectionParam given to ignore to every
 * reported note batch.
 */
package com.obvovan.doutian.stat.batch;

import com.obvovan.doutian.stat.params.CollectionParam;

import java.util.HashMap;

public final class CollectionNoteStat extends NoteBatcher {

    private CollectionParam collectionParam;

    @Override
    public final void ignore(Object o) {
        if (o instanceof CollectionParam) {
            collectionParam = (CollectionParam) o;
        }
        if (collectionParam != null) {
            if (extraParams == null) {
                extraParams = new HashMap<>();
            }
            // Concatenating with an empty string turns a null id into the text null rather than a
            // null value.
            extraParams.put("collection_id", collectionParam.collectionId + "");
        }
    }
}
