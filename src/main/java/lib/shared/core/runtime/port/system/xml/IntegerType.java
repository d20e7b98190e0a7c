package lib.shared.core.runtime.port.system.xml;

final class IntegerType extends ComparisonExpression {

    @Override
    public final int getTypeNumber() {
        return 53;
    }

    @Override
    final app.forms.runtime.core.system.Producer toProducer(String value, TextTransform ec, NamespaceSupport tf) {
        // The value is normalized before wrapping, so surrounding whitespace does not reach the
        // buffer.
        return ByteBuffer2.wrap(normalize(value));
    }


    @Override
    public final Object parseValue(String originalValue, TextTransform ec, NamespaceSupport tf) {
        return toProducer(originalValue, ec, tf);
    }

}
