/*
 * Callback surface that TileLayer implements, growing its viewport from each reported point or
 * rectangle.
 */
package app.forms.imaging.internal.core.tiles;

import app.forms.core.render.graphics.image.EmfRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public interface TileWorker {
   void onPointer(Point2 point);

   EmfRenderer getController();

   void applyBounds(Rect2 result);
}
