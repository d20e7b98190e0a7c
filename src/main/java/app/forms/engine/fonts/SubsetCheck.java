/*
 * Decides whether a TrueType subset font is ready by reading its flags and checking them in a
 * fixed order of rejections.
 */
package app.forms.engine.fonts;

import app.forms.fonts.core.BitExtractor;
import app.forms.fonts.core.FontFlags;
import app.forms.fonts.core.TrueTypeSubsetFont;

/**
 * Оболочка условия готовности подшрифта.
 */
final class SubsetCheck implements CatalogChangeListener {
    private final TrueTypeSubsetFont fontOwner;

    public SubsetCheck(TrueTypeSubsetFont fontOwner) {
        this.fontOwner = fontOwner;
    }

    /**
     * Default flags, flag32 or flag512 give false; otherwise flag8 or a clear flag4 gives true, so
     * flag4 alone is false while flags 4 and 8 together are true.
     */
    @Override
    public final boolean isReady() {
        FontFlags flags = BitExtractor.readLookup(fontOwner);
        if (flags.isDefault()) {
            return false;
        }
        if (flags.hasFlag32()) {
            return false;
        }
        if (flags.hasFlag512()) {
            return false;
        }
        return flags.hasFlag8() || !flags.hasFlag4();
    }
}
