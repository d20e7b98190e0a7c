package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;

/**
 * xs:IDREFS: a space separated list of NCNames; the parsed value is the String array of them.
 */
final class IdrefsDatatype extends NCNameFunction {
    @Override
    public int getTokenizedType() {
        return 3;
    }

    /** Item (1): a list type. */
    @Override
    public int getTypeCode() {
        return 1;
    }

    @Override
    public Object parseValue(String value, TextTransform transform, NamespaceSupport namespaces) {
        String[] items = splitWords(value);
        for (int i = 0; i < items.length; i++) {
            // Every item must be an NCName; one bad item rejects the whole value.
            if (!XmlChars.isNCName(items[i])) {
                throw new ArgumentOutOfRangeException("Invalid IDREFS attribute value.");
            }
        }
        // The split items are returned as a bare array, not wrapped.
        return items;
    }
}
