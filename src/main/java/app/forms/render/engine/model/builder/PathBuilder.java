/*
 * Builds a scene tree of shape groups from drawing calls: lines, polygons, arcs, rounded
 * rectangles, ellipses, text and raster images. Pens, brushes, colour and font come from abstract
 * hooks, while the transform, depth, clip and origin come from the ShapeNode state. Outside a
 * batch, each call wraps its geometry in its own group, which carries the state's combined
 * transform as its sink, and appends that group to the current content group. Between beginBatch
 * and a flush, geometry collects in currentPath; commitPending or finishCurrentPath applies the
 * combined transform to its points and moves it into pendingPath. flushPending, flushOpenPath or
 * flushAll then gives that group its pen or brush and appends it to content. pushGroup starts a
 * sibling content group under the same parent, and buildElements applies the clip and returns the
 * root without empty composite layers.
 */
package app.forms.render.engine.model.builder;

import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.drawing.model.shapes.CompositeNode;
import app.forms.engine.drawing.model.shapes.FrameImage;
import app.forms.engine.drawing.model.shapes.GeodesicCircle;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathLabel;
import app.forms.imaging.drawing.PathSegment;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.core.drawing.internal.impl.helpers.ArcAngles;
import app.forms.core.drawing.internal.impl.helpers.Converters;
import app.forms.core.drawing.internal.impl.helpers.PathRasterizer;
import app.forms.core.drawing.internal.impl.helpers.ShapeNode;
import app.forms.imaging.fileformats.emf.tracking.Tracker;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.graphics.nodes.Size;
import app.forms.runtime.platform.io.AbstractStream;

public abstract class PathBuilder {
  /**
   * True between beginBatch and endBatch or reset; while set, the batch-aware add methods extend
   * currentPath instead of emitting their own groups.
   */
  protected boolean batching;
  /**
   * Group collecting committed batch paths; beginBatch creates it, prepareGroup hands it to
   * content and clears it, and reset discards it.
   */
  protected GlyphGroup pendingPath;
  /**
   * Open path receiving batched geometry; ensureCurrentPath creates it on demand, and
   * commitPending or finishCurrentPath moves it into pendingPath.
   */
  protected app.forms.engine.drawing.model.shapes.PathBuilder currentPath;
  private Tracker parent;
  /**
   * Group receiving emitted shapes; pushGroup replaces it with a new sibling, so later output
   * lands in the newest group.
   */
  protected ShapeElement content;
  /**
   * Root returned by buildElements; it holds the first content group and any siblings that
   * pushGroup adds.
   */
  protected ShapeElement elements;
  /**
   * Read for combined transform, depth, index, origin and clip but never assigned in this class,
   * so it has to be non-null before any drawing call.
   */
  protected ShapeNode node;

  protected PathBuilder(Tracker parent) {
    this.parent = parent;
    // Placing the first content group under the root gives pushGroup a parent to attach siblings
    // to.
    this.content = parent.track(new ShapeElement());
    this.elements = new ShapeElement();
    this.elements.addChild(this.content);
  }

  public static GlyphGroup newStrokePath(PathLabel path, Color2 outlineColor) {
    // The stroke group is built from the label's bounds rather than its glyphs, and gets a solid
    // brush of the outline colour.
    GlyphGroup outline = GlyphGroup.ofPath(path.getBounds());
    outline.setStyle(new SolidBrush(outlineColor));
    return outline;
  }

  /**
   * Takes its fill from getPen, whereas addFlushedPath and emitPath use getTransform; it also
   * applies getStyle.
   */
  private void addBuilderPath(app.forms.engine.drawing.model.shapes.PathBuilder path) {
    GlyphGroup result = new GlyphGroup();
    result.setFill(getPen());
    result.setStyle(getStyle());
    result.addChild(path);
    addPathToContent(result);
  }

  /**
   * Does nothing when no path is open; otherwise the path is flagged and wrapped in its own group,
   * indexed by the state's depth, before joining pendingPath.
   */
  private void finishCurrentPath(boolean fill) {
    if (currentPath == null) {
      return;
    }
    currentPath.setFlagged(true);

    // Points are transformed in place here because pendingPath later joins content without a sink
    // transform.
    AffineMatrix t = node.getCombinedTransform();

    if (!t.isIdentity()) {
      currentPath.visitChildren(t);
    }

    GlyphGroup elem = new GlyphGroup();
    elem.setIndex(node.getDepth());
    elem.addChild(currentPath);
    pendingPath.addChild(elem);

    currentPath = null;
  }

