package lib.shared.core.runtime.port.system.xml;

final class StringFunction2 extends DefaultTypeInfo {
    @Override
    public final int getMinArgs() {
        // Fixed at 8, independent of any argument list.
        return 8;
    }

    @Override
    final int typeTag() {
        return DefaultTypeInfo.lowSixBits;
    }

    @Override
    public final int getTypeId() {
        return 30;
    }

    @Override
    public final Object evaluate(String value, TextTransform transform, NamespaceSupport context) {
        // The result is the transformed text itself, not a parsed value.
        return applyTransform(value);
    }
}
