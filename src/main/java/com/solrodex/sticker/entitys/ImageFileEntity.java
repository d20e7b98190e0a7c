package com.solrodex.sticker.entitys;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One picture folder: its name, the path of its cover picture, and the pictures it holds; size is
 * how many there are.
 */
public class ImageFileEntity implements Serializable {
    private String name;
    /**
     * Cover picture path. Callers may pass null, as for an empty folder.
     */
    private String path;
    private final List<ImageEntity> images = new ArrayList<>();

    public ImageFileEntity(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    /**
     * Returns the live list. Callers add pictures to it directly, and getSize follows it.
     */
    public List<ImageEntity> getImages() {
        return images;
    }

    public int getSize() {
        return images.size();
    }
}
