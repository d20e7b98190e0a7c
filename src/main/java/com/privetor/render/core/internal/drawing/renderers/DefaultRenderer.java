/*
 * Shape node whose base transform is a newly constructed AffineMatrix; DocumentRenderer installs
 * one, with a null listener, as its node.
 */
package com.privetor.render.core.internal.drawing.renderers;

import app.forms.core.drawing.internal.impl.helpers.ShapeNode;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;

public class DefaultRenderer extends ShapeNode {
    @Override
    protected final AffineMatrix createBaseTransform() {
        return new AffineMatrix();
    }

    public DefaultRenderer(ShapeNode.Listener listener) {
        super(listener);
    }
}
