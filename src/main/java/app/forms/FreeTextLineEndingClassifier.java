package app.forms;

/**
 * Line ending names of an annotation's LE entry and their codes: 0 None, 1 Square, 2 Circle,
 * 3 Diamond, 4 OpenArrow, 5 ClosedArrow, 6 Butt, 7 ROpenArrow, 8 RClosedArrow, 9 Slash.
 */
final class FreeTextLineEndingClassifier {
    /**
     * The array index is the code, so reordering these names changes what classify and convert
     * return.
     */
    private static final String[] NAMES = {"None", "Square", "Circle", "Diamond", "OpenArrow", "ClosedArrow",
            "Butt", "ROpenArrow", "RClosedArrow", "Slash"};

    private FreeTextLineEndingClassifier() {
    }

    /** The code of a line ending name (a leading slash is ignored); unknown names give 0, None. */
    static int classify(String name) {
        if (name == null) {
            return 0;
        }
        // "/Square" and "Square" both give 1. Matching is case sensitive, so "square" gives 0.
        String plain = name.startsWith("/") ? name.substring(1) : name;
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(plain)) {
                return i;
            }
        }
        return 0;
    }

    /** The name written for a line ending code; codes out of range are written as None. */
    static String convert(int code) {
        // For example, -1 or 10 are written as "None".
        return code >= 0 && code < NAMES.length ? NAMES[code] : NAMES[0];
    }
}
