/*
 * Names the two colour spaces a gradient can interpolate in.
 */
package app.forms.core.drawing.graphics.paint.gradient;

public enum ColorSpace2 {
    SRGB,
    LINEAR_RGB
}
