package lib.shared.core.runtime.port.system.xml;

import shaded.vendor.xml.xpath.engine.core.TypedValue;
import app.forms.core.util.base.Wrapper;

final class ConstructorFunction extends DefaultTypeInfo {
    ConstructorFunction() {
        this.argumentCount = 2;
    }

    @Override
    public final int getMinArgs() {
        // The result depends on a global feature switch, so it can differ between runs with
        // different settings.
        return Features.enabled ? 12 : 0;
    }

    @Override
    final int typeTag() {
        return DefaultTypeInfo.tagNumber;
    }

    @Override
    public final int getTypeId() {
        return 13;
    }

    final TypedValue createValue(String value, TextTransform transform, NamespaceSupport context) {
        // Parses the transformed text as a boolean and boxes it in a Wrapper.
        return new Wrapper<>(XmlDatatypes.parseBoolean(applyTransform(value)));
    }

    @Override
    public final Object evaluate(String value, TextTransform transform, NamespaceSupport context) {
        return createValue(value, transform, context);
    }
}
