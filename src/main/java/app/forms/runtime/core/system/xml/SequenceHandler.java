/*
 * A string-derived type handler whose parse normalizes the text and converts it to a boolean
 * wrapped in a BoxedValue.
 */
package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.ValueHolder;

final class SequenceHandler extends StringType {
    /** Strict compliance mode: the tokenized type is then none (12) instead of CDATA (0). Off by default. */
    static boolean strict;

    SequenceHandler() {
        this.position = 2;
    }

    @Override
    public final int getVariety() {
        return 13;
    }

    @Override
    public final Object parse(String s, NamespaceResolver omComplexType, ValidationContext context) {
        return createValue(s, omComplexType, context);
    }

    final ValueHolder createValue(String s, NamespaceResolver omType, ValidationContext context) {
        return new BoxedValue<>(XmlDatatypeConverter.parseBoolean(normalize(s)));
    }

    @Override
    public final int getKind() {
        // The kind is read from the static strict flag on every call, so changing that flag
        // affects all instances at once.
        return strict ? 12 : 0;
    }

    @Override
    final int getAllowedFacets() {
        return StringType.limit40;
    }
}
