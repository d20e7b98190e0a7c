/*
 * Replays path data into a PathSink, either a Path2 through its PathItem iterator, forward or
 * reversed, or any Shape through a java.awt PathIterator. Every walk ends by calling finish on the
 * sink, which is where a sink such as HintingPathSink writes its end margin.
 */
package app.forms.render.vector.geom.path;

import app.forms.engine.imaging.impl.core.path.Path2;
import app.forms.engine.imaging.impl.core.path.PathItem;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.util.Iterator;

public class PathUtils {
	public static void emitReversed(Path2 glyphPath, PathSink sink) {
        // Uses the Path2's own reverse iterator; each item still chooses its own sink call.
        emitCommands(glyphPath.reverseIterator(), sink);
	}
	public static void emitShape(Shape shape, PathSink sink) {
		// A null shape returns without calling finish, so the sink receives nothing at all.
		if (shape == null)
			return;
		// Passing null asks the Shape for untransformed coordinates.
		emitPath(shape.getPathIterator(null), sink);
	}
	public static void emitGlyph(Path2 glyphPath, PathSink sink) {
        emitCommands(glyphPath.iterator(), sink);
	}
	public static void emitPath(final PathIterator iterator, PathSink sink) {
		// One buffer is reused for every segment: a cubic fills six slots, a quad four, and a move
		// or line two.
		float[] coords = new float[6];

		while (!iterator.isDone()) {
			switch (iterator.currentSegment(coords)) {
				case PathIterator.SEG_MOVETO:
					float x = coords[0];
					float y = coords[1];
					sink.moveTo(x, y);
					break;
				case PathIterator.SEG_LINETO:
					float lx = coords[0];
					float ly = coords[1];
					sink.lineTo(lx, ly);
					break;
				case PathIterator.SEG_QUADTO:
					float qx1 = coords[0];
					float qy1 = coords[1];
					float qx2 = coords[2];
					float qy2 = coords[3];
					sink.quadTo(qx1, qy1, qx2, qy2);
					break;
				case PathIterator.SEG_CUBICTO:
					float cx1 = coords[0];
					float cy1 = coords[1];
					float cx2 = coords[2];
					float cy2 = coords[3];
					float cx3 = coords[4];
					float cy3 = coords[5];
					sink.curveTo(cx1, cy1, cx2, cy2, cx3, cy3);
					break;
				case PathIterator.SEG_CLOSE:
					sink.closePath();
					break;
				// Unknown segment types are skipped, but the iterator still advances.
				default:
					break;
			}
			iterator.next();
		}
		sink.finish();
	}
	private static void emitCommands(Iterator<PathItem> it, PathSink sink) {
		while (it.hasNext()) {
			PathItem command = it.next();
			// Each item calls whichever sink method matches its own command.
			command.dispatchTo(sink);
		}
		sink.finish();
	}
}
