/*
 * Turns arbitrary text into an identifier of letters, digits and underscores of at most 400
 * characters; toClassName also upper-cases its first character.
 */
package app.forms.runtime.core.system.xml;

import app.imaging.engine.image.internal.runtime.exceptions.NullReferenceException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class NameSanitizer {
    public static String toClassName(String name) {
        name = sanitize(name);
        // sanitize never returns an empty string, so charAt(0) cannot fail.
        return StringUtils2.concatObjects(Character.toUpperCase(name.charAt(0)), StringUtils2.substringFrom(name, 1));
    }

    public static String sanitize(String name) {
        if (name == null) throw new NullReferenceException();

        if (name.length() == 0) return "Item";
        // For example, 9-lives gives Item9lives, while _x-1 gives _x1.
        String result = Character.isLetter(name.charAt(0)) || name.charAt(0) == '_' ? "" : "Item";

        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '_') {
                result = StringUtils2.appendChar(result, c);
            }
        }

        if (result.length() > 400) result = StringUtils2.substringRange(result, 0, 400);
        return result;
    }
}
