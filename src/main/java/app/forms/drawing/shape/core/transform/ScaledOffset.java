/*
 * Maps a direction to opposite edge offsets along its normal, stretching the normal's x part by
 * scaleX and its y part by scaleY.
 */
package app.forms.drawing.shape.core.transform;

import app.graphics.core.engine.vector.shape.stroke.MarginBox;

public class ScaledOffset extends NullArgumentException
{

    public ScaledOffset(float radius, float scaleX, float scaleY)
    {
        super();
        this.radius = radius;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public MarginBox forward(float x, float y)
    {
        MarginBox present = new MarginBox();
        // With radius 1, scaleX 2 and vector (0, 5), the result is left 2, top 0, right -2, bottom
        // 0. A zero vector gives all zeros.
        float distanceSquared = x * x + y * y;
        if (distanceSquared == 0)
        {
            present.left = 0;
            present.top = 0;
        } else
        {
            float distance = (float) Math.sqrt(distanceSquared);
            present.left = y * radius * scaleX / distance;
            present.top = -(x * radius * scaleY) / distance;
        }
        present.right = -present.left;
        present.bottom = -present.top;
        return (present);
    }

    private float radius;
    private float scaleX;
    private float scaleY;

}
