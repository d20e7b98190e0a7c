package com.solrodex.sticker.entitys;

import java.io.Serializable;

/**
 * One picture of the device's media store, by its file path.
 */
public class ImageEntity implements Serializable {
    /**
     * Set only by the constructor. A null path is not rejected.
     */
    private String path;

    public ImageEntity(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
