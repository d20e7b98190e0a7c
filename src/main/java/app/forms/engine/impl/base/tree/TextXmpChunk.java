/*
 * Package-private text node that passes its given string to TextNode unchanged.
 */
package app.forms.engine.impl.base.tree;

final class TextXmpChunk extends TextNode {
    public TextXmpChunk(String text) {
        super(text);
    }
}
