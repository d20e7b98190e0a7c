/*
 * Groups a qualified name, a subset-font context and a font into one frame. An optional parent
 * link lets frames form a chain that is walked through getParent, and the chain ends where parent
 * is null.
 */
package app.forms.fonts.core;

class ParserFrame {
    private ParserFrame parent = null;
    private QualifiedName owner;
    private TrueTypeFont frameKind;
    private TrueTypeSubsetFont context;

    public ParserFrame(QualifiedName qName, TrueTypeSubsetFont ctx, TrueTypeFont frame) {
        this.owner = qName;
        this.frameKind = frame;
        this.context = ctx;
    }

    final void setParent(ParserFrame parent) {
        this.parent = parent;
    }

    public final TrueTypeSubsetFont getContext() {
        return this.context;
    }

    public final TrueTypeFont getFrameKind() {
        return this.frameKind;
    }

    final ParserFrame getParent() {
        return this.parent;
    }

    public AbstractFont getTokens() {
        return this.owner.getValueType();
    }

    /**
     * The index is ignored, so this returns the same value as getTokens: the owner's value type.
     */
    public AbstractFont getTokensAt(int index) {
        return this.owner.getValueType();
    }

    final QualifiedName getOwner() {
        return this.owner;
    }
}
