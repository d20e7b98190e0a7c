/*
 * Converts colour strings from template styles into packed ARGB ints, and parses CSS linear
 * gradients into angle, colour and stop arrays. parseColor handles the rgb() and rgba() forms
 * itself, expands three-digit hex and hands every other spelling to Android's Color.parseColor.
 * Gradient parsing splits its arguments at top-level commas, parses each stop through parseColor,
 * then fills in the missing stop positions.
 */
package sdk.action.widget.core.util;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the colours of template styles: "#RGB", "#RRGGBB", "#AARRGGBB", "rgb(r, g, b)",
 * "rgba(r, g, b, a)" with a from 0 to 1, the colour names Android knows, and CSS
 * "linear-gradient(angle, colour [stop%], ...)".
 */
public final class ColorParser {
    /** A parsed linear gradient: its angle in degrees, its colours and their stops (0 to 1). */
    public static final class AuthParams {
        public float angle;
        public int[] colors;
        /**
         * After parsing, this has the same length as colors. Percentages are divided by 100 but
         * not clamped, so 150% gives 1.5.
         */
        public float[] positions;
    }

    private ColorParser() {
    }

    /** Throws IllegalArgumentException for text that is no colour. */
    public static int parseColor(String text) {
        if (text == null) {
            throw new IllegalArgumentException("color is null");
        }
        String value = text.trim();
        // Covers both rgb( and rgba(. Each channel is parsed as a float, rounded, then clamped, so
        // rgb(12.6, 0, 300) gives red 13, green 0, blue 255.
        if (value.startsWith("rgb")) {
            int open = value.indexOf('(');
            int close = value.lastIndexOf(')');
            if (open < 0 || close < open) {
                throw new IllegalArgumentException("Unknown color: " + text);
            }
            String[] parts = value.substring(open + 1, close).split(",");
            if (parts.length < 3) {
                throw new IllegalArgumentException("Unknown color: " + text);
            }
            int r = clamp(Math.round(Float.parseFloat(parts[0].trim())));
            int g = clamp(Math.round(Float.parseFloat(parts[1].trim())));
            int b = clamp(Math.round(Float.parseFloat(parts[2].trim())));
            // Alpha is a fraction scaled to 0..255, so 0.5 gives round(127.5) = 128. A missing
            // fourth part means fully opaque, and parts after the fourth are ignored.
            return Color.argb(parts.length > 3 ? clamp(Math.round(Float.parseFloat(parts[3].trim()) * 255f)) : 255, r, g, b);
        }
        // Color.parseColor does not accept the short form, so #abc is rewritten as #aabbcc first.
        if (value.length() == 4 && value.charAt(0) == '#') {
            char r = value.charAt(1);
            char g = value.charAt(2);
            char b = value.charAt(3);
            value = "#" + r + r + g + g + b + b;
        }
        return Color.parseColor(value);
    }

    /** The colour of text, or fallback when it is empty or no colour. */
    public static int parseColorOrDefault(String text, int fallback) {
        if (TextUtils.isEmpty(text)) {
            return fallback;
        }
        try {
            return parseColor(text);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The colour with its alpha replaced by alpha (0 to 255). */
    public static int applyAlpha(int color, int alpha) {
        // Alpha is clamped, then replaces the top byte: applyAlpha(0xFF112233, 128) gives
        // 0x80112233, and 300 acts as 255.
        return (clamp(alpha) << 24) | (color & 0x00FFFFFF);
    }

    /**
     * Null when the text is no linear gradient. Stops without a percentage are spread evenly
     * between their neighbours, as CSS does; an angle missing means 180 degrees (to bottom).
     */
    public static AuthParams parseLinearGradient(String text) {
        if (text == null) {
            return null;
        }
        String value = text.trim();
        int open = value.indexOf('(');
        int close = value.lastIndexOf(')');
        if (!value.startsWith("linear-gradient") || open < 0 || close < open) {
            return null;
        }
        // Splitting only at top-level commas keeps "rgba(0, 0, 0, 0.5) 20%" together as one
        // argument.
        List<String> args = splitTopLevel(value.substring(open + 1, close));
        if (args.isEmpty()) {
            return null;
        }
        AuthParams result = new AuthParams();
        result.angle = 180f;
        int first = 0;
        String head = args.get(0).trim();
        // Only an angle written in deg is taken from the first argument; anything else there is
        // treated as the first colour stop.
        if (head.endsWith("deg")) {
            result.angle = Float.parseFloat(head.substring(0, head.length() - 3).trim());
            first = 1;
        }
        int count = args.size() - first;
        if (count < 1) {
            return null;
        }
        result.colors = new int[count];
        result.positions = new float[count];
        boolean[] given = new boolean[count];
        for (int i = 0; i < count; i++) {
            String stop = args.get(first + i).trim();
            int close2 = stop.lastIndexOf(')');
            int space = stop.lastIndexOf(' ');
            String color = stop;
            // A trailing percentage counts only when its space comes after the last ')'. So "red
            // 30%" gives red at 0.3, and "rgb(0, 0, 0) 50%" splits after the parenthesis.
            if (stop.endsWith("%") && space > close2) {
                color = stop.substring(0, space).trim();
                result.positions[i] = Float.parseFloat(stop.substring(space + 1, stop.length() - 1)) / 100f;
                given[i] = true;
            }
            result.colors[i] = parseColor(color);
        }
        // Unpositioned ends default to 0 and 1, so every gap between given stops is bounded; a
        // lone stop without a position gets 0.
        if (!given[0]) {
            result.positions[0] = 0f;
            given[0] = true;
        }
        if (!given[count - 1]) {
            result.positions[count - 1] = count == 1 ? 0f : 1f;
            given[count - 1] = true;
        }
        // Each run of unpositioned stops is spread linearly between the given stops around it. For
        // example, "red, blue 40%, green, white" gives 0, 0.4, 0.7, 1.
        int last = 0;
        for (int i = 1; i < count; i++) {
            if (given[i]) {
                for (int j = last + 1; j < i; j++) {
                    result.positions[j] = result.positions[last]
                            + (result.positions[i] - result.positions[last]) * (j - last) / (i - last);
                }
                last = i;
            }
        }
        return result;
    }

    /**
     * Tracks parenthesis depth so only commas outside brackets separate parts. It always returns
     * at least one part, an empty string for empty text.
     */
    private static List<String> splitTopLevel(String text) {
        List<String> parts = new ArrayList<>();
        int depth = 0;
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
            } else if (c == ',' && depth == 0) {
                parts.add(text.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(text.substring(start));
        return parts;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
