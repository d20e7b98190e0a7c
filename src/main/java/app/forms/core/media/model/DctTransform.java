/*
 * Final mutable holder for an int level and count, float angle and weight, and an enabled flag.
 * Fields start at 0 or false, setters store values unchecked, and toString delegates to
 * ObjectDescriber. Unlike the other model types here, it neither extends a handler nor implements
 * ArithmeticDecoder.
 */
package app.forms.core.media.model;

import app.forms.core.internal.common.helpers.ObjectDescriber;

public final class DctTransform {
    private int level;

    private int count;

    private float angle;

    private float weight;

    private boolean enabled;

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int value) {
        level = value;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final float getAngle() {
        return angle;
    }

    public final void setAngle(float value) {
        angle = value;
    }

    public final float getWeight() {
        return weight;
    }

    public final void setWeight(float value) {
        weight = value;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    @Override
    public final String toString() {
        return ObjectDescriber.describe(this);
    }
}