  private void emitPath(GlyphGroup path) {
    path.setFill(getTransform());
    path.setStyle(getStyle());
    addPathToContent(path);
  }

  /**
   * Commits the open path unflagged; pendingPath itself stays pending until a flush.
   */
  public final void finishPath() {
    commitPending(false);
  }

  protected final void ensureCurrentPath() {
    if (currentPath == null) {
      currentPath = new app.forms.engine.drawing.model.shapes.PathBuilder();
    }
  }

  /**
   * Non-batched shapes keep untransformed geometry and carry the combined transform as the group's
   * sink, whereas batched paths have it applied to their points when committed.
   */
  protected final void addPathToContent(GlyphGroup path) {
    path.setSink(node.getCombinedTransform());
    content.addChild(path);
  }

  /**
   * Starts a fresh pending group and drops any open path without committing it.
   */
  public final void beginBatch() {
    batching = true;
    pendingPath = new GlyphGroup();
    currentPath = null;
  }

  /**
   * Does nothing if getTransform yields no pen or no group is pending; otherwise it commits the
   * open path unflagged and emits the group with that pen as fill.
   */
  public final void flushPending() {
    Pen fill = getTransform();
    if (fill == null || pendingPath == null) {
      return;
    }
    commitPending(false);
    pendingPath.setFill(fill);
    prepareGroup();
  }

  public final ShapeNode getContext() {
    return node;
  }

  public final void drawRaster(app.forms.imaging.drawing.FloatRectangle bounds, RasterImage image) {
    AbstractStream stream = PathRasterizer.renderDefault(image);
    try {
      // The stream is rewound to 0 before reading, so readImageBytes gets the whole image.
      stream.setPosition(0L);
      readImageBytes(bounds, stream);
    } finally {
      // Disposing in finally releases the stream even if reading fails.
      stream.dispose();
    }
  }

  /**
   * Commits the open path unflagged but leaves pendingPath in place, so a flush after endBatch
   * still emits it.
   */
  public final void endBatch() {
    commitPending(false);
    batching = false;
  }

  public final void addImageData(app.forms.imaging.drawing.FloatRectangle bounds, byte[] imageData) {
    FrameImage img = new FrameImage(
        Converters.toFloatPoint(bounds.toPoint()),
        Converters.toFloatRect(bounds.toSize()),
        imageData);
    // The image takes its position and size from bounds; the wrapper supplies the combined
    // transform.
    ShapeElement wrapper = new ShapeElement();
    wrapper.setSink(node.getCombinedTransform());
    wrapper.addChild(img);
    content.addChild(wrapper);
  }

  public final void addContent(ShapeElement elem) {
    content.addChild(elem);
  }

  public abstract Color2 currentColor();

  /**
   * Sets only the getTransform pen, with no brush style and no depth index.
   */
  protected final void addFlushedPath(app.forms.engine.drawing.model.shapes.PathBuilder path) {
    GlyphGroup outline = new GlyphGroup();
    outline.setFill(getTransform());
    outline.addChild(path);
    addPathToContent(outline);
  }

  /**
   * When centerRef equals start the whole ellipse of rect is used; otherwise only the computed
   * arc, left unflagged and emitted through addFlushedPath.
   */
  public final void addArcSegment(Rect2 rect, Point2 centerRef, Point2 start) {
    app.forms.engine.drawing.model.shapes.PathBuilder arc = new app.forms.engine.drawing.model.shapes.PathBuilder();
    if (Point2.notEqual(centerRef, start)) {
      float[] segments = { 0 };
      float[] angles = { 0 };
      // computeSweep returns its results through the one-element arrays: segments[0] receives the
      // start angle and angles[0] the sweep.
      ArcAngles.computeSweep(
          app.forms.imaging.drawing.FloatRectangle.fromRectangle(rect),
          Point2.toPlain(centerRef),
          Point2.toPlain(start),
          node.getIndex(), segments, angles);
      float startAngle = segments[0];
      float sweepAngle = angles[0];
      arc.addPaths(new GeodesicCircle(
          FloatRectangle.fromRect(Converters.toBounds(rect)),
          startAngle, sweepAngle));
    } else {
      arc.addPaths(new GeodesicCircle(
          FloatRectangle.fromRect(Converters.toBounds(rect))));
    }
    addFlushedPath(arc);
  }

