package imaging.sdk.core.framework.internal.shared.processing;

public final class UnitConverter {
	/**
	 * Divides by 0.0254, the number of meters in one inch, so 0.0254 gives 1.
	 */
	public static double metersToInches(double meters) {
		return meters / 0.0254;
	}
}
