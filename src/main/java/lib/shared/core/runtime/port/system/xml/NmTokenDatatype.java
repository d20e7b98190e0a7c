/*
 * Datatype for NMTOKEN values: parseValue returns the string unchanged when XmlChars.isNmToken
 * accepts it and otherwise throws ArgumentOutOfRangeException naming it. The class and its methods
 * are not final, so subclasses may override them.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

class NmTokenDatatype extends OccurrenceLimit {

    @Override
    public int getTokenizedType() {

        return 6;
    }

    @Override
    public int getTypeCode() {

        return 34;
    }

    @Override
    public Object parseValue(String value,
                                TextTransform context, NamespaceSupport mgr) {
        if (!XmlChars.isNmToken(value)) {
            throw new ArgumentOutOfRangeException(StringUtils2.concat("'", value, "' is an invalid NMTOKEN."));
        }

        return value;
    }
}
