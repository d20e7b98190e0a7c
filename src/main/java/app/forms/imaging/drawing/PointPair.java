/*
 * Holds two FloatPoint values, copying the inputs into new instances so later changes to the
 * arguments don't reach the pair.
 */
package app.forms.imaging.drawing;

public class PointPair {
    
    /**
     * Leaves both points null.
     */
    public PointPair() {
    }
    
    public FloatPoint getFirst() {
        return this.first;
    }
    
    public FloatPoint getSecond() {
        return this.second;
    }
    
    public PointPair(FloatPoint a, FloatPoint b) {
        this.first = new FloatPoint();
        this.second = new FloatPoint();
        a.copyInto(this.first);
        b.copyInto(this.second);
    }
    
    private FloatPoint first;
    
    private FloatPoint second;
}
