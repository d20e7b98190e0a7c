/*
 * Builds offset outlines of path segments: a concrete subclass supplies forward, which turns a
 * segment direction into a MarginBox. The methods here apply those margins to a segment's anchors
 * and rebuild the control points, so that one output side is shifted by left/top and the other by
 * right/bottom. snapshotAt handles cubic segments and pointAt handles quadratic ones, both read
 * from a float array at a given index. Either method falls back to fillLinePoints when the segment
 * degenerates into a straight line. Each call allocates its own output arrays, and no state is
 * kept between calls.
 */
package app.forms.drawing.shape.core.transform;

import app.forms.vector.path.stroke.math.Solver;
import app.graphics.core.engine.vector.shape.stroke.SegmentType;
import app.graphics.core.engine.vector.shape.stroke.MarginBox;
import app.graphics.core.engine.vector.shape.stroke.SegmentData;
import app.graphics.core.engine.vector.shape.stroke.SegmentSnapshot;

import java.util.List;

/**
 * Leaves forward abstract, and getTransforms always throws UnsupportedOperationException.
 */
public abstract class NullArgumentException implements Transform {

    private static boolean assertionsDisabled = true;

    /**
     * @return true if both coordinates of the two points are equal within the tolerance
     */
    private static boolean withinTolerance(float x0, float y0, float x1, float y1, float tolerance) {
        if (!assertionsDisabled && !(tolerance > 0)) {
            throw new AssertionError("");
        }
        // The tolerance is applied per axis, so points count as coincident when both x and y
        // differ by less than it.
        return Solver.nearlyEqual(x0, x1, tolerance) && 
               Solver.nearlyEqual(y0, y1, tolerance);
    }

    private static boolean isFinite(float value) {
        // Comparisons with NaN are false, so NaN is rejected along with both infinities.
        return Float.NEGATIVE_INFINITY < value && value < Float.POSITIVE_INFINITY;
    }
    
   
    private void fillLinePoints(float x0, float y0, float x1, float y1, float[] start, float[] end) {
    	
        // Uses one direction, the chord from (x0, y0) to (x1, y1), for both endpoints. Only the
        // first four slots of each array are written.
        MarginBox margin = forward(x1 - x0, y1 - y0);
        
        start[0] = x0 + margin.left;
        start[1] = y0 + margin.top;
        start[2] = x1 + margin.left;
        start[3] = y1 + margin.top;
        end[0]   = x0 + margin.right;
        end[1]   = y0 + margin.bottom;
        end[2]   = x1 + margin.right;
        end[3]   = y1 + margin.bottom;
        
    }

    @Override
    public boolean isLinear() {
        // OffsetAlignment overrides this to return true.
        return false;   
    }

    @Override
    public boolean isComposite(){
        return false;
    }

    @Override
    public MarginBox inverse(float adjacent, float opposite) {
        // Takes the forward margins for the same vector and applies swapAxes to that box before
        // returning it.
        var ret = forward(adjacent, opposite);
        ret.swapAxes();
        return ret;
    }

