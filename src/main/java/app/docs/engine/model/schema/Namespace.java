/*
 * Namespace node holding a prefix and URI pair that is set once in the constructor.
 */
package app.docs.engine.model.schema;

public final class Namespace extends BaseNode {
    private ChildList[] childLists = new ChildList[0];
    private String prefix;
    private String uri;

    public final String getUri() {
        return uri;
    }

    public final String getPrefix() {
        return prefix;
    }

    public Namespace(String prefix, String uri) {
        this(prefix, uri, false);
    }

    /**
     * The boolean argument is not stored, so both constructors set only prefix and uri.
     */
    private Namespace(String prefix, String uri, boolean b) {
        this.prefix = prefix;
        this.uri = uri;
    }

    @Override
    public final char filterChar(char c) {
        // childLists starts empty and is never reassigned in this class, so the call returns c
        // unchanged.
        if (this.childLists.length > 0) {
            ChildList first = this.childLists[0];
            throw null;
        }
        return c;
    }
}
