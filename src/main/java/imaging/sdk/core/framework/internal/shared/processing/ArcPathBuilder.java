/*
 * Builds an affine matrix that rotates about the start point by the direction angle from start
 * toward end. The center point only gates the rotation, which happens when its distance from start
 * is nonzero. The freshly constructed matrix is returned with no rotation in three cases: end lies
 * exactly to the right of start on the same row, start equals end, or center equals start.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.engine.graphics.base.convert.VertexConverter;
import app.forms.imaging.drawing.FloatPoint;

public final class ArcPathBuilder 
{
    public static AffineMatrix build(FloatPoint start, FloatPoint end, FloatPoint center)
    {
        AffineMatrix matrix = new AffineMatrix();
        // Skips the angle work only when end is strictly right of start at the same y, where the
        // angle would be zero.
        if (!(start.getX() < end.getX()) || (start.getY() != end.getY()))
        {
            double startEnd = imaging.sdk.core.framework.internal.shared.processing.GeometryUtils.distance(start, end);
            double startCenter = imaging.sdk.core.framework.internal.shared.processing.GeometryUtils.distance(start, center);
            if (startEnd > 0 && startCenter > 0)
            {                
                double angle;
                // The arcsine of dy over the distance gives an angle in the range -π/2 to π/2; for
                // start (0,0) and end (0,5) the ratio is 1 and the angle is π/2.
                angle = app.forms.common.runtime.interop.system.core.MathUtils.arcSin((end.getY() - start.getY()) / startEnd);
                if (end.getX() < start.getX())
                {
                    // Mirrors the angle for ends on the left; for start (0,0) and end (-3,0),
                    // asin(0) is 0 and becomes π, which is 180 degrees.
                    angle = Math.PI - angle;                    
                }
                matrix.rotateAboutPoint((float)imaging.sdk.core.framework.internal.shared.processing.GeometryUtils.toDegrees(angle), new app.forms.runtime.system.core.drawing.PointF(start.getX(), start.getY()), 0);
            }
        }
        
        return matrix;
    }
    
}
