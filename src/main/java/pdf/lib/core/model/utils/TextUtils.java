package pdf.lib.core.model.utils;

import app.forms.runtime.platform.io.StreamReader;

/**
 * Small text helpers of the font metrics (AFM) parser.
 */
public final class TextUtils {
    private TextUtils() {
    }

    /** Whether text holds part, e.g. whether a set of delimiter characters holds one character. */
    public static boolean contains(String text, String part) {
        // Null on either side gives false instead of throwing. An empty part gives true for any
        // non-null text.
        return text != null && part != null && text.contains(part);
    }

    /** Whether the reader has no more characters. */
    public static boolean isAtEnd(StreamReader reader) {
        return reader.atEnd();
    }
}
