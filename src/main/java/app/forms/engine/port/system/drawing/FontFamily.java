/*
 * Wraps a font family that is resolved by name from a font resource, and answers questions about
 * faces, glyph coverage and vertical metrics. The constructor follows aliases until the resource
 * returns faces. After that, every query keys off one int argument: getFace masks it to a style
 * slot, and getCharInfo passes it to findFont together with the resolved family name. When
 * findFont returns nothing, ascent, descent and height come from AWT FontMetrics, measured at
 * double size and then halved. Equality and hashing compare the resolved family name without
 * regard to case.
 */
package app.forms.engine.port.system.drawing;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.drawing.impl.fonts.FontAliases;
import app.forms.core.drawing.impl.fonts.FontFallback;
import app.forms.core.drawing.impl.fonts.GenericFontFamilies;
import app.forms.document.text.fonts.opentype.FontInfo;
import app.forms.drawing.internal.core.util.FontHelper;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.drawing.common.text.DefaultFontResource;
import app.forms.core.drawing.common.text.FontResource;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import java.awt.Font;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

public final class FontFamily implements Cloneable {
    /**
     * The shared default resource, chosen by Conversions.firstNonNull along with the fallback
     * context when no source is given. getAllFamilies always reads it directly.
     */
    private static final DefaultFontResource registry;
    private static final FontFamily MONOSPACED_FAMILY;
    private static final FontFamily SANS_SERIF_FAMILY;
    private static final FontFamily SERIF_FAMILY;
    /**
     * Used only to obtain FontMetrics for derived fonts in loadMetrics.
     */
    private static final Container container;
    /**
     * Indexed by the low two style bits. Slot 0 must be non-null, which initFamily enforces. Other
     * slots may be null, and getFace then substitutes slot 0.
     */
    private Font[] faces;
    private FontResource source;
    /**
     * When true, canDisplay checks only style availability.
     */
    private boolean logical;
    private String familyName;
    private Map<Integer, FontInfo> charCache;
    /**
     * Keyed by the same int as getFace, so each style has its own doubled-size metrics.
     */
    private Map<Integer, FontMetrics> metricsCache;

