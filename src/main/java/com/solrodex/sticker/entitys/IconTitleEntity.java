package com.solrodex.sticker.entitys;

import java.io.Serializable;

/**
 * One category tab: its title, the tab icon resource and the assets folder that holds its files.
 */
public class IconTitleEntity implements Serializable {
    private String name;
    /**
     * resId is 0 and assetsPath is null until set. Nothing here checks them.
     */
    private int resId;
    private String assetsPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getAssetsPath() {
        return assetsPath;
    }

    public void setAssetsPath(String assetsPath) {
        this.assetsPath = assetsPath;
    }
}
