package app.forms.graphics.svg.engine.render;

import app.forms.core.internal.port.system.geometry.Color2;

/**
 * One gradient stop as read from a stop element: its stop-color (black unless given) and its
 * stop-opacity (1 unless given); the offset is kept apart by the reader.
 */
final class FadeInfo {
    /**
     * The reference is final, so this one instance is the stop's colour for the object's whole
     * life; it starts as opaque black.
     */
    final Color2 color = Color2.ofArgb(255, 0, 0, 0);
    float opacity = 1.0F;
}
