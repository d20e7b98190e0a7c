/*
 * Joint record holding a weight, kind, index and a Pose reference plus two further ints, each with
 * a getter and setter and no checks. The Pose is kept by reference, so changes made to it
 * elsewhere show through getPose.
 */
package app.forms.internal.psd.model;

public final class Joint extends PsdNode {
    // Pen data flags: which optional fields follow.
    private int flags;
    // Unit of the pen width.
    private int style;
    /**
     * Any float is accepted, including negative or NaN; nothing clamps it.
     */
    private float weight;
    private int kind;
    private int index;
    /**
     * Null until setPose; the Joint keeps the caller's instance, not a copy.
     */
    private Pose pose;

    public final void setPose(Pose pose) {
        this.pose = pose;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final int getKind() {
        return kind;
    }

    public final void setWeight(float weight) {
        this.weight = weight;
    }

    public final float getWeight() {
        return weight;
    }

    public final Pose getPose() {
        return pose;
    }

    public final int getIndex() {
        return index;
    }

    public final void setKind(int kind) {
        this.kind = kind;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final void setFlags(int value) {
        this.flags = value;
    }

    public final int getStyle() {
        return this.style;
    }

    public final void setStyle(int value) {
        this.style = value;
    }
}
