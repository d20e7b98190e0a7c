package app.forms.fonts.core;

/**
 * Encapsulates a sequence of bytes at a specific location in the underlying font stream, together with a tag.
 * <p/>
 * Equality semantics inherited
 */
public class TaggedStream extends QualifiedName {

    private int tag;

    /**
     * Creates a new instance of {@link TaggedStream} referencing the specified
     * sequence of bytes in the underlying font stream.
     */
    public TaggedStream(int tag, String name, AbstractFont fontStream, long position) {
        super(name, fontStream, position);
        // The tag is held alongside the name and position but has no accessor.
        this.tag = tag;
    }

}
