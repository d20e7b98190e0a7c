/*
 * Handles xs:gDay values. createValue normalizes the text and parses it into a DateTime with the
 * exact pattern "---dd", and parseValue returns that same object. compareRank orders two parsed
 * values with DateTime.compare.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.DateTime;
import app.forms.runtime.core.system.Producer;

/**
 * xs:gDay: a recurring day of the month, "---dd".
 */
final class GDayDatatype extends DefaultTypeInfo {
    GDayDatatype() {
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
        return 24;
    }

    @Override
    Producer createValue(String value, TextTransform transform, NamespaceSupport namespaces) {
        return DateTime.parseExact(normalize(value), "---dd", null);
    }

    @Override
    public Object parseValue(String value, TextTransform transform, NamespaceSupport namespaces) {
        return createValue(value, transform, namespaces);
    }

    /** -1, 0 or 1 for two date-times, 2 when either value is not one. */
    @Override
    int compareRank(Object left, Object right) {
        if (!(left instanceof DateTime) || !(right instanceof DateTime)) {
            return 2;
        }
        // DateTime.compare may return any int, so the next line clamps it to its sign: 7 becomes
        // 1, -3 becomes -1 and 0 stays 0.
        int c = DateTime.compare((DateTime) left, (DateTime) right);
        return c < 0 ? -1 : (c > 0 ? 1 : 0);
    }
}
