/*
 * Implements a byte-valued simple type. Parsing normalizes the text, converts it with
 * XmlDatatypeConverter.parseByte and boxes the result. compareValues orders two unwrapped values.
 */
package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.ValueHolder;

final class ByteOperator extends Operator {
    @Override
    public final int getOpCode() {
        return 46;
    }

    @Override
    public final Object parse(String instance, NamespaceResolver nsres, ValidationContext ctx) {
        return this.createExpression(instance, nsres, ctx);
    }

    @Override
    final ValueHolder createExpression(String instance, NamespaceResolver nsres, ValidationContext ctx) {
        return new BoxedValue<>(XmlDatatypeConverter.parseByte(this.normalize(instance)));
    }

    @Override
    final int compareValues(Object x, Object y) {
        x = StringType.unwrapValue(x);
        y = StringType.unwrapValue(y);
        if (x instanceof Byte && y instanceof Byte) {
            Byte x_ = (Byte)x;
            Byte y_ = (Byte)y;
            if (ReferenceUtil.valuesEqual(x_, y_)) {
                return 0;
            } else {
                return x_.byteValue() < y_.byteValue() ? -1 : 1;
            }
        } else {
            return 2;
        }
    }
}
