/*
 * Adds six named values: Unknown as -1, then Lrcp, Rlcp, Rpcl, Pcrl and Cprl as 0 to 4.
 */
package app.forms.core.imaging.jpeg2000.codestream;

import app.forms.imaging.core.BitFlags;

final class ProgressionOrderType extends BitFlags.MultiFlags {

    ProgressionOrderType(Class flagType, Class valueType) {
        super(flagType, valueType);
        addValue("Unknown", -1L);
        addValue("Lrcp", 0L);
        addValue("Rlcp", 1L);
        addValue("Rpcl", 2L);
        addValue("Pcrl", 3L);
        addValue("Cprl", 4L);
    }
}
