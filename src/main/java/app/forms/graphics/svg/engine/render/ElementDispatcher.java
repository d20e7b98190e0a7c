/*
 * Turns parsed SVG shape nodes into scene-tree groups. Each render method gets an outline: from
 * ShapeToPath, from a line built out of x1 to y2, or from parsePathData for the d attribute.
 * addShape then applies the node's transform, then its styles, and adds the group to the parent.
 * parsePathData walks path data with a PathTokens cursor and carries the current point, the
 * subpath start and the last control point from one command to the next. createShape builds clip
 * outlines only from clipPaths entries registered through getClipPaths. getBounds walks a finished
 * scene tree and combines group matrices on the way down.
 */
package app.forms.graphics.svg.engine.render;

import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.engine.drawing.model.shapes.BezierCurve;
import app.forms.engine.drawing.model.shapes.BoundsPair;
import app.forms.engine.drawing.model.shapes.CompositeNode;
import app.forms.engine.drawing.model.shapes.DrawContext;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.library.core.engine.components.impl.visitors.Visitor;
import imaging.internal.core.runtime.formats.codecs.graphics.FilterBase;
import lib.graphics.core.runtime.drawing.base.svg.SvgNode;
import lib.runtime.core.internal.compat.system.collections.MapEntry;

import java.util.Iterator;

/**
 * Draws the SVG shape elements (rect, circle, ellipse, line, polyline, polygon, path) into the scene
 * tree: builds each shape's outline, applies its transform and styles and adds it to the parent.
 * Keeps the clip paths; the id'ed definitions live in the style handler (getElementStore).
 */
final class ElementDispatcher {
    private final SvgRenderer renderer;
    private final LengthResolver lengthResolver;
    private final ViewBoxTransforms transforms;
    private final ShapeToPath shapes;
    private final SvgStyleHandler styles;
    /**
     * Filled by callers through getClipPaths and read only by createShape; an id with no entry
     * makes createShape return null.
     */
    private final ObjectMap<String, SvgNode> clipPaths = new ObjectMap<>();

    ElementDispatcher(SvgRenderer renderer, LengthResolver lengthResolver, ViewBoxTransforms transforms) {
        this.renderer = renderer;
        this.lengthResolver = lengthResolver;
        this.transforms = transforms;
        this.shapes = new ShapeToPath(lengthResolver, transforms);
        // Built last, after the other fields are assigned, because the style handler receives this
        // dispatcher.
        this.styles = new SvgStyleHandler(this, lengthResolver, transforms);
    }

    final SvgRenderer getRenderer() {
        return renderer;
    }

    /** The style handler; its definitions map holds every element that has an id. */
    final SvgStyleHandler getElementStore() {
        return styles;
    }

    /** clipPath elements by id. */
    final ObjectMap<String, SvgNode> getClipPaths() {
        return clipPaths;
    }

    /** True for a paint or mask value that names a definition, e.g. "url(#grad1)". */
    static boolean isReference(String value) {
        // Leading whitespace is ignored; a bare "#a" is not a reference here, although
        // getReferenceId accepts it.
        return value != null && value.trim().startsWith("url(");
    }

    /** The id a reference names: "url(#a)", "url('#a')" and "#a" all give "a". */
    static String getReferenceId(String value) {
        String s = value.trim();
        if (s.startsWith("url(")) {
            // Without a closing parenthesis the rest of the string is taken, so "url(#a" still
            // gives "a".
            int end = s.indexOf(')');
            s = s.substring(4, end < 0 ? s.length() : end).trim();
        }
        // The first and last characters are dropped together, so "'#a'" becomes "#a" before the
        // hash is removed.
        if (s.length() > 1 && (s.charAt(0) == '\'' || s.charAt(0) == '"')) {
            s = s.substring(1, s.length() - 1).trim();
        }
        return s.startsWith("#") ? s.substring(1) : s;
    }

    /**
     * The bounding box of the outlines under a node (lines by their points, curves by their
     * control points), through the transforms of the groups on the way; empty at 0,0 when there
     * are none.
     */
    static FloatRectangle getBounds(SceneNode node) {
        // Starts inverted so the first point sets all four edges. -Float.MAX_VALUE is used because
        // Float.MIN_VALUE is the smallest positive float. If no point is included, box[0] stays
        // above box[2].
        float[] box = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        collectBounds(node, null, box);
        if (box[0] > box[2]) {
            return new FloatRectangle(0.0F, 0.0F, 0.0F, 0.0F);
        }
        // Points (1,2) and (4,6) give x 1, y 2, width 3, height 4.
        return new FloatRectangle(box[0], box[1], box[2] - box[0], box[3] - box[1]);
    }

