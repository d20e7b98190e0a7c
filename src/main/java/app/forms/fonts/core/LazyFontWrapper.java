/*
 * Wraps another SfntFont and delegates its name, version, style flags and glyph pen to it, while
 * keeping its own glyph list that limits which glyphs getGlyphByCode returns. The wrapper
 * registers itself on that list as a visitor and as a clear listener. Each visited value adds a
 * resolved glyph name to a string set, and each clear empties the set. The set stays locked except
 * inside those two callbacks, which unlock it for one change and relock it in a finally block.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.system.NotImplementedException;
import app.forms.core.util.base.Coercions;

/**
 * Wraps a font and keeps the names of the glyphs added to its table list
 */
public class LazyFontWrapper extends SfntFont implements FontTableSource, TableVisitor, Callback2 {
    /**
     * Guards the second check of initialized in requireBaseFont.
     */
    private Object lock3 = new Object();
    private SfntFont baseFont;
    private boolean initialized;
    private GlyphList tables2;
    private StringSet writer;

    /**
     * Creates a wrapper around the given font
     */
    LazyFontWrapper(SfntFont font) {
        super(font.getOperation());
        baseFont = font;
        initialized = true;
        this.tables2 = new GlyphList();
        tables2.visitors.add(this);
        tables2.clearListeners.add(this);
        tables2.clearListeners.add(this);
        this.writer = new StringSet();
        writer.lock();
    }

    /**
     * Returns the initialized base font
     */
    private Font2 requireBaseFont() {
        // Checks the flag once without lock3 and once with it held; it throws
        // NotImplementedException only if the flag is still false.
        if (!initialized) {
            synchronized (lock3) {
                if (!initialized) {
                    throw new NotImplementedException();
                }
            }
        }
        return baseFont;
    }

    /**
     * A number is mapped through the glyph pen's charToOffset and gives null when the result is
     * not a GlyphName; any other value that is not a GlyphName falls back to the NOTDEF name.
     */
    private String resolveName(ValueNode offset) {
        NumberValue codeNumber = Coercions.castOrNull(offset, NumberValue.class);
        if (codeNumber != null) {
            // Converts code to offset
            ValueNode charOffset = getGlyphPen().charToOffset((char) codeNumber.getValue());
            GlyphName glyphName = Coercions.castOrNull(charOffset, GlyphName.class);
            if (glyphName != null) {
                return glyphName.getName();
            } else {
                return null;
            }
        }
        GlyphName offsetGlyphName = Coercions.castOrNull(offset, GlyphName.class);
        if (offsetGlyphName != null) {
            return offsetGlyphName.getName();
        } else {
            return GlyphName.NOTDEF.getName();
        }
    }

    /**
     * Adds the glyph name to the name set
     */
    @Override
    public void accept(Object __, ValueHolder value) {
        // The finally block relocks the set even when resolving the name throws.
        try {
            writer.unlock();
            writer.addString(resolveName(value.value));
        } finally {
            writer.lock();
        }
    }

    /**
     * Obtains the list of subset tables
     */
    @Override
    public GlyphList getGlyphList() {
        return tables2;
    }

    /**
     * Called when the table list is cleared
     */
    @Override
    public void accept(Object __1) {
        try {
            writer.unlock();
            writer.clear();
        } finally {
            writer.lock();
        }
    }

    @Override
    public Font2 getFont() {
        return requireBaseFont();
    }

    /**
     * Unlike getFont, these delegates read baseFont directly rather than going through
     * requireBaseFont.
     */
    @Override
    public int getStyleFlags() {
        return baseFont.getStyleFlags();
    }

    @Override
    public GlyphMetrics getGlyphByCode(ValueNode offset) {
        // Codes that are not in the wrapper's glyph list return null and never reach the
        // superclass lookup.
        if (getGlyphList().containsGlyph(offset)) {
            return super.getGlyphByCode(offset);
        }
        return null;
    }

    @Override
    public Codec getGlyphPen() {
        return baseFont.getGlyphPen();
    }

    @Override
    public String getFontName() {
        return baseFont.getFontName();
    }

    @Override
    public String getVersion() {
        return baseFont.getVersion();
    }
}