  /**
   * Full ellipse over rect, emitted with getPen and getStyle.
   */
  public final void addOutline(app.forms.imaging.drawing.FloatRectangle rect) {
    app.forms.engine.drawing.model.shapes.PathBuilder path = new app.forms.engine.drawing.model.shapes.PathBuilder();
    path.addPaths(new GeodesicCircle(Converters.fromRect(rect)));
    addBuilderPath(path);
  }

  public final void setTransform(FloatPoint offset) {
    node.setOrigin(offset);
  }

  /**
   * Needs both a pending group and a style; it commits the open path flagged, then sets style and
   * depth index but no pen.
   */
  public final void flushOpenPath() {
    Brush style = getStyle();
    if (pendingPath == null || style == null) {
      return;
    }
    commitPending(true);
    pendingPath.setStyle(style);
    pendingPath.setIndex(node.getDepth());
    prepareGroup();
  }

  public abstract FontMetrics2 createBrush();

  /**
   * Unlike the other flushes, this one proceeds when getTransform or getStyle returns null and
   * stores both as returned.
   */
  public final void flushAll() {
    Pen fill = getTransform();
    Brush style = getStyle();
    if (pendingPath == null) {
      return;
    }
    commitPending(true);
    pendingPath.setFill(fill);
    pendingPath.setStyle(style);
    pendingPath.setIndex(node.getDepth());
    prepareGroup();
  }

  public final void addTextRun(String s, FontMetrics2 font, Pen pen, Brush brush, Color2 outline,
      app.forms.imaging.drawing.FloatRectangle bounds, AffineMatrix transform) {
    PathLabel text = new PathLabel(font, brush, pen,
        Converters.toFloatPoint(bounds.toPoint()), s,
        Converters.toFloatRect(bounds.toSize()), 0.0F);
    // The label uses the given transform rather than the state's combined transform, and no sink
    // wrapper is added.
    text.setListener(transform);
    // The outline becomes a separate stroke group, added to content before the label.
    if (outline != null && Color2.differs(outline, Color2.TRANSPARENT)) {
      content.addChild(newStrokePath(text, outline));
    }
    content.addChild(text);
  }

  public final void addPolyline(FloatPoint[] points) {
    app.forms.engine.drawing.model.shapes.PathBuilder path = new app.forms.engine.drawing.model.shapes.PathBuilder();
    // In a batch the points extend the open path; outside one they become an unflagged path
    // carrying only the getTransform pen.
    if (batching) {
      ensureCurrentPath();
      currentPath.addSegments(Converters.toFloatPoints(points));
      return;
    }
    path.addSegments(Converters.toFloatPoints(points));
    addFlushedPath(path);
  }

  public final void addText(String s, app.forms.imaging.drawing.FloatRectangle bounds, AffineMatrix transform) {
    // Passes white as the outline, so addTextRun also adds a stroke group whenever white differs
    // from TRANSPARENT.
    addTextRun(s, createBrush(),
        new Pen(Color2.WHITE),
        new SolidBrush(currentColor()),
        Color2.WHITE, bounds, transform);
  }

  public final void addRoundedRect(app.forms.imaging.drawing.FloatRectangle bounds, Size angle) {
    // Corner box: the top-left of bounds, sized by angle.
    app.forms.imaging.drawing.FloatRectangle rect = new app.forms.imaging.drawing.FloatRectangle(bounds.toPoint(), angle);
    GlyphGroup outline = new GlyphGroup();
    // Only a zero width and a zero height together give the plain shape; if just one is zero, the
    // arcs are still built.
    if (angle.getWidth() == 0 && angle.getHeight() == 0) {
      outline.addChild(
          app.forms.engine.drawing.model.shapes.PathBuilder.fromShape(Converters.fromRect(bounds)));
    } else {
      // One quarter arc per corner, moving the corner box clockwise around the bounds.
      app.forms.engine.drawing.model.shapes.PathBuilder path = new app.forms.engine.drawing.model.shapes.PathBuilder();
      path.addPaths(new GeodesicCircle(
          Converters.fromRect(rect), 180.0, 90.0));
      // Example: bounds x=10, y=20, width 100, height 50 (maxX 110, maxY 70) with angle 8x6 gives
      // corner boxes at (10,20), (102,20), (102,64) and (10,64), whose arcs start at 180, 270, 0
      // and 90 degrees.
      rect.setX(bounds.getMaxX() - angle.getWidth());
      path.addPaths(new GeodesicCircle(
          Converters.fromRect(rect), 270.0, 90.0));
      rect.setY(bounds.getMaxY() - angle.getHeight());
      path.addPaths(new GeodesicCircle(
          Converters.fromRect(rect), 0.0, 90.0));
      rect.setX(bounds.getX());
      path.addPaths(new GeodesicCircle(
          Converters.fromRect(rect), 90.0, 90.0));
      path.setFlagged(true);
      outline.addChild(path);
    }
    // Emitted with the getTransform pen and getStyle brush, but without a depth index.
    emitPath(outline);
  }

