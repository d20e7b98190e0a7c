/*
 * Identifies a glyph by name, with NOTDEF for ".notdef"; equals and hashCode both follow the name,
 * so equal names act as the same map key.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class GlyphName extends ValueNode {
    public static GlyphName NOTDEF = new GlyphName(".notdef");

    public GlyphName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
    private String name;

    @Override
    public boolean equals(Object obj) {
        // Null or any object that isn't a GlyphName compares unequal.
        GlyphName g = Coercions.castOrNull(obj, GlyphName.class);
        if (g != null)
            return StringUtils2.equalsSafe(name, g.name);
        return false;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }


}
