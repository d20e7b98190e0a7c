package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.ArgumentNullException;

import app.forms.common.runtime.interop.system.core.StringUtils2;
/**
 * Helpers for building valid names from arbitrary strings.
 */
public class AuthParams {

    // Names can't contain any characters other than letters, digits and underscores.
    public static String sanitizeName(String name) {
        if (name == null) {
            throw new ArgumentNullException();
        }
        // An empty name yields "Item", so the result is never empty and never starts with a digit.
        String sanitizedName = "";
        // Names must start with a letter or an underscore, otherwise "Item" is put in front.
        if (name.length() == 0) {
            sanitizedName = "Item";
        } else
        if (!Character.isLetter(name.charAt(0)) && name.charAt(0) != '_') {
            sanitizedName = "Item";
        }
        // Filter out all non-alphanumeric characters.
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '_') {
                // Only letters, digits and underscores are kept, so "a-b c" becomes "abc" and "9x"
                // becomes "Item9x".
                sanitizedName = app.forms.common.runtime.interop.system.core.StringUtils2.appendChar(sanitizedName, c);
            }
        }
        // Names longer than 400 characters are cut to their first 400; the "Item" prefix counts
        // toward that limit.
        if (sanitizedName.length() > 400) {
            sanitizedName = app.forms.common.runtime.interop.system.core.StringUtils2.substringRange(sanitizedName, 0, 400);
        }
        return sanitizedName;
    }

    // Sanitizes the name and upper-cases its first character.
    public static String capitalizeFirst(String str) {
        // Sanitizing first guarantees at least one character, so charAt(0) cannot fail even for an
        // empty input.
        String prefix = sanitizeName(str);
        return app.forms.common.runtime.interop.system.core.StringUtils2.concatObjects(
                app.forms.common.runtime.interop.system.core.CharCategory.toUpper(prefix.charAt(0), app.forms.lib.clr.system.globalization.CharsetUtil.getCurrentCulture()),
                app.forms.common.runtime.interop.system.core.StringUtils2.substringFrom(prefix, 1));
    }
}
