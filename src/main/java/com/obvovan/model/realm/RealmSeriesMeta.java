package com.obvovan.model.realm;

import com.obvovan.c.RealmStringValue;

import io.realm.aa;
import io.realm.af;
import io.realm.aj;

/**
 * Only stats and image have setters here; domains, backupDomains and cover can only be read
 * through this class.
 */
public class RealmSeriesMeta extends aj implements aa {
    private RealmStats stats;

    private RealmImage image;

    private af<RealmStringValue> domains;

    private af<RealmStringValue> backupDomains;

    private String cover;

    @Override
    public RealmStats a() {
        return stats;
    }

    @Override
    public void a(RealmStats stats) {
        this.stats = stats;
    }

    @Override
    public void a(RealmImage image) {
        this.image = image;
    }

    @Override
    public RealmImage c() {
        return image;
    }

    @Override
    public af d() {
        return domains;
    }

    @Override
    public af e() {
        return backupDomains;
    }

    @Override
    public String p_() {
        return cover;
    }
}
