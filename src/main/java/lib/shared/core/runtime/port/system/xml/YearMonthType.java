package lib.shared.core.runtime.port.system.xml;

/**
 * Handler for g-year-month values
 */
final class YearMonthType extends DefaultTypeInfo {


    YearMonthType() {
        whitespaceMode = 2;
    }

    @Override
    final int typeTag() {
        return DefaultTypeInfo.midBits;
    }

    @Override
    public final int getTypeCode() {
        return 21;
    }

    final app.forms.runtime.core.system.Producer createValue(String value, TextTransform ec, NamespaceSupport tf) {
        // Only the "yyyy-MM" form is parsed, after normalizing the input.
        return app.forms.runtime.core.system.DateTime.parseExact(normalize(value), "yyyy-MM", null);
    }

    /**
     * Compare two values of this type.
     * @param o1        value to be compared
     * @param o2        value to be compared
     * @return -1, 0 or 1, or 2 if either value is not a date-time
     */
    @Override
    final int compareRank(Object o1, Object o2) {
        // Two date-time values compare as -1, 0 or 1; any other pairing returns 2.
        if (o1 instanceof app.forms.runtime.core.system.DateTime && o2 instanceof app.forms.runtime.core.system.DateTime) {
            int i = app.forms.runtime.core.system.DateTime.compare((app.forms.runtime.core.system.DateTime) o1, (app.forms.runtime.core.system.DateTime) o2);
            if (i < 0) {
                return -1;
            } else if (i > 0) {
                return 1;
            }
            return 0;
        }
        return 2;
    }

    @Override
    public final Object parseValue(String originalValue, TextTransform ec, NamespaceSupport tf) {
        return createValue(originalValue, ec, tf);
    }

}
