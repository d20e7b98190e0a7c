/*
 * Name-checking type with code 35 whose parsed value is the input string itself, once
 * XmlChars.isName accepts it.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;
class NCNameFunction extends OccurrenceLimit {
    @Override
    public int getTokenizedType() {
        return 0;
    }

    @Override
    public int getTypeCode() {
        return 35;
    }

    @Override
    public Object parseValue(String originalValue, TextTransform ec, NamespaceSupport tf) {
        // Any rejected string is reported with the offending text quoted in the ArgumentException
        // message.
        if (!XmlChars.isName(originalValue)) {
            throw new app.forms.runtime.core.system.ArgumentException(app.forms.common.runtime.interop.system.core.StringUtils2.concat("'", originalValue, "' is an invalid name."));
        }
        return originalValue;
    }
}
