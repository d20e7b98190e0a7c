/*
 * Renders SVG markers for one shape. It reads the marker reference from the attribute that a
 * subclass names and looks up the referenced definition. It then resolves stroke width, orient and
 * markerUnits and attaches a new marker shape to the parent. When the element's recorded path has
 * at least two points, subclasses may add per-vertex shapes through transformVertices and set
 * transforms in placeMarkers. Finally a visitor renders the definition into every marker shape.
 */
package app.forms.graphics.svg.engine.render;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.core.collections.ResizableList;
import lib.graphics.core.runtime.drawing.base.svg.SvgNode;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.Dimension;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.library.core.engine.components.impl.visitors.Visitor;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import com.quanenix.imaging.internal.formats.svg.styles.UnitsParser;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.engine.render.core.rendering.PathRecordHandler;

abstract class MarkerRenderer {

    /**
     * Name of the element attribute that holds this renderer's marker reference; each subclass
     * decides which one.
     */
    protected abstract String getMarkerProperty();

    final void renderMarkers(SvgNode el,
                             ShapeElement elementShape,
                             ShapeElement parentShape,
                             FloatSize size,
                             SvgStyleHandler rendererContext,
                             LengthResolver context,
                             Visitor visitor) {

        String markerText = (String) el.attributes.get(this.getMarkerProperty());
        // With no such attribute, nothing is created. A reference whose id is missing from the
        // definitions is also skipped silently.
        if (markerText == null) {
            return;
        }

        if (ElementDispatcher.isReference(markerText)) {
            String markerId = ElementDispatcher.getReferenceId(markerText);
            if (rendererContext.getDefinitions().containsKey(markerId)) {

                SvgNode def = rendererContext.getDefinitions().get(markerId);
                CharsetUtil locale = CharsetUtil.getInvariantCulture();

                // marker sizes are parsed but their values are not used
                if (def.attributes.containsKey("markerWidth")) {
                    ByteStream.toSingle((String) def.attributes.get("markerWidth"), locale);
                }

                if (def.attributes.containsKey("markerHeight")) {
                    ByteStream.toSingle((String) def.attributes.get("markerHeight"), locale);
                }

                // Defaults to 1 when the element has no stroke-width. Otherwise the value is
                // resolved as a length on the "xy" axis.
                float strokeWidth = 1;
                if (el.attributes.containsKey("stroke-width")) {
                    strokeWidth = context.resolveLength(StringUtils2.trimWhitespace(el.attributes.get("stroke-width").toString()), "xy", el);
                }

                boolean auto = false;
                float orientationAngle = 0;
                if (def.attributes.containsKey("orient")) {
                    String orientStr = (String) def.attributes.get("orient");
                    final float[] angle = {0};
                    // parseAngle fails on anything without a unit. So orient="auto" gives angle 0
                    // and auto true, while a bare "45" gives angle 0 and auto false.
                    final boolean success =AngleParser.parseAngle(orientStr, angle);
                    orientationAngle = angle[0];

                    if (!success) {
                        auto = "auto".equals(StringUtils2.trimWhitespace(orientStr));
                    }
                }

                // A parsed value of 0 makes placement scale by the stroke width; any other value
                // scales by 1.
                int markerUnits = 0;
                if (def.attributes.containsKey("markerUnits")) {
                    final int[] units = {0};
                    UnitsParser.parseUnits((String) def.attributes.get("markerUnits"), units);
                    markerUnits = units[0];
                }

                ResizableList<ShapeElement> markerShapes = new ResizableList<ShapeElement>();
                ResizableList<AffineMatrix> markerTransforms = new ResizableList<AffineMatrix>();

                // This first marker shape is always added to parentShape, even when no path points
                // are found. Its getImage() value sits at index 0 of markerTransforms, so the two
                // lists line up index by index.
                final ShapeElement shape = new ShapeElement();
                shape.setSink(new AffineMatrix());
                markerShapes.add(shape);
                markerTransforms.add(shape.getImage());

                parentShape.addChild(shape);

                // Placement only happens when the element has children and the path collected by
                // PathRecordHandler has more than one point. Otherwise the single marker keeps its
                // initial transform.
                if (elementShape.getChildCount() > 0) {

                    PathRecordHandler pathBuilder = new PathRecordHandler();
                    elementShape.accept(pathBuilder);
                    if (pathBuilder.getPath().getPoints().length > 1) {
                        FloatPoint[] points = pathBuilder.getPath().getPoints();

                        // One-element arrays let transformVertices replace the lists; the possibly
                        // new lists are read back right after the call.
                        final ResizableList<ShapeElement>[] shapesRef = new ResizableList[]{markerShapes};
                        final ResizableList<AffineMatrix>[] transformsRef = new ResizableList[]{markerTransforms};

                        transformVertices(parentShape, points, shapesRef, transformsRef);

                        markerShapes = shapesRef[0];
                        markerTransforms = transformsRef[0];

                        // refX and refY are passed negated, so refX="5" arrives as -5. A missing
                        // attribute gives 0.
                        placeMarkers(points,
                                -(def.attributes.containsKey("refX") ? context.resolveLength(def.attributes.get("refX").toString(), "x", def) : 0f),
                                -(def.attributes.containsKey("refY") ? context.resolveLength(def.attributes.get("refY").toString(), "y", def) : 0f),
                                markerTransforms,
                                orientationAngle,
                                auto,
                                markerUnits == 0 ? strokeWidth : 1f);
                    }
                }

                // Without a visitor, marker shapes are still created and placed but nothing is
                // drawn.
                if (visitor != null) {
                    int len = markerShapes.size();
                    final FloatSize[] sizeRef = {size};
                    for (int i = 0; i < len; i++) {
                        visitor.render(def, markerShapes.get(i), new Dimension(), sizeRef);
                        // The size produced by each render is copied into the caller's size, so
                        // after the loop it holds the result of the last marker rendered.
                        sizeRef[0].copyTo(size);
                    }
                }
            }
        }
    }

    /**
     * Implementations fill markerTransforms from the path points. strokeWidth is the scale factor
     * chosen above: the resolved stroke width when markerUnits parsed as 0, otherwise 1.
     */
    protected abstract void placeMarkers(FloatPoint[] points,
                                                         float refX,
                                                         float refY,
                                                         ResizableList<AffineMatrix> markerTransforms,
                                                         float markerAngle,
                                                         boolean autoOrient,
                                                         float strokeWidth);

    /**
     * The default leaves both lists unchanged, so only the single initial marker shape exists.
     * Overrides may store new lists in the one-element arrays.
     */
    protected void transformVertices(ShapeElement el,
                                     FloatPoint[] pivotPoints,
                                     ResizableList<ShapeElement>[] childShapes,
                                     ResizableList<AffineMatrix>[] shapeTransforms) {

    }
}
