/*
 * Checks xs:integer text by parsing the normalized string as a FixedDecimal and rejecting it
 * unless truncation leaves it unchanged; the decimal itself becomes the value.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.FixedDecimal;
import app.forms.runtime.core.system.InvalidFormatException;
import app.forms.runtime.core.system.Producer;

/**
 * xs:integer: a decimal with no fraction digits.
 */
class IntegerDatatype extends DecimalDatatype {
    @Override
    public int getTypeCode() {
        return 40;
    }

    @Override
    Producer createValue(String value, TextTransform transform, NamespaceSupport namespaces) {
        FixedDecimal d = XmlDatatypes.parseLexicalValue(normalize(value));
        // For example, 12.5 truncates to 12, which compares unequal, so it throws; 12.0 compares
        // equal and passes.
        if (FixedDecimal.compare(FixedDecimal.truncate(d), d) != 0) {
            throw new InvalidFormatException("Integer contains point number.");
        }
        return d;
    }
}
