package app.forms.runtime.core.system.xml;

import app.forms.runtime.system.xml.functions.ConstantSupplier;
import app.forms.common.runtime.interop.system.core.ValueHolder;

final class SequenceHandler extends StringType {
    /**
     * Position 2 is set for this handler before any value is parsed.
     */
    SequenceHandler() {
        this.position = 2;
    }

    @Override
    public final int getVariety() {
        return 13;
    }

    @Override
    public final Object parse(String s, SetMapModeRecord omComplexType, ParseContext context) {
        return createValue(s, omComplexType, context);
    }

    final ValueHolder createValue(String s, SetMapModeRecord omType, ParseContext context) {
        // The boolean is parsed once and wrapped in a supplier that always returns it.
        return new ConstantSupplier<>(XmlDatatypeConverter.parseBoolean(normalizeText(s)));
    }

    @Override
    public final int getKind() {
        // The kind depends on the global strict flag, read on every call.
        return AttributeParser.strict ? 12 : 0;
    }

    @Override
    final int getVariety2() {
        return StringType.limit40;
    }
}
