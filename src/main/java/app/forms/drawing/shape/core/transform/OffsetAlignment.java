/*
 * Offsets a path by a full stroke width, perpendicular to the segment direction, on one side only;
 * the left/top side stays on the path.
 */
package app.forms.drawing.shape.core.transform;

import app.graphics.core.engine.vector.shape.stroke.MarginBox;

public class OffsetAlignment extends NullArgumentException {

    private float halfWidth;
    /**
     * Chooses which side of the direction the offset falls on.
     */
    private boolean forward;

    public OffsetAlignment(float halfWidth, boolean forward) {
        this.halfWidth = halfWidth;
        this.forward = forward;
    }

    @Override
    public MarginBox forward(float adjacent, float opposite) {
        MarginBox box = new MarginBox();
        float square = adjacent * adjacent + opposite * opposite;
        // A zero-length direction gets zero margins, which avoids dividing by zero.
        if (square == 0) {
            box.left = 0;
            box.top = 0;
            box.right = 0;
            box.bottom = 0;
        }
        else {
            float hyp = (float) Math.sqrt(square);
            box.left = 0;
            box.top = 0;
            // For adjacent = 3, opposite = 4, halfWidth = 1: hyp = 5, right = 1.6, bottom = −1.2,
            // a shift of length 2.
            box.right = 2 * opposite * halfWidth / hyp;
            box.bottom = -2 * adjacent * halfWidth / hyp;
            if (!forward) {
                box.right = -box.right;
                box.bottom = -box.bottom;
            }
        }
        return box;
    }

	@Override
	public boolean isLinear() {
		return true;
	}
   
}