    private static void collectBounds(SceneNode node, AffineMatrix matrix, float[] box) {
        // A FilterBase node's matrix is combined with the inherited one. The inherited matrix is
        // copied before multiply, so the caller's matrix, which sibling nodes also receive, is
        // left unchanged.
        if (node instanceof FilterBase && ((FilterBase) node).getImage() != null) {
            AffineMatrix own = ((FilterBase) node).getImage();
            if (matrix == null) {
                matrix = own;
            } else {
                matrix = matrix.copy();
                matrix.multiply(own, 0);
            }
        }
        // Only line points and the four Bezier points count. A curve lies inside the hull of its
        // control points, so the box can be larger than the drawn curve.
        if (node instanceof DrawContext) {
            ResizableList<FloatPoint> points = ((DrawContext) node).getPoints();
            for (int i = 0; i < points.size(); i++) {
                include(points.get(i), matrix, box);
            }
        } else if (node instanceof BezierCurve) {
            BoundsPair pair = ((BezierCurve) node).getControlPoints();
            include(pair.getX1Y1(), matrix, box);
            include(pair.getX2Y2(), matrix, box);
            include(pair.getOrigin(), matrix, box);
            include(pair.getCorner(), matrix, box);
        }
        // Not an else branch: a node that carries both points and children contributes both.
        if (node instanceof CompositeNode) {
            CompositeNode composite = (CompositeNode) node;
            for (int i = 0; i < composite.getChildCount(); i++) {
                collectBounds(composite.getChild(i), matrix, box);
            }
        }
    }

    private static void include(FloatPoint point, AffineMatrix matrix, float[] box) {
        // Null points, such as an unset BoundsPair corner, are skipped.
        if (point == null) {
            return;
        }
        FloatPoint p = matrix == null ? point : matrix.transformPoint(point);
        box[0] = Math.min(box[0], p.getX());
        box[1] = Math.min(box[1], p.getY());
        box[2] = Math.max(box[2], p.getX());
        box[3] = Math.max(box[3], p.getY());
    }

    final void renderRect(SvgNode node, ShapeElement parent, FloatSize viewport, Visitor visitor) {
        addShape(node, parent, viewport, wrap(shapes.convertRect(node, viewport)), visitor);
    }

    final void renderCircle(SvgNode node, ShapeElement parent, FloatSize viewport, Visitor visitor) {
        addShape(node, parent, viewport, wrap(shapes.convertCircle(node)), visitor);
    }

    final void renderEllipse(SvgNode node, ShapeElement parent, FloatSize viewport, Visitor visitor) {
        addShape(node, parent, viewport, wrap(shapes.convertEllipse(node)), visitor);
    }

    final void renderLine(SvgNode node, ShapeElement parent, FloatSize viewport, Visitor visitor) {
        // Missing coordinates default to 0 through length, so a line with only x2 and y2 starts at
        // the origin.
        FloatPoint start = new FloatPoint(length(node, "x1", viewport), length(node, "y1", viewport));
        FloatPoint end = new FloatPoint(length(node, "x2", viewport), length(node, "y2", viewport));
        addShape(node, parent, viewport, wrap(PathBuilder.ofLine(start, end)), visitor);
    }

    /** polygon (closed) or polyline; parsePoints applies the transform itself. */
    final void renderPoly(SvgNode node, ShapeElement parent, FloatSize viewport, boolean closed, Visitor visitor) {
        // Unlike addShape, no transform step follows, because parsePoints has already applied it;
        // applying it here again would transform the points twice.
        GlyphGroup group = shapes.parsePoints(node, viewport, closed);
        styles.applyStyles(group, node, viewport, parent, visitor);
        parent.addChild(group);
    }

    final void renderPath(SvgNode node, ShapeElement parent, FloatSize viewport, Visitor visitor) {
        addShape(node, parent, viewport, buildGroup(node, viewport), visitor);
    }

    /** The outline of a path node (its d attribute), without styles or transform. */
    final GlyphGroup buildGroup(SvgNode node, FloatSize viewport) {
        // A path without d yields an empty group rather than null.
        Object d = node.attributes.get("d");
        return parsePathData(d == null ? "" : d.toString());
    }

