package app.forms.graphics.vector.format.records;

/**
 * Holds a ShapeBase and an integer id with getters and setters.
 */
public final class PdfObject extends StyleBase {
    private ShapeBase shape;
    private int id;

    public final ShapeBase getShape() {
        return shape;
    }

    public final void setShape(ShapeBase value) {
        shape = value;
    }

    public final void setId(int value) {
        id = value;
    }

    public final int getId() {
        return id;
    }
}
