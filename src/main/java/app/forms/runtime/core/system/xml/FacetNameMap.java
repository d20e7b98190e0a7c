/*
 * Registers the XML Schema facet names against single-bit values, with None as 0, so that a set of
 * facets can be held as one bit mask.
 */
package app.forms.runtime.core.system.xml;

import app.forms.imaging.core.BitFlags;

final class FacetNameMap extends BitFlags.SingleFlags {
    FacetNameMap(Class realEnumType, Class enumType) {
        super(realEnumType, enumType);
        // Each value after None doubles the one before, so pattern plus enumeration is 8 | 16 =
        // 24.
        this.addValue("None", 0L);
        this.addValue("length", 1L);
        this.addValue("minLength", 2L);
        this.addValue("maxLength", 4L);
        this.addValue("pattern", 8L);
        this.addValue("enumeration", 16L);
        this.addValue("whiteSpace", 32L);
        this.addValue("maxInclusive", 64L);
        this.addValue("maxExclusive", 128L);
        this.addValue("minExclusive", 256L);
        this.addValue("minInclusive", 512L);
        this.addValue("totalDigits", 1024L);
        this.addValue("fractionDigits", 2048L);
    }
}
