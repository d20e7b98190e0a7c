/*
 * Parses a face name once, in the constructor, into a family string and a list of style fragments.
 * It strips a subset prefix, takes the text after the first comma or hyphen as one style, then
 * peels known style words off the end of what remains.
 */
package app.forms.core.runtime.text.common.naming;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * A font face name split into its family and its style words: "Arial Bold Italic",
 * "Arial,BoldItalic" and "Arial-BoldItalic" all have the family "Arial". A name with no family
 * part (empty, or style words only) is rejected with IllegalArgumentException.
 */
public final class FontName {
    /**
     * Matched case-insensitively, and only against trailing words, so "Bold Arial" keeps "Bold
     * Arial" as its family.
     */
    private static final List<String> STYLE_WORDS = Arrays.asList("regular", "normal", "book", "bold",
            "italic", "oblique", "bolditalic", "boldoblique", "semibold", "demibold", "light", "medium",
            "heavy", "thin", "condensed", "narrow", "mt", "ps", "psmt");

    private final String familyName;
    private final List<String> styles = new ArrayList<>();

    public FontName(String face) {
        if (face == null || face.trim().isEmpty()) {
            throw new IllegalArgumentException("Font name is empty");
        }
        String name = face.trim();
        // A subset prefix such as "ABCDEF+" is not part of the family.
        if (name.length() > 7 && name.charAt(6) == '+') {
            name = name.substring(7);
        }
        // The limit of 2 splits at the first comma or hyphen only: "Arial-Bold-Italic" gives the
        // family "Arial" and the single style "Bold-Italic", and "Arial-" gives an empty style
        // string.
        String[] parts = name.split("[,\\-]", 2);
        String family = parts[0].trim();
        if (parts.length > 1) {
            styles.add(parts[1].trim());
        }
        String[] words = family.split("\\s+");
        int end = words.length;
        while (end > 0 && STYLE_WORDS.contains(words[end - 1].toLowerCase(Locale.ROOT))) {
            // Inserting at index 0 while walking backwards keeps word order and puts these styles
            // ahead of one taken after a separator: "Arial Bold,Italic" gives ["Bold", "Italic"].
            styles.add(0, words[--end]);
        }
        if (end == 0) {
            throw new IllegalArgumentException("Font name has no family: " + face);
        }
        // The remaining words are rejoined with single spaces, so runs of whitespace inside the
        // family collapse.
        familyName = String.join(" ", Arrays.copyOf(words, end));
    }

    public String getFamilyName() {
        return familyName;
    }

    public List<String> getStyles() {
        // Returns the list itself, not a copy.
        return styles;
    }
}
