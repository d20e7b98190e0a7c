package com.ixrotra.camera45.entitys;

/**
 * One saved video: a row of the record table that points at the video file on disk. Two records
 * are equal when they stand for the same row (same id), so a selection survives a reload.
 */
public class RecordEntity {
    private long id;
    private String name;
    private String videoUrl;
    private String duration;
    private String time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Compares id alone: two records with id 5 are equal even when name or videoUrl differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Unsaved records (id 0) are only equal to themselves.
        return o instanceof RecordEntity && id != 0 && id == ((RecordEntity) o).id;
    }

    @Override
    public int hashCode() {
        // Matches equals: saved records hash by id, unsaved ones by identity, so two unsaved
        // records with equal fields stay apart in a set.
        return id != 0 ? Long.hashCode(id) : System.identityHashCode(this);
    }
}
