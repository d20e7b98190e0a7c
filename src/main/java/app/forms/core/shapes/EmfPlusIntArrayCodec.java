/*
 * Flag table for an owner class and value type that registers three names: DefinedByDocument as 0,
 * DefinedByOptions as 1 and Relative as 2.
 */
package app.forms.core.shapes;

import app.forms.imaging.core.BitFlags.MultiFlags;

final class EmfPlusIntArrayCodec
        extends MultiFlags {
    EmfPlusIntArrayCodec(java.lang.Class owner, java.lang.Class valueType) {
        super(owner, valueType);
        addValue("DefinedByDocument", (long) 0);
        addValue("DefinedByOptions", (long) 1);
        addValue("Relative", (long) 2);
    }
}
