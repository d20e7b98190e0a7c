/*
 * Computes start and end tangent directions for path segments as four-element arrays {startX,
 * startY, endX, endY}. The vectors come from differences between successive points, with fallbacks
 * when points coincide. The vectors are not normalised, and lineTangent is the last-resort result
 * for the other two methods.
 */
package app.graphics.core.engine.vector.shape.stroke;

public class CurveMath {
    public float[] quadTangent(float startX, float startY, float controlX1, float controlY1, float controlX2, float controlY2, float endX, float endY) {
        // Only the first eight slots are filled; the array just indexes the inputs.
        float[] coords = new float[16];
        coords[0] = startX;
        coords[1] = startY;
        coords[2] = controlX1;
        coords[3] = controlY1;
        coords[4] = controlX2;
        coords[5] = controlY2;
        coords[6] = endX;
        coords[7] = endY;

        float startTan1 = coords[2] - coords[0];
        float startTan2 = coords[3] - coords[1];
        float endTan1 = coords[6] - coords[4];
        float endTan2 = coords[7] - coords[5];

        // Taken from the original end leg, end minus second control point.
        boolean endAtCtrl2 = (endTan1 == 0.0F && endTan2 == 0.0F);

        // A control point that coincides with its end point falls back to the next distinct point
        boolean startAtCtrl1 = (startTan1 == 0.0F && startTan2 == 0.0F);
        if (startAtCtrl1) {
            startTan1 = coords[4] - coords[0];
            startTan2 = coords[5] - coords[1];
            if (startTan1 == 0.0F && startTan2 == 0.0F) {
                startTan1 = coords[6] - coords[0];
                startTan2 = coords[7] - coords[1];
            }
        }

        // End fallback: end minus first control, then end minus start. For example, start (0,0),
        // controls (1,1) and (3,3), end (3,3) gives an end tangent of (2,2).
        if (endAtCtrl2) {
            endTan1 = coords[6] - coords[2];
            endTan2 = coords[7] - coords[3];
            if (endTan1 == 0.0F && endTan2 == 0.0F) {
                endTan1 = coords[6] - coords[0];
                endTan2 = coords[7] - coords[1];
            }
        }

        // True only when all four points coincide; lineTangent of the start point with itself then
        // returns {1,0,1,0}.
        if (startAtCtrl1 && startTan1 == 0.0F && startTan2 == 0.0F) {
            return lineTangent(startX, startY, coords[0], coords[1]);
        }
        return new float[] {startTan1, startTan2, endTan1, endTan2};
    }

    public float[] lineTangent(float startX, float startY, float endX, float endY) {
        float tan1 = endX - startX;
        float tan2 = endY - startY;
        // A zero-length segment gets a unit tangent along x
        if (tan1 == 0.0F && tan2 == 0.0F) {
            tan1 = 1.0F;
        }
        // Start and end tangents are equal for a line, for example (0,0) to (3,4) gives {3,4,3,4}.
        return new float[] {tan1, tan2, tan1, tan2};
    }

    /**
     * Three-point segment: the start tangent is the second point minus the first, and the end
     * tangent is the third point minus the second.
     */
    public float[] cubicTangent(float controlX1, float controlY1, float controlX2, float controlY2, float endX, float endY) {
        float[] coords = new float[16];
        coords[0] = controlX1;
        coords[1] = controlY1;
        coords[2] = controlX2;
        coords[3] = controlY2;
        coords[4] = endX;
        coords[5] = endY;

        float startTan1 = coords[2] - coords[0];
        float startTan2 = coords[3] - coords[1];
        float endTan1 = coords[4] - coords[2];
        float endTan2 = coords[5] - coords[3];

        // With a degenerate control point both tangents follow the chord
        if ((startTan1 == 0.0F && startTan2 == 0.0F) || (endTan1 == 0.0F && endTan2 == 0.0F)) {
            // For example (0,0),(0,0),(4,2): the first leg is zero, so both tangents become the
            // chord (4,2).
            startTan1 = coords[4] - coords[0];
            startTan2 = coords[5] - coords[1];
            endTan1 = startTan1;
            endTan2 = startTan2;
        }

        // Reachable only when all three points coincide, since otherwise a zero leg implies a
        // nonzero chord; the result is then {1,0,1,0}.
        if (startTan1 == 0.0F && startTan2 == 0.0F) {
            return lineTangent(controlX1, controlY1, coords[0], coords[1]);
        }
        return new float[] {startTan1, startTan2, endTan1, endTan2};
    }
}
