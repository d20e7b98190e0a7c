/*
 * Byte datatype that refines UnsignedShortDatatype. Text is normalized, parsed into a byte and
 * wrapped in a Wrapper, and values are ordered as unsigned bytes rather than signed ones.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.Producer;
import app.forms.core.util.base.Wrapper;

final class UnsignedByteDatatype extends UnsignedShortDatatype {
    @Override
    public final int getTypeCode(){ return 51; }

    @Override
    final Producer createValue(String text, TextTransform transform, NamespaceSupport namespaces){
        return new Wrapper<>(XmlDatatypes.parseByte(normalize(text)));
    }

    @Override
    public final Object parseValue(String text, TextTransform transform, NamespaceSupport namespaces){
        // Delegates to createValue, so both entry points produce the same wrapped byte.
        return createValue(text, transform, namespaces);
    }

    // Compares as unsigned bytes; returns 2 when either value is not a byte.
    @Override
    final int compareRank(Object left, Object right){
        left = unwrap(left);
        right = unwrap(right);
        if (!(left instanceof Byte) || !(right instanceof Byte)) return 2;

        Byte a = (Byte)left;
        Byte b = (Byte)right;
        // Equal values rank 0 before any masking is done.
        if(app.forms.runtime.core.system.ByteStream.equalsNullSafe(a, b)) return 0;

        // Masking with 0xFF makes the comparison unsigned. For example, (byte)-1 becomes 255 and
        // (byte)127 stays 127, so -1 ranks above 127 and the result is 1.
        return (a & 0xFF) < (b & 0xFF)? -1 : 1;
    }
}
