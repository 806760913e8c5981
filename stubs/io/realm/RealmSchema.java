// Stand-in for Realm (io.realm:realm-android): the real library runs on a JNI core that has no
// JVM build, so this in-memory store (see Realm.java) takes its place.
package io.realm;

import java.util.HashMap;
import java.util.Map;

/** The classes of a store by name: those it holds objects of, and those a migration created. */
public class RealmSchema {
    private final Realm.Store store;
    private final Map<String, RealmObjectSchema> created = new HashMap<>();

    RealmSchema(Realm.Store store) {
        this.store = store;
    }

    public RealmObjectSchema get(String className) {
        if (created.containsKey(className)) {
            return created.get(className);
        }
        synchronized (store) {
            for (Class<?> clazz : store.objects.keySet()) {
                if (clazz.getSimpleName().equals(className)) {
                    return new RealmObjectSchema(store, clazz);
                }
            }
        }
        return null;
    }

    public RealmObjectSchema create(String className) {
        if (get(className) != null) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema schema = new RealmObjectSchema(store, null);
        created.put(className, schema);
        return schema;
    }
}
