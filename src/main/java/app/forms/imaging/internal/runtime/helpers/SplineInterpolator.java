/*
 * Fits a natural cubic spline through points and evaluates it. build must run first. It rejects
 * repeated x coordinates, solves a tridiagonal system for the second derivative at each knot, and
 * stores per-knot coefficients in SplinePoint objects. evaluate clamps the position to the knot
 * range, finds the interval by binary search, and expands the cubic around that interval's
 * right-hand knot. The binary search assumes the knots are in ascending x order.
 */
package app.forms.imaging.internal.runtime.helpers;

import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArithmeticBaseException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.imaging.drawing.Point2;
import app.forms.core.collections.ObjectMap;

public class SplineInterpolator {
    private SplinePoint[] points;
    static {
        // Registers the SplinePoint factory for this type, and build allocates its points array
        // through that type info.
        Conversions.registerConverter(SplinePoint.class, new SplinePointFactory());
    }
    public final double evaluate(double position) {
        if (points == null) {
            throw new ArithmeticBaseException("Splines haven't built");
        }
        if (position <= points[0].x) {
            position = points[0].x;
        }
        else if (position >= points[points.length - 1].x) {
            position = points[points.length - 1].x;
        }
        // Interior positions use the interval's right-hand knot, whose coefficients build sets. At
        // the first knot, coeff is 0 and only value is returned, because build never fills point
        // 0's linear or cubic coefficient.
        int pointIndex = BinarySearch(position);
        SplinePoint sp = new SplinePoint();
        if (position <= points[0].x){
            points[0].copyInto(sp);
        }
        else if (position >= points[points.length - 1].x){
            points[points.length - 1].copyInto(sp);
        }
        else {
            points[pointIndex].copyInto(sp);
        }
        double coeff = position - sp.x;
        // Expands to value + b*d + c/2*d^2 + e/6*d^3, with d = position - knot x, which is at most
        // 0 here.
        return sp.value + (sp.linearCoeff + ((sp.secondDerivative * 0.5 + (sp.cubicCoeff * coeff / 6.0) )* coeff)) * coeff;
    }
    /**
     * Keeps points[lo].x < x <= points[hi].x and stops when hi = lo + 1. For xs 0,1,2,3 and x =
     * 1.5: mid 1 sets lo to 1, mid 2 sets hi to 2, and the result is 2.
     */
    private int BinarySearch(double x) {
        int lo = 0;
        int hi = points.length - 1;
        while (lo + 1 < hi) {
            // 计算中间位置
            int mid = (hi - lo) / 2 + lo;
            if (x <= points[mid].x) {
                hi = mid;
            } else {
                lo = mid;
            }
        }
        return hi;
    }
	public final void build(Point2[] data) {
        // 检查数据是否重复
        ObjectMap<Integer, Boolean> map = new ObjectMap<>();
		    for (int i = 0, ii = data.length; i < ii; ++i) {
                if (map.containsKey(data[i].getCoordX())){
                    throw new ArgumentException("The data for spline you trying to build consists duplicate points");
                }
                // Keys are the x coordinates, so two points sharing an x are rejected even when
                // their y values differ.
                map.addItem(data[i].getCoordX(),Boolean.TRUE);
		}
        points = (SplinePoint[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(SplinePoint.class),data.length));
        for (int i = 0, ii = points.length; i < ii; ++i){
            points[i].x = data[i].getCoordX();
            points[i].value = data[i].getCoordY();
        }

        // Natural boundary: the second derivative is zero at both ends.
        points[points.length -1].secondDerivative = 0;
        points[0].secondDerivative = 0;
        double[] mu = new double[points.length -1];
        double[] z = new double[points.length -1];
        // At least two points are needed: with one, mu and z are empty and this write throws.
        z[0] = 0.0; mu[0] = 0.0;
        for (int i = 1, ii = mu.length; i < ii; i++) {
            double hi = data[i].getCoordX() - data[i -1].getCoordX();
            double hi1 = data[i + 1].getCoordX() - data[i].getCoordX();
            // Forward sweep of the tridiagonal solve, with 2(h_i + h_i+1) on the diagonal; mu and
            // z carry the eliminated terms to the next row.
            double denominator = mu[i - 1] * hi + (hi + hi1) * 2.0;
            double di = 6 * ((data[i + 1].getCoordY() - data[i].getCoordY()) / hi1 - (data[i].getCoordY() - data[i - 1].getCoordY()) / hi);
            mu[i] = -hi1 / denominator;
            z[i] = (di - hi * z[i - 1]) / denominator;
        }
        for (int i = points.length - 2; i > 0; i--) {
            // Back substitution from the last interior knot, using the zero set at the end knot.
            points[i].secondDerivative = mu[i] * points[i + 1].secondDerivative + z[i];
        }
        for (int i = points.length - 1; i > 0; i--) {
            double hi = data[i].getCoordX() - data[i - 1].getCoordX();
            // Third derivative over the interval ending at knot i.
            points[i].cubicCoeff = (points[i].secondDerivative - points[i - 1].secondDerivative) / hi;
            // Slope at knot i: the chord slope plus h*(2*M_i + M_i-1)/6, where M is the second
            // derivative.
            points[i].linearCoeff = ((points[i].secondDerivative * 2.0 + points[i - 1].secondDerivative) * hi / 6.0) +
            (data[i].getCoordY() - data[i - 1].getCoordY()) / hi;
        }

	}
}
