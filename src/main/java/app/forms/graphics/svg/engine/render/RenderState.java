/*
 * Holds a font size (19 by default) plus styles and attributes maps from Integer keys to Float
 * values; one constructor stores the size and the caller's styles map.
 */
package app.forms.graphics.svg.engine.render;

import app.forms.core.collections.ObjectMap;
final class RenderState {
    RenderState() {
    }

    RenderState(int fontSize, app.forms.core.collections.ObjectMap<Integer, Float> styles) {
        this.fontSize = fontSize;
        this.styles = styles;
    }

    int fontSize = 19;
    app.forms.core.collections.ObjectMap<Integer, Float> styles = new app.forms.core.collections.ObjectMap<>();
    app.forms.core.collections.ObjectMap<Integer, Float> attributes = new app.forms.core.collections.ObjectMap<>();
}
