/*
 * Checks that a string literal is a valid XML NCName and returns the literal unchanged; any other
 * literal raises an ArgumentException that quotes it.
 */
package app.forms.runtime.core.system.xml;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class NCNameType extends StringType {
    @Override
    public final int getVariety() {
        return 37;
    }

    @Override
    public final Object parse(String literal, NamespaceResolver nsctx, ValidationContext ctx) {
        // For example, "a:b" fails here, because a colon is not allowed in an NCName.
        if (!lib.shared.core.runtime.port.system.xml.XmlChars.isNCName(literal)) {
            throw new ArgumentException(StringUtils2.concatAll("'", literal, "' is an invalid NCName."));
        } else {
            return literal;
        }
    }

    public final int getWhiteSpaceMode() {
        return 1;
    }
}
