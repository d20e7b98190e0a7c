package app.forms.graphics.vector.format.records;

/**
 * Holds a mesh, a float width, an alignment and a capacity. Each is set and read directly, with no
 * checks.
 */
public class PenGeometry extends Entity {
    private Mesh mesh;
    private float width;
    private int alignment;
    private int capacity;

    public final void setAlignment(int value) {
        alignment = value;
    }

    public final int getAlignment() {
        return alignment;
    }

    public final void setWidth(float value) {
        width = value;
    }

    public final int getCapacity() {
        return capacity;
    }

    public final void setMesh(Mesh value) {
        mesh = value;
    }

    public final Mesh getMesh() {
        return mesh;
    }

    public final float getWidth() {
        return width;
    }

    public final void setCapacity(int value) {
        capacity = value;
    }
}
