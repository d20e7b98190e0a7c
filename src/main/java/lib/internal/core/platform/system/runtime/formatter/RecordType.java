/*
 * Names the record kinds of the binary format with their numeric codes, registered as flag values
 * under the given flag type and container. BinaryFormatter writes 0 as its header byte and throws
 * NotImplementedException on reading 21 or 22, which match the Header, MethodCall and
 * MethodResponse entries here.
 */
package lib.internal.core.platform.system.runtime.formatter;

import app.forms.imaging.core.BitFlags;

final class RecordType extends BitFlags.MultiFlags {
    RecordType(java.lang.Class flagType, java.lang.Class container) {
        super(flagType, container);
        addValue("Header", 0L);
        addValue("RefTypeObject", 1L);
        addValue("UntypedRuntimeObject", 2L);
        addValue("UntypedExternalObject", 3L);
        addValue("RuntimeObject", 4L);
        addValue("ExternalObject", 5L);
        addValue("String", 6L);
        addValue("GenericArray", 7L);
        addValue("BoxedPrimitiveTypeValue", 8L);
        addValue("ObjectReference", 9L);
        addValue("NullValue", 10L);
        addValue("End", 11L);
        addValue("Assembly", 12L);
        addValue("ArrayFiller8b", 13L);
        addValue("ArrayFiller32b", 14L);
        addValue("ArrayOfPrimitiveType", 15L);
        addValue("ArrayOfObject", 16L);
        addValue("ArrayOfString", 17L);
        addValue("Method", 18L);
        addValue("_Unknown4", 19L);
        addValue("_Unknown5", 20L);
        addValue("MethodCall", 21L);
        addValue("MethodResponse", 22L);
    }
}
