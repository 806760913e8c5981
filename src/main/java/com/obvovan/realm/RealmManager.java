/*
 * Holds the static Realm configuration and an AppRealmMigration instance. A single RealmManager is
 * created by the holder class when getInstance is first called.
 */
package com.obvovan.realm;

import io.realm.RealmConfiguration;

public final class RealmManager {
    public static RealmConfiguration configuration;
    public AppRealmMigration migration = new AppRealmMigration();// Used for migration


    public static final class SingletonHolder {
        private static final RealmManager instance = new RealmManager();

        public static RealmManager getInstance() {
            return instance;
        }
    }

    private RealmManager() {
    }
}
