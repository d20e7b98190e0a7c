package lib.shared.core.runtime.port.system.xml;

import java.util.HashMap;

/**
 * The name table of a document and its readers: it keeps one String instance per name, so names
 * taken from it can be compared by reference. normalize adds a name (giving the kept instance),
 * unescape only looks one up (null when absent), fromChars adds the name made of a char range.
 */
public class CatalogChangeListener extends TextTransform {
    private final HashMap<String, String> names = new HashMap<String, String>();

    @Override
    public String normalize(String s) {
        if (s == null) {
            throw new app.forms.runtime.core.system.ArgumentNullException("key");
        }
        String kept = names.get(s);
        if (kept == null) {
            names.put(s, s);
            kept = s;
        }
        return kept;
    }

    @Override
    public String unescape(String s) {
        if (s == null) {
            throw new app.forms.runtime.core.system.ArgumentNullException("value");
        }
        return names.get(s);
    }

    @Override
    public String fromChars(char[] chars, int st, int count) {
        return normalize(new String(chars, st, count));
    }
}
