/*
 * Datatype for boolean text: normalize (whitespace mode 2) feeds XmlDatatypes.parseBoolean and the
 * result is wrapped, the same path parseValue takes.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.Producer;
import app.forms.core.util.base.Wrapper;

final class ConstructorFunction extends DefaultTypeInfo {
    ConstructorFunction() {
        this.whitespaceMode = 2;
    }

    /**
     * Gives 12 while Features.enabled is set and 0 otherwise; the flag is read again on every
     * call, not cached.
     */
    @Override
    public final int getTokenizedType() {
        return Features.enabled ? 12 : 0;
    }

    @Override
    final int typeTag() {
        return DefaultTypeInfo.tagNumber;
    }

    @Override
    public final int getTypeCode() {
        return 13;
    }

    final Producer createValue(String value, TextTransform transform, NamespaceSupport context) {
        return new Wrapper<>(XmlDatatypes.parseBoolean(normalize(value)));
    }

    @Override
    public final Object parseValue(String value, TextTransform transform, NamespaceSupport context) {
        return createValue(value, transform, context);
    }
}
