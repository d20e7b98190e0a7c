/*
 * Mutable double x/y pair that can copy itself, write its values into another Position and map
 * itself through an AffineMatrix. Equality compares both coordinates exactly.
 */
package lib.imaging.vector.core.model;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.core.internal.port.system.geometry.FloatPoint;

public class Position extends BaseValueSupplier<Position> implements Cloneable
{
	private double x;
	private double y;
	
	public Position() {
		super();
	}
	
	public Position(final double x, final double y) {
		this();
		this.x = x;
		this.y = y;
	}
	
	@Override
	public void setValue2(final Object o) {
		// Writes this position's coordinates into the argument, the reverse of what the name
		// suggests. A non-Position argument throws ClassCastException.
		this.copyTo((Position)o);
	}

	
	@Override
	public Object getValueCopy() {
		return this.copy();
	}

	public final void copyTo(final Position position) {
		position.x = this.x;
		position.y = this.y;
	}
	

	

	public final void transform(final AffineMatrix affineMatrix) {
		// The coordinates pass through float, so precision is lost; a value such as 0.1 comes back
		// as roughly 0.10000000149.
		final FloatPoint point = affineMatrix.transformPoint(new FloatPoint((float)this.x, (float)this.y));
		this.x = point.getX();
		this.y = point.getY();
	}
	
	@Override
	public Object clone() {
		// Built through copy rather than super.clone, so the result is always a plain Position.
		return this.copy();
	}
	
	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Position)) {
			return false;
		}
		final Position position = (Position)o;
		return this.x == position.x && this.y == position.y;
	}
	
	@Override
	public int hashCode() {
		// Mixes the raw bits of both coordinates and keeps the low 32 bits of the result.
		return (int)(Double.doubleToRawLongBits(this.y) ^ Double.doubleToRawLongBits(this.x));
	}
	
	public final double getX() {
		return this.x;
	}
	
	public final double getY() {
		return this.y;
	}
	
	public final Position copy() {
		final Position position = new Position();
		this.copyTo(position);
		return position;
	}
}
