package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.ByteStream;
import shaded.vendor.xml.xpath.engine.core.TypedValue;
import app.forms.core.util.base.Wrapper;

final class CompareFunction extends DefaultTypeInfo {
    CompareFunction() {
        this.argumentCount = 2;
    }

    @Override
    final int typeTag() {
        return DefaultTypeInfo.midBits;
    }

    @Override
    public final int getTypeId() {
        return 16;
    }

    final TypedValue createValue(String value, TextTransform transform, NamespaceSupport context) {
        return new Wrapper<>(XmlDatatypes.parseDouble(applyTransform(value)));
    }

    @Override
    final int compareRank(Object left, Object right) {
        left = DefaultTypeInfo.unwrap(left);
        right = DefaultTypeInfo.unwrap(right);
        if ((left instanceof Double) && (right instanceof Double)) {
            Double leftValue = (Double) left;
            Double rightValue = (Double) right;
            // The null-safe equality test compares boxed values.
            if (ByteStream.equalsNullSafe(leftValue, rightValue)) {
                return 0;
            }
            if (leftValue < rightValue) {
                return -1;
            }
            return 1;
        }
        return 2;
    }

    @Override
    public final Object evaluate(String value, TextTransform transform, NamespaceSupport context) {
        return createValue(value, transform, context);
    }
}
