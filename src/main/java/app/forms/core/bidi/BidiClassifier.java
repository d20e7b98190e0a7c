package app.forms.core.bidi;

import java.text.Bidi;

/**
 * Runs the Unicode Bidirectional Algorithm over a span of text and gives the embedding level of
 * each of its characters: even levels are left-to-right, odd levels right-to-left.
 */
final class BidiClassifier {
    private final char[] text;
    private final int offset;
    private final int length;
    private final byte paragraphEmbeddingLevel;

    /**
     * @param text the characters, in logical order
     * @param offset where the span starts in text
     * @param length how many characters the span holds
     * @param paragraphEmbeddingLevel 0 for a left-to-right paragraph, 1 for a right-to-left one;
     * any other value lets the first strong character decide (left-to-right when there is none)
     */
    BidiClassifier(char[] text, int offset, int length, byte paragraphEmbeddingLevel) {
        this.text = text;
        this.offset = offset;
        this.length = length;
        this.paragraphEmbeddingLevel = paragraphEmbeddingLevel;
    }

    /**
     * The resolved embedding level of each character of the span, one entry per character, in
     * logical order.
     */
    byte[] classify() {
        byte[] levels = new byte[length];
        // An empty span gives an empty array without building a Bidi.
        if (length == 0) {
            return levels;
        }
        int flags;
        switch (paragraphEmbeddingLevel) {
            case 0:
                flags = Bidi.DIRECTION_LEFT_TO_RIGHT;
                break;
            case 1:
                flags = Bidi.DIRECTION_RIGHT_TO_LEFT;
                break;
            // Any other value, such as -1 or 2, lets the text choose its direction.
            default:
                flags = Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT;
        }
        // The span is passed as the whole paragraph with no explicit embeddings, so getLevelAt
        // counts from offset: levels[0] is the level of text[offset].
        Bidi bidi = new Bidi(text, offset, null, 0, length, flags);
        for (int i = 0; i < length; i++) {
            levels[i] = (byte) bidi.getLevelAt(i);
        }
        return levels;
    }
}
