/*
 * Checks xs:NCName text. parseValue returns the string unchanged when XmlChars accepts it as an
 * NCName, and otherwise throws ArgumentOutOfRangeException quoting the value.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * xs:NCName: a name without a colon.
 */
final class NcNameDatatype extends NCNameFunction {
    @Override
    public int getTokenizedType() {
        return 11;
    }

    @Override
    public int getTypeCode() {
        return 36;
    }

    @Override
    public Object parseValue(String value, TextTransform transform, NamespaceSupport namespaces) {
        // No whitespace handling happens in this method, so the text is checked exactly as it is
        // passed in.
        if (!XmlChars.isNCName(value)) {
            throw new ArgumentOutOfRangeException(StringUtils2.concat("'", value, "' is an invalid NCName."));
        }
        return value;
    }
}
