// Stand-in for Realm (io.realm:realm-android): the real library runs on a JNI core that has no
// JVM build, so this in-memory store (see Realm.java) takes its place.
package io.realm;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Names a store, its schema version, the migration that upgrades it and its model modules. */
public class RealmConfiguration {
    final String name;
    final long schemaVersion;
    final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        name = builder.name;
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
    }

    public static class Builder {
        private String name = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;
        private final Set<Object> modules = new HashSet<>();

        public Builder() {
            modules.add(Realm.getDefaultModule());
        }

        public Builder name(String filename) {
            name = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            modules.clear();
            modules.add(baseModule);
            Collections.addAll(modules, additionalModules);
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
