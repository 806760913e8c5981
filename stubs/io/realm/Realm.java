// Stand-in for Realm (io.realm:realm-android): the real library runs on a JNI core that has no
// JVM build. This one keeps the objects of each configuration name in memory, one store per app
// files folder (where the real Realm file would live, so a new app process under Robolectric gets
// its own), and runs queries in Java, reading and writing model fields by reflection.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmModule;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each configuration's objects in memory, per app files folder, and reads and writes model
 * fields by reflection; copies land in the store at once rather than at commit as in Realm, and
 * nothing is rolled back.
 */
public class Realm implements Closeable {

    private static final Map<String, Store> STORES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;
    private static String directory = "";

    private final Store store;
    private boolean inTransaction;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        directory = context.getFilesDir().getAbsolutePath();
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /** The module that stands for every model class; there is no annotation processor here. */
    public static Object getDefaultModule() {
        return new DefaultModule();
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // Returns a new instance on every call, where Realm hands back a reference-counted
        // instance cached per thread.
        return new Realm(open(configuration));
    }

    /** One store per configuration name; a store older than the configuration is migrated first. */
    private static Store open(RealmConfiguration configuration) {
        synchronized (STORES) {
            String key = directory + "/" + configuration.name;
            Store store = STORES.get(key);
            if (store == null) {
                store = new Store();
                store.version = configuration.schemaVersion;
                STORES.put(key, store);
            } else if (store.version < configuration.schemaVersion) {
                if (configuration.migration == null) {
                    // Realm throws RealmMigrationNeededException in this case instead.
                    throw new IllegalStateException("Migration is required from version " + store.version
                            + " to " + configuration.schemaVersion + " of " + configuration.name);
                }
                configuration.migration.migrate(new DynamicRealm(store), store.version, configuration.schemaVersion);
                store.version = configuration.schemaVersion;
            }
            return store;
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        // A second beginTransaction on the same thread passes here, since the lock lets its owner
        // back in; Realm throws IllegalStateException for a nested transaction.
        store.writeLock.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        store.writeLock.unlock();
    }

    /**
     * Copies the object and the objects it links to into the store; an object whose primary key is
     * already stored is updated in place. Returns the stored object.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: "
                    + object.getClass());
        }
        synchronized (store) {
            return copyOrUpdate(object, new IdentityHashMap<>());
        }
    }

    /** Copies the object and the objects it links to into the store; returns the stored object. */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        synchronized (store) {
            // An object whose primary key is already stored is updated in place here, where
            // Realm's copyToRealm throws RealmPrimaryKeyConstraintException.
            return copyOrUpdate(object, new IdentityHashMap<>());
        }
    }

    @Override
    public void close() {
        if (inTransaction) {
            inTransaction = false;
            store.writeLock.unlock();
        }
        closed = true;
    }

    @SuppressWarnings("unchecked")
    private <E> E copyOrUpdate(E object, Map<Object, Object> copies) {
        Object copy = copies.get(object);
        if (copy != null) {
            return (E) copy;
        }
        Class<?> clazz = object.getClass();
        List<RealmModel> stored = store.of(clazz);
        if (indexOf(stored, object) >= 0) {
            return object;
        }
        Field key = primaryKey(clazz);
        if (key != null) {
            Object id = read(key, object);
            for (RealmModel candidate : stored) {
                if (id == null ? read(key, candidate) == null : id.equals(read(key, candidate))) {
                    copy = candidate;
                    break;
                }
            }
        }
        if (copy == null) {
            try {
                copy = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + clazz, e);
            }
            stored.add((RealmModel) copy);
        }
        copies.put(object, copy);
        for (Field field : fields(clazz)) {
            Object value = read(field, object);
            if (value instanceof RealmModel) {
                value = copyOrUpdate(value, copies);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    list.add(element instanceof RealmModel ? copyOrUpdate(element, copies) : element);
                }
                value = list;
            }
            write(field, copy, value);
        }
        return (E) copy;
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    List<RealmModel> snapshot(Class<?> clazz) {
        synchronized (store) {
            return new ArrayList<>(store.of(clazz));
        }
    }

    void delete(Object object) {
        synchronized (store) {
            List<RealmModel> stored = store.of(object.getClass());
            int index = indexOf(stored, object);
            if (index >= 0) {
                stored.remove(index);
            }
        }
    }

    private static int indexOf(List<?> list, Object object) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == object) {
                return i;
            }
        }
        return -1;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /** The stored fields of a model class: every instance field declared below RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())
                        && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The objects and schema version kept under one configuration name. */
    static final class Store {
        final Map<Class<?>, List<RealmModel>> objects = new HashMap<>();
        final WriteLock writeLock = new WriteLock();
        long version;

        List<RealmModel> of(Class<?> clazz) {
            List<RealmModel> list = objects.get(clazz);
            if (list == null) {
                list = new ArrayList<>();
                objects.put(clazz, list);
            }
            return list;
        }
    }

    /**
     * The write lock of a store. A transaction left open by a thread that died is dropped, as the
     * real library drops it once that thread's instance is finalized.
     */
    static final class WriteLock {
        private Thread owner;

        synchronized void lock() {
            while (owner != null && owner != Thread.currentThread() && owner.isAlive()) {
                try {
                    wait(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException(e);
                }
            }
            owner = Thread.currentThread();
        }

        synchronized void unlock() {
            owner = null;
            notifyAll();
        }
    }

    @RealmModule
    private static final class DefaultModule {
    }
}
