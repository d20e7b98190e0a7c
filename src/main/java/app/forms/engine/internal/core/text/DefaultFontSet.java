/*
 * Holds a style table keyed by font family, seeded from a fixed list of default families, along
 * with ascent, descent and line spacing values that start at zero.
 */
package app.forms.engine.internal.core.text;

import lib.runtime.core.internal.compat.system.collections.Hashtable2;

import java.util.Arrays;
import java.util.List;

public class DefaultFontSet {
    public static final List<String> defaultFamilies = Arrays.asList(new String[]{
            "Arial",
            "Times",
            "Courier"
    });

    public Hashtable2 styles = new Hashtable2();
    public float ascent;
    public float descent;
    public float lineSpacing;

    public DefaultFontSet() {
        for (String family : DefaultFontSet.defaultFamilies) {
            // Each default family is added with a null value. A new instance therefore has exactly
            // three keys and no style data.
            styles.add(family, null);
        }
    }
}
