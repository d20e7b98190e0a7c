package com.ixrotra.camera45.entitys;

/**
 * One avatar of the avatar tab: a row of the avatar table, as read from the avatar list JSON
 * ({"type": category name, "url": image address}).
 */
public class AvatarEntity {
    /**
     * Not in the JSON; only the table row gives it.
     */
    private long id;
    private String type;
    private String url;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
