/*
 * All three parsers work the same way: null gives the fallback, otherwise the trimmed text goes to
 * the JDK parser, and a NumberFormatException also gives the fallback, so callers never handle the
 * exception.
 */
package app.ui.dynamic.engine.util;

/**
 * Reads numbers from template text, falling back to a default for empty or malformed text.
 */
public final class Parser {
    private Parser() {
    }

    public static int parseInt(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            // Trimming lets " 42 " read as 42; empty text, or text of spaces only, falls back, and
            // so does "3.5".
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static long parseLong(String text, long fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static double parseDouble(String text, double fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            // Unlike the integer parsers, this accepts "NaN", "Infinity" and "1e3".
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
