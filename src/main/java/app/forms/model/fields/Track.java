/*
 * Element holding keyframes as a FloatPoint array, a count and a float duration. The three are set
 * separately and never checked against each other, so count may differ from keyframes.length. The
 * array is kept by reference and returned as is.
 */
package app.forms.model.fields;

import app.forms.imaging.drawing.FloatPoint;

public final class Track extends ElementBase {

    private int count;
    private FloatPoint[] keyframes;
    private float duration;

    public Track(BaseSpec spec) {
        super(spec);
    }

    public void setKeyframes(FloatPoint[] keyframes) {
        this.keyframes = keyframes;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public float getDuration() {
        return duration;
    }

    public FloatPoint[] getKeyframes() {
        return keyframes;
    }
}
