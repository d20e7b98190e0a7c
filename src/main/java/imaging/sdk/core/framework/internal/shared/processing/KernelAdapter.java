/*
 * Supplies a basis function whose evaluate delegates directly to BicubicSurface.basisStartEnd; the
 * base class is given a zero byte.
 */
package imaging.sdk.core.framework.internal.shared.processing;

final class KernelAdapter extends ImagePacker.BicubicSurface.BasisFunction {

    KernelAdapter(ImagePacker.BicubicSurface owner) {
        super((byte) 0);
    }

    @Override
    public double evaluate(double x, double y) {{
            return ImagePacker.BicubicSurface.basisStartEnd(x, y);
        }
    }
}
