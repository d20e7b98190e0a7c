/*
 * Wraps an existing subset font: the parent is built from copies of its tables, while the name,
 * style flags and pen come from the wrapped font. The glyph list reports each visit through
 * accept(sender, arg), which records a glyph index in an index set. It reports each clear through
 * accept(sender), which empties that set. The glyf and loca tables are handed this object as their
 * glyph filter and attachment. Lookups by code succeed only for codes the glyph list contains.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.system.NotImplementedException;

public class CachedFont extends TrueTypeSubsetFont implements FontTableSource, TableVisitor, Callback2 {
    /**
     * Lock for the second initialization check in requireInitialized.
     */
    private Object lock = new Object();
    private TrueTypeSubsetFont delegate;
    private boolean initialized;
    private GlyphList cache;
    private IndexSet recorder;

    CachedFont(TrueTypeSubsetFont font) {
        super(font.getOperation(), TrueTypeFont.copyOf(font.getTables3()));
        delegate = font;
        initialized = true;
        cache = new GlyphList();
        cache.visitors.add(this);
        this.cache.clearListeners.add(this);
        this.cache.clearListeners.add(this);
        recorder = new IndexSet();
        // The recorder's flag stays set while idle; each accept clears it only around its own
        // change.
        recorder.setFlag();
        ((FilteredFont) this.getTables3().getGlyf()).setGlyphFilter(this);
        ((LazyOffsets) this.getTables3().getLoca()).attach(this);
    }

    /**
     * Returns the wrapped font, throwing NotImplementedException when initialized is false; the
     * flag is checked again under the lock.
     */
    private Font2 requireInitialized() {
        if (!initialized) {
            synchronized (lock) {
                if (!initialized)
                    throw new NotImplementedException();
            }
        }
        return delegate;
    }

    @Override
    public void accept(Object sender, ValueHolder arg) {
        try {
            recorder.clearFlag();
            // The held value is turned into a glyph index by getGlyphIndex before it is recorded.
            recorder.addIndex(this.getGlyphIndex(arg.value));
        } finally {
            // Runs in finally, so the flag is set again even if the lookup or add throws.
            recorder.setFlag();
        }

    }

    @Override
    public GlyphList getGlyphList() {
        return this.cache;
    }

    @Override
    public void accept(Object sender) {
        try {
            recorder.clearFlag();
            recorder.clear();
        } finally {
            recorder.setFlag();
        }
    }

    @Override
    public Font2 getFont() {
        return requireInitialized();
    }

    @Override
    public int getStyleFlags() {
        return delegate.getStyleFlags();
    }

    @Override
    public GlyphMetrics getGlyphByCode(ValueNode code) {
        // Codes missing from the glyph list give null rather than the parent's metrics.
        if (getGlyphList().containsGlyph(code)) {
            return super.getGlyphByCode(code);
        } else {
            return null;
        }
    }

    @Override
    public Codec getGlyphPen() {
        return delegate.getGlyphPen();
    }

    final IndexSet getRecorder() {
        return recorder;
    }

    @Override
    public String getFontName() {
        return delegate.getFontName();
    }

    @Override
    public String getFamilyName() {
        return delegate.getFamilyName();
    }
}
