/*
 * Mutable axis-aligned rectangle in single precision, stored as an origin plus width and height in
 * a Rectangle2D.Float, with the far edges derived as x + width and y + height. Static helpers
 * build rectangles from corners, from an IntRectangle, from a union or as an inflated copy, while
 * grow, growBy and the setters change the instance in place. Values move between instances through
 * copyTo, which copy, clone, getValueCopy and setValue2 all use. Negative sizes are allowed and
 * count as empty in isEmpty; normalize returns a copy with them made positive.
 */
package app.forms.core.internal.port.system.geometry;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.common.runtime.interop.system.core.FloatUtils;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.imaging.core.Annotation2;

import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

@Annotation2
public class FloatRectangle extends BaseValueSupplier<FloatRectangle>{

    private Rectangle2D.Float rect;

    public static FloatRectangle EMPTY = new FloatRectangle();

    public FloatRectangle() {
        rect = new Rectangle2D.Float();
    }

    public FloatRectangle(float x, float y, float width, float height) {

        rect = new Rectangle2D.Float(x, y, width, height);
    }

    public FloatRectangle(FloatPoint point, FloatSize size)
    {
       rect = new Rectangle2D.Float(point.getX(), point.getY(), size.getWidth(), size.getHeight());
    }

    /**
     * Java2D shapes report double coordinates, and each one is narrowed to float here, so large or
     * very precise values lose precision.
     */
    public FloatRectangle(RectangularShape sr){
        rect = new Rectangle2D.Float((float)sr.getX(),(float)sr.getY(),(float)sr.getWidth(),(float)sr.getHeight());
    }

    /**
     * Spans from the smaller origin to the larger far edge. Example: (0,0,10,10) with (5,-2,10,4)
     * gives minX 0, minY -2, maxX 15 and maxY 10, so (0,-2,15,12). Empty inputs are not skipped
     * and still stretch the result.
     */
    public static  FloatRectangle union(FloatRectangle left,FloatRectangle right){

         float minX;
        float minY;
           float maxX;
                      float maxY;
         minX = Math.min(left.getX(), right.getX());
         minY = Math.min(left.getY(), right.getY());
         maxX = Math.max(left.getX() + left.getWidth(), right.getX() + right.getWidth());
        maxY = Math.max(left.getY() + left.getHeight(), right.getY() + right.getHeight());
        return new FloatRectangle(minX,minY,maxX - minX,maxY - minY);

    }

    public static  boolean sameBounds(FloatRectangle left,FloatRectangle right)
    {
        return left.getX() == right.getX() && left.getY() == right.getY() && left.getWidth() == right.getWidth() && left.getHeight() == right.getHeight();
    }

    /**
     * No ordering is enforced: corners (10,10) and (4,6) give width -6 and height -4, and
     * normalize turns that into (4,6,6,4).
     */
    public static  FloatRectangle fromCorners(float x1, float y1, float x2, float y2)
    {
        return new FloatRectangle(x1, y1, x2 - x1, y2 - y1);
    }