    /**
     * The clip outline of a group with a clip-path attribute: the paths of the clipPath it names,
     * or null when it names none.
     */
    final GlyphGroup createShape(FloatSize viewport, SvgNode node) {
        Object ref = node.attributes.get("clip-path");
        if (ref == null) {
            return null;
        }
        // Quoted, url(...) and bare #id forms all resolve through getReferenceId; a value naming
        // no registered clipPath gives null, the same as having no attribute.
        SvgNode clip = clipPaths.get(getReferenceId(ref.toString()));
        if (clip == null) {
            return null;
        }
        GlyphGroup result = new GlyphGroup();
        Iterator iterator = clip.children.iterator();
        while (iterator.hasNext()) {
            // The children collection yields map entries, so each child node is read from the
            // entry's value.
            SvgNode child = (SvgNode) ((MapEntry) iterator.next()).getValue();
            GlyphGroup part;
            if ("path".equals(child.label)) {
                part = buildGroup(child, viewport);
            } else if ("rect".equals(child.label)) {
                part = wrap(shapes.convertRect(child, viewport));
            } else if ("circle".equals(child.label)) {
                part = wrap(shapes.convertCircle(child));
            } else if ("ellipse".equals(child.label)) {
                part = wrap(shapes.convertEllipse(child));
            } else if ("polygon".equals(child.label) || "polyline".equals(child.label)) {
                // Polygons and polylines bypass the transform step below, since parsePoints
                // applies it already.
                result.addChild(shapes.parsePoints(child, viewport, "polygon".equals(child.label)));
                continue;
            } else {
                // Any other label contributes nothing to the clip outline.
                continue;
            }
            // Only the child's own transform applies; no styles are applied, because only the
            // outline is used.
            if (child.attributes.containsKey("transform")) {
                transforms.applyTransform(child, part, viewport);
            }
            result.addChild(part);
        }
        return result;
    }

    private float length(SvgNode node, String name, FloatSize viewport) {
        Object value = node.attributes.get(name);
        // An absent attribute gives 0 without calling the resolver.
        return value == null ? 0.0F : lengthResolver.resolveLengthInViewport(value.toString(), name, node, viewport);
    }

    private static GlyphGroup wrap(PathBuilder path) {
        // Shapes from ShapeToPath and lines come as a single PathBuilder; wrapping gives every
        // shape a GlyphGroup, so transforms and styles always act on the same type.
        GlyphGroup group = new GlyphGroup();
        group.addChild(path);
        return group;
    }

    private void addShape(SvgNode node, ShapeElement parent, FloatSize viewport, GlyphGroup group, Visitor visitor) {
        // The order is transform, then styles, then attaching, so the group is complete before it
        // joins the parent.
        if (node.attributes.containsKey("transform")) {
            transforms.applyTransform(node, group, viewport);
        }
        styles.applyStyles(group, node, viewport, parent, visitor);
        parent.addChild(group);
    }

