/*
 * Turns a font style string into integer style flags. parseStyleFlags splits the text into tokens
 * at separator characters and ORs together the value lookupStyle finds for each token. lookupStyle
 * first looks in the fixed styleValues table. Failing that, it parses the token as a flag name of
 * TypeRegistry through BitFlags.
 */
package app.forms.imaging.core.internal.fonts;

import app.forms.common.runtime.interop.system.core.CharCategory;
import app.forms.imaging.core.BitFlags;
import app.forms.imaging.drawing.TypeRegistry;
import app.forms.core.collections.ResizableList;

import java.util.HashMap;

public final class FontStyle {
    public static final java.util.HashMap<String, Integer> styleValues = new java.util.HashMap(10);

    static {
        styleValues.put("Bold Italic", 3);
        Integer regValue = 0;
        styleValues.put("Regular", regValue);

        Integer boldValue = 1;
        styleValues.put("Bold", boldValue);
        styleValues.put("Italic", 2);
        styleValues.put("Normal", regValue);
        styleValues.put("Negreta", boldValue);
        styleValues.put("Bol", boldValue);
    }

    public static int parseStyleFlags(java.lang.String styleString) {
        StringBuilder builder = new StringBuilder(styleString.length());
        ResizableList entries = new ResizableList();

        for (int i = 0; i < styleString.length(); ++i) {
            char c = styleString.charAt(i);
            // A separator ends the current token only when that token is non-empty, and the
            // separator is then appended to the next token. If space counts as a separator, "Bold
            // Italic" becomes "Bold" and " Italic". An empty input yields one empty token.
            if (CharCategory.isSeparator(c) && builder.length() > 0) {
                entries.addItem(builder.toString());
                builder = new StringBuilder(styleString.length());
            }

            builder.append(c);
        }

        entries.addItem(builder.toString());

        int total = entries.size();
        int result = 0;

        for (int i = 0; i < total; i++) {
            if (i == 0) {
                result = lookupStyle((String) entries.get(i));
            } else {
                result |= lookupStyle((String) entries.get(i));
            }
        }

        return result;
    }

    public static int lookupStyle(String styleName) {
        HashMap styleMap = styleValues;
        if (styleMap.containsKey(styleName)) {
            return (Integer) styleMap.get(styleName);
        } else {
            // Names missing from the table go to BitFlags.parse, and any RuntimeException from it
            // gives 0, the same value as Regular.
            try {
                Class t = TypeRegistry.class;
                return ((Long) BitFlags.parse(t, styleName)).intValue();
            } catch (RuntimeException e) {
                return 0;
            }
        }
    }
}
