/*
 * Holds a name-to-styles font map, resource families and a NodeFactory lookup. initialize must run
 * before findFont or findFamily, which call the manager directly. registerFont and
 * getFontsByFamily both key by FamilyNames.canonicalName, so an alias and its family reach the
 * same entry.
 */
package app.forms.engine.impl.core.fonts;

import app.forms.document.text.fonts.opentype.FontInfo;
import app.forms.document.text.fonts.opentype.FontFamily;
import app.forms.document.text.fonts.opentype.NodeFactory;
import java.awt.Font;

import java.util.Locale;
import java.util.Map;

public final class FontRegistry {
    private final Map<String, Font[]> familiesByName;
    private app.forms.engine.port.system.drawing.FontFamily[] resourceFamilies;
    private NodeFactory manager;

    public FontRegistry(Map<String, Font[]> familiesByName) {
        // The map is kept by reference, so registerFont adds entries to the caller's map.
        this.familiesByName = familiesByName;
    }

    public final Map<String, Font[]> getFamilyMap() {
        return this.familiesByName;
    }

    public final FontInfo findFont(String familyName, int style) {
        return this.manager.getFont(familyName, style);
    }

    public final FontFamily findFamily(String familyName) {
        return this.manager.getFamily(familyName);
    }

    public final void initialize(app.forms.engine.port.system.drawing.FontFamily[] resourceFamilies, NodeFactory manager) {
        this.manager = manager;
        this.resourceFamilies = resourceFamilies;
    }

    public final void registerFont(Font font) {
        // Stored under the canonical name, replacing any earlier entry for that family, so a later
        // lookup by alias finds it.
        String canonicalName = FamilyNames.canonicalName(font.getFamily(Locale.ROOT));
        this.familiesByName.put(canonicalName, FamilyNames.buildStyles(canonicalName));
    }

    public final Font[] getFontsByFamily(String family) {
        // A null name returns null without reaching canonicalName.
        if (family == null) {
            return null;
        } else {
            String canonical = FamilyNames.canonicalName(family);
            return this.familiesByName.get(canonical);
        }
    }

    public final app.forms.engine.port.system.drawing.FontFamily[] getFamilies() {
        return this.resourceFamilies;
    }
}
