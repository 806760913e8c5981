package com.obvovan.model.realm;

import com.obvovan.c.RealmStringValue;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Only stats and image have setters here; domains, backupDomains and cover can only be read
 * through this class.
 */
public class RealmSeriesMeta extends RealmObject {
    private RealmStats stats;

    private RealmAuthor2 image;

    private RealmList<RealmStringValue> domains;

    private RealmList<RealmStringValue> backupDomains;

    private String cover;

    public RealmStats a() {
        return stats;
    }

    public void a(RealmStats stats) {
        this.stats = stats;
    }

    public void a(RealmAuthor2 image) {
        this.image = image;
    }

    public RealmAuthor2 c() {
        return image;
    }

    public RealmList d() {
        return domains;
    }

    public RealmList e() {
        return backupDomains;
    }

    public String p_() {
        return cover;
    }
}
