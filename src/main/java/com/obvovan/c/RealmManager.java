package com.obvovan.c;

import io.realm.y;

public final class RealmManager {
    public static y realmConfig;
    public AppRealmMigration migration = new AppRealmMigration();// Used for migration


    public static final class InstanceHolder {
        private static final RealmManager instance = new RealmManager();

        public static RealmManager getInstance() {
            return instance;
        }
    }

    private RealmManager() {
    }
}
