/*
 * Wraps a path sink in a TransformingPathSink only when the transform is non-null and not the
 * identity; otherwise it returns the sink itself.
 */
package app.imaging.sdk.internal.core.shared.transform;

import app.forms.render.vector.geom.path.PathSink;

import java.awt.geom.AffineTransform;

public class TransformSinkFactory {
   public static PathSink wrap(AffineTransform transform, PathSink sink) {
      if (transform != null && !transform.isIdentity()) {
         return new TransformingPathSink(sink, transform);
      } else {
         return sink;
      }
   }
}
