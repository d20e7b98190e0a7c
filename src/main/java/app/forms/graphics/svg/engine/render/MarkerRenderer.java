package app.forms.graphics.svg.engine.render;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.core.collections.ResizableList;
import lib.graphics.core.runtime.drawing.base.svg.SvgNode;
import org.graphics.lib.system.drawing.svg.geometry.PathPoint;
import app.forms.runtime.system.core.drawing.PointF;
import org.graphics.lib.system.drawing.svg.geometry.RectangleF;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import org.graphics.lib.system.drawing.svg.painting.MarkerVisitor;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import org.graphics.lib.system.drawing.svg.shapes.ShapeGroup;
import com.quanenix.imaging.internal.formats.svg.styles.UnitsParser;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import org.graphics.lib.system.drawing.svg.visitors.PathCollector;

abstract class MarkerRenderer {

    protected abstract String getAttributeName();

    final void renderMarkers(SvgNode el,
                             ShapeElement elementShape,
                             ShapeGroup parentShape,
                             RectangleF rect,
                             FontCacheEntry rendererContext,
                             ElementContext context,
                             MarkerVisitor visitor) {

        String markerText = (String) el.attributes.get(this.getAttributeName());
        if (markerText == null) {
            return;
        }

        if (FontCacheEntry.curveCommands(markerText)) {
            String markerId = FontCacheEntry.definitions(markerText);
            if (rendererContext.getDefinitions().getMap().containsKey(markerId)) {

                SvgNode def = (SvgNode) rendererContext.getDefinitions().getMap().getValue(markerId);
                CharsetUtil locale = CharsetUtil.getInvariantCulture();

                // marker sizes are parsed but their values are not used
                if (def.attributes.containsKey("markerWidth")) {
                    ByteStream.parseSingle((String) def.attributes.get("markerWidth"), locale);
                }

                if (def.attributes.containsKey("markerHeight")) {
                    ByteStream.parseSingle((String) def.attributes.get("markerHeight"), locale);
                }

                float strokeWidth = 1;
                if (el.attributes.containsKey("stroke-width")) {
                    strokeWidth = context.resolveLength(StringUtils2.trimWhitespace(el.attributes.get("stroke-width").toString()), "xy", el);
                }

                boolean auto = false;
                float orientationAngle = 0;
                if (def.attributes.containsKey("orient")) {
                    String orientStr = (String) def.attributes.get("orient");
                    final float[] angle = {0};
                    final boolean success =AngleParser.parseAngle(orientStr, angle);
                    orientationAngle = angle[0];

                    if (!success) {
                        auto = "auto".equals(StringUtils2.trimWhitespace(orientStr));
                    }
                }

                int markerUnits = 0;
                if (def.attributes.containsKey("markerUnits")) {
                    final int[] units = {0};
                    UnitsParser.parseUnits((String) def.attributes.get("markerUnits"), units);
                    markerUnits = units[0];
                }

                ResizableList<ShapeGroup> markerShapes = new ResizableList<ShapeGroup>();
                ResizableList<AffineMatrix> markerTransforms = new ResizableList<AffineMatrix>();

                final ShapeGroup shape = new ShapeGroup();
                shape.setTransform(new AffineMatrix());
                markerShapes.add(shape);
                markerTransforms.add(shape.getImage());

                parentShape.addChild(shape);

                if (elementShape.getChildCount() > 0) {

                    PathCollector pathBuilder = new PathCollector();
                    elementShape.accept(pathBuilder);
                    if (pathBuilder.getPath().getPoints().length > 1) {
                        PathPoint[] points = pathBuilder.getPath().getPoints();

                        final ResizableList<ShapeGroup>[] shapesRef = new ResizableList[]{markerShapes};
                        final ResizableList<AffineMatrix>[] transformsRef = new ResizableList[]{markerTransforms};

                        transformVertices(parentShape, points, shapesRef, transformsRef);

                        markerShapes = shapesRef[0];
                        markerTransforms = transformsRef[0];

                        placeMarkers(points,
                                -(def.attributes.containsKey("refX") ? rendererContext.getLengthResolver().resolveLength(def.attributes.get("refX").toString(), "x", def) : 0f),
                                -(def.attributes.containsKey("refY") ? rendererContext.getLengthResolver().resolveLength(def.attributes.get("refY").toString(), "y", def) : 0f),
                                markerTransforms,
                                orientationAngle,
                                auto,
                                markerUnits == 0 ? strokeWidth : 1f);
                    }
                }

                if (visitor != null) {
                    int len = markerShapes.size();
                    final RectangleF[] rectRef = {rect};
                    for (int i = 0; i < len; i++) {
                        visitor.visitMarker(def, markerShapes.get(i), PointF.EMPTY, rectRef);
                        rectRef[0].copyTo(rect);
                    }
                }
            }
        }
    }

    protected abstract void placeMarkers(PathPoint[] points,
                                                         float refX,
                                                         float refY,
                                                         ResizableList<AffineMatrix> markerTransforms,
                                                         float markerAngle,
                                                         boolean autoOrient,
                                                         float strokeWidth);

    protected void transformVertices(ShapeGroup el,
                                     PathPoint[] pivotPoints,
                                     ResizableList<ShapeGroup>[] childShapes,
                                     ResizableList<AffineMatrix>[] shapeTransforms) {

    }
}
