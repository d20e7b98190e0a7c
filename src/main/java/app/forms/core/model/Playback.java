/*
 * Mutable playback state: position, volume, index, speed, a FloatRectangle of settings and a list
 * of Item listeners. The numeric fields start at zero until set. The settings rectangle is copied
 * on each set and each get, so no caller shares the stored instance, while the listener list is
 * created once in the constructor.
 */
package app.forms.core.model;

import app.forms.imaging.drawing.FloatRectangle;
import app.forms.core.collections.IndexedList;
import app.forms.core.collections.ResizableList;

public class Playback {

    private long position;
    private float volume;
    private int index;
    private float speed;
    private FloatRectangle settings;
    private final IndexedList<Item> listeners;

    public Playback() {
        settings = new FloatRectangle();
        listeners = new ResizableList<Item>();
    }

    public final void setVolume(float value) {
        volume = value;
    }

    public final float getVolume() {
        return volume;
    }

    public final void setPosition(long value) {
        position = value;
    }

    public final long getPosition() {
        return position;
    }

    public final void setSpeed(float value) {
        speed = value;
    }

    public final float getSpeed() {
        return speed;
    }

    public final void setSettings(FloatRectangle value) {
        settings = value.copy();
    }

    public final FloatRectangle getSettings() {
        return settings.copy();
    }

    public final void setIndex(int value) {
        index = value;
    }

    public final int getIndex() {
        return index;
    }

    /**
     * Returns the same list object each time, so changes made through it change this object's
     * listeners directly.
     */
    public IndexedList<Item> getListeners() {
        return listeners;
    }
}
