package app.forms.core.internal.base.fonts;

import lib.runtime.core.internal.compat.system.collections.Collation;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import app.forms.core.internal.system.specialized.ListFactory;
import app.forms.common.runtime.interop.system.core.StringCollator;

/**
 * Creates configuration tables used for font processing.
 */
public class FontConfigs {
    /**
     * Gets a configuration table usable in font processing.
     */
    public static Collation getFontConfig() {
        // Returns whatever table ListFactory.create builds; unlike createFontConfig, no string
        // collator is passed here.
        return ListFactory.create();
    }

    /**
     * Creates a configuration table using the default string collator.
     */
    public static Collation createFontConfig() {
        // Keys of this table are compared with the default string collator, so lookups follow that
        // collator's equality.
        return new Hashtable2(StringCollator.getDefault());
    }
}
