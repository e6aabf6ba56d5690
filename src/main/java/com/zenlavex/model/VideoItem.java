/*
 * Holds one list row in fields filled either by the full constructor or by setters.
 * VideoListActivity builds rows with the no-argument constructor and setters, so id, bucketName,
 * dateTaken and resolution stay null there.
 */
package com.zenlavex.model;

/**
 * One row of a list: a video, or a folder of videos. Sizes, durations and counts are kept as
 * strings, the way the media store and the file scans give them.
 */
public class VideoItem {
    private String id;
    /** The video's title; setName and getTitle use it too. */
    private String title;
    private String path;
    private String bucketName;
    private String dateTaken;
    private String duration;
    private String resolution;
    private String size;
    private String folderName;
    /** The number of videos of a folder row; setCount and getVideoCount use it. */
    private String videoCount;
    /** 1 for a video or folder row, anything else for an ad row. */
    private int type;

    public VideoItem() {
    }

    /**
     * folderName and videoCount stay null here, and type stays 0 rather than the 1 that
     * VideoListActivity sets. Callers that need a video row must call setType(1).
     */
    public VideoItem(String id, String title, String path, String bucketName, String dateTaken,
                     String duration, String resolution, String size) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.bucketName = bucketName;
        this.dateTaken = dateTaken;
        this.duration = duration;
        this.resolution = resolution;
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.title = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getBucketName() {
        return bucketName;
    }

    /**
     * From the media store this is milliseconds as a string; it may be null, which
     * VideoAdapter.formatDuration shows as empty.
     */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public void setCount(String count) {
        this.videoCount = count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
