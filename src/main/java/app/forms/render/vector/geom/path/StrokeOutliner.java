package app.forms.render.vector.geom.path;

import app.forms.system.graphics.core.drawing2d.GlyphPath;
import app.forms.engine.imaging.impl.core.path.ClipMaskBuilder;
import app.forms.engine.imaging.impl.core.path.PathData;
import app.forms.runtime.core.system.ArgumentException;
import app.imaging.sdk.internal.core.shared.transform.TransformSinkFactory;
import app.forms.drawing.shape.core.transform.Transform;
import app.forms.drawing.shape.core.transform.PathOffsets;
import app.forms.core.internal.port.system.geometry.DashedStroke;
import app.forms.drawing.gdi.core.pen.PenFactory;
import app.library.internal.platform.drawing.core.dashing.DashedPathSink;
import app.forms.graphics.core.impl.shapes.ShapeList;
import app.forms.graphics.core.impl.shapes.PathShapes;
import app.forms.imaging.internal.engine.resolvers.ClippedRopeSolver;
import app.forms.imaging.internal.engine.resolvers.DefaultRenderer;
import app.forms.imaging.internal.engine.resolvers.RopeResolver;
import app.forms.imaging.internal.engine.resolvers.RopeSolver;
import app.forms.imaging.internal.engine.resolvers.TextRenderer;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Builds the stroke outline of a shape, one entry per non-empty subpath.
 */
public class StrokeOutliner {
  /** Shape and stroke state to source from. */
  private GlyphState source;

  /** Stroke outline. */
  private final ShapeList outline;

  /**
   * Creates a new stroke outliner.
   *
   * @param source
   *            Shape and stroke state to source from.
   */
  public StrokeOutliner(GlyphState source) {
    this.source = source;
    // The outline is built eagerly, so the source must be fully set up before construction.
    this.outline = buildOutline();
  }

  /**
   * Creates a single segment resolver for the line join type of the stroke.
   *
   * @param stroke
   *            Stroke settings.
   * @param joinDistance
   *            Join distance on one side.
   * @param joinDistanceRev
   *            Join distance on the other side.
   * @return A rope resolver.
   */
  private static RopeResolver createSegment(DashedStroke stroke,
      float joinDistance, float joinDistanceRev) {
    // Join codes: 0 rope, 1 default, 2 text with the component transform, 3 clipped rope; any
    // other code throws.
    switch (stroke.getLineJoin()) {
    case 2:
      AffineTransform at = stroke.getTransform().getTransform();
      return new TextRenderer(joinDistance, joinDistanceRev, at);
    case 1:
      return new DefaultRenderer();
    case 3:
      return new ClippedRopeSolver(stroke);
    case 0:
      return new RopeSolver(stroke);
    default:
      throw new ArgumentException("LineJoin");
    }
  }

  /**
   * Wraps a path collector so that points pass through the source transform.
   *
   * @param glyphSink
   *            Collector to copy to.
   * @return The wrapped path sink.
   */
  private PathSink createSink(GeneralPathSink glyphSink) {
    return TransformSinkFactory.wrap(source.getTransform(), glyphSink);
  }

