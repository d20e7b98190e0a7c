/*
 * Datatype for year values. Parsing first normalizes the string through the inherited normalize,
 * then reads it with DateTime.parseExact using the pattern yyyy. Comparison orders two DateTime
 * values.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.DateTime;
import app.forms.runtime.core.system.Producer;

final class YearDatatype extends DefaultTypeInfo {

    YearDatatype() {

        whitespaceMode = 2;
    }

    @Override
    public final Object parseValue(String stringValue,
        TextTransform context, NamespaceSupport mgr) {

        return this.createValue(stringValue, context, mgr);

    }

    @Override
    public final int getTypeCode() {

        return 22;
    }

    final Producer
        createValue(String dateString, TextTransform context, NamespaceSupport mgr) {

        dateString = normalize(dateString);

        return DateTime.parseExact(dateString,
            "yyyy", null);
    }

    @Override
    final int typeTag() {

        return DefaultTypeInfo.midBits;
    }

    @Override
    final int compareRank(Object value1, Object value2) {

        if ((value1 instanceof DateTime) && (value2 instanceof DateTime)) {

            int compValue = DateTime.compare((DateTime)value1,
                (DateTime)value2);

            // Clamps the compare result to -1, 0 or 1; for instance, a result of 7 gives 1.
            return (compValue < 0)? -1 : (compValue > 0)? 1 : 0;
        }

        // Any pair that is not two DateTime values yields 2, outside the -1 to 1 range used for
        // ordered results.
        return 2;
    }
}