    /**
     * Builds the outline of SVG path data: one PathBuilder a subpath (flagged when closed by Z),
     * lines as line segments, cubic and quadratic curves as Bezier curves, arcs through
     * ArcPathBuilder. Parsing stops at the first malformed command, keeping what came before it.
     */
    static GlyphGroup parsePathData(String d) {
        GlyphGroup group = new GlyphGroup();
        PathTokens t = new PathTokens(d);
        PathBuilder path = null;
        // (x,y) is the current point, (startX,startY) the subpath start that Z returns to, and
        // lastCtrl the control point that S and T reflect.
        float x = 0, y = 0, startX = 0, startY = 0, lastCtrlX = 0, lastCtrlY = 0;
        char last = ' ';
        // cmd persists between iterations, so coordinates without a new letter repeat it: "L 1 1 2
        // 2" draws two lines.
        char cmd = ' ';
        // Tokens that cannot be read throw and are caught below. A command cut short contributes
        // nothing, because each segment is added only after all of its numbers are read.
        try {
            while (t.skipSeparators()) {
                char c = t.peek();
                if (Character.isLetter(c)) {
                    cmd = c;
                    t.pos++;
                } else if (cmd == ' ' || cmd == 'Z' || cmd == 'z') {
                    break;
                } else if (cmd == 'M') {
                    cmd = 'L';
                } else if (cmd == 'm') {
                    cmd = 'l';
                }
                boolean rel = Character.isLowerCase(cmd);
                // The offset is fixed at the start of the command, so every coordinate of a "c" is
                // relative to the same point, not to the previous control point.
                float ox = rel ? x : 0, oy = rel ? y : 0;
                switch (Character.toUpperCase(cmd)) {
                    case 'M':
                        x = ox + t.number();
                        y = oy + t.number();
                        startX = x;
                        startY = y;
                        // Each moveto opens a new PathBuilder even if the previous subpath was not
                        // closed, so a bare M leaves an empty builder in the group.
                        path = new PathBuilder();
                        group.addChild(path);
                        break;
                    case 'L': {
                        float nx = ox + t.number(), ny = oy + t.number();
                        // line opens a builder when none is open, as after a Z that is not
                        // followed by an M.
                        path = line(group, path, x, y, nx, ny);
                        x = nx;
                        y = ny;
                        break;
                    }
                    case 'H': {
                        float nx = ox + t.number();
                        path = line(group, path, x, y, nx, y);
                        x = nx;
                        break;
                    }
                    case 'V': {
                        float ny = oy + t.number();
                        path = line(group, path, x, y, x, ny);
                        y = ny;
                        break;
                    }
                    case 'C': {
                        // In relative form both control points and the end use the same origin.
                        float x1 = ox + t.number(), y1 = oy + t.number(), x2 = ox + t.number(), y2 = oy + t.number();
                        float nx = ox + t.number(), ny = oy + t.number();
                        path = curve(group, path, x, y, x1, y1, x2, y2, nx, ny);
                        lastCtrlX = x2;
                        lastCtrlY = y2;
                        x = nx;
                        y = ny;
                        break;
                    }
                    case 'S': {
                        // The first control point is the previous second control reflected through
                        // the current point, but only after C or S; otherwise it is the current
                        // point. Current 10,10 with last control 5,5 gives 15,15.
                        boolean smooth = "CcSs".indexOf(last) >= 0;
                        float x1 = smooth ? 2 * x - lastCtrlX : x, y1 = smooth ? 2 * y - lastCtrlY : y;
                        float x2 = ox + t.number(), y2 = oy + t.number(), nx = ox + t.number(), ny = oy + t.number();
                        path = curve(group, path, x, y, x1, y1, x2, y2, nx, ny);
                        lastCtrlX = x2;
                        lastCtrlY = y2;
                        x = nx;
                        y = ny;
                        break;
                    }
                    case 'Q':
                    case 'T': {
                        float qx, qy;
                        if (Character.toUpperCase(cmd) == 'Q') {
                            qx = ox + t.number();
                            qy = oy + t.number();
                        } else {
                            // T reflects only after Q or T, when lastCtrl holds a quadratic
                            // control point; after C or S it starts from the current point.
                            boolean smooth = "QqTt".indexOf(last) >= 0;
                            qx = smooth ? 2 * x - lastCtrlX : x;
                            qy = smooth ? 2 * y - lastCtrlY : y;
                        }
                        float nx = ox + t.number(), ny = oy + t.number();
                        // A quadratic curve is the cubic with controls 2/3 of the way to its control point.
                        path = curve(group, path, x, y, x + 2f / 3f * (qx - x), y + 2f / 3f * (qy - y),
                                nx + 2f / 3f * (qx - nx), ny + 2f / 3f * (qy - ny), nx, ny);
                        // The quadratic control point is stored, not the derived cubic controls,
                        // so a following T reflects the right point.
                        lastCtrlX = qx;
                        lastCtrlY = qy;
                        x = nx;
                        y = ny;
                        break;
                    }
                    case 'A': {
                        // Radii, rotation and flags are never offset in relative form; only the
                        // end point is.
                        float rx = t.number(), ry = t.number(), rotation = t.number();
                        boolean largeArc = t.flag(), sweep = t.flag();
                        float nx = ox + t.number(), ny = oy + t.number();
                        if (path == null) {
                            path = startAt(group, x, y);
                        }
                        // Radii are passed as magnitudes, so rx -5 draws like rx 5.
                        ArcPathBuilder.appendArc(new FloatPoint(x, y), new FloatPoint(nx, ny), new FloatSize(Math.abs(rx), Math.abs(ry)), rotation, largeArc, sweep, path);
                        x = nx;
                        y = ny;
                        break;
                    }
                    case 'Z':
                        if (path != null) {
                            // A closing line is added only when the current point is off the
                            // start. The builder is flagged either way and dropped, so the next
                            // drawing command opens a new one.
                            if (x != startX || y != startY) {
                                path.addLine(new FloatPoint(x, y), new FloatPoint(startX, startY));
                            }
                            path.setFlagged(true);
                            path = null;
                        }
                        // The current point returns to the subpath start even when no path was
                        // open.
                        x = startX;
                        y = startY;
                        break;
                    default:
                        // An unknown letter ends parsing, and the outline built so far is
                        // returned.
                        return group;
                }
                // Recorded only after the command's numbers are read; an implicit lineto after M
                // is recorded as L.
                last = cmd;
            }
        } catch (RuntimeException e) {
            // Malformed data: the outline drawn so far is kept, as SVG renderers do.
        }
        return group;
    }

