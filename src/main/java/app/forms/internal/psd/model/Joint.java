package app.forms.internal.psd.model;

/**
 * Node binding a pose with a weight, kind and index; pose may be null.
 */
public final class Joint extends PsdNode {
    private float weight;
    private int kind;
    private int index;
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
}
