/*
 * Maps a requested font family and style to a Font, first from per-family face tables and then
 * through a family alias, falling back to a JDK-created font or a fixed default font. Family names
 * get integer ids that are shared, case-insensitively, by the alias, name and face tables. getFont
 * turns a style and size into text attributes and hands them to deriveFromAttributes, which
 * resolves the family. Each public entry point and resolveFamilyName bracket their work with
 * beginOperation and endOperation, which count calls that are in progress.
 */
package app.forms.imaging.core;

import app.core.lib.engine.exceptions.XmpException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class CatalogChangeListener {
    private static List<Object> fontSources = new ArrayList<Object>();
    private static boolean useLogicalFallback = true;

    /**
     * Maps a family id to the id of the family it stands for; resolveFamilyName follows one step
     * of it.
     */
    private static Map<Integer, Integer> aliasIds;
    private static Map<String, Integer> familyIds;
    /**
     * Holds the spelling under which each id was first registered, so an alias target's id turns
     * back into a name.
     */
    private static Map<Integer, String> familyNames;
    /**
     * Face tables by family id; each faces array is indexed by the Font.BOLD and Font.ITALIC bits,
     * so slot 3 is bold italic.
     */
    private static Map<Integer, BasicRasterizer> familyFaces;

    private static volatile int nextFamilyId = 0;
    private static Font defaultFont;
    /**
     * Incremented by beginOperation and decremented by endOperation; nested calls such as getFont
     * into deriveFromAttributes raise it once per level.
     */
    private static final AtomicInteger pendingOperations;
    private static final Object operationLock;

    static {
        defaultFont = new Font("Default", Font.PLAIN, 10);
        aliasIds = new HashMap<Integer, Integer>();
        familyIds = new HashMap<String, Integer>();
        familyNames = new HashMap<Integer, String>();
        familyFaces = new HashMap<Integer, BasicRasterizer>();
        operationLock = new Object();
        pendingOperations = new AtomicInteger();
    }

    /**
     * Looks up the exact name first, then its lower-case form, and otherwise registers both.
     * Example: "Arial" gets id 1 under "Arial" and "arial", and a later "ARIAL" finds 1 through
     * "arial" without being stored itself.
     */
    private static synchronized int getOrRegisterFamilyId(String family) {
        int result;

        if (familyIds.containsKey(family)) {
            result = familyIds.get(family);
        } else {
            String key = family.toLowerCase();

            if (familyIds.containsKey(key)) {
                result = familyIds.get(key);
            } else {
                // Pre-increment from 0 means the first id handed out is 1.
                result = ++nextFamilyId;

                familyIds.put(family, result); // Cache user's passed name
                familyIds.put(key, result);    // Cache safe key name

                familyNames.put(result, family);
            }
        }

        return result;
    }

    private static void beginOperation() {
        synchronized (operationLock) {
            pendingOperations.incrementAndGet();
        }
    }

    private static void endOperation() {
        synchronized (pendingOperations) {
            pendingOperations.decrementAndGet();
            pendingOperations.notify();
        }
    }

    @SuppressWarnings("unchecked")
    public static Font deriveFromAttributes(Map<TextAttribute, Object> attributes) {
        Map<TextAttribute, Object> fontProperties;
        try {
            // Copies the caller's attributes into a new map of the same class, so the FAMILY
            // removals below leave the caller's map untouched; a class without a public
            // no-argument constructor fails here.
            fontProperties = (Map<TextAttribute, Object>) attributes.getClass().newInstance();
        } catch (Exception e) {
            throw new XmpException(e.getMessage(), e);
        }
        fontProperties.putAll(attributes);

        Object value;
        String family;
        BasicRasterizer info;
        Font result = null;
        Font derived;
        int familyId;
        int face;

        beginOperation();
        try {
            family = (String) fontProperties.get(TextAttribute.FAMILY);

            if (!fontSources.isEmpty() && family != null && !family.isEmpty()) {
                // use primary or fallback font
                familyId = getOrRegisterFamilyId(family);

                // Style index: italic and bold bits
                face = 0;
                value = fontProperties.get(TextAttribute.POSTURE);

                // Any posture other than regular counts as italic.
                if (value != null && ((Float) value).equals(TextAttribute.POSTURE_REGULAR) == false) {
                    face = Font.ITALIC;
                }

                value = fontProperties.get(TextAttribute.WEIGHT);

                // Weights at or above bold set the bold bit; for example, oblique plus bold gives
                // face 2 | 1 = 3.
                if (value != null && (Float) value >= TextAttribute.WEIGHT_BOLD) {
                    face |= Font.BOLD;
                }

                if (familyFaces.containsKey(familyId)) {
                    info = familyFaces.get(familyId);
                    // A family with a table but no entry for this face leaves result null, which
                    // starts the alias lookup below.
                    result = info.faces[face];
                }

                // use font substitution
                if (result == null) {
                    // Retries with the alias target; when no alias exists, resolveFamilyName
                    // returns the same name and this repeats the first lookup.
                    familyId = getOrRegisterFamilyId(resolveFamilyName(family));

                    if (familyFaces.containsKey(familyId)) {
                        info = familyFaces.get(familyId);
                        result = info.faces[face];
                    }
                }

                if (result != null) {
                    // FAMILY is removed so that deriveFont keeps the face that was found and only
                    // applies the other attributes, such as size.
                    fontProperties.remove(TextAttribute.FAMILY);

                    derived = result.deriveFont(fontProperties);

                    if (derived != null) return derived;
                }
            }

            if (useLogicalFallback == true) {
                result = new Font(fontProperties);

                // The JDK reports an unknown family as Dialog, so that result is replaced by the
                // default font unless the default font is itself Dialog.
                if ((result.getFamily().equalsIgnoreCase("Dialog") && result.getFamily().equals(defaultFont.getFamily()) == false)) {
                    fontProperties.remove(TextAttribute.FAMILY);
                    return defaultFont.deriveFont(fontProperties);
                }

                return result;
            }

            fontProperties.remove(TextAttribute.FAMILY);
            return defaultFont.deriveFont(fontProperties);
        } finally {
            endOperation();
        }
    }

    private static String resolveFamilyName(String familyName) {
        beginOperation();
        try {
            int family;

            family = getOrRegisterFamilyId(familyName);

            if (aliasIds.containsKey(family) == false) return familyName;

            family = aliasIds.get(family);

            // the alias target has no registered name
            if (familyNames.containsKey(family) == false)
                return StringUtils2.EMPTY;

            return familyNames.get(family);
        } finally {
            endOperation();
        }
    }

    public static Font getFont(String familyName, int fontStyle, int size) {
        beginOperation();
        try {
            // Without sources or a family name, fonts come from Font or the default font
            // directly.
            if (fontSources.isEmpty() || familyName == null || familyName.isEmpty() == true) {
                Font result;
                if (useLogicalFallback == true) {
                    result = new Font(familyName, fontStyle, size);

                    if ((result.getFamily().equalsIgnoreCase("Dialog") && result.getFamily().equals(defaultFont.getFamily()) == false))
                        return defaultFont.deriveFont(fontStyle, size);

                    return result;
                } else {
                    return defaultFont.deriveFont(fontStyle, size);
                }
            }

            // Encodes the style bits as posture and weight so that deriveFromAttributes can
            // recover the same face index; Font.ITALIC | Font.BOLD maps back to 3.
            Map<TextAttribute, Object> fontProperties = new HashMap<TextAttribute, Object>();

            fontProperties.put(TextAttribute.FAMILY, familyName);
            fontProperties.put(TextAttribute.POSTURE, ((fontStyle & Font.ITALIC) == Font.ITALIC) ? TextAttribute.POSTURE_OBLIQUE : TextAttribute.POSTURE_REGULAR);
            fontProperties.put(TextAttribute.WEIGHT, ((fontStyle & Font.BOLD) == Font.BOLD) ? TextAttribute.WEIGHT_BOLD : TextAttribute.WEIGHT_REGULAR);
            fontProperties.put(TextAttribute.SIZE, size);

            return deriveFromAttributes(fontProperties);
        } finally {
            endOperation();
        }
    }
}
