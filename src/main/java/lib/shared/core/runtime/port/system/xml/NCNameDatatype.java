/*
 * Datatype for NCName values: parseValue returns the string unchanged when XmlChars.isNCName
 * accepts it. Otherwise it throws ArgumentOutOfRangeException with the value quoted in the
 * message. The context and namespace arguments are not used.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class NCNameDatatype extends NCNameFunction {

    @Override
    public final int getTokenizedType() {

        return 1;
    }

    @Override
    public final int getTypeCode() {

        return 37;
    }

    @Override
    public final Object parseValue(String value,
                                TextTransform context, NamespaceSupport mgr) {

        if (!XmlChars.isNCName(value)) {
            throw new ArgumentOutOfRangeException(
                StringUtils2.concat("'", value, "' is an invalid NCName."));
        }

        return value;
    }
}
