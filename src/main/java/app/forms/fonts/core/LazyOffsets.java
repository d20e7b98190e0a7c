package app.forms.fonts.core;

/**
 * The loca table of a subset (TrueTypeFont.copyOf): once a CachedFont is attached, each glyph the
 * subset does not keep gets an empty range, and the kept glyphs follow one another in the order
 * FilteredFont writes their data. Until then it gives the source font's offsets.
 */
final class LazyOffsets extends SimpleGlyph {
    private final SimpleGlyph source;
    private CachedFont filter;

    LazyOffsets(SimpleGlyph source) {
        super(source.getSource(), 0L, 0L, 0L);
        this.source = source;
    }

    final void attach(CachedFont filter) {
        this.filter = filter;
    }

    @Override
    LongList getOffsets() {
        LongList offsets = this.source.getOffsets();
        if (this.filter == null) {
            return offsets;
        }
        LongList kept = new LongList(offsets.size());
        long end = 0L;
        for (int k = 0; k < offsets.size(); k++) {
            kept.add(end);
            if (k + 1 < offsets.size() && this.filter.getRecorder().contains(k)) {
                end += Math.abs((offsets.get(k + 1) & 0xFFFFFFFFL) - (offsets.get(k) & 0xFFFFFFFFL));
            }
        }
        return kept;
    }
}
