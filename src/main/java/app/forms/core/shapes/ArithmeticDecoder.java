/*
 * Non-instantiable BitFlags holder whose static initialiser registers the three Integer values
 * named in EmfPlusIntArrayCodec.
 */
package app.forms.core.shapes;

import app.forms.imaging.core.BitFlags;

public final class ArithmeticDecoder
        extends BitFlags {


    private ArithmeticDecoder() {
    }

    static {
        register(new EmfPlusIntArrayCodec(ArithmeticDecoder.class, java.lang.Integer.class));
    }
}
