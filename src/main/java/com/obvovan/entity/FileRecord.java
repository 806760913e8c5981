/*
 * Mutable metadata record for one stored file: id, name, size, modification time, author, cover,
 * duration and thumbnail, all public and set in one constructor call.
 */
package com.obvovan.entity;

public final class FileRecord {
    public String author;
    public String cover;
    public long duration;
    public long id;
    public String name;
    public long modified;
    public long size;
    public String thumbnail;

    public FileRecord(long id, String name, long size, long modified, String author, String cover, long duration, String thumbnail) {
        this.id = id;
        this.name = name;
        this.size = size;
        this.modified = modified;
        this.author = author;
        this.cover = cover;
        this.duration = duration;
        this.thumbnail = thumbnail;
    }
}
