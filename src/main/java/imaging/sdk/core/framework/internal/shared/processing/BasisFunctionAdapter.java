/*
 * Adapts the static ImagePacker.BicubicSurface.basisStartStart to a BasisFunction, passing 0 to
 * the base constructor.
 */
package imaging.sdk.core.framework.internal.shared.processing;

final class BasisFunctionAdapter extends ImagePacker.BicubicSurface.BasisFunction
{
	BasisFunctionAdapter(ImagePacker.BicubicSurface owner)
	{
		super((byte) 0);
	}
	@Override
	public final double evaluate(double u, double v)
	{
		return ImagePacker.BicubicSurface.basisStartStart(u, v);
	}
}
