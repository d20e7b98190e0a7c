/*
 * A ShapeNode whose base transform is always a new default AffineMatrix; the method is final, so
 * subclasses cannot change it.
 */
package lib.imaging.sdk.core.internal.impl.page;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.core.drawing.internal.impl.helpers.ShapeNode;

public class DefaultImageContainer extends ShapeNode
{
    public DefaultImageContainer(ShapeNode.Listener rootListener)
    {
        super(rootListener);
    }

    @Override
    protected final AffineMatrix createBaseTransform()
    {
        return new AffineMatrix();
    }
}
