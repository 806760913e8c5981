/*
 * Stores one item of a series in Realm: its title, scene type, sort order, status, several URLs,
 * and links to a RealmSeriesMeta, a RealmCdnGroup and a RealmTimeSpan. The scalar fields and the
 * three links have setters and getters. The links are Realm relations, so a getter returns null
 * when nothing was set. On a managed item every setter must run inside a write transaction.
 */
package com.obvovan.model.realm;

import com.obvovan.realm.RealmStringValue;

import io.realm.RealmList;
import io.realm.RealmObject;

public class RealmFeedItem extends RealmObject {
    /**
     * Not marked as a primary key, so Realm does not stop two items from sharing an id.
     */
    private String id;

    private String title;

    /**
     * Stored as a plain int; SceneType.of turns it back into the enum and gives UNKNOWN for any
     * value other than 0, 1 or 2.
     */
    private int sceneType;

    /**
     * sortOrder and index are separate ints with their own setters, and nothing in this class ties
     * one to the other.
     */
    private int sortOrder;

    /**
     * cdnDomains, imageUrls and blurUrls have getters only in this class.
     */
    private RealmList<RealmStringValue> cdnDomains;

    private RealmSeriesMeta meta;

    private String coverColor;

    private RealmList<RealmCdnUrl> imageUrls;

    private RealmList<RealmCdnUrl> blurUrls;

    private String description;

    private int status;

    private String url;

    private String shareUrl;

    private String coverUrl;

    private int index;

    private RealmCdnGroup group;

    private RealmTimeSpan timeSpan;

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMeta(RealmSeriesMeta meta) {
        this.meta = meta;
    }

    public void setTimeSpan(RealmTimeSpan timeSpan) {
        this.timeSpan = timeSpan;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }


    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setCoverColor(String color) {
        coverColor = color;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setUrl(String url) {
        this.url = url;

    }

    public RealmList getCdnDomains() {
        return cdnDomains;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;

    }

    public RealmSeriesMeta getMeta() {
        return meta;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCoverColor() {
        return coverColor;
    }

    /**
     * Returns the raw list; its elements are RealmCdnUrl, which RealmConverters.toCdnUrlList can
     * turn into CDNUrl objects.
     */
    public RealmList getImageUrls() {
        return imageUrls;
    }

    public RealmList getBlurUrls() {
        return blurUrls;
    }

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public RealmCdnGroup getGroup() {
        return group;
    }

    public RealmTimeSpan getTimeSpan() {
        return timeSpan;
    }

    public void setGroup(RealmCdnGroup cdnGroup) {
        group = cdnGroup;
    }
}
