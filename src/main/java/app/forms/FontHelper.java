/*
 * Resolves a font by name with Helvetica as the fallback, and keeps a shared, mutable default size
 * of 10.
 */
package app.forms;

import lib.pdf.core.engine.fontutil.FontResolver;

final class FontHelper {

    static ToggleModel getFont(String name) {
        ToggleModel[] ia = { TileConfig.load("Helvetica") };
        FontResolver.resolveFont(name, TileConfig.load("Helvetica"), ia);
        return ia[0];
    }

    static float defaultFontSize = 10.0f;
}