    public FontFamily(String str) { this.metricsCache = new HashMap<Integer, FontMetrics>(); this.charCache = new HashMap<Integer, FontInfo>(); this.initFamily(str, null); }
    public FontFamily(String str, FontResource source) { this.metricsCache = new HashMap<Integer, FontMetrics>(); this.charCache = new HashMap<Integer, FontInfo>(); this.initFamily(str, source);
    }
    /**
     * For example, if getFontsByFamily("A") returns null and resolveAlias("A") returns "B", the
     * loop retries with "B". It stops once resolveAlias returns its input unchanged. The error
     * messages report the last name tried.
     */
    private void initFamily(String name, final FontResource source) {
        if (name == null) throw new ArgumentNullException("name");
        this.source = ((source == null) ? Conversions.firstNonNull(FontFallback.getDefaultContext(), FontFamily.registry) : source);
        Font[] faces;
        // Follow aliases until a registered family is found or the name stops changing.
        while (true) {
            faces = this.source.getHandle().getFontsByFamily(name);
            if (faces != null) {
                break;
            }
            final String alias = FontAliases.resolveAlias(name);
            if (name.equals(alias)) {
                break;
            }
            name = alias;
        }
        if (faces == null)
            throw new ArgumentException(StringUtils2.format("FontFamily '{0}' not found", name), name);
        // The resource can return an array whose slot 0 is null; that is reported as unsupported
        // rather than not found.
        if (faces[0] == null) {
            throw new ArgumentException(StringUtils2.format("FontFamily '{0}' not supported", name), name);
        }
        this.faces = faces;
        // The stored name comes from the first face, not from the requested string, so an alias
        // resolves to the real family name.
        name = this.familyName = this.faces[0].getFamily();
        name = name.toLowerCase();
        // The lowercased name is checked against Java's five logical font names.
        this.logical = ("sansserif".equals(name) || "serif".equals(name)
                || "monospaced".equals(name) || "dialog".equals(name) || "dialoginput".equals(name));
    }
    public static FontFamily[] getAllFamilies() { return FontFamily.registry.getFontFaces(); }
    /**
     * Object.clone copies fields shallowly, so the copy shares faces, source and both caches with
     * the static instance.
     */
    public static FontFamily getSansSerif() { return (FontFamily) FontFamily.SANS_SERIF_FAMILY.cloneFamily(); }
    public final Font getFace(final int n) {
        // For example, n = 5 selects slot 1.
        final Font face = this.faces[n & 0x3];
        // Styles without their own face fall back to the first face.
        return (face == null) ? this.faces[0] : face;
    }
    /**
     * The size is twice unitsPerEm; for example, 2048 gives a 4096-point font. Callers halve each
     * metric with >> 1 to return to unitsPerEm scale.
     */
    private FontMetrics loadMetrics(final int n) {
        FontMetrics fontMetrics = this.metricsCache.get(n);
        if (fontMetrics == null) {
            final Font fileSource = this.getFace(n);
            Map attributes = FontHelper.applyStyleFlags(fileSource.getAttributes(), n, true);
            attributes.put(TextAttribute.SIZE, (float) (this.getUnitsPerEm(n) << 1));
            fontMetrics = FontFamily.container.getFontMetrics((Font) (Object) fileSource.deriveFont(attributes));
            this.metricsCache.put(n, fontMetrics);
        }
        return fontMetrics;
    }
    private Object cloneFamily() {
        try {
            // FontFamily implements Cloneable, so this wraps a checked exception that only a
            // missing Cloneable would raise.
            return this.clone();
        }
        catch (CloneNotSupportedException cause) {
            throw new IllegalStateException(cause);
        }
    }
    public final void prepare() {
    }
    public final FontInfo getCharInfo(final int n) {
        FontInfo fontInfo = this.charCache.get(n);
        if (fontInfo == null) {
            fontInfo = this.source.getHandle().findFont(this.getFamilyName(), n);
            this.charCache.put(n, fontInfo);
        }
        return fontInfo;
    }
    public final boolean isStyleAvailable(final int n) { return this.getFace(n) != null; }
    /**
     * Non-logical families answer true if findFont finds an entry. Otherwise they fall back to the
     * resource's family record: a missing or empty record defers to style availability, and an
     * existing record answers true only when its coverage is 0.
     */
    public final boolean canDisplay(final int n) {
        if (this.logical) {
            return this.isStyleAvailable(n);
        }
        boolean b = this.getCharInfo(n) != null;
        if (!b) {
            final app.forms.document.text.fonts.opentype.FontFamily fontFamily = this.source.getHandle().findFamily(this.getFamilyName());
            if (fontFamily == null || fontFamily.fontCount() == 0)
                return this.isStyleAvailable(n);
            if (fontFamily.getCoverage() == 0) b = true;
        }
        return b;
    }
    public final int getMetricsAscent(final int n) { return this.loadMetrics(n).getAscent() >> 1; }
    public final int getCharAscent(final int n) {
        final FontInfo charInfo = this.getCharInfo(n);
        return (charInfo == null) ? this.getMetricsAscent(n) : charInfo.getAscent();
    }
    public final int getCharDescent(final int n) {
        final FontInfo charInfo = this.getCharInfo(n);
        return (charInfo == null) ? (this.loadMetrics(n).getDescent() >> 1) : charInfo.getDescent();
    }
    public final int getCharHeight(final int n) {
        final FontInfo charInfo = this.getCharInfo(n);
        return (charInfo == null) ? (this.loadMetrics(n).getHeight() >> 1) : charInfo.getHeight();
    }
    public final String getFamilyName() { return this.familyName; }
    /**
     * 2048 is the default when findFont yields nothing, and it also sets the metrics font size in
     * loadMetrics.
     */
    public final int getUnitsPerEm(final int n) {
        final FontInfo charInfo = this.getCharInfo(n);
        return (charInfo == null) ? 2048 : charInfo.getUnitsPerEm();
    }
    @Override
    public final boolean equals(final Object o) {
        boolean b = true;
        if (this == o) {
            b = true;
        }
        else if (!(o instanceof FontFamily)) {
            b = false;
        }
        else if (StringUtils2.indexOfIgnoreCase(this.getFamilyName(), ((FontFamily)o).getFamilyName(), true) != 0) {
            b = false;
        }
        return b;
    }
    @Override
    public final int hashCode() { return this.getFamilyName().toLowerCase().hashCode(); }
    @Override
    public final String toString() { return StringUtils2.format("[{0}: Name={1}]", FontFamily.class.getName(), this.getFamilyName()); }
    static {
        // These are assigned before the GenericFontFamilies calls. The indices 2, 1 and 0 fill the
        // serif, sans-serif and monospaced fields respectively.
        registry = new DefaultFontResource();
        container = new Container();
        final FontFamily font = GenericFontFamilies.getFont(2);
        final FontFamily font2 = GenericFontFamilies.getFont(1);
        final FontFamily font3 = GenericFontFamilies.getFont(0);
        SERIF_FAMILY = font;
        SANS_SERIF_FAMILY = font2;
        MONOSPACED_FAMILY = font3;
    }
}
