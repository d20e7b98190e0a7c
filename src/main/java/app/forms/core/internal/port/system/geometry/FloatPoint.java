/*
 * Mutable single-precision 2D point kept in a Point2D.Float, with the base class's value-copy
 * methods built on copyTo, which writes this point's coordinates into another instance. Static
 * helpers compare two points exactly and bring in Position values and arrays. Instance methods
 * convert back to Position by truncation or by rounding. Loading the class creates the EMPTY
 * origin and registers a BrushFactory converter for FloatPoint.
 */
package app.forms.core.internal.port.system.geometry;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.common.runtime.interop.system.core.FloatUtils;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.Annotation2;

import java.awt.geom.Point2D;

@Annotation2
public class FloatPoint extends BaseValueSupplier<FloatPoint> {

    /**
     * Shared instance at (0,0), built by the no-arg constructor before the static block registers
     * the converter.
     */
    public static FloatPoint EMPTY = new FloatPoint();

    private Point2D.Float point;

    public FloatPoint(){
        point = new Point2D.Float(0,0);
    }

    public FloatPoint(float x,float y){
        point = new Point2D.Float(x,y);
    }

    /**
     * Null in gives null out, and an empty array gives a new empty array; otherwise each element
     * goes through fromIntPoint, so a null element throws NullPointerException.
     */
    public static FloatPoint[] fromIntArray(Position[] array){
        if(array == null)
            return null;

        if(array.length == 0)
            return new FloatPoint[0];

        FloatPoint[] v = new FloatPoint[array.length];
        for(int i = 0;i < array.length;i++)
            v[i] = fromIntPoint(array[i]);
        return v;
    }

    /**
     * Compares coordinates with exact ==, with no tolerance; both arguments must be non-null.
     */
    public static  boolean sameLocation(FloatPoint left,FloatPoint right){
        return left.getX() == right.getX() && left.getY() == right.getY();
    }

    public static  boolean differs(FloatPoint left,FloatPoint right){
        return left.getX() != right.getX() || left.getY() != right.getY();
    }
    public static FloatPoint fromIntPoint(Position point){
        return new FloatPoint(point.getX(),point.getY());
    }

    /**
     * Writes this point into value rather than reading from it; an argument that is not a
     * FloatPoint fails the cast with ClassCastException.
     */
    @Override
    public void setValue2(Object value) {
        copyTo((FloatPoint)value);
    }

    @Override
    public Object getValueCopy() {
        return copy();
    }

    public FloatPoint copy(){
        FloatPoint p = new FloatPoint();
        copyTo(p);
        return p;
    }

    /**
     * Casting truncates toward zero: (2.7, -2.7) becomes (2, -2); compare toRoundedIntPoint.
     */
    public Position toIntPoint(){
        return new Position((int)getX(),(int)getY());
    }

    public boolean isZero(){
        return getX() == 0 && getY() == 0;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object obj) {

        if(!FloatPoint.assertsEnabled && obj == null)
            throw new AssertionError();
        if(ReferenceUtil.refEquals(null, obj))
            return false;
        if(ReferenceUtil.refEquals(this, obj))
            return true;
        if(!(obj instanceof FloatPoint))
            return false;

        FloatPoint v = (FloatPoint)obj;
        return v.getX() == getX() && v.getY() == getY();
    }

    @Override
    public int hashCode() {
        // XORs the truncated coordinates: (1.2, 3.7) gives 1 ^ 3 = 2, so points with the same
        // integer parts collide, while equal points always share a hash.
        return (int)getX() ^ (int)getY();
    }

    /**
     * Math.round rounds halves upward: (2.5, -2.5) becomes (3, -2).
     */
    public Position toRoundedIntPoint(){
        return new Position(Math.round(getX()),Math.round(getY()));
    }

    public float getY() {
        return point.y;
    }

    @Override
    public String toString() {
        return StringUtils2.format(
                "{{X={0}, Y={1}}}",
                FloatUtils.formatFloatWithOptions(getX(), CharsetUtil.getInvariantCulture()),
                FloatUtils.formatFloatWithOptions(getY(),CharsetUtil.getInvariantCulture())
        );
    }

    public void setX(float x){
        point.x = x;
    }

    public void setY(float y) {
        point.y = y;
    }

    public float getX() {
        return point.x;
    }
    public void copyTo(FloatPoint val){
        val.setX(getX());
        val.setY(getY());
    }

    static {
        // Runs at class initialization, after EMPTY is built and before assertsEnabled is
        // assigned.
        Conversions.registerConverter(FloatPoint.class,new BrushFactory());
    }
    private static boolean assertsEnabled = true;
}
