// Stand-in for Realm (io.realm:realm-android): the real library runs on a JNI core that has no
// JVM build, so this in-memory store (see Realm.java) takes its place.
package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * One class of a store during a migration. A stored object is an instance of its model class,
 * so the model class already has the fields that a migration adds, drops or marks as key: those
 * calls leave the objects as they are. transform() is where a migration changes stored data.
 */
public class RealmObjectSchema {
    private final Realm.Store store;
    private final Class<?> clazz;

    RealmObjectSchema(Realm.Store store, Class<?> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        return this;
    }

    /** Runs the function on every stored object of this class. */
    public RealmObjectSchema transform(Function function) {
        if (clazz == null) {
            return this;
        }
        List<RealmModel> objects;
        synchronized (store) {
            objects = new ArrayList<>(store.of(clazz));
        }
        for (RealmModel object : objects) {
            function.apply(new DynamicRealmObject(object));
        }
        return this;
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }
}
