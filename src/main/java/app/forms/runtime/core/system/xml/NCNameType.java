package app.forms.runtime.core.system.xml;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class NCNameType extends SchemaDatatype {
    @Override
    public final int getTypeId() {
        return 37;
    }

    @Override
    public final Object validate(String literal, NamespaceResolver nsctx, PositionInfo ctx) {
        if (!AbstractRecordHandler.isNcName(literal)) {
            throw new ArgumentException(StringUtils2.concatAll("'", literal, "' is an invalid NCName."));
        } else {
            return literal;
        }
    }

    @Override
    public final int getWhiteSpaceMode() {
        // The whitespace mode code shared by schema datatypes.
        return 1;
    }
}
