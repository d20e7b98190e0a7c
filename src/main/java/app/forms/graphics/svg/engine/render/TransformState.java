/*
 * Holds a scale starting at 1 and a copied Color2 palette value.
 */
package app.forms.graphics.svg.engine.render;

final class TransformState {
    float scale = 1;
    app.forms.core.internal.port.system.geometry.Color2 identityMatrix = app.forms.core.internal.port.system.geometry.Color2.getPaletteColor27().copy();
}
