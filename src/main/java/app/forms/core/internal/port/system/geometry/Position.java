package app.forms.core.internal.port.system.geometry;

import app.forms.core.common.lang.base.types.BaseValueSupplier;

import graphics.library.internal.core.annotations.ValueStruct;
import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

import java.awt.Point;

@ValueStruct
public class Position extends BaseValueSupplier<Position> {

	
	private static boolean assertionsDisabled=true;

	/**
	The origin of this coordinate system.

	**/
	public static Position ORIGIN=new Position();


	/**
	 * Each instance owns its own Point, so copies write coordinates field by field.
	 */
	private Point point=new Point(0,0);

	/**
	 *
	Initializes a new instance at the origin of this coordinate system.
	**/
	public Position() {
	}

	/**
	 * Initializes a new instance from horizontal
and vertical positions.
	 * @param x Horizontal coordinate of this point's location.
	 * @param y Vertical coordinate of this point's location.
	 */
	public Position(int x,int y){
		point=new Point(x,y);
	}

	public static FloatPoint toPoint2D(Position position){
		return new FloatPoint(position.getX(),position.getY());
	}

	public static Position fromPoint2D(FloatPoint position){
		// Rounds to the nearest integer. fromPointDouble instead uses toIntPoint, which may
		// convert differently.
		return position.toRoundedIntPoint();
	}

	public static Position fromPointDouble(FloatPoint pos){
	return pos.toIntPoint();
	}

	@Override
	public void setValue2(Object value)
	{
		copyTo((Position)value);
	}

	@Override
	public Object getValueCopy()
	{
		return copy();
	}

	/**
	Copies the Position object's data to another Position object.

	**/
	public void copyTo(Position obj) {
		obj.setX(this.getX());
		obj.setY(this.getY());
	}

	/**
	Creates a new Position instance with the data of this
		Position object.
	**/
	public Position copy() {
		Position that=new Position();
		this.copyTo(that);
		return that;
	}

	/**
	 * Gets the vertical coordinate of this point.
	 */
	public int getY(){
		return point.y;
	}

	/**
	 * Sets the vertical coordinate of this point.
	 * @param y
	 */
	public void setY(int y){
		point.y=y;
	}

	/**
	 * Creates a new Position
object that is a copy of this instance.
	 *
	 * @return A new Position
object that is a copy of this
instance.
	 */
	@Override
	public Object clone() {
		return this.copy();
	}

	/**
	 * Determines whether the specified object is equal
to this instance.
	 *
	 * @param subobj The object to compare with this instance.
	 */
	@Override
	public boolean equals(Object subobj) {
		// assertionsDisabled is always true, so null never throws here and the method returns
		// false.
		if(!assertionsDisabled && subobj==null)
			throw new AssertionError();
		if(ReferenceUtil.refEquals(null, subobj))
			return false;
		if(ReferenceUtil.refEquals(this, subobj))
			return true;
		if(!(subobj instanceof Position))
			return false;
		Position value=(Position)subobj;
		return value.getX()==this.getX()
			&& value.getY()==this.getY();
	}

	@Override
	public int hashCode() {
		// XOR makes (1,2) and (2,1) collide, and every point with x equal to y hashes to 0.
		return this.getX()^this.getY();
	}

	/**
	 * Horizontal coordinate of this point's location.
	 * @param x
	 */
	public void setX(int x) {
		point.x=x;
	}

	/**
	 * Returns a string containing the two coordinates in
the format "{{X={0},Y={1}}}".
	 */

	@Override
	public String toString() {
		// Each coordinate is formatted with the current culture, so the digits may differ between
		// cultures.
		return StringUtils2.format("{{X={0},Y={1}}}",
			IntConversions.formatIntWithCallback(this.getX(), FormatSymbols.current()),
			IntConversions.formatIntWithCallback(this.getY(), FormatSymbols.current()));
	}

	/**
	 * Moves the point by the given amount.
	 * @param dx
	 * @param dy
	 */
	public void translate(int dx,int dy){
		// Plain int addition, which wraps on overflow.
		point.x+=dx;
		point.y+=dy;
	}

	/**
	 * Gets the horizontal coordinate of this point.
	 */
	public int getX() {
		return point.x;
	}
}