    @Override
    public SegmentSnapshot snapshotAt(float[] p, int index) {
        
        // The cubic occupies eight consecutive floats from index: anchor, first handle, second
        // handle, anchor. The array must hold at least index + 8 values.
        float x0 = p[index + 0];
        float y0 = p[index + 1];
        float x1 = p[index + 2];
        float y1 = p[index + 3];
        float x2 = p[index + 4];
        float y2 = p[index + 5];
        float x3 = p[index + 6];
        float y3 = p[index + 7];
        
        float vec2x = x1 - x0; 
        float vec2y = y1 - y0;
        float vec3x = x3 - x2; 
        float vec3y = y3 - y2;
        
        float[] tlPoints = new float[8];
        float[] brPoints = new float[8];
             
        
        // The tolerance is six ulps of the handle's y coordinate and grows with its magnitude, so
        // a handle at y = 0 must match its anchor almost exactly.
        boolean tlLinear = withinTolerance(x0, y0, x1, y1, Math.ulp(y1) * 6);
        boolean brLinear = withinTolerance(x2, y2, x3, y3, Math.ulp(y3) * 6);
        SegmentSnapshot ret;
        
        
        // Both handles sit on their anchor points,
        // so the segment is treated as a line.
        if (tlLinear && brLinear) {
        	
            fillLinePoints(x0, y0, x3, y3, tlPoints, brPoints);
            ret = new SegmentSnapshot(SegmentType.LINE, tlPoints, brPoints);
            
        } else {
        	
            // Adjust based on if one of the handles has a linear
            // handle position.
        	
            if (tlLinear) {
            	
                // When one handle sits on its anchor, that tangent is taken toward the other
                // handle instead of the zero vector the collapsed handle would give.
                vec2x = x2 - x0; 
                vec2y = y2 - y0;
                
            } else if (brLinear) {
            	
                vec3x = x3 - x1; 
                vec3y = y3 - y1;
                
            }

            // check if the segment points are on the same line
            float dot = vec2x * vec3x + vec2y * (vec3y);

            // g equals h only when the two tangents are parallel or antiparallel, as in the
            // Cauchy–Schwarz equality case. A zero tangent also gives g = h = 0, so it takes the
            // line branch.
            float g = dot * dot;
            float h = (vec2x * vec2x + vec2y * vec2y) * (vec3x * vec3x + vec3y * vec3y);

            if (Solver.nearlyEqual(g, h, Math.ulp(g) * 4)) {
                // points are on the same line
                fillLinePoints(x0, y0, x3, y3, tlPoints, brPoints);
                ret = new SegmentSnapshot(SegmentType.LINE, tlPoints, brPoints);
            }
            
            else {
            	
                // Point of the curve at t = 0.5.
                
                float mh0x = (3 * (x1 + x2) + x0 + x3) / 8;
                // The Bezier value at t = 0.5 is (P0 + 3C0 + 3C1 + P1) / 8. For x0 = 0, x1 = 0, x2
                // = 10, x3 = 10 this gives (0 + 30 + 10) / 8 = 5.
                float mh0y = (y0 + 3 * (y1 + y2) + y3) / 8;
    
                // get the corner top-left area of the segment for the handles
                MarginBox tl0 = forward(vec2x, vec2y);       
                // The curve's derivative at t = 0.5 is 3/4 of (x2 + x3 - x0 - x1), so tl1 offsets
                // the midpoint using the curve's direction there.
                MarginBox tl1 = forward(x2 + x3 - x0 - x1,
                		                y2 + y3 - y0 - y1);
                MarginBox tl2 = forward(vec3x, vec3y);
                
                float tlh0x = x0 + tl0.left;
                float tlh0y = y0 + tl0.top;
                
                float tlh1x = mh0x + tl1.left;
                float tlh1y = mh0y + tl1.top;
                
                float tlh2x = x3 + tl2.left;
                float tlh2y = y3 + tl2.top;
                
                // The offset curve keeps the tangents: c0 = P0 + a·vec2 and c1 = P1 + b·vec3.
                // Making its t = 0.5 point equal the offset midpoint M gives a·vec2 + b·vec3 =
                // 4/3·(2M − P0 − P1), where area and larea hold 2M − P0 − P1. mutual is 4/3 over
                // the 2×2 determinant, and Cramer's rule turns t0x and t0y into a and b.
                float mutual = 4 / (3 *(vec2x * vec3y - vec2y * vec3x));
                float area = 2 * tlh1x - tlh0x - tlh2x;
                float larea = 2 * tlh1y - tlh0y - tlh2y;
                
                float t0x = mutual * (area * vec3y - larea * vec3x);
                float t0y = mutual * (larea * vec2x - area * vec2y);

                // create the handles for top-left segment
               
                tlPoints[0] = tlh0x; // p0x
                tlPoints[1] = tlh0y; // p0y
                tlPoints[2] = tlh0x + t0x * vec2x; // c0x
                tlPoints[3] = tlh0y + t0x * vec2y; // c0y
                tlPoints[4] = tlh2x + t0y * vec3x; // c1x
                tlPoints[5] = tlh2y + t0y * vec3y; // c1y
                tlPoints[6] = tlh2x; // p1x
                tlPoints[7] = tlh2y; // p1y
    
                // get the opposite corner area of the segment for the handles
                float brh0x = x0 + tl0.right;
                float brh0y = y0 + tl0.bottom;
                float brh1x = mh0x + tl1.right;
                float brh1y = mh0y + tl1.bottom;
                float brh2x = x3 + tl2.right;
                float brh2y = y3 + tl2.bottom;
     
                // create the handles for bottom-right segment
                
                area  = 2 * brh1x - brh0x - brh2x;
                larea = 2 * brh1y - brh0y - brh2y;
                
                // This is the same solve as for the top-left side. mutual is reused because both
                // sides share the tangent directions.
                t0x = mutual * (area * vec3y - larea * vec3x);
                t0y = mutual * (larea * vec2x - area * vec2y);
            
                brPoints[0] = brh0x;  // p0x
                brPoints[1] = brh0y;  // p0y
                brPoints[2] = brh0x + t0x * vec2x; // c0x
                brPoints[3] = brh0y + t0x * vec2y; // c0y
                brPoints[4] = brh2x + t0y * vec3x; // c1x
                brPoints[5] = brh2y + t0y * vec3y; // c1y
                brPoints[6] = brh2x;  // p1x
                brPoints[7] = brh2y;  // p1y
    
                // Both output curves leave and enter their anchors parallel to the tangents chosen
                // above.
                ret = new SegmentSnapshot(SegmentType.CURVE, tlPoints, brPoints);
                
            }
            
        }
        
        return ret;
        
    }
    
