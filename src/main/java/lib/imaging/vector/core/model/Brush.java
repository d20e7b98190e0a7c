/*
 * Plain holder pairing a Header with a double scale factor; it does no checking or derivation of
 * its own.
 */
package lib.imaging.vector.core.model;

public final class Brush
{
	private Header header;
	private double scale;
	
	
	public final void setHeader(final Header header) {
		this.header = header;
	}
	
	public final Header getHeader() {
		return this.header;
	}
	
	public final double getScale() {
		return this.scale;
	}
	
	public final void setScale(final double scale) {
		this.scale = scale;
	}
}
