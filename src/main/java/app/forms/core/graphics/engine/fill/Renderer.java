/*
 * Declares the one operation every fill renderer provides: turning a target rectangle into a
 * brush.
 */
package app.forms.core.graphics.engine.fill;

import app.forms.imaging.drawing.FloatRectangle;
import app.forms.lib.common.graphics.core.drawing.Brush;

public interface Renderer {
   Brush render(FloatRectangle rect);
}
