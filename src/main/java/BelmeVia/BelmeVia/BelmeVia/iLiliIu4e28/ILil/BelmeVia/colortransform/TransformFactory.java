/*
 * Serves two roles. The static create maps an intent code to a converter: 0 gives a matrix TRC
 * converter, 1 or 2 a chain converter, 6 a Lab converter, and any other code throws
 * NotSupportedException naming the code. An instance wraps a bisection gamut clipper in a
 * HueLightnessBoundary, and apply runs that pipeline in place on one color.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.colortransform;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.graphics.image.codec.curve.BisectionGamutClipper;
import app.forms.graphics.image.codec.curve.CurveApplier;
import app.forms.graphics.image.codec.curve.CurveFunction;
import app.forms.graphics.image.codec.curve.HueLightnessBoundary;
import app.forms.lib.graphics.impl.core.icc.Tag;
import app.forms.common.runtime.interop.system.core.StringUtils2;

// color transformation factory
class TransformFactory {
    private CurveApplier baseTransform;
    private CurveFunction chain;

    public TransformFactory() {
        baseTransform = new BisectionGamutClipper();
        chain = new HueLightnessBoundary(baseTransform);
    }

    public static ColorConverter create(int intent, Tag cast, Tag tag) {
        switch (intent) {
            case 0: {
                return new MatrixTrcTransform();
            }
            case 1:
            case 2:
                // The two tags are used only for codes 1 and 2, and the second only decides
                // whether a correction step is added.
                return new ChainTransform(cast, tag);
            case 6:
                return new LabTransform();
            default:
                throw new NotSupportedException(StringUtils2.format("Not supported transformation type: {0}", Integer.valueOf(intent)));
        }
    }

    public void apply(float[] color) {
        // The color array is modified in place, and null is passed as the second argument.
        chain.applyToArray(color, null);
    }
}
