/*
 * Builds maps from font family name to four style variants of AWT fonts, turns such a map's names
 * into FontFamily objects, and resolves family aliases to the family name AWT reports.
 * buildFamilyMap fills a collator-ordered map by calling buildStyles for each name, and
 * createFamilies then walks that map's keys. canonicalName keeps a shared alias cache that is
 * guarded by its own lock.
 */
package app.forms.engine.impl.core.fonts;

import app.forms.engine.port.system.drawing.FontFamily;
import app.forms.common.runtime.interop.system.core.StringCollator;
import app.forms.common.runtime.interop.system.core.FolderLocator;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.core.drawing.common.text.FontResource;
import java.awt.Font;
import app.forms.core.collections.ResizableList;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public final class FamilyNames {
    /**
     * Family AWT falls back to for an empty name; canonicalName treats a lookup that lands here as
     * unresolved and keeps the caller's name.
     */
    private static final String rootFamily = (new Font("", 0, 1)).getFamily(Locale.ROOT);
    private static final HashMap<String, String> canonicalNames = new HashMap<>();

    public static FontFamily[] createFamilies(Map<String, Font[]> familiesByName, FontResource manager) {
        ResizableList<FontFamily> validFamilies = new ResizableList<>();
        int size = familiesByName.size();
        String[] names = familiesByName.keySet().toArray(new String[size]);

        for (int i = 0; i < size; i++) {
            try {
                validFamilies.add(new FontFamily(names[i], manager));
            } catch (RuntimeException ex) {
                // A failing family is logged and skipped, so the returned array can be shorter
                // than the map.
                Logger2.logLine("Unable to crate FontFamily for :" + names[i] + FolderLocator.osName + ex.getMessage());
            }
        }

        return validFamilies.toArray(new FontFamily[0]);
    }

    public static Map<String, Font[]> buildFamilyMap(String[] families) {
        Map<String, Font[]> familiesByName = newFamilyMap();

        for (String s : families) {
            familiesByName.put(s, buildStyles(s));
        }

        return familiesByName;
    }

    public static TreeMap<String, Font[]> newFamilyMap() {
        // Keys are ordered and compared by the collator, so names it judges equal share one entry.
        return new TreeMap(StringCollator.createNew());
    }

    static Font[] buildStyles(String family) {
        // Indexed by AWT style value: 0 plain, 1 bold, 2 italic, 3 bold-italic.
        Font[] styles = new Font[4];

        for (int style = 0; style <= 3; style++) {
            styles[style] = new Font(family, style, 1);
        }

        // The first style whose resolved family matches is the base for deriving the others
        Font base = null;
        for (int style = 0; style <= 3; style++) {
            if (family.equals(styles[style].getFamily(Locale.ROOT))) {
                base = styles[style];
                break;
            }
        }

        // No style resolved to the requested family (AWT substituted a fallback), so the fonts are
        // returned as created.
        if (base == null) {
            return styles;
        } else {
            for (int style = 0; style <= 3; style++) {
                if (!family.equals(styles[style].getFamily(Locale.ROOT))) {
                    // Each style that resolved to another family is rebuilt from the base; if only
                    // bold matched, plain, italic and bold-italic are derived from the bold font.
                    styles[style] = base.deriveFont(style);
                }
            }

            return styles;
        }
    }

    public static String canonicalName(String name) {
        synchronized (canonicalNames) {
            String canonical = canonicalNames.get(name);
            if (canonical == null) {
                canonical = (new Font(name, 0, 1)).getFamily(Locale.ROOT);
            }

            // Only real aliases are cached; a name that maps to itself or to the fallback family
            // is resolved again on each call.
            if (!canonical.equals(name) && !canonical.equals(rootFamily)) {
                canonicalNames.put(name, canonical);
                return canonical;
            } else {
                return name;
            }
        }
    }
}
