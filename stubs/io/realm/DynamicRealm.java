// Stand-in for Realm (io.realm:realm-android): the real library runs on a JNI core that has no
// JVM build, so this in-memory store (see Realm.java) takes its place.
package io.realm;

/** The store as a migration sees it: through its schema, by class name. */
public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(Realm.Store store) {
        schema = new RealmSchema(store);
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
