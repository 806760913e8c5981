/*
 * Only in the process whose name equals the package name, builds the Realm configuration once:
 * file cosmicVideo.realm, schema version 4, the default module and the migration held by
 * RealmManager. It then installs that configuration as Realm's default.
 */
package com.obvovan.startup.task;

import android.text.TextUtils;

import com.obvovan.DoutianApp;
import com.obvovan.realm.AppRealmMigration;
import com.obvovan.realm.RealmManager;
import com.obvovan.startup.StartupTask;
import com.obvovan.util.ProcessNameHelper;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.annotations.RealmModule;

public final class RealmTask extends StartupTask {
  @Override
  public final void onAppCreate(DoutianApp doutianApp) {
    boolean z = false;
    String processName = ProcessNameHelper.getProcessName(doutianApp);
    // If the process name cannot be read (empty), the process counts as a non-main one and the
    // setup is skipped.
    if (!TextUtils.isEmpty(processName) && processName.equals(doutianApp.getPackageName())) {
      z = true;
    }
    if (z) {
      RealmManager realmManager = RealmManager.SingletonHolder.getInstance();
      // The configuration is kept in a static field, so later calls skip building it and only
      // reinstall it as the default.
      if (RealmManager.configuration == null && doutianApp != null) {
        Realm.init(doutianApp);
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        if ("cosmicVideo.realm".isEmpty()) {
          throw new IllegalArgumentException("A non-empty filename must be provided");
        }
        builder.name("cosmicVideo.realm");
        if (4L < 0L) {
          throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: 4");
        }
        builder.schemaVersion(4L);
        Object module = Realm.getDefaultModule();
        if (module != null) {
          // The default module must carry @RealmModule or an IllegalArgumentException is thrown; a
          // null module leaves the builder's module setting untouched.
          if (!module.getClass().isAnnotationPresent(RealmModule.class)) {
            throw new IllegalArgumentException(module.getClass().getCanonicalName()
                + " is not a RealmModule. Add @RealmModule to the class definition.");
          }
          builder.modules(module);
        }
        AppRealmMigration migration = realmManager.migration;
        // The migration must already be set on the RealmManager singleton; otherwise this throws
        // before any configuration is stored, so the next call tries again.
        if (migration == null) {
          throw new IllegalArgumentException("A non-null migration must be provided");
        }
        builder.migration(migration);
        RealmManager.configuration = builder.build();
      }
      // Installed as the default only when a configuration exists.
      if (RealmManager.configuration != null) {
        Realm.setDefaultConfiguration(RealmManager.configuration);
      }
    }
  }
}
