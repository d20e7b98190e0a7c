/*
 * Takes eight constructor arguments but keeps only count; the others are not stored.
 */
package lib.imaging.vector.core.model;

public final class Params
{
	private int count;
	public Params(final int count, final double firstValue, final double secondValue, final boolean flag, final double thirdValue, final double fourthValue, final double fifthValue, final byte kind) {
		this.count = count;
	}
	
	public final int getCount() {
		return this.count;
	}
}
