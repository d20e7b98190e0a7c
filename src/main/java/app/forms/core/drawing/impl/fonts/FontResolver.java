/*
 * Maps a requested font type number to an installed FontFamily by walking one of three ordered
 * name lists and keeping the first family for which FontFallback.parseMetrics returns non-null.
 * resolveFont is the only public entry point, and it fills a shared static cache keyed by the type
 * number, so later calls for the same type return the stored result without searching again. The
 * three private searchers differ only in which array they scan, and each returns null when no name
 * in its list resolves.
 */
package app.forms.core.drawing.impl.fonts;

import app.forms.engine.port.system.drawing.FontFamily;

import java.util.HashMap;

public class FontResolver {
    /**
     * Keyed by the raw argument, so types 2, 5 and -1 each get their own entry even though all
     * three go through the monospaced list.
     */
    private static HashMap<Integer,FontFamily> fontCache = new HashMap<Integer,FontFamily>(3);
    private static String[] sansSerifFamilies = new String[]{"Helvetica","Helv","Arial","MS Sans Serif","Microsoft Sans Serif","Pragmatica","Swiss 721","Nimbus Sans","Nimbus Sans L","CNN Sans","FreeSans","CG Triumvirate","Liberation Sans","Europa Grotesk","Arial Narrow","Arial Black"};
    private static String[] serifFamilies = new String[]{"Times New Roman","Times","Georgia","Nimbus Roman","Times Roman"};
    private static String[] monospacedFamilies =  new String[] { "Courier New","Courier","Courier New Baltic","Courier New CE","Courier New Cyr","Courier New Greek",
                "Courier New Tur","Courier Final Draft","Dark Courier","Courier 10 Pitch BT","Courier Prime","Nimbus Mono L","Nimbus Mono","FreeMono","Liberation Mono" };

    // 0 selects a serif family, 1 a sans-serif family, anything else a monospaced one; results (also null) are cached
    public static FontFamily resolveFont(final int Type){
        // Testing containsKey instead of checking get for null means a cached null result is
        // returned as is and never retried.
        if (!fontCache.containsKey(Type))
        {
            FontFamily H1 = null;

            switch (Type)
            {
            case 0:
                H1 = Serif();
                break;
            case 1:
                H1 = SansSerif();
                break;
            default:
                H1 = Mono();
                break;
            }

            fontCache.put(Type,H1);
        }

        return fontCache.get(Type);
    }

    private static  FontFamily SansSerif()  {
        // Order is preference: Arial is tried only after parseMetrics gives null for both
        // Helvetica and Helv.
        for (String familyName : sansSerifFamilies) {
            FontFamily H1 = FontFallback.parseMetrics(familyName);
            if (H1 != null) {
                return H1;
            }
        }

        return null;
    }

    private static  FontFamily Serif()
    {
        for (String familyName : serifFamilies) {
            FontFamily H1 = FontFallback.parseMetrics(familyName);
            if (H1 != null) {
                return H1;
            }
        }

        return null;
    }

    private static FontFamily Mono() {
        for (String familyName : monospacedFamilies) {
            FontFamily H1 = FontFallback.parseMetrics(familyName);
            if (H1 != null) {
                return H1;
            }
        }

        return null;
    }

    
}
