// Stand-in for Realm (io.realm:realm-android): the real library runs on a JNI core that has no
// JVM build, so this in-memory store (see Realm.java) takes its place.
package io.realm;

/** A stored object seen by field name, as migrations use it. */
public class DynamicRealmObject {
    private final RealmModel object;

    DynamicRealmObject(RealmModel object) {
        this.object = object;
    }

    public void set(String fieldName, Object value) {
        Realm.write(Realm.field(object.getClass(), fieldName), object, value);
    }

    public long getLong(String fieldName) {
        return ((Number) Realm.read(Realm.field(object.getClass(), fieldName), object)).longValue();
    }
}