    @Override
    public SegmentData pointAt(float[] p, int index) {
   
        // The quadratic occupies six floats from index: start, control, end. vec0 and vec1 are its
        // start and end tangents, and each endpoint is offset by the margins of its own tangent.
        float x0 = p[index + 0];
        float y0 = p[index + 1];
   
        float x1 = p[index + 2];
        float y1 = p[index + 3];
        
        float x2 = p[index + 4];
        float y2 = p[index + 5];
        
        float vec1x = x2 - x1; 
        float vec1y = y2 - y1; 
        
        float vec0x = x1 - x0; 
        float vec0y = y1 - y0;
        
        MarginBox tl = forward(vec0x, vec0y);
        MarginBox br = forward(vec1x, vec1y);
        
        float tlPoints[] = new float[6];
        float brPoints[] = new float[6];
        
        tlPoints[0] = x0 + tl.left;      // p0x
        tlPoints[1] = y0 + tl.top;       // p0y
        tlPoints[4] = x2 + br.left;      // p1x
        tlPoints[5] = y2 + br.top;       // p1y

        brPoints[0] = x0 + tl.right;  // p0x
        brPoints[1] = y0 + tl.bottom; // p0y
        brPoints[4] = x2 + br.right;  // p1x
        brPoints[5] = y2 + br.bottom; // p1y
          
        float p0x = tlPoints[0];
        float p0y = tlPoints[1];
        float p1x = tlPoints[4];
        float p1y = tlPoints[5];
        
        // Each tangent is passed as a line through an offset endpoint and a point one tangent
        // vector along it. The solved control point is written to tlPoints[2..3].
        Solver.solveControlPoint(p0x, p0y, // p0
                                 p0x + vec0x, p0y + vec0y, // along the start tangent
                                 p1x, p1y, // p1
                                 p1x - vec1x, p1y - vec1y, // along the end tangent
                                 tlPoints, 2); // c0
    
        int index2 = 2; // c0x 
    
        float c0x = tlPoints[index2 + 0];    
        float c0y = tlPoints[index2 + 1];      
        
        // A non-finite coordinate, NaN included, is treated as no usable top-left control point,
        // so the bottom-right side is solved instead.
        if (!isFinite(c0x) || !isFinite(c0y)) {
         	
            p0x = brPoints[0];
            p0y = brPoints[1];
            p1x = brPoints[4];
            p1y = brPoints[5];
            
            Solver.solveControlPoint(p0x, p0y, // p0
                                     p0x + vec0x, p0y + vec0y, // along the start tangent
                                     p1x, p1y, // p1
                                     p1x - vec1x, p1y - vec1y, // along the end tangent
                                     brPoints, 2); // c0
    
            index2 = 2; // c0x
    
            c0x = brPoints[index2 + 0];
            c0y = brPoints[index2 + 1];
            
            if (!isFinite(c0x) || !isFinite(c0y)) {
            	
            	// regress back to line if no finite
            	// control point could be found
            	
                fillLinePoints(x0, y0, x2, y2, tlPoints, brPoints);
                return new SegmentData(SegmentType.LINE, tlPoints, brPoints);
                 
            } else {
            	// mirror the control point through (x1, y1)

                tlPoints[index2 + 0] = 2 * x1 - c0x;
                tlPoints[index2 + 1] = 2 * y1 - c0y;
                // Only the side whose control point was not solved gets the mirrored one. For
                // example, x1 = 5 and c0x = 7 give 2·5 − 7 = 3.
                return new SegmentData(SegmentType.QUAD, tlPoints, brPoints);
                
            }
            
        } else {
        	
            // mirror the control point through (x1, y1)
            brPoints[2] = 2 * x1 - c0x;
            brPoints[3] = 2 * y1 - c0y;
            return new SegmentData(SegmentType.QUAD, tlPoints, brPoints);
            
        }
        
    }

    @Override
    public List<Transform> getTransforms() {
        throw new UnsupportedOperationException("Not composite " +
                "PathAlignment does not support CompoundAlignments");
    }

}
