/*
 * Builds, once at class load, a map of every installed font family to its four styles, and returns
 * that same map on every call.
 */
package app.forms.engine.impl.core.fonts;

import java.awt.Font;

import java.awt.GraphicsEnvironment;
import java.util.Locale;
import java.util.Map;

public final class StyledFont {
    private static Map<String, Font[]> installedFamilyMap = FamilyNames.buildFamilyMap(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(Locale.ROOT));

    public static Map<String, Font[]> installedFamilies() {
        return installedFamilyMap;
    }
}
