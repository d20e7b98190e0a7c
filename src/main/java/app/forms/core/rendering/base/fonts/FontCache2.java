/*
 * Holds FontInfo objects keyed by their subtable offset and picks the closest one for a requested
 * key.
 */
package app.forms.core.rendering.base.fonts;

import java.util.Iterator;

final class FontCache2 {
    private final lib.runtime.core.internal.compat.system.collections.Hashtable2 fonts;

    FontCache2(String str) {
        this.fonts = new lib.runtime.core.internal.compat.system.collections.Hashtable2();
    }

    final void add(FontInfo fontInfo) {
        // The key is getSubtableOffset; findFont treats that key as a set of bit flags.
        this.fonts.add(fontInfo.getSubtableOffset(), fontInfo);
    }

    // falls back by clearing one style bit at a time, then to any font
    final FontInfo findFont(int i, boolean z) {
        // Each fallback clears one bit from the original key rather than adding to earlier clears.
        // For i = 6 the keys tried are 6, 2, 6, 4, 6 and then 0. After that comes the first stored
        // font, and the result is null only when the cache is empty.
        FontInfo fontInfo = (FontInfo) this.fonts.getItem(i);
        if (fontInfo != null) {
            return fontInfo;
        }
        FontInfo fontInfo2 = (FontInfo) this.fonts.getItem(i & ~4);
        if (fontInfo2 != null) {
            return fontInfo2;
        }
        FontInfo fontInfo3 = (FontInfo) this.fonts.getItem(i & ~8);
        if (fontInfo3 != null) {
            return fontInfo3;
        }
        FontInfo fontInfo4 = (FontInfo) this.fonts.getItem(i & ~2);
        if (fontInfo4 != null) {
            return fontInfo4;
        }
        FontInfo fontInfo5 = (FontInfo) this.fonts.getItem(i & ~1);
        if (fontInfo5 != null) {
            return fontInfo5;
        }
        FontInfo fontInfo6 = (FontInfo) this.fonts.getItem(0);
        if (fontInfo6 != null) {
            return fontInfo6;
        }
        Iterator itValues = this.fonts.values().iterator();
        if (itValues.hasNext()) {
            return (FontInfo) itValues.next();
        }
        return null;
    }
}
