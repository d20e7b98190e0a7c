package app.forms.fonts.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One font name (full name, PostScript name ...) in the languages the name table gives it, keyed
 * by language id. getName prefers US English (0x409) and else gives the first name added.
 */
public class FontNames {
    private static final int ENGLISH_US = 0x409;

    /**
     * Insertion order is kept, so the fallback is the first language added; replacing a language's
     * name keeps its place.
     */
    private final Map<Integer, String> byLanguage = new LinkedHashMap<>();

    public FontNames() {
    }

    /** A name known in one language, taken as US English. */
    public FontNames(String name) {
        add(name, ENGLISH_US);
    }

    /** Adds the name in a language; a later name for the same language replaces the earlier. */
    public void add(String value, int languageId) {
        byLanguage.put(languageId, value);
    }

    public String getName() {
        String name = byLanguage.get(ENGLISH_US);
        // The result is null only when no name has been added.
        if (name == null && !byLanguage.isEmpty()) {
            name = byLanguage.values().iterator().next();
        }
        return name;
    }
}
