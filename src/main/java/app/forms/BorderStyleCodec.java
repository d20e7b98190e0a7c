package app.forms;

/**
 * Turns the S entry of an annotation border style dictionary into the style code AnnotationBorder
 * keeps and back: 0 solid (S), 1 dashed (D), 2 beveled (B), 3 inset (I), 4 underline (U).
 */
final class BorderStyleCodec {
    /**
     * The array index is the style code, so reordering the names would change the meaning of
     * stored codes.
     */
    private static final String[] NAMES = {"S", "D", "B", "I", "U"};

    private BorderStyleCodec() {
    }

    /** The style code of a name (a leading slash is ignored); unknown or missing names are solid. */
    static int fromName(String name) {
        // A missing S entry maps to solid, code 0.
        if (name == null) {
            return 0;
        }
        // Only one leading slash is removed, so "//D" stays unmatched and becomes solid.
        String plain = name.startsWith("/") ? name.substring(1) : name;
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(plain)) {
                return i;
            }
        }
        return 0;
    }

    /** The name written for a style code; codes out of range are written as solid. */
    static String toName(int style) {
        // Codes outside 0..4, such as -1 or 5, are written as "S".
        return style >= 0 && style < NAMES.length ? NAMES[style] : NAMES[0];
    }
}
