package app.forms.media.core.common.encoding;

import app.forms.lib.runtime.system.core.xml.XmlElement;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * <p>
 * NamespaceUtils class.
 * </p>
 */
public final class NamespaceUtils {

    /**
     * <p>
     * resolveNamespace.
     * </p>
     *
     * @param name The attribute name.
     * @return The name without its first ':'-separated part when it matches "xmlns:", otherwise the name.
     */
    public static String resolveNamespace(String name) {
        // Only names starting with "xmlns:" qualify. Every part after the
        // first colon is then joined without separators, and an input of exactly "xmlns:" gives an
        // empty string.
        if (StringUtils2.startsWith(name, "xmlns:")) {
            String[] parts = StringUtils2.splitByChars(name, ':');
            String result = StringUtils2.EMPTY;
            for (int i = 1; i < parts.length; i++) {
                result = StringUtils2.concat(result, parts[i]);
            }

            return result;
        }

        return name;
    }

    /**
     * <p>
     * normalizeName.
     * </p>
     *
     * @param namespace The value to escape.
     * @param name      Not used.
     * @return The escaped value.
     */
    public static String normalizeName(String namespace, boolean name) {
        // The name flag is ignored, and only the namespace value is escaped.
        return XmlElement.escape(namespace);
    }
}
