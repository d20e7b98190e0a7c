/*
 * Wraps a RenderContext, by default a fresh one, and lets callers set its two default colors.
 */
package app.forms.imaging.drawing;

import graphics.library.internal.core.annotations.ValueStruct;
import app.forms.imaging.drawing.core.image.RenderContext;

@ValueStruct
public final class MacroblockInfo {

    /**
     * The context is held by reference, so setColors changes the instance the caller passed in.
     */
    public final RenderContext context;

    public MacroblockInfo() {
        this(new RenderContext());
    }

    /** Wraps the given attributes, as the serializers read them. */
    public MacroblockInfo(RenderContext context) {
        this.context = context;
    }

    public final void setColors(Color2 color1, Color2 color2) {
        // Each color is rebuilt from its packed ARGB value into the geometry Color2 type that
        // copyToDefault takes.
        this.context.copyToDefault(app.forms.core.internal.port.system.geometry.Color2.fromPacked(color1.getArgb()),
                app.forms.core.internal.port.system.geometry.Color2.fromPacked(color2.getArgb()));
    }
}
