/*
 * Pairs a loaded Typeface with a display name; it is a plain mutable holder and is not
 * Serializable.
 */
package com.solrodex.sticker.entitys;

import android.graphics.Typeface;

public class TypefaceEntity {
    private Typeface type;
    private String name;

    public Typeface getType() {
        return type;
    }

    public void setType(Typeface type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
