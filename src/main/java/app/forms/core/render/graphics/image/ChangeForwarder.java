/*
 * Listener that answers each change notice by asking its host shape node for its combined
 * transform, ignoring the returned value.
 */
package app.forms.core.render.graphics.image;

import app.forms.core.drawing.internal.impl.helpers.ShapeNode;

final class ChangeForwarder extends ShapeNode.Listener {
    private ShapeNode host;

    ChangeForwarder(ShapeNode host) {
        this.host = host;
    }

    @Override
    public final void onChanged() {
        host.getCombinedTransform();
    }
}
