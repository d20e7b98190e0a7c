package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.ValueHolder;

/**
 * Parses text as a decimal value after the facet's whitespace normalization.
 */
final class SimpleTypeHandler extends TextFacet {
    @Override
    public final int getVariety() {
        return 42;
    }

    @Override
    public final Object parse(String text, SetMapModeRecord omComplexType, ParseContext context) {
        return createValue(text, omComplexType, context);
    }

    @Override
    final ValueHolder createValue(String s, SetMapModeRecord omComplexType, ParseContext context) {
        // Conversion errors, if any, come from the converter; nothing here catches them.
        return XmlDatatypeConverter.parseBigDecimal(normalizeText(s));
    }
}
