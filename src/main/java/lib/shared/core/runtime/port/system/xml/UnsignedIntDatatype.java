package lib.shared.core.runtime.port.system.xml;

import app.forms.core.util.base.Wrapper;
import app.forms.runtime.core.system.Producer;

/**
 * xs:unsignedInt: 0 to 4294967295, kept in a long.
 */
class UnsignedIntDatatype extends UnsignedLongDatatype {
    @Override
    public int getTypeCode() {
        // Type code 49. compareRank is inherited and reads these Long values unsigned.
        return 49;
    }

    @Override
    Producer createValue(String value, TextTransform transform, NamespaceSupport namespaces) {
        // parseLong reads an unsigned 32-bit number and throws past its range.
        return new Wrapper<>(XmlDatatypes.parseLong(normalize(value)));
    }
}
