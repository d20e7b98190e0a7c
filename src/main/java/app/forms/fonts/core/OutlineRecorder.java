package app.forms.fonts.core;

/**
 * The glyph zone a TrueType instruction program works on: the glyph's outline, whose points the
 * instructions move, and a copy of the points as they stood before, which interpolation and
 * measuring in original positions read.
 */
final class OutlineRecorder
{
    private final GlyphOutline current;
    private final GlyphOutline original;

    OutlineRecorder(GlyphOutline outline)
    {
        // Kept as given, not copied, so every point an instruction moves shows in the caller's
        // outline.
        this.current = outline;
        // The copy is taken here, before any instruction runs, so it keeps the starting positions
        // of the points.
        this.original = (GlyphOutline) outline.deepClone();
    }

    /** The points before any instruction moved them. */
    final GlyphOutline getBounds()
    {
        return this.original;
    }

    /** The glyph's own outline, as the instructions move its points. */
    final GlyphOutline getXMin()
    {
        return this.current;
    }
}
