/*
 * Picks a saver subclass from the font's runtime type and fills in the font and target stream for
 * it, so save can run on the result. The checks run in order: cached and subset fonts get the
 * TrueType saver, FontRecord the Type 1 saver, other SfntFont fonts FontStreamDecoder, and any
 * other type throws TokenBuffer.
 */
package app.forms.fonts.core;

import app.forms.core.internal.platform.system.io.AbstractStream;

/**
 * Base class for all saving implementations
 */
abstract class FontSaver {
    protected Font2 stream;
    protected AbstractStream file;


    /**
     * Creates an instance of FontSaver with specified font
     */
    public static FontSaver create(Font2 stream, AbstractStream file) {
        FontSaver fs;
        if (stream instanceof CachedFont) {
            fs = new TrueTypeFontSaver();
        } else if (stream instanceof TrueTypeSubsetFont) {
            fs = new TrueTypeFontSaver();
        } else if (stream instanceof FontRecord) {
            fs = new Type1FontSaver();
        } else if (stream instanceof SfntFont) {
            fs = new FontStreamDecoder();
        } else {
            throw new TokenBuffer("Font saving error. Saving of requested font type is not supported.");
        }
        // The fields are set after construction, so save sees the font and stream chosen here.
        fs.stream = stream;
        fs.file = file;
        return fs;
    }

    /**
     * Saves font
     */
    public abstract void save();
}
