/*
 * Turns normalized text into a DateTime through the loose XML date-time parser. parseValue returns
 * the same object as createValue. compareRank orders two DateTime values and folds the result to a
 * sign.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.DateTime;
import app.forms.runtime.core.system.Producer;

/**
 * xs:dateTime: parsed with any of the XML date and time patterns.
 */
final class DateTimeDatatype extends DefaultTypeInfo {
    DateTimeDatatype() {
        whitespaceMode = 2;
    }

    @Override
    int typeTag() {
        return DefaultTypeInfo.midBits;
    }

    @Override
    public int getTokenizedType() {
        return 0;
    }

    @Override
    public int getTypeCode() {
        return 18;
    }

    @Override
    Producer createValue(String value, TextTransform transform, NamespaceSupport namespaces) {
        return XmlDatatypes.parseDateTimeLoose(normalize(value));
    }

    /**
     * Same object as createValue, with no further conversion.
     */
    @Override
    public Object parseValue(String value, TextTransform transform, NamespaceSupport namespaces) {
        return createValue(value, transform, namespaces);
    }

    /** -1, 0 or 1 for two date-times, 2 when either value is not one. */
    @Override
    int compareRank(Object left, Object right) {
        // Values are tested as given, without the unwrap step DecimalDatatype uses, so only bare
        // DateTime instances are compared.
        if (!(left instanceof DateTime) || !(right instanceof DateTime)) {
            return 2;
        }
        int c = DateTime.compare((DateTime) left, (DateTime) right);
        // Any negative or positive result is folded to -1 or 1, so a compare result of 7 gives 1.
        return c < 0 ? -1 : (c > 0 ? 1 : 0);
    }
}
