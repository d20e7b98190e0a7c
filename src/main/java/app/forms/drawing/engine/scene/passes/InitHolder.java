/*
 * Builds a Rect2 when constructed; each RenderContext creates one holder.
 */
package app.forms.drawing.engine.scene.passes;

import app.forms.imaging.drawing.Rect2;

final class InitHolder {
    InitHolder() {
        new Rect2();
    }
}
