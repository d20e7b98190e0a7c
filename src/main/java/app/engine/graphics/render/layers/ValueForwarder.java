/*
 * Adapts the recorder's alpha callback so each reported value goes into
 * DirectionalLayer.updateDirection.
 */
package app.engine.graphics.render.layers;

import app.forms.core.engine.graphics.impl.canvas.CommandRecorder;

final class ValueForwarder extends CommandRecorder.AlphaSink {

    private DirectionalLayer layer;

    ValueForwarder(DirectionalLayer layer) {this.layer = layer;}

    @Override
    public final void setAlpha(float value) {this.layer.updateDirection(value);}
}
