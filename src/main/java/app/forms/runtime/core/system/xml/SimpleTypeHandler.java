/*
 * Parses text by normalizing it and converting it with XmlDatatypeConverter.parseDecimal; parse
 * simply forwards to createFromString with the same arguments.
 */
package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.ValueHolder;

final class SimpleTypeHandler extends TextFacet {
    @Override
    public final int getVariety() {
        return 42;
    }

    @Override
    public final Object parse(String text, NamespaceResolver omComplexType, ValidationContext context) {
        return createFromString(text, omComplexType, context);
    }

    @Override
    final ValueHolder createFromString(String s, NamespaceResolver omComplexType, ValidationContext context) {
        // The result of parseDecimal is returned directly as the ValueHolder.
        return XmlDatatypeConverter.parseDecimal(normalize(s));
    }
}