  /**
   * Builds the paths that make up the output stroke shape.
   *
   * @param input
   *            Original path.
   * @return Stroke, clip and fill shapes of the subpath.
   */
  private PathShapes createPathShapes(GlyphPath input) {
    DashedStroke stroke = source.getScale().getFont();
    TableHolder holder = new TableHolder(stroke);

    try {
      // The flattening tolerance shrinks as the transform scales up: a uniform scale of 2 gives a
      // determinant of 4, a factor of 2 and a tolerance of 0.125. A zero determinant falls back to
      // a factor of 1 (tolerance 0.25) to avoid dividing by zero.
      final double factor = Math
          .sqrt(Math.abs(source.getTransform().getDeterminant()));
      input.strokeTo(
          null, (float) (0.25d / (factor == 0 ? 1 : factor)));

      // The mask data supplies the start point and any end decorations used below.
      PathData data = new ClipMaskBuilder(source.getScale()).createMask(input);

      // An end decoration of 255 is taken from the path data.
      if (stroke.getEndCap() == 255 && data.getEndDecor() != null) {
        stroke.setCustomEndCap(data.getEndDecor());
      }

      // A start decoration of 255 is taken from the path data.
      if (stroke.getStartCap() == 255 && data.getStartDecor() != null) {
        stroke.setCustomStartCap(data.getStartDecor());
      }

      boolean isCurve = input.hasCubicSegments();

      // Collectors for the stroke, clip and fill shapes.
      GeneralPathSink glyphFill = new GeneralPathSink();
      PathSink glyphFillSink = createSink(glyphFill);

      GeneralPathSink clippingMaskGlyph = new GeneralPathSink();
      PathSink clippingMask = createSink(clippingMaskGlyph);

      GeneralPathSink fillMaskGlyph = new GeneralPathSink();
      PathSink fillMask = createSink(fillMaskGlyph);

      HintingPathSink mainSink = new HintingPathSink(source,
          input, isCurve, data, clippingMask, fillMask, glyphFillSink);

      Transform t2 = PathOffsets.offsetPath(source.getScale(),
          input);
      final List<Transform> targets;
      // A composite offset is expanded into its parts, so the outline sink always gets a list.
      if (t2.isComposite()) {
        targets = t2.getTransforms();
      } else {
        targets = Collections.singletonList(t2);
      }

      List<RopeResolver> segments = new ArrayList<>();
      final DashedStroke filter = source.getScale().getFont();
      final float singlePointJoinDistance = filter.getWidth() / 2f;

      if (PathOffsets.isPolyline(filter)) {
        float[] dashArray = filter.getCompoundArray();

        // Dash entries are taken in pairs from even indices; with an odd-length array the last
        // entry has no partner and is skipped.
        for (int index = 0; index < dashArray.length - 1; ++index) {
          if (index % 2 == 0) {
            float openAmount = dashArray[index];
            float closeAmount = dashArray[index + 1];

            // Each join distance scales the half width by twice the entry's distance from 0.5: a
            // width of 4 and an entry of 0.25 give 0.25 * 2 * 2 = 1.
            float joinDistance = Math.abs(0.5f - openAmount)
                * 2 * singlePointJoinDistance;
            float joinDistanceRev = Math.abs(0.5f - closeAmount)
                * 2 * singlePointJoinDistance;

            RopeResolver segment = createSegment(filter,
                joinDistance, joinDistanceRev);
            segments.add(segment);
          }
        }
      } else {
        // Without a polyline dash, one segment uses the half width on both sides.
        segments = Arrays.asList(createSegment(filter, 
            singlePointJoinDistance, singlePointJoinDistance));
      }

      PathSink result = new app.imaging.engine.image.raster.base.solver.StrokeOutliner(
          source.getScale(), source.isClosed(), glyphFillSink,
          mainSink, targets, segments);
      DashedPathSink lineDecorator = PenFactory
          .buildDashPattern(source.getScale().getFont(),
              input, result);
      // A null decorator means no dash pattern applies, so the plain outline sink gets the glyph.
      if (lineDecorator != null) {
        result = lineDecorator;
      }

      // Emitting the glyph drives every sink, filling the three collectors read below.
      PathUtils.emitGlyph(data.getStartPoint(), result);

      PathShapes paths = new PathShapes();
      paths.stroke = (glyphFill.getShape());
      paths.clip = (clippingMaskGlyph.getShape());
      paths.fill = (fillMaskGlyph.getShape());
      return paths;
    } finally {
      // The decorations may have been overwritten from the path data above, so the stroke is
      // restored even when building fails.
      holder.restore(stroke);
    }
  }

  /**
   * Simple function to determine whether a value is a valid coordinate.
   *
   * @param v
   *            Value to check.
   * @return true if {@code v} is finite.
   */
  private static boolean isFinite(float v) {
    // A coordinate is valid only when it is neither NaN nor infinite.
    return !(Float.isNaN(v) || Float.isInfinite(v));
  }

  /**
   * Builds the stroke outline of the source shape; a shape with a non-finite
   * coordinate gives an empty outline.
   *
   * @return The stroke outline of the shape.
   */
  private ShapeList buildOutline() {
    Shape path = source.getShape();
    float[] qualities = new float[6];

    PathIterator pi = path.getPathIterator(null);
    while (!pi.isDone()) {
      int type = pi.currentSegment(qualities);
      // Each segment type checks its own points and those of the simpler types.
      switch (type) {
      // The cases fall through on purpose: a cubic checks points 4-5, then 2-3, then 0-1; a quad
      // checks 2-3 and 0-1.
      case PathIterator.SEG_CUBICTO:
        if (!isFinite(qualities[4]) || !isFinite(qualities[5])) {
          // One non-finite coordinate anywhere makes the whole outline empty.
          return new ShapeList();
        }
      case PathIterator.SEG_QUADTO:
        if (!isFinite(qualities[2]) || !isFinite(qualities[3])) {
          return new ShapeList();
        }
      case PathIterator.SEG_LINETO:
      case PathIterator.SEG_MOVETO:
        if (!isFinite(qualities[0]) || !isFinite(qualities[1])) {
          return new ShapeList();
        }
        break;
      // SEG_CLOSE carries no coordinates to check.
      default:
        break;
      }

      pi.next();
    }

    GlyphPath glyphPath = GlyphPath.fromShape(
        source.getShape());
    // Each subpath is outlined separately.
    GlyphPath[] pathList = glyphPath.splitSubpaths(false);

    ShapeList components = new ShapeList();
    for (GlyphPath subPath : pathList) {
      // Subpaths with no segments add no entry, so the list holds only non-empty ones.
      if (!subPath.getNativePath().getPathIterator(null)
          .isDone()) {
        components.addShape(createPathShapes(subPath));
      }
    }

    return components;
  }

  /**
   * Gets the stroke outline of the shape.
   *
   * @return The resolved stroke outline.
   */
  public ShapeList getOutline() {
    return outline;
  }
}
