/*
 * Groups a series' stats, an image object, primary and backup domain lists and a cover string in
 * Realm; stats and image have setters, while the lists and the cover can only be read here.
 */
package com.obvovan.model.realm;

import com.obvovan.realm.RealmStringValue;

import io.realm.RealmList;
import io.realm.RealmObject;

public class RealmSeriesMeta extends RealmObject {
    private RealmStats stats;

    private RealmAuthor2 image;

    private RealmList<RealmStringValue> domains;

    private RealmList<RealmStringValue> backupDomains;

    private String cover;

    public RealmStats getStats() {
        return stats;
    }

    public void setStats(RealmStats stats) {
        this.stats = stats;
    }

    public void setImage(RealmAuthor2 image) {
        this.image = image;
    }

    public RealmAuthor2 getImage() {
        return image;
    }

    /**
     * Elements are RealmStringValue, which RealmConverters.toStringList can turn into strings.
     */
    public RealmList getDomains() {
        return domains;
    }

    public RealmList getBackupDomains() {
        return backupDomains;
    }

    public String getCover() {
        return cover;
    }
}