  public final void addClosedPolyline(FloatPoint[] points) {
    // In a batch the ring joins the open path without being committed; outside one it becomes an
    // unflagged closed path with only the pen.
    if (batching) {
      ensureCurrentPath();
      currentPath.addPolyline(Converters.toFloatPoints(points));
      return;
    }
    app.forms.engine.drawing.model.shapes.PathBuilder path = app.forms.engine.drawing.model.shapes.PathBuilder.fromPointsClosed(
        Converters.toFloatPoints(points), false);
    addFlushedPath(path);
  }

  public final void addArcPath(app.forms.imaging.drawing.FloatRectangle bounds) {
    app.forms.engine.drawing.model.shapes.PathBuilder path = app.forms.engine.drawing.model.shapes.PathBuilder.fromShape(
        Converters.fromRect(bounds));
    addBuilderPath(path);
  }

  public abstract Pen getPen();

  /**
   * Discards any uncommitted geometry and pending group without emitting them.
   */
  public final void reset() {
    batching = false;
    pendingPath = null;
    currentPath = null;
  }

  public final void addPolygons(FloatPoint[][] allPoints) {
    if (batching) {
      // Each ring is committed unflagged as its own child of pendingPath, so rings stay separate
      // paths.
      for (FloatPoint[] points : allPoints) {
        ensureCurrentPath();
        currentPath.addPolyline(Converters.toFloatPoints(points));
        commitPending(false);
      }
    } else {
      // Outside a batch, all rings share one group that carries only the getTransform pen.
      GlyphGroup holder = new GlyphGroup();
      for (FloatPoint[] points : allPoints) {
        app.forms.engine.drawing.model.shapes.PathBuilder path = app.forms.engine.drawing.model.shapes.PathBuilder
            .fromPointsClosed(Converters.toFloatPoints(points), false);
        holder.addChild(path);
      }
      holder.setFill(getTransform());
      addPathToContent(holder);
    }
  }

  public final ShapeElement buildElements() {
    // The clip is applied first so the current content group receives it before the root is
    // returned.
    applyClip();
    // Drop empty composite layers.
    for (int index = 0, count = elements.getChildCount(); index < count; index++) {
      SceneNode elem = elements.getChild(index);
      CompositeNode layer = Conversions.castNullable(elem, CompositeNode.class);
      if (layer != null && layer.getChildCount() == 0) {
        // Removing shifts later children down, so count and index both drop; with [empty, B], the
        // removal at index 0 leaves B to be checked at index 0.
        elements.removeChild(elem);
        count--;
        index--;
      }
    }
    return elements;
  }

  public void addLine(FloatPoint start, FloatPoint end) {
    if (batching) {
      ensureCurrentPath();
      currentPath.addPolyline(Converters.toFloatPoints(new FloatPoint[] { start, end }));
    } else {
      app.forms.engine.drawing.model.shapes.PathBuilder path = app.forms.engine.drawing.model.shapes.PathBuilder.ofLine(Converters.toFloatPoint(start),
          Converters.toFloatPoint(end));
      addFlushedPath(path);
    }
  }

  public final void readImageBytes(app.forms.imaging.drawing.FloatRectangle bounds, AbstractStream stream) {
    // The length is narrowed to int, and the buffer is filled by a single read from the stream's
    // current position.
    int byteCount = (int) stream.getLength();
    byte[] buffer = new byte[byteCount];
    stream.read(buffer, 0, byteCount);
    addImageData(bounds, buffer);
  }

  public abstract Brush getStyle();

