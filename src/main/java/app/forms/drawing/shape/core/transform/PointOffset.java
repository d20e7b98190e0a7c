/*
 * Offsets a direction along its normal of length radius. Each side is scaled by a factor derived
 * from pointX for left/top and from pointY for right/bottom, and inverse yields the negated
 * result.
 */
package app.forms.drawing.shape.core.transform;

import app.graphics.core.engine.vector.shape.stroke.MarginBox;

public class PointOffset extends NullArgumentException
{

    /**
     * Each side is the normal (y, -x) at length radius, times (1 - 2*fraction). Radius 2 and
     * vector (3, 4) give normal (1.6, -1.2); a fraction of 0.25 gives (0.8, -0.6). A zero vector
     * leaves the box as constructed.
     */
    private MarginBox offsetPoint(float x, float y, float xPerc, float yPerc)
    {
        MarginBox result = new MarginBox();
        float distanceSquared = x * x + y * y;
        if (distanceSquared != 0)
        {
            float distance = (float) Math.sqrt(distanceSquared);
            float perpendicularX = y * radius / distance;
            float perpendicularY = -(x * radius) / distance;
            float mirrorX = -perpendicularX - perpendicularX;
            float mirrorY = -perpendicularY - perpendicularY;
            result.left = perpendicularX + mirrorX * xPerc;
            result.top = perpendicularY + mirrorY * xPerc;
            result.right = perpendicularX + mirrorX * yPerc;
            result.bottom = perpendicularY + mirrorY * yPerc;
        }
        return result;
    }

    @Override
    public MarginBox forward(float x, float y)
    {
        return offsetPoint(x, y, pointX, pointY);
    }

    @Override
    public MarginBox inverse(float x, float y)
    {
        // Using 1 - p turns 1 - 2p into 2p - 1, which negates forward's result.
        return offsetPoint(x, y, 1 - pointX, 1 - pointY);
    }

    public PointOffset(float radius, float pointX, float pointY)
    {
        super();
        this.radius = radius;
        this.pointX = pointX;
        this.pointY = pointY;
    }

    private float radius;
    private float pointX;
    private float pointY;

}
