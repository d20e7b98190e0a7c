/*
 * A ShapeNode whose base transform is a newly built AffineMatrix, with the listener passed
 * straight to the ShapeNode constructor.
 */
package app.forms.drawing.engine.scene.passes;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.core.drawing.internal.impl.helpers.ShapeNode;

public class ElementAttachPass extends ShapeNode {
    public ElementAttachPass(ShapeNode.Listener listener) {
        super(listener);
    }

    @Override // app.forms.core.drawing.internal.impl.helpers.ShapeNode
    protected final AffineMatrix createBaseTransform() {
        return new AffineMatrix();
    }
}
