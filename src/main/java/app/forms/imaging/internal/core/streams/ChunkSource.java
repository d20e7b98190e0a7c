/*
 * Declares processing indexed data for a rectangle into a destination stream with a paint state.
 */
package app.forms.imaging.internal.core.streams;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.PaintState;

public interface ChunkSource {

  void process( int[] indices, Rect2 rect, AbstractStream dest, PaintState alpha );

}
