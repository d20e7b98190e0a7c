/*
 * Text node built by passing null to TextNode as its text.
 */
package app.forms.engine.impl.base.tree;

public class EmptyXmpChunk extends TextNode {
    public EmptyXmpChunk() {
        super(null);
    }
}
