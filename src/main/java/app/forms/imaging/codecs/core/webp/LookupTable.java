/*
 * Holds five short values in a static array visible within the package.
 */
package app.forms.imaging.codecs.core.webp;

public final class LookupTable {
    static final short[] defaults = { 0x118, 0x100,
            0x100, 0x100, 0x28 };
}
