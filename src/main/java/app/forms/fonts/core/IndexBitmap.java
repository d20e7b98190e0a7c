package app.forms.fonts.core;

/**
 * The flag word of an OpenType lookup table. Bit 0x0010 (useMarkFilteringSet) says that a mark
 * filtering set index follows the subtable offsets.
 */
final class IndexBitmap {
    private static final int USE_MARK_FILTERING_SET = 0x0010;

    private final int flags;

    IndexBitmap(int flags) {
        this.flags = flags;
    }

    int getFlags() {
        return flags;
    }

    /** Whether the lookup header ends with a mark filtering set index. */
    boolean isPresent() {
        return (flags & USE_MARK_FILTERING_SET) != 0;
    }
}
