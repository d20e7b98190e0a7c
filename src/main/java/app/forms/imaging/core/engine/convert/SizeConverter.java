/*
 * Copies a SizeF's width and height into a new FloatSize, with no scaling or rounding.
 */
package app.forms.imaging.core.engine.convert;

import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.imaging.drawing.SizeF;

public final class SizeConverter {

    public static FloatSize toSize(SizeF chPkWrComp) {
        return new FloatSize(chPkWrComp.getWidth(), chPkWrComp.getHeight());
    }
}
