/*
 * Image source with a read-only length starting at 0. duplicate returns a copy through the private
 * copy constructor, which passes the source to the superclass and takes its length.
 */
package app.forms.core.shapes;

public class Chunk extends ImageSource {
    public Chunk() {
        super();

        this.length = 0;
    }

    private Chunk(Chunk obj) {
        super(obj);
        this.length = obj.length;
    }

    /**
     * <summary>
     * Gets the length.
     * </summary>
     */
    public final int getLength() {
        return length;
    }

    private int length;

    @Override
    protected final Object duplicate() {
        return new Chunk(this);
    }
}
