// Stand-in for Realm (io.realm:realm-android): the real library runs on a JNI core that has no
// JVM build, so this in-memory store (see Realm.java) takes its place.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/** The stored objects a query found, in the query's order. */
public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    final List<E> rows;

    RealmResults(Realm realm, List<E> rows) {
        this.realm = realm;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Removes every object in these results from the store; false when there were none. */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        if (rows.isEmpty()) {
            return false;
        }
        for (E row : rows) {
            realm.delete(row);
        }
        rows.clear();
        return true;
    }
}
