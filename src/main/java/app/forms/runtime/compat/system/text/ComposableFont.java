package app.forms.runtime.compat.system.text;

/**
 * What an encoder puts in place of a char it cannot write: a replacement of at most length()
 * chars, handed out through a fresh buffer per use. The narrow form writes "?", the wide form
 * (used by the Unicode encodings, which can write every char) writes U+FFFD.
 */
public abstract class ComposableFont {
    private static final ComposableFont unicode = new UnicodeString();
    private static final ComposableFont wideUnicode = new UnicodeString("\uFFFD");

    protected ComposableFont() {
    }

    public static ComposableFont getUnicode() {
        return unicode;
    }

    public static ComposableFont getWideUnicode() {
        return wideUnicode;
    }

    /** The most chars one replacement yields. */
    public abstract int length();

    public abstract EmfPlusIntArrayCodec createFallbackBuffer();
}
