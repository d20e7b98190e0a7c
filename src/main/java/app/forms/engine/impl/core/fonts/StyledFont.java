package app.forms.engine.impl.core.fonts;

import app.engine.core.pdf.io.FileSource;

import java.awt.GraphicsEnvironment;
import java.util.Locale;
import java.util.Map;

public final class StyledFont {
    /**
     * Built once when the class loads from every font family installed locally; later installs are
     * not picked up.
     */
    private static Map<String, FileSource[]> installedFamilyMap = FamilyNames.buildFamilyMap(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(Locale.ROOT));

    public static Map<String, FileSource[]> installedFamilies() {
        return installedFamilyMap;
    }
}
