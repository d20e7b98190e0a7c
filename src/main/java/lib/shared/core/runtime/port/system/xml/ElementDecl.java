package lib.shared.core.runtime.port.system.xml;

/**
 * An element type declaration (<!ELEMENT name content>) of a document type: EMPTY, ANY, mixed
 * (#PCDATA) or element content, whose content model (PatternBuilder) gives the automaton that
 * checks the children.
 */
final class ElementDecl extends SyntaxNode {
    private final String name;
    private boolean empty;
    private boolean any;
    private boolean mixedContent;
    private PatternBuilder contentModel;

    ElementDecl(ParseContext context, String name) {
        setContext(context);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public boolean isAny() {
        return any;
    }

    public void setAny(boolean any) {
        this.any = any;
    }

    public boolean isMixedContent() {
        return mixedContent;
    }

    public void setMixedContent(boolean mixedContent) {
        this.mixedContent = mixedContent;
    }

    /** The content model, made on first use for this element's name. */
    public PatternBuilder getContentModel() {
        if (contentModel == null) {
            // Built once, bound to this element's name, and reused by later calls.
            contentModel = new PatternBuilder(getContext(), name);
        }
        return contentModel;
    }
}
