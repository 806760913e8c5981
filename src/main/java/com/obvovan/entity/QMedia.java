/*
 * Serializable description of one media item, with type -1 for unknown, 0 for image and 1 for
 * video.
 */
package com.obvovan.entity;

import com.velbeno.utility.DeviceUtils;

import java.io.Serializable;

public class QMedia implements Serializable {
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_VIDEO = 1;
    public long created;
    public long duration;
    public long id;
    public String path;
    public int type;

    public QMedia(long id, String path, long duration, long created, int type) {
        this.id = id;
        this.path = path;
        this.duration = duration;
        this.created = created;
        this.type = type;
    }

    /**
     * Matches two items only when id, duration, created time, type and path all agree, with paths
     * compared by DeviceUtils.isEqual.
     */
    public boolean equals(QMedia qMedia) {
        return this.id == qMedia.id && DeviceUtils.isEqual(this.path, qMedia.path) && this.duration == qMedia.duration && this.created == qMedia.created && this.type == qMedia.type;
    }
}
