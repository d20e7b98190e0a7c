/*
 * Maps characters to glyph indices for one font and records which glyphs are in use, so the font
 * can be written out. charCache maps each character to an index. defaultCache maps a raw glyph
 * value from the font to a compact index, numbered in order of first use. getGlyphId fills both
 * maps, while getGlyphTable and buildGlyphs read whatever they hold at the time of the call.
 */
package app.forms.core.rendering.base.fonts;

public class GlyphMapper {
    private final app.forms.engine.drawing.impl.util.SortedIntMap charCache;
    private final app.forms.engine.drawing.impl.util.SortedIntMap defaultCache;
    private final FontInfo font;
    private boolean useFallbackCache;

    public GlyphMapper(FontInfo fontInfo, boolean useFallback) {
        this(fontInfo, useFallback, false);
    }

    public GlyphMapper(FontInfo fontInfo, boolean useFallback, boolean isFailSafe) {
        this.charCache = new app.forms.engine.drawing.impl.util.SortedIntMap();
        this.defaultCache = new app.forms.engine.drawing.impl.util.SortedIntMap();
        this.font = fontInfo;
        // useFallbackCache comes from isFailSafe, not from useFallback; buildGlyphs checks it to
        // decide whether to write the full font.
        this.useFallbackCache = isFailSafe;
        FontInfo font = this.font;
        if (font.getOtf() || useFallback) {
            loadCmapRanges();
        } else {
            // Mapping U+FFFF first gives its glyph compact index 0 ahead of any real character,
            // unless its category is zero.
            getGlyphId('\uffff');
        }
    }

    private void loadCmapRanges() {
        // With a format 4 subtable, the cache is prefilled with raw glyph values, not compact
        // indices. getGlyphId then returns raw ids for those characters and leaves defaultCache
        // untouched.
        app.forms.core.render.fonts.truetype.cmap.CmapFormat4 format4GlyphTable = app.forms.core.common.lang.base.types.Conversions.castNullable(this.font.getHeaderTable().findBestSubtable(), app.forms.core.render.fonts.truetype.cmap.CmapFormat4.class);
        if (format4GlyphTable != null) {
            int segCount = format4GlyphTable.getSegCount();
            int[] startCode = format4GlyphTable.getStartCodes();
            int[] endCode = format4GlyphTable.getEndCodes();
            for (int i = 0; i < segCount; i++) {
                for (int code = startCode[i]; code <= endCode[i]; code++) {
                    char c = (char) code;
                    CharProperty rawGlyphId = this.font.getGlyphMap().getGlyphOrDefault(c);
                    this.charCache.put(c, rawGlyphId.getValue());
                }
            }
            return;
        }
        app.forms.core.render.fonts.truetype.cmap.RangeCodec format12GlyphTable = app.forms.core.common.lang.base.types.Conversions.castNullable(this.font.getHeaderTable().findBestSubtable(), app.forms.core.render.fonts.truetype.cmap.RangeCodec.class);
        if (format12GlyphTable != null) {
            // map the whole Basic Multilingual Plane
            for (int i2 = 0; i2 < 65535; i2++) {
                int rawGlyphId2 = format12GlyphTable.lookupCode((char) i2);
                this.charCache.put(i2, rawGlyphId2);
            }
        }
    }

    public final void setIdentity(int i) {
        // An identity entry also grows defaultCache, so after setIdentity(0) on an empty map the
        // next new glyph gets index 1.
        this.defaultCache.put(i, i);
    }

    public int getGlyphId(char c) {
        int value;
        Object cached = this.charCache.get(c);
        if (cached != null) {
            value = app.forms.core.common.lang.base.types.Conversions.requireValue(cached, int.class).intValue();
        } else {
            CharProperty characterProperties = this.font.getGlyphMap().getGlyphOrDefault(c);
            // combining diacritical marks and Devanagari are kept even without a category
            if (characterProperties.getCategory() == 0 && ((c < 768 || c > 879) && (c < 2304 || c > 2388))) {
                // This result is not cached, so the lookup repeats on every call for such a
                // character.
                return -1;
            }
            // Characters with the same raw glyph value share one index. Example on an empty map:
            // 'A' with raw 36 gets 0, 'B' with raw 37 gets 1, and another character with raw 36
            // also gets 0.
            Object value2 = this.defaultCache.get(characterProperties.getValue());
            if (value2 != null) {
                value = app.forms.core.common.lang.base.types.Conversions.requireValue(value2, int.class).intValue();
                this.charCache.put(c, value);
            } else {
                value = this.defaultCache.size();
                this.defaultCache.put(characterProperties.getValue(), value);
                this.charCache.put(c, value);
            }
        }
        return value;
    }

    public lib.runtime.core.internal.compat.system.collections.Hashtable2 getGlyphTable() {
        FontInfo fontInfo = this.font;
        return new GlyphBuilder().buildGlyphTable(fontInfo, this.defaultCache, fontInfo.getUnitsPerEm());
    }

    public app.forms.engine.drawing.impl.util.SortedIntMap getCharCache() {
        return this.charCache;
    }

    public void buildGlyphs(app.forms.runtime.platform.io.AbstractStream srvStream, boolean isSymbol, boolean liga) {
        GlyphBuilder glyphBuilder = new GlyphBuilder();
        FontInfo fontInfo = this.font;
        // The full font is written only for OpenType fonts created with isFailSafe; in every other
        // case writeSubset receives both caches.
        if (fontInfo.getOtf() && this.useFallbackCache) {
            glyphBuilder.writeFullFont(fontInfo, srvStream);
            return;
        }
        glyphBuilder.writeSubset(fontInfo, this.charCache, this.defaultCache, srvStream, isSymbol, liga);
    }
}
