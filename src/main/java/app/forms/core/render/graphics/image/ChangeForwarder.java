package app.forms.core.render.graphics.image;

import app.forms.core.drawing.internal.impl.helpers.ShapeNode;

final class ChangeForwarder extends ShapeNode.Listener {
    private ContextHost host;

    ChangeForwarder(ContextHost host) {
        this.host = host;
    }

    @Override
    public final void onChanged() {
        host.getCombinedTransform();
    }
}
