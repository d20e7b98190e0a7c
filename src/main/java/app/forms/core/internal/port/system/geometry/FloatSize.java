/*
 * Mutable width and height pair held in a Dimension2D built as a FloatDimension, with getters
 * narrowing its double values to float. Dimension2D can only set both values together, so setWidth
 * and setHeight each pass the other current value back through setSize. Values are copied through
 * copyTo, as in the other geometry types, and toPoint maps width to x and height to y.
 */
package app.forms.core.internal.port.system.geometry;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.core.internal.drawing.common.awt.FloatDimension;
import app.forms.common.runtime.interop.system.core.FloatUtils;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.Annotation2;

import java.awt.geom.Dimension2D;

@Annotation2
public class FloatSize extends BaseValueSupplier<FloatSize>{

    public static FloatSize EMPTY = new FloatSize();

    private Dimension2D size;

    public FloatSize(){
        size = new FloatDimension(0,0);
    }

    /**
     * Starts at (0,0) and then sets both values through setSize, the same path the setters use.
     */
    public FloatSize(float width,float height){
        size = new FloatDimension(0,0);
        size.setSize(width,height);
    }

    @Override
    public void setValue2(Object value) {
        // Copies this size into value; an argument that is not a FloatSize fails the cast.
        copyTo((FloatSize)value);
    }

    @Override
    public Object getValueCopy() {
        return copy();
    }

    public void copyTo(FloatSize val){
        val.setWidth(getWidth());
        val.setHeight(getHeight());
    }

    public float getHeight() {
        return (float)size.getHeight();
    }

        public void setHeight(float height){
            size.setSize(size.getWidth(),height);
    }

        @Override
        public Object clone() {
        return copy();
    }

        @Override
        public boolean equals(Object obj) {

        if (!FloatSize.assertsEnabled && obj == null) {
            throw new AssertionError();
        }

        if (ReferenceUtil.refEquals(null, obj)) {
            return false;
        }

        if (ReferenceUtil.refEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof FloatSize)) {
            return false;
        }

        FloatSize val = (FloatSize) obj;

        return val.getWidth() == this.getWidth() && val.getHeight() == this.getHeight();

    }

        @Override
        public int hashCode() {
        // XORs the truncated sides: (2.9, 3.1) gives 2 ^ 3 = 1, and equal sizes always get the
        // same hash.
        return (int)getWidth() ^ (int)getHeight();
    }

        public void setWidth(float width){
            size.setSize(width,size.getHeight());
    }

        @Override
        public String toString() {
        return StringUtils2.format(
                "{{Width={0}, Height={1}}}",
                FloatUtils.formatFloatWithOptions(getWidth(), CharsetUtil.getInvariantCulture()),
                FloatUtils.formatFloatWithOptions(getHeight(),CharsetUtil.getInvariantCulture())
        );
    }

        /**
         * True only when both sides are exactly zero, so (5,0) is not empty, unlike under
         * FloatRectangle.isEmpty.
         */
        public boolean isEmpty(){
        return getWidth() == 0 && getHeight() == 0;
    }
        public FloatSize copy(){
        FloatSize v = new FloatSize();
        copyTo(v);
        return v;
    }

        public FloatPoint toPoint(){
        return new FloatPoint((float)size.getWidth(),(float)size.getHeight());
    }

        public float getWidth(){
        return (float)size.getWidth();
    }

    private static boolean assertsEnabled = true;

}
