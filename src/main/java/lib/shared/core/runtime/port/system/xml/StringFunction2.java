/*
 * Datatype whose parsed value is the normalized input string itself, with no conversion and no
 * Wrapper; it sets no whitespace mode of its own.
 */
package lib.shared.core.runtime.port.system.xml;

final class StringFunction2 extends DefaultTypeInfo {
    @Override
    public final int getTokenizedType() {
        return 8;
    }

    @Override
    final int typeTag() {
        return DefaultTypeInfo.lowSixBits;
    }

    @Override
    public final int getTypeCode() {
        return 30;
    }

    @Override
    public final Object parseValue(String value, TextTransform transform, NamespaceSupport context) {
        return normalize(value);
    }
}
