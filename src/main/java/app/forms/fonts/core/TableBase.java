package app.forms.fonts.core;

/**
 * Base of the OpenType layout tables (coverage, class definition, lookup and feature tables),
 * as their readers name it: a TileConfig, which sits at an offset in the font data and reads
 * itself from there; the two-argument form places the table at a base offset plus a relative
 * one.
 */
public abstract class TableBase extends TileConfig {
    /**
     * Both constructors pass their positions to TileConfig unchanged.
     */
    protected TableBase(long offset) {
        super(offset);
    }

    protected TableBase(long offset, long relative) {
        super(offset, relative);
    }
}
