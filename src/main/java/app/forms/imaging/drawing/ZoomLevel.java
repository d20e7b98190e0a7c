/*
 * Disposable base holding one float scale, set and read through final accessors with no range
 * check.
 */
package app.forms.imaging.drawing;

import app.forms.imaging.core.Annotation2;

@Annotation2
public abstract class ZoomLevel extends DisposableResource {
    private float scale;

    public final void setScale(float scale) {
        this.scale = scale;
    }

    public final float getScale() {
        return this.scale;
    }
}
