/*
 * Carries the collection id that CollectionNoteStat adds to note batches.
 */
package com.obvovan.doutian.stat.params;

public final class CollectionParam {

    public String collectionId;

}