    private static PathBuilder startAt(GlyphGroup group, float x, float y) {
        // Adds an empty builder to the group and returns it so the caller can append the segment.
        PathBuilder path = new PathBuilder();
        group.addChild(path);
        return path;
    }

    private static PathBuilder line(GlyphGroup group, PathBuilder path, float x, float y, float nx, float ny) {
        if (path == null) {
            path = startAt(group, x, y);
        }
        path.addLine(new FloatPoint(x, y), new FloatPoint(nx, ny));
        return path;
    }

    private static PathBuilder curve(GlyphGroup group, PathBuilder path, float x, float y, float x1, float y1, float x2, float y2, float nx, float ny) {
        if (path == null) {
            path = startAt(group, x, y);
        }
        // Start, first control, second control, end: the order ShapeToPath fills a BoundsPair in.
        BoundsPair pair = new BoundsPair();
        pair.setX1Y1(new FloatPoint(x, y));
        pair.setX2Y2(new FloatPoint(x1, y1));
        pair.setOrigin(new FloatPoint(x2, y2));
        pair.setCorner(new FloatPoint(nx, ny));
        path.addChild(new BezierCurve(pair));
        return path;
    }

    /** Reads numbers and arc flags from path data. */
    private static final class PathTokens {
        private final String s;
        /**
         * Shared read position; parsePathData also advances it directly past command letters.
         */
        int pos;

        PathTokens(String s) {
            this.s = s;
        }

        /** Skips whitespace and commas; false at the end. */
        boolean skipSeparators() {
            // Commas count as separators anywhere, so "1,,2" reads as 1 and 2.
            while (pos < s.length() && (Character.isWhitespace(s.charAt(pos)) || s.charAt(pos) == ',')) {
                pos++;
            }
            return pos < s.length();
        }

        char peek() {
            return s.charAt(pos);
        }

        /** An arc flag is a single 0 or 1, which may stand without a separator ("a1 1 0 01 5 5"). */
        boolean flag() {
            // Separators are skipped before a flag but not after it, which lets "01" read as two
            // flags.
            if (!skipSeparators()) {
                throw new IllegalArgumentException("flag expected");
            }
            char c = s.charAt(pos++);
            if (c != '0' && c != '1') {
                throw new IllegalArgumentException("flag expected");
            }
            return c == '1';
        }

        /** A number: sign, digits, one point, exponent; "1.5.5" reads as 1.5 then .5. */
        float number() {
            if (!skipSeparators()) {
                throw new IllegalArgumentException("number expected");
            }
            int start = pos;
            // A sign is taken only at the start, so "1-2" ends the first number before the minus
            // and reads -2 next.
            if (s.charAt(pos) == '+' || s.charAt(pos) == '-') {
                pos++;
            }
            boolean point = false;
            while (pos < s.length()) {
                char c = s.charAt(pos);
                if (Character.isDigit(c)) {
                    pos++;
                } else if (c == '.' && !point) {
                    point = true;
                    pos++;
                } else if ((c == 'e' || c == 'E') && pos > start) {
                    int save = pos++;
                    if (pos < s.length() && (s.charAt(pos) == '+' || s.charAt(pos) == '-')) {
                        pos++;
                    }
                    if (pos >= s.length() || !Character.isDigit(s.charAt(pos))) {
                        // Backs up to the e so the unread part stays in the input.
                        pos = save;
                        break;
                    }
                    while (pos < s.length() && Character.isDigit(s.charAt(pos))) {
                        pos++;
                    }
                    break;
                } else {
                    break;
                }
            }
            // A lone sign or point, or a letter where a number is expected, leaves a substring
            // that parseFloat rejects with NumberFormatException, which parsePathData catches.
            return Float.parseFloat(s.substring(start, pos));
        }
    }
}
