/*
 * Maps a direction to two opposite offsets along its normal, each of length radius.
 */
package app.forms.drawing.shape.core.transform;

import app.graphics.core.engine.vector.shape.stroke.MarginBox;

public class UniformOffset extends NullArgumentException
{

    public UniformOffset(float radius)
    {
        this.radius = radius;
    }

    private float radius;

    @Override
    public MarginBox forward(float x, float y)
    {
        MarginBox present = new MarginBox();
        // Vector (3, 4) with radius 2 gives left 1.6, top -1.2, right -1.6, bottom 1.2. A zero
        // vector yields zeros instead of dividing by zero.
        float distanceSquared = x * x + y * y;
        if (distanceSquared == 0)
        {
            present.left = 0;
            present.top = 0;
        } else
        {
            float distance = (float) Math.sqrt(distanceSquared);
            present.left = y * radius / distance;
            present.top = -(x * radius) / distance;
        }
        present.right = -present.left;
        present.bottom = -present.top;
        return present;
    }

}