    public static  FloatRectangle fromRect(IntRectangle rect)
    {
        return new FloatRectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     * Grows a fresh copy so the argument stays unchanged; (0,0,10,10) inflated by 2 and 3 becomes
     * (-2,-3,14,16), since each side moves outward.
     */
    public static FloatRectangle inflated(FloatRectangle val,float left, float top)
    {
        val = new FloatRectangle(val.getX(), val.getY(), val.getWidth(), val.getHeight());
        val.growBy(left, top);
        return val;
    }

    @Override
    public void setValue2(Object value) {
        copyTo((FloatRectangle)value);
    }

    @Override
    public Object getValueCopy() {
        return copy();
    }

    public void setY(float y) {
        rect.y = y;
    }
    public float getHeight() {
        return rect.height;
    }

    /**
     * Any non-positive side counts as empty, so (0,0,5,0) and rectangles with negative sizes are
     * empty; FloatSize.isEmpty instead needs both sides to be exactly zero.
     */
    public boolean isEmpty(){
        return getWidth() <= 0.0f || getHeight() <= 0.0f;
    }

    public float getMaxY(){
        return getY() + getHeight();
    }
    /**
     * Moves the origin back by the size and widens by twice that amount, which keeps the center
     * fixed; negative values shrink the rectangle.
     */
    public void grow(FloatSize size){
        rect.x -= size.getWidth();
        rect.y -= size.getHeight();
        rect.width += size.getWidth() * 2;
        rect.height += size.getHeight() * 2;
    }

    public FloatSize getSize(){
        return new FloatSize(getWidth(),getHeight());
    }

    public void growBy(float x, float y){
        grow(new FloatSize(x,y));
    }

    /**
     * The double negations reduce to four inclusive checks that rect lies inside these edges, so a
     * rectangle contains itself and any rectangle that shares its edges. Any NaN coordinate makes
     * the result false.
     */
    public boolean contains(FloatRectangle rect){

        return !(! (getX() <= rect.getX()) || ! (rect.getMaxX() <= getMaxX()) || ! (getY() <= rect.getY()) || ! (rect.getMaxY() <= getMaxY()));

    }

        public void setHeight(float height) {
            rect.height = height;
    }

        @Override
        public Object clone() {
                return copy();
    }

        @Override
        public boolean equals(Object obj) {
        if (! FloatRectangle.assertsEnabled && obj == null) {
            throw new AssertionError();
        }

        if (ReferenceUtil.refEquals(null, obj))
            return false;
        if (ReferenceUtil.refEquals(this, obj))
            return true;
        if (!(obj instanceof FloatRectangle))
            return false;

        FloatRectangle rect = (FloatRectangle)obj;

        return 	rect.getX() == this.getX() && rect.getY() == this.getY() &&
                rect.getWidth() == this.getWidth() && rect.getHeight() == this.getHeight();
    }

        @Override
        public int hashCode() {
        // Sum of all four fields, truncated to int: (1.5,2.5,3,4) hashes to 11. Equal rectangles
        // always get the same hash.
        return (int)(getX() + getY() + getWidth() + getHeight());
    }

        public FloatPoint toPoint(){
        return new FloatPoint(getX(),getY());
    }
        public float getMinY(){
        return getY();
    }

        /**
         * Returns the backing object itself, so any change made through it shows in this
         * rectangle.
         */
        Rectangle2D.Float getRectangle(){
        return rect;
    }

        public void copyTo(FloatRectangle rect){
        rect.setX(getX());
        rect.setY(getY());
        rect.setWidth(getWidth());
        rect.setHeight(getHeight());
    }
        public float getMaxX(){
        return getX() + getWidth();
    }

        public void setWidth(float width) {
        rect.width = width;
    }

        public FloatRectangle copy(){
        FloatRectangle r = new FloatRectangle();
        copyTo(r);
        return r;
    }

        public float getY() {
        return rect.y;
    }

        public void setX(float x) {
        rect.x = x;
    }

        public float getMinX(){
        return getX();
    }

        @Override
        public String toString() {
        return "{X=" + FloatUtils.formatFloat(getX()) + ",Y=" + FloatUtils.formatFloat(getY()) + ",Width=" + FloatUtils.formatFloat(getWidth()) + ",Height=" + FloatUtils.formatFloat(getHeight()) + "}";
    }

        public float getX() {
        return rect.x;
    }

        public float getWidth() {
        return rect.width;
    }

        public void setSize(FloatSize value){
        setWidth(value.getWidth());
        setHeight(value.getHeight());
    }
    private static boolean assertsEnabled = true;

    /**
     * Returns a copy with a negative width or height turned positive, the origin moved to the
     * smaller corner.
     */
    public FloatRectangle normalize() {
        // Example: (10,10,-6,-4) gives x = min(10,4) = 4 and y = 6, so the result is (4,6,6,4).
        float x = Math.min(getX(), getX() + getWidth());
        float y = Math.min(getY(), getY() + getHeight());
        return new FloatRectangle(x, y, Math.abs(getWidth()), Math.abs(getHeight()));
    }
}