  public final void addFilledPolyline(FloatPoint[] polygon) {
    if (batching) {
      ensureCurrentPath();
      currentPath.addPolyline(Converters.toFloatPoints(polygon));
      // In a batch, the polygon is finished at once as its own flagged group indexed by depth.
      finishCurrentPath(true);
    } else {
      app.forms.engine.drawing.model.shapes.PathBuilder path = app.forms.engine.drawing.model.shapes.PathBuilder.fromPointsClosed(
          Converters.toFloatPoints(polygon), true);
      GlyphGroup holder = new GlyphGroup();
      holder.setFill(getTransform());
      holder.setStyle(getStyle());
      holder.setIndex(node.getDepth());
      holder.addChild(path);
      addPathToContent(holder);
    }
  }

  /**
   * Builds a pie: an arc over bounds from startAngle through sweepAngle, then a line from the
   * bounds centre to the arc's start, flagged and emitted with getPen and getStyle.
   */
  public final void addPointMarker(app.forms.imaging.drawing.FloatRectangle bounds, float startAngle, float sweepAngle) {
    app.forms.engine.drawing.model.shapes.PathBuilder path = new app.forms.engine.drawing.model.shapes.PathBuilder();
    float x = bounds.getLeft() + bounds.getWidth() / 2.0F;
    float y = bounds.getTop() + bounds.getHeight() / 2.0F;
    path.addPaths(new GeodesicCircle(
        Converters.fromRect(bounds), startAngle, sweepAngle));
    FloatPoint start = new FloatPoint();
    // If the arc produced no curves, start stays a default FloatPoint.
    if (path.getChildCount() > 0) {
      // the arc starts at the first control point of its first curve
      app.forms.engine.drawing.model.shapes.BoundsPair first = new app.forms.engine.drawing.model.shapes.BoundsPair();
      ((app.forms.engine.drawing.model.shapes.BezierCurve) path.getChild(0)).copyInto(first);
      start = Converters.toPoint(first.getOrigin());
    }
    path.addLine(
        Converters.toFloatPoint(new FloatPoint(x, y)),
        Converters.toFloatPoint(start));
    path.setFlagged(true);
    addBuilderPath(path);
  }

  protected final void pushGroup() {
    // The outgoing group gets its clip now, because it stops being current.
    applyClip();
    ShapeElement wrapper = new ShapeElement();
    // The new group takes content's image as its sink and is attached under the same parent, which
    // Logger2.require checks is present.
    wrapper.setSink(content.getImage());
    CompositeNode parent = (CompositeNode) content.getParent();
    Logger2.require(parent != null, "Parent must be not null.");
    parent.addChild(wrapper);
    content = wrapper;
  }

  /**
   * The flag comes from fill; unlike finishCurrentPath, there is no wrapper group and no index.
   * With a path open, pendingPath is dereferenced, so it must exist.
   */
  protected final void commitPending(boolean fill) {
    if (currentPath == null) {
      return;
    }
    currentPath.setFlagged(fill);
    AffineMatrix t = node.getCombinedTransform();
    if (!t.isIdentity()) {
      currentPath.visitChildren(t);
    }
    pendingPath.addChild(currentPath);
    currentPath = null;
  }

  public void addPoint(FloatPoint point) {
    // In a batch this adds a one-point polyline; outside one, a zero-length line from the point to
    // itself.
    if (batching) {
      ensureCurrentPath();
      currentPath.addPolyline(new app.forms.core.internal.port.system.geometry.FloatPoint[] {
          Converters.toFloatPoint(point) });
      return;
    }
    app.forms.engine.drawing.model.shapes.PathBuilder path = app.forms.engine.drawing.model.shapes.PathBuilder.ofLine(
        Converters.toFloatPoint(point),
        Converters.toFloatPoint(point));
    addFlushedPath(path);
  }

  public final void commitAll() {
    // Commits the open path flagged.
    commitPending(true);
  }

  public final void addPolygonsBatch(FloatPoint[][] allPoints) {
    if (batching) {
      for (FloatPoint[] points : allPoints) {
        // Each ring is finished as its own flagged group indexed by depth; outside a batch, all
        // rings share one group with pen, style and depth.
        ensureCurrentPath();
        currentPath.addPolyline(Converters.toFloatPoints(points));
        finishCurrentPath(true);
      }
    } else {
      GlyphGroup group = new GlyphGroup();
      for (FloatPoint[] points : allPoints) {
        group.addChild(app.forms.engine.drawing.model.shapes.PathBuilder.fromPointsClosed(
            Converters.toFloatPoints(points), true));
      }
      group.setFill(getTransform());
      group.setStyle(getStyle());
      group.setIndex(node.getDepth());
      addPathToContent(group);
    }
  }

  public final void addPointAt(app.forms.imaging.drawing.FloatRectangle bounds, float startAngle, float sweepAngle) {
    // An open arc joins the batch path; outside a batch it is emitted unflagged with only the pen.
    if (batching) {
      ensureCurrentPath();
      currentPath.addPaths(new GeodesicCircle(
          Converters.fromRect(bounds), startAngle, sweepAngle));
    } else {
      app.forms.engine.drawing.model.shapes.PathBuilder path = new app.forms.engine.drawing.model.shapes.PathBuilder();
      path.addPaths(new GeodesicCircle(
          Converters.fromRect(bounds), startAngle, sweepAngle));
      addFlushedPath(path);
    }
  }

  protected void prepareGroup() {
    // Pen and brush are adjusted by the combined transform, to match the geometry already
    // transformed at commit.
    if (pendingPath.getFill() != null) {
      Converters.scaleBox(
          pendingPath.getFill(),
          node.getCombinedTransform());
    }
    if (pendingPath.getStyle() != null) {
      Converters.applyTransform(
          pendingPath.getStyle(),
          node.getCombinedTransform());
    }
    content.addChild(pendingPath);
    // Clearing pendingPath means a later batched path needs beginBatch to create a new group.
    pendingPath = null;
  }

  // Hands the state's clip to the current group unless the group already has a non-empty one.
  protected final void applyClip() {
    if (content.getShape() != null && content.getShape().getChildCount() != 0) {
      return;
    }
    // The clip is copied when the state has geometry or a source path, and skipped only when it
    // has neither.
    if (!node.isGeometryEmpty() || !node.hasNoSourcePath()) {
      content.setSourceStream(node.getSourcePath());
    }
  }

  public final void addEllipse(app.forms.imaging.drawing.FloatRectangle bounds) {
    app.forms.engine.drawing.model.shapes.PathBuilder path = app.forms.engine.drawing.model.shapes.PathBuilder.fromShape(Converters.fromRect(bounds));
    GlyphGroup holder = new GlyphGroup();
    // Only the brush style is set; no pen.
    holder.setStyle(getStyle());
    holder.addChild(path);
    addPathToContent(holder);
  }

  /**
   * Like addArcSegment, except partial arcs are flagged and the path is emitted with getPen and
   * getStyle.
   */
  public final void addStrokedArc(Rect2 rect, Point2 centerRef, Point2 start) {
    app.forms.engine.drawing.model.shapes.PathBuilder path = new app.forms.engine.drawing.model.shapes.PathBuilder();
    if (Point2.notEqual(centerRef, start)) {
      float[] segments = { 0 };
      float[] angles = { 0 };
      ArcAngles.computeSweep(
          app.forms.imaging.drawing.FloatRectangle.fromRectangle(rect),
          Point2.toPlain(centerRef),
          Point2.toPlain(start),
          node.getIndex(), segments, angles);
      float startAngle = segments[0];
      float sweepAngle = angles[0];
      path.addPaths(new GeodesicCircle(
          FloatRectangle.fromRect(Converters.toBounds(rect)),
          startAngle, sweepAngle));
      path.setFlagged(true);
    } else {
      path.addPaths(new GeodesicCircle(
          FloatRectangle.fromRect(Converters.toBounds(rect))));
    }
    addBuilderPath(path);
  }

  public abstract Pen getTransform();

  /**
   * Partial arcs are drawn as a pie through addPointMarker; equal points give the full ellipse.
   */
  public final void addArcOrLine(Rect2 rect, Point2 centerRef, Point2 start) {
    app.forms.engine.drawing.model.shapes.PathBuilder path = new app.forms.engine.drawing.model.shapes.PathBuilder();
    if (Point2.notEqual(centerRef, start)) {
      float[] segments = { 0 };
      float[] angles = { 0 };
      ArcAngles.computeSweep(
          app.forms.imaging.drawing.FloatRectangle.fromRectangle(rect),
          Point2.toPlain(centerRef),
          Point2.toPlain(start),
          node.getIndex(), segments, angles);
      float startAngle = segments[0];
      float sweepAngle = angles[0];
      addPointMarker(app.forms.imaging.drawing.FloatRectangle.fromRectangle(rect), startAngle, sweepAngle);
    } else {
      path.addPaths(new GeodesicCircle(
          FloatRectangle.fromRect(Converters.toBounds(rect))));
      addBuilderPath(path);
    }
  }
}
