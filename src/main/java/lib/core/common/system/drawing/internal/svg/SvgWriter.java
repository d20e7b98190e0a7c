/*
 * Turns a drawing scene tree rooted at a Rotator into the text of an SVG document. toSvg creates a
 * fresh writer and calls renderSvg, which can first flip the scene vertically with YFlipVisitor
 * and then writes each ShapeElement child of the root through clipGroup. clipGroup and writePath
 * call each other recursively, pass bitmaps to writeBitmap, and write text either with layoutText
 * or as outlined paths. While the body is being built, gradients, patterns, masks and clip paths
 * are appended to the shared defs string, and clip ids are taken from clipPathIndex. For that
 * reason defs is emitted only after the body is finished, and both values are reset when renderSvg
 * ends. A per-thread counter gives each document a new body id, and an optional Decoder can store
 * images and fonts outside the file and post-process the finished text.
 */
package lib.core.common.system.drawing.internal.svg;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.imaging.render.impl.collections.ArrayStack;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.runtime.model.base.view.TreeViewState;
import app.forms.system.drawing.impl.util.NumberTextFormat;
import app.forms.imaging.drawing.core.image.ImageFormat;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.lib.common.graphics.core.drawing.Border;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.EmbeddedFont;
import app.forms.lib.common.graphics.core.drawing.ColorStop;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.lib.common.graphics.core.drawing.ColorTheme;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.core.internal.port.system.geometry.RenderContext;
import lib.core.base.internal.modules.common.svg.FontFaceWriter;
import lib.core.base.internal.modules.common.svg.StyleBuilder;
import app.forms.engine.runtime.internal.common.imaging.ImageBounds;
import app.forms.engine.runtime.internal.common.imaging.ImageInfoReader;
import app.forms.engine.runtime.internal.common.imaging.DoubleRect;
import lib.core.common.system.drawing.internal.numerics.ScaleMath;
import app.forms.port.system.core.io.FileSystem;
import app.forms.engine.drawing.model.shapes.BezierCurve;
import app.forms.engine.drawing.model.shapes.BoundsPair;
import app.forms.engine.drawing.model.shapes.CompositeNode;
import app.forms.engine.drawing.model.shapes.FrameImage;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathLabel;
import app.forms.engine.drawing.model.shapes.DrawContext;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.engine.drawing.model.shapes.VisitorAdapter;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.core.collections.ResizableList;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.graphics.engine.core.svg.Decoder;
import java.util.Locale;

public class SvgWriter {
    /**
     * Per-thread counter holding the last body id handed out. It starts at 0 on each thread, so
     * the first document rendered on a thread is tagged body_1 unless setBodyId has changed the
     * counter.
     */
    private static volatile ThreadLocal<Integer> bodyIdHolder = new app.forms.core.common.lang.base.types.InitialValueThreadLocal<Integer>(0);
    /**
     * Known font file extensions. layoutText uses the position returned by indexOf to choose the
     * font format: woff sits at index 1, and any other result is written as truetype.
     */
    private static final StringIndex fontFormats = new StringIndex("ttf", "woff");
    /**
     * Optional store for images and fonts. When it is null, images are always inlined as base64
     * data URIs and layoutText never embeds fonts.
     */
    private Decoder imageStore = null;
    /**
     * Selects how renderSvg sizes the document: a viewBox with preserveAspectRatio when true,
     * fixed width and height attributes otherwise.
     */
    private boolean useViewBox = false;
    /**
     * Numbers the file names of stored images. It is incremented before use, so the first stored
     * image is named svg_img1.png.
     */
    private int imageCounter = 0;

    /**
     * Id of the clip path defined most recently. subPathClip increments it, and each caller writes
     * its clip-path reference straight after that call, before writing children can define another
     * clip.
     */
    private int clipPathIndex = 0;
    /**
     * Definitions collected while the body is written; renderSvg places them in the defs block.
     * Its current length is also the seed for gradient, pattern and mask ids.
     */
    private String defs = StringUtils2.EMPTY;

    /**
     * Builds the path data for one Bezier curve with a new helper writer. It passes the four
     * control points and a flag that is true when the curve is not the first segment (index 0) of
     * its sub-path.
     */
    private static String toPathCommand(int segmentIndex, BezierCurve cgt) {
        lib.core.base.internal.modules.common.svg.SvgWriter writer = new lib.core.base.internal.modules.common.svg.SvgWriter();
        BoundsPair b = cgt.getControlPoints();
        writer.curveTo(b.getOrigin(), b.getX1Y1(), b.getCorner(), b.getX2Y2(), segmentIndex != 0);
        return writer.getContent();
    }

    /**
     * Reads the calling thread's counter; renderSvg adds one to this value to get the id of the
     * next document.
     */
    public static int getBodyId() {
        return bodyIdHolder.get().intValue();
    }

    /**
     * Returns four spaces per level, so depth 2 gives eight spaces; a depth of zero or less gives
     * an empty string.
     */
    private static String indent(int depth) {
        String result = StringUtils2.EMPTY;
        for (int i = 0; i < depth; ++i) {
            result = StringUtils2.concat(result, "    ");
        }
        return result;
    }

    /**
     * Only the first point of segment 0 becomes a moveTo; every other point is a lineTo. With
     * points p0, p1 and p2, segment 0 gives a move to p0 followed by lines to p1 and p2, while a
     * later segment gives three lines that continue the current sub-path.
     */
    private static String subPathData(int segmentIndex, DrawContext shape) {
        lib.core.base.internal.modules.common.svg.SvgWriter writer = new lib.core.base.internal.modules.common.svg.SvgWriter();
        ResizableList<FloatPoint> vertices = shape.getPoints();
        int size = vertices.size();
        for (int i = 0; i < size; ++i) {
            FloatPoint pt = vertices.get(i);
            if (segmentIndex == 0 && i == 0) {
                writer.moveTo(pt);
            } else {
                writer.lineTo(pt);
            }
        }
        return writer.getContent();
    }

    /**
     * Writes # followed by two hex digits for each of red, green and blue, so 255, 128, 0 gives
     * ff8000 in the letter case toHex2 uses. Alpha is dropped; callers that need it write a
     * separate opacity.
     */
    private static String colorHex(Color2 color) {
        String prefix = "#";
        return StringUtils2.concat(
                StringUtils2.concat(
                        StringUtils2.concat(prefix, NumberTextFormat.toHex2(color.getRed())),
                        NumberTextFormat.toHex2(color.getGreen())),
                NumberTextFormat.toHex2(color.getBlue()));
    }

    /**
     * Writes one GlyphGroup as a path element and returns its markup, recursing into nested
     * groups. With isClipPath true it writes a bare evenodd path for a clip definition. With
     * includeStroke false it writes no stroke, fill or opacity attributes. Any gradient, pattern,
     * mask or clip definitions the path needs are appended to defs as a side effect. inheritStyles
     * is only passed on to nested writePath calls.
     */
    private String writePath(Rotator root, GlyphGroup group, boolean includeStroke, int depth, boolean isClipPath, boolean inheritStyles, FontFaceWriter writer) {
        boolean hasFillOrStroke;

        // paths with nested groups, shapes or images are wrapped in a <g> element
        if (isClipPath) {
            // Clip definitions are never wrapped in a g element, so the nested children of a clip
            // group are not written at all.
            hasFillOrStroke = false;
        } else {
            int count = group.getChildCount();
            boolean found = false;
            // The scan stops at the first GlyphGroup, ShapeElement or FrameImage child. Path
            // segment children alone leave the flag false.
            for (int i = 0; i <= count - 1; i++) {
                SceneNode node = group.getChild(i);

                if (Conversions.isInstance(node, GlyphGroup.class)
                        || Conversions.isInstance(node, ShapeElement.class)
                        || Conversions.isInstance(node, FrameImage.class)) {
                    found = true;
                    break;
                }
            }
            hasFillOrStroke = found;
        }

        TextBuilder sb = new TextBuilder(StringUtils2.EMPTY);

        int nextDepth = depth;
        // When the path is wrapped, its transform goes on the g element, and the path and its
        // children are indented one level deeper. Otherwise the transform is put on the path
        // itself further below.
        if (hasFillOrStroke) {
            sb.appendObject(StringUtils2.format("\n{0}<g", indent(depth)));
            if (group.getImage() != null) {
                sb.appendObject(SvgWriter.transformAttr(group.getImage()));
            }
            sb.appendObject(" >");
            nextDepth = depth + 1;
        }

        sb.appendObject(StringUtils2.format("\n{0}<path", indent(nextDepth)));

        if (isClipPath) {
            // Clip geometry always uses the evenodd rule, whatever fill rule the group itself has.
            sb.appendObject(" clip-rule=\"evenodd\"");
        }

        if (!hasFillOrStroke) {
            if (group.getImage() != null) {
                sb.appendObject(SvgWriter.transformAttr(group.getImage()));
            }
        }

        if (group.getShape() != null) {

            // The group's own clip is written into defs first. The reference that follows reads
            // clipPathIndex, which subPathClip has just incremented to this clip's id.
            subPathClip(nextDepth, root, group.getShape());
            sb.appendObject(StringUtils2.format(" clip-path=\"url(#{0})\" ", clipPathIndex));
        }

        // The d attribute is built only from the group's segment children; nested groups, shapes
        // and images are written separately after the path.
        sb.appendObject(pathDataAttr(group));

        if (includeStroke) {

            // The one-element array holds the stroke opacity, set to 1 before the pen is examined.
            float[] o = {0.0f};
            TextBuilder strokeSb = new TextBuilder(StringUtils2.EMPTY);
            o[0] = 1.0f;
            Pen stroke = group.getFill();
            // Only a pen with a SolidBrush is written as a stroke; any other brush type gives no
            // stroke.
            if (stroke != null && Conversions.isInstance(stroke.getBrush(), SolidBrush.class) && ((SolidBrush) stroke.getBrush()).getColor() != null) {
                Color2 color = ((SolidBrush) stroke.getBrush()).getColor();

                // The stroke color is written without alpha; alpha becomes stroke-opacity or
                // opacity further below.
                strokeSb.appendObject(StringUtils2
                        .concatAll(" stroke=\"#",
                                NumberTextFormat.toHex2(color.getRed()),
                                NumberTextFormat.toHex2(color.getGreen()),
                                NumberTextFormat.toHex2(color.getBlue()), "\""));

                float penWidth = stroke.getWidth();

                // A positive dash phase replaces the pen width with a width corrected for the
                // combined scale of the transforms.
                if (stroke.getDashPhase() > 0f) {

                    // the absolute width is scaled back by the transforms of the path and its parents
                    ArrayStack<Object> stack = new ArrayStack<Object>();
                    if (group.getImage() != null) {
                        stack.push(group.getImage());
                    }
                    // Climbs through every ancestor and pushes only the transforms of ShapeElement
                    // ancestors. Ancestors of other types are passed through without adding a
                    // matrix.
                    SceneNode child = group.getParent();
                    while (child != null) {
                        ShapeElement parentElement = Conversions.castNullable(child, ShapeElement.class);
                        if (parentElement != null && parentElement.getImage() != null) {
                            stack.push(parentElement.getImage());
                        }
                        child = child.getParent();
                    }

                    AffineMatrix m = new AffineMatrix();
                    // Popping reverses the push order, so the outermost ancestor's matrix is
                    // multiplied into m first and the path's own matrix last.
                    while (stack.size() > 0) {
                        m.multiply((AffineMatrix) stack.pop(), 0);
                    }
                    // The image of the unit x vector measures the horizontal scale. For a combined
                    // scale of 2 it is (2, 0) with length 2, and the dash phase is then divided by
                    // ScaleMath.normalize of that length.
                    FloatPoint pt = m.transformPoint(new FloatPoint(1.0f, 0.0f));
                    float length = (float) MathUtils.squareRoot(pt.getX() * pt.getX() + pt.getY() * pt.getY());
                    // A zero length, as from a degenerate matrix, keeps the pen width instead of
                    // dividing by it.
                    if (length > 0f) {
                        float scale = (float) ScaleMath.normalize(length);
                        penWidth = stroke.getDashPhase() / scale;
                    }
                }

                strokeSb.appendObject(StringUtils2.format(" stroke-width=\"{0}\"", penWidth));

                // Alpha is turned into an opacity from 0 to 1: alpha 128 gives about 0.502 and
                // alpha 255 gives 1.
                if (color.getAlpha() != 1) {
                    o[0] = color.getAlpha() / 255f;
                }

                // Compound style 1 writes a square line cap and 2 writes a round one; 0 and any
                // other value add no linecap attribute.
                switch (stroke.getCompoundStyle()) {
                    case 0:
                        break;
                    case 1:
                        strokeSb.appendObject(" stroke-linecap=\"square\"");
                        break;
                    case 2:
                        strokeSb.appendObject(" stroke-linecap=\"round\"");
                        break;
                }

                // Dash entries are multiples of the pen width: the pattern 3, 1 with width 2 is
                // written as 6,2. The unadjusted getWidth value is used here, not the width
                // corrected for the dash phase.
                float[] dash = stroke.getDashPattern();
                if (dash.length > 0) {
                    strokeSb.appendObject(" stroke-dasharray=\"");
                    float width = stroke.getWidth();
                    for (int i = 0; i < dash.length; ++i) {
                        if (i > 0) strokeSb.appendObject(",");
                        strokeSb.appendObject(ByteStream.toStringSingle(dash[i] * width));
                    }
                    strokeSb.appendObject("\"");
                }

            } else {
                // A missing pen, a brush that is not solid, or a null color all give stroke none,
                // and the stroke opacity stays 1.
                strokeSb.appendObject(" stroke=\"none\"");
            }

            sb.appendObject(strokeSb.toString());
            float strokeOpacity = o[0];

            float[] o2 = {0.0f};
            TextBuilder fillSb = new TextBuilder(StringUtils2.EMPTY);
            o2[0] = 1.0f;

            String rv = null;

            // No fill style gives fill none. Each branch below builds one fill fragment, and the
            // fill opacity is lowered only in the solid brush branch.
            if (group.getStyle() == null) {
                fillSb.appendObject(" fill=\"none\"");
            } else {
                if (Conversions.isInstance(group.getStyle(), SolidBrush.class)) {

                    // Fill opacity comes from the brush alpha in the same way as the stroke
                    // opacity, for example alpha 51 gives 0.2.
                    int alpha = ((SolidBrush) group.getStyle()).getColor().getAlpha();
                    if (alpha != 1) {
                        o2[0] = alpha / 255f;
                    }
                    TextBuilder fillPart = new TextBuilder(StringUtils2.EMPTY);

                    Color2 color = ((SolidBrush) group.getStyle()).getColor();

                    fillPart.appendObject(StringUtils2.format(" fill=\"#{0}{1}{2}\"",
                            NumberTextFormat.toHex2(color.getRed()),
                            NumberTextFormat.toHex2(color.getGreen()),
                            NumberTextFormat.toHex2(color.getBlue())));

                    // Index 0 selects evenodd and 1 selects nonzero; any other index writes no
                    // fill-rule.
                    switch (group.getIndex()) {
                        case 0:
                            fillPart.appendObject(" fill-rule=\"evenodd\"");
                            break;
                        case 1:
                            fillPart.appendObject(" fill-rule=\"nonzero\"");
                            break;
                    }

                    rv = fillPart.toString();
                    fillSb.appendObject(rv);

                } else if (Conversions.isInstance(group.getStyle(), Border.class)) {

                    TextBuilder fillPart = new TextBuilder(StringUtils2.EMPTY);

                    Border gradient = Conversions.castNullable(group.getStyle(), Border.class);

                    if (gradient == null) {
                        rv = StringUtils2.EMPTY;
                    } else {

                        // The gradient id is the current defs length plus one, so an empty defs
                        // gives id 1. Each entry appended makes defs longer, so an id computed
                        // later in the same render is larger.
                        String gradientId = IntConversions.formatInt(defs.length() + 1);

                        String defsEntry = StringUtils2.concatAll(indent(1), "<linearGradient");

                        if (gradient.getStyle() != null) {
                            // The gradient's own style matrix, if there is one, is written through
                            // transformAttr.
                            defsEntry = StringUtils2.concat(defsEntry, SvgWriter.transformAttr(gradient.getStyle()));
                        }

                        // When both effect points are zero, the endpoints run from the min corner
                        // to the max corner of the default style rectangle; otherwise they are the
                        // start and end effect points.
                        if (gradient.getStartEffect().isZero() && gradient.getEndEffect().isZero()) {
                            defsEntry = StringUtils2.concat(defsEntry, StringUtils2.format(" id=\"{0}\" x1=\"{1:G}\" y1=\"{2:G}\" x2=\"{3:G}\" y2=\"{4:G}\">",
                                    gradientId,
                                    Float.valueOf(gradient.getDefaultStyle().getMinX()),
                                    Float.valueOf(gradient.getDefaultStyle().getMinY()),
                                    Float.valueOf(gradient.getDefaultStyle().getMaxX()),
                                    Float.valueOf(gradient.getDefaultStyle().getMaxY())));
                        } else {
                            defsEntry = StringUtils2.concat(defsEntry, StringUtils2.format(" id=\"{0}\" x1=\"{1:G}\" y1=\"{2:G}\" x2=\"{3:G}\" y2=\"{4:G}\">",
                                    gradientId,
                                    Float.valueOf(gradient.getStartEffect().getX()),
                                    Float.valueOf(gradient.getStartEffect().getY()),
                                    Float.valueOf(gradient.getEndEffect().getX()),
                                    Float.valueOf(gradient.getEndEffect().getY())));
                        }

                        // Only two stops are written: the start color at 0% and the end color at
                        // 100%, both without alpha.
                        defsEntry = StringUtils2.concat(defsEntry, StringUtils2.format("\n{0}<stop stop-color=\"{1}\" offset=\"0%\"/>", indent(2), colorHex(gradient.getStartColor())));
                        defsEntry = StringUtils2.concat(defsEntry, StringUtils2.format("\n{0}<stop stop-color=\"{1}\" offset=\"100%\"/>", indent(2), colorHex(gradient.getEndColor())));
                        defsEntry = StringUtils2.concat(defsEntry, StringUtils2.format("\n{0}</linearGradient>", indent(1)));

                        // The entry is added to defs before the fill reference is built, so it
                        // ends up in the defs block that renderSvg writes ahead of the body.
                        defs = StringUtils2.concat(defs, StringUtils2.concatAll(defsEntry, "\n"));
                        fillPart.appendObject(StringUtils2.format(" fill=\"url(#{0})\"", gradientId));
                        rv = fillPart.toString();
                    }
                    fillSb.appendObject(rv);

                } else if (Conversions.isInstance(group.getStyle(), EmbeddedFont.class)) {

                    TextBuilder fillPart = new TextBuilder(StringUtils2.EMPTY);

                    EmbeddedFont image = Conversions.castNullable(group.getStyle(), EmbeddedFont.class);

                    if (image == null) {
                        rv = StringUtils2.EMPTY;
                    } else {

                        // The tile size comes from the width and height read from the image data,
                        // so one tile shows the whole image at its natural size.
                        ImageBounds bounds = ImageInfoReader.readAnyInfo(image.getData());
                        FloatRectangle bounds2 = new FloatRectangle(0.0f, 0.0f, bounds.getWidth(), bounds.getHeight());

                        // The pattern id is derived from the defs length in the same way as the
                        // gradient ids.
                        String imgId = IntConversions.formatInt(defs.length() + 1);
                        TextBuilder svg = new TextBuilder();
                        svg.appendObject(indent(1)).appendString("<pattern");
                        if (image.getStyle() != null) {
                            // The six matrix values are written in SVG matrix order: scale x,
                            // shear y, shear x, scale y, translate x, translate y.
                            svg.appendFormat(" patternTransform=\"matrix({0:G} {1:G} {2:G} {3:G} {4:G} {5:G})\" ",
                                    image.getStyle().getScaleX(),
                                    image.getStyle().getShearY(),
                                    image.getStyle().getShearX(),
                                    image.getStyle().getScaleY(),
                                    image.getStyle().getTranslateX(),
                                    image.getStyle().getTranslateY());
                        }
                        // userSpaceOnUse makes the width and height user-space units rather than
                        // fractions of the filled shape.
                        svg.appendFormat(" id=\"{0}\" x=\"0\" y=\"0\" width=\"{1:G}\" height=\"{2:G}\" patternUnits=\"userSpaceOnUse\">", imgId, bounds2.getWidth(), bounds2.getHeight());
                        svg.appendFormat("\n{0}<image ", indent(2));
                        svg.appendObject(" x=\"0\" y=\"0\"");
                        svg.appendObject(StringUtils2.format(" width=\"{0:G}\" height=\"{1:G}\"", bounds2.getWidth(), bounds2.getHeight()));

                        boolean[] success = {true};
                        String href = null;
                        if (imageStore != null) {

                            // The store receives the image bytes and a generated file name. If it
                            // clears the success flag, the href it returns is written as an
                            // external link; otherwise the bytes are inlined as a base64 PNG data
                            // URI.
                            href = imageStore.decode(image.getData(), 1, StringUtils2.concatAll("svg_img", IntConversions.formatInt(++imageCounter), ".png"), success);

                            if (success[0] == false) {
                                svg.appendObject(" xlink:href=").appendString("\"").appendString(href).appendString("\"");
                            } else {

                                svg.appendObject(" xlink:href=\"data:image/").appendString("png").appendString(";base64,");
                                svg.appendObject(StringUtils2.concatAll(ByteStream.toBase64String(image.getData()), "\""));
                            }
                        } else {

                            svg.appendObject(" xlink:href=\"data:image/").appendString("png").appendString(";base64,");
                            svg.appendObject(StringUtils2.concatAll(ByteStream.toBase64String(image.getData()), "\""));
                        }
                        svg.appendObject("/>");
                        svg.appendFormat("\n{0}</pattern>", indent(1)).appendString("\n");
                        defs = StringUtils2.concat(defs, svg.toString());

                        fillPart.appendFormat(" fill=\"url(#{0})\"", imgId);
                        rv = fillPart.toString();
                    }
                    fillSb.appendObject(rv);
                } else if (Conversions.isInstance(group.getStyle(), ColorTheme.class)) {

                    TextBuilder fillPart = new TextBuilder(StringUtils2.EMPTY);

                    ColorTheme gradient = Conversions.castNullable(group.getStyle(), ColorTheme.class);

                    if (gradient == null) {
                        rv = StringUtils2.EMPTY;
                    } else {

                        FloatPoint pt1 = new FloatPoint(0, 0);
                        FloatPoint pt2 = new FloatPoint(0, 0);

                        FloatPoint[] tempPt1 = {pt1};
                        FloatPoint[] tempPt2 = {pt2};

                        // transformBounds writes its results into the one-element arrays; they are
                        // copied back into pt1 and pt2 so the code below reads the transformed
                        // corners.
                        gradient.getOwner().transformBounds(tempPt1, tempPt2, new AffineMatrix());

                        tempPt1[0].copyTo(pt1);
                        tempPt2[0].copyTo(pt2);

                        String gradientId = IntConversions.formatInt(defs.length() + 1);

                        float dx = pt2.getX() - pt1.getX();
                        float dy = pt2.getY() - pt1.getY();
                        // The smaller of the two extents scales the radius, so the percentage
                        // refers to the shorter side of the box.
                        float scale = MathUtils.minFloat(dx, dy);

                        // Example: pt2.x 200, primary palette x 100 and a scale of 100 give (200 -
                        // 100) / 100 * 100, that is a radius of 100%.
                        float radius = (pt2.getX() - gradient.getPrimaryPalette().getX()) / scale * 100;

                        // Centre and focus are percentages of pt2; with pt2.x 200 and a primary x
                        // of 100, cx is 50. If a pt2 coordinate is zero or negative, the matching
                        // value is 0.
                        float cx = pt2.getX() > 0 ? (100 * (gradient.getPrimaryPalette().getX() / pt2.getX())) : 0;
                        float cy = pt2.getY() > 0 ? (100 * (gradient.getPrimaryPalette().getY() / pt2.getY())) : 0;
                        float fx = pt2.getX() > 0 ? (100 * (gradient.getSecondaryPalette().getX() / pt2.getX())) : 0;
                        float fy = pt2.getY() > 0 ? (100 * (gradient.getSecondaryPalette().getY() / pt2.getY())) : 0;

                        String defsEntry = StringUtils2.format("{0}<radialGradient cx=\"{1}%\" cy=\"{2}%\" r=\"{3:G}%\"", indent(1), cx, cy, radius);

                        // The focus is written only when it is not zero; otherwise SVG places the
                        // focus at the centre.
                        if (fx != 0) {
                            defsEntry = StringUtils2.concat(defsEntry, StringUtils2.format(" fx=\"{0}%\"", fx));
                        }
                        if (fy != 0) {
                            defsEntry = StringUtils2.concat(defsEntry, StringUtils2.format(" fy=\"{0}%\"", fy));
                        }

                        // objectBoundingBox makes the percentages relative to the bounding box of
                        // the masked path.
                        defsEntry = StringUtils2.concat(defsEntry, StringUtils2.format(" gradientUnits=\"objectBoundingBox\""));
                        defsEntry = StringUtils2.concat(defsEntry, StringUtils2.format(" id=\"{0}\"", gradientId));
                        defsEntry = StringUtils2.concat(defsEntry, ">");

                        ColorStop[] stops = gradient.getStops();

                        // stop colors are taken in reverse order, positions in forward order
                        for (int stopIndex = 0; stopIndex < stops.length; stopIndex++) {

                            // Stop colors are read from the end of the array and positions from
                            // the start. With stops A at 0 and B at 1, the output is B at 0%
                            // followed by A at 100%.
                            ColorStop currentStop = stops[stops.length - stopIndex - 1];
                            ColorStop stop = stops[stopIndex];

                            // Each stop's alpha is written as stop-opacity on a 0 to 1 scale.
                            float alpha = currentStop.getColor().getAlpha() / 255f;

                            defsEntry = StringUtils2.concat(defsEntry,
                                    StringUtils2.format("\n{0}<stop offset=\"{1:G}%\" stop-color=\"{2}\" stop-opacity=\"{3}\"/>",
                                            indent(2),
                                            100f * stop.getPosition(),
                                            colorHex(currentStop.getColor()),
                                            alpha));
                        }

                        defsEntry = StringUtils2.concat(defsEntry, StringUtils2.format("\n{0}</radialGradient>", indent(1)));

                        defs = StringUtils2.concat(defs, StringUtils2.concatAll(defsEntry, "\n"));

                        // The mask id is computed after the gradient entry was appended, so it is
                        // larger than gradientId.
                        String maskId = IntConversions.formatInt(defs.length() + 1);

                        String maskElement = StringUtils2.format("<mask id=\"{0}\">", maskId);
                        // The mask is a white-filled copy of the owner's path with the gradient's
                        // style transform, so the gradient shows only inside that outline.
                        maskElement = StringUtils2.concat(maskElement, StringUtils2.format("\n<path {0} {1} fill=\"white\"/>",
                                SvgWriter.transformAttr(gradient.getStyle()), SvgWriter.pathDataAttr(gradient.getOwner())));
                        maskElement = StringUtils2.concat(maskElement, "\n</mask>");

                        defs = StringUtils2.concat(defs, StringUtils2.concatAll(maskElement, "\n"));

                        // The path refers to both the mask and the gradient; both definitions are
                        // already in defs.
                        fillPart.appendObject(StringUtils2.format(" mask=\"url(#{0})\" fill=\"url(#{1})\" ", maskId, gradientId));

                        rv = fillPart.toString();
                    }
                    fillSb.appendObject(rv);
                } else {
                    // Fill styles of any other type give fill none.
                    fillSb.appendObject(" fill=\"none\"");
                }
            }

            sb.appendObject(fillSb.toString());
            float fillOpacity = o2[0];

            TextBuilder opacitySb = new TextBuilder(StringUtils2.EMPTY);

            // Equal stroke and fill opacities, such as 0.5 and 0.5, are merged into one opacity
            // attribute. Stroke 1 with fill 0.5 writes only fill-opacity, and two values of 1
            // write nothing.
            if (strokeOpacity == fillOpacity && fillOpacity != 1.0f) {
                opacitySb.appendObject(StringUtils2.format(" opacity=\"{0:G}\"", fillOpacity));
            } else {
                if (strokeOpacity != 1.0f) {
                    opacitySb.appendObject(StringUtils2.format(" stroke-opacity=\"{0:G}\"", strokeOpacity));
                }
                if (fillOpacity != 1.0f) {
                    opacitySb.appendObject(StringUtils2.format(" fill-opacity=\"{0:G}\"", fillOpacity));
                }
            }

            sb.appendObject(opacitySb.toString());
        }

        // The path element closes itself; any nested content follows it as siblings inside the g
        // element.
        sb.appendObject(" />");

        if (hasFillOrStroke) {
            // Children are written in order inside the g element. Nested ShapeElement children get
            // no parent transform and false for isImported, so their text is written as text
            // elements.
            int count = group.getChildCount();
            for (int i = 0; i <= count - 1; i++) {

                SceneNode child = group.getChild(i);
                if (Conversions.isInstance(child, ShapeElement.class)) {

                    ShapeElement ce = (ShapeElement) child;
                    sb.appendObject(clipGroup(root, ce, nextDepth + 1, false, writer, null));

                } else if (Conversions.isInstance(child, GlyphGroup.class)) {

                    GlyphGroup sg = (GlyphGroup) child;
                    // Nested groups use the same includeStroke value and are indented one level
                    // deeper than the path.
                    sb.appendObject(writePath(root, sg, includeStroke, nextDepth + 1, false, inheritStyles, writer));

                } else if (Conversions.isInstance(child, FrameImage.class)) {

                    FrameImage bitmap = Conversions.castNullable(child, FrameImage.class);
                    sb.appendObject(writeBitmap(bitmap, nextDepth + 1));

                }
            }
            // nextDepth is depth + 1 here, so the closing tag lines up with the opening g.
            sb.appendObject(StringUtils2.format("\n{0}</g>", indent(nextDepth - 1)));
        }

        return sb.toString();
    }

    /**
     * Writes one image element with x and y from the frame's point and width and height from the
     * frame's size, not from the pixel size. The image content is always PNG, either inlined or
     * stored through imageStore.
     */
    private String writeBitmap(FrameImage bitmap, int depth) {
        AbstractImageEncoder image = AbstractImageEncoder.loadImage(new ByteArraySource(bitmap.getImageData()));

        AbstractImageEncoder disposeImage = null;
        String rv = null;

        try {
            // metafiles are rasterized before they are written
            if (ImageFormat.getWmf().equals(image.getImageFormat()) || ImageFormat.getEmf().equals(image.getImageFormat())) {
                // Metafiles are drawn into a new BufferedBitmap of the same width and height. Any
                // other format is cast to BufferedBitmap, which throws ClassCastException if the
                // loaded image is not one.
                disposeImage = new BufferedBitmap(image, image.getWidth(), image.getHeight());
            } else {
                disposeImage = (BufferedBitmap) image;
            }

            TextBuilder sb = new TextBuilder(StringUtils2.format("\n{0}<image ", indent(depth)));

            float width = bitmap.getSize().getWidth();
            float height = bitmap.getSize().getHeight();

            sb.appendObject(StringUtils2.format(" x=\"{0:G}\" y=\"{1:G}\"", bitmap.getPoint().getX(), bitmap.getPoint().getY()));
            DoubleRect knockoutMask = bitmap.getResult();
            byte[] content = null;
            // With no knockout mask, or an all-zero one, PNG data is kept byte for byte, and any
            // other format is encoded again as PNG.
            if (knockoutMask == null || knockoutMask.isZero()) {
                if (ImageFormat.getPng().equals(image.getImageFormat())) {
                    content = bitmap.getImageData();
                } else {
                    ByteArraySource ms = new ByteArraySource();
                    disposeImage.save(ms, ImageFormat.getPng());
                    content = ms.toByteArray();
                }
            } else {
                // With a mask, the image bounds are mapped through it and a bitmap of the rounded
                // mapped size is created. Mapped bounds with min corner (10, 20) and width 50.4
                // give a bitmap 50 pixels wide.
                FloatRectangle knockoutMaskBounds = image.getBounds(new int[]{2});
                knockoutMask.mapFloatRect(knockoutMaskBounds).copyTo(knockoutMaskBounds);
                AbstractImageEncoder temp = new BufferedBitmap(
                        Conversions.doubleToInt(MathUtils.roundHalfEven(knockoutMaskBounds.getWidth())),
                        Conversions.doubleToInt(MathUtils.roundHalfEven(knockoutMaskBounds.getHeight())));
                RenderContext rc = RenderContext.fromEncoder(temp);
                // The image is drawn at the negated min corner, so the mapped region starts at the
                // bitmap's origin; in the example above it is drawn at (-10, -20).
                rc.drawImageF(disposeImage, -knockoutMaskBounds.getMinX(), -knockoutMaskBounds.getMinY());
                try {

                    ByteArraySource ms = new ByteArraySource();
                    temp.save(ms, ImageFormat.getPng());
                    content = ms.toByteArray();
                } finally {
                    // The temporary bitmap is disposed even if encoding fails.
                    temp.dispose();
                }
            }

            boolean[] success = {true};
            String href = null;
            // Stored images follow the same rule as patterns: a cleared success flag means the
            // returned href is used, otherwise base64 data is inlined.
            if (imageStore != null) {

                href = imageStore.decode(content, 1, StringUtils2.concatAll("svg_img", IntConversions.formatInt(++imageCounter), ".png"), success);

                if (success[0] == false) {
                    sb.appendObject(" xlink:href=").appendString("\"").appendString(href).appendString("\"");
                } else {

                    sb.appendObject(" xlink:href=\"data:image/").appendString("png").appendString(";base64,");
                    sb.appendObject(StringUtils2.concatAll(ByteStream.toBase64String(content), "\""));
                }
            } else {

                sb.appendObject(" xlink:href=\"data:image/").appendString("png").appendString(";base64,");
                sb.appendObject(StringUtils2.concatAll(ByteStream.toBase64String(content), "\""));

            }
            sb.appendObject(StringUtils2.format(" width=\"{0:G}\" height=\"{1:G}\"", width, height));
            sb.appendObject("/>");
            rv = sb.toString();

        } finally {
            // When the loaded image is not a metafile, disposeImage is that image, so it is
            // disposed here on every path out of the method.
            if (disposeImage != null) {
                disposeImage.dispose();
            }
        }
        return rv;
    }

    /**
     * Each call uses a new writer, so the image counter and definitions start empty. The third
     * argument reaches renderSvg as its includeStroke parameter.
     */
    public static String toSvg(Rotator root, boolean correctOrientation, Decoder imageStore, boolean useViewBox) {
        SvgWriter writer = new SvgWriter();
        writer.imageStore = imageStore;
        String str = writer.renderSvg(root, correctOrientation, useViewBox);
        if (imageStore != null) {
            // When a store is present, the finished document is passed to it as UTF-8 bytes with
            // the tag svg, and its returned text is what the caller gets.
            return imageStore.decodeText(Encoding.getUtf8Encoding().encodeString(str), "svg");
        } else {
            return str;
        }
    }

    private static String transformAttr(AffineMatrix transform) {
        // A null matrix writes no attribute; otherwise the values are written in SVG matrix order
        // with a space on each side.
        if (transform == null) {
            return StringUtils2.EMPTY;
        } else {
            return StringUtils2.format(" transform=\"matrix({0:G} {1:G} {2:G} {3:G} {4:G} {5:G})\" ",
                    transform.getScaleX(), transform.getShearY(), transform.getShearX(), transform.getScaleY(), transform.getTranslateX(), transform.getTranslateY());
        }
    }

    /**
     * Builds the d attribute from the group's children. Curves and point lists give path commands,
     * and any other child type adds nothing.
     */
    private static String pathDataAttr(GlyphGroup group) {
        TextBuilder sb = new TextBuilder(StringUtils2.EMPTY);
        sb.appendObject(" d=\"");
        int count = group.getChildCount();
        for (int i = 0; i <= count - 1; i++) {
            SceneNode child = group.getChild(i);
            // Segment numbering restarts inside each PathBuilder, so each one begins a new
            // sub-path with a moveTo.
            if (Conversions.isInstance(child, PathBuilder.class)) {
                PathBuilder gs = (PathBuilder) child;
                int gsCount = gs.getChildCount();
                for (int j = 0; j <= gsCount - 1; j++) {
                    if (Conversions.isInstance(gs.getChild(j), BezierCurve.class)) {
                        sb.appendObject(SvgWriter.toPathCommand(j, (BezierCurve) gs.getChild(j)));
                    }
                    if (Conversions.isInstance(gs.getChild(j), DrawContext.class)) {
                        sb.appendObject(SvgWriter.subPathData(j, (DrawContext) gs.getChild(j)));
                    }
                }
                // A flagged PathBuilder closes its sub-path with z.
                if (gs.isFlagged()) {
                    sb.appendObject("z");
                }
            } else {
                // Direct children are numbered by their position among all children, so only a
                // child at position 0 starts with a moveTo.
                if (Conversions.isInstance(child, BezierCurve.class)) {
                    sb.appendObject(SvgWriter.toPathCommand(i, (BezierCurve) child));
                }
                if (Conversions.isInstance(child, DrawContext.class)) {
                    sb.appendObject(SvgWriter.subPathData(i, (DrawContext) child));
                }
            }
        }
        sb.appendObject("\"");
        return sb.toString();
    }

    /**
     * Writes the XML header and the svg element, then the body, with styles and defs placed in
     * front of it. The body is generated first because writing it fills fontWriter and defs.
     */
    private String renderSvg(Rotator root, boolean correctOrientation, boolean includeStroke) {
        CharsetUtil tempHandle = null;
        try {
            tempHandle = CharsetUtil.getCurrentCulture();
            // The default locale is switched to the invariant culture while writing, so number
            // formatting does not depend on the caller's locale; the finally block restores it.
            Locale.setDefault(CharsetUtil.toLocale(CharsetUtil.getInvariantCulture()));

            if (correctOrientation) {
                // The flip changes the scene's matrices and positions in place, so the caller's
                // tree stays flipped after this call.
                root.accept(new SvgWriter.YFlipVisitor());
            }

            float rootWidth = root.getDegreesX();
            float rootHeight = root.getDegreesY();

            // The scale maps the root's own size to its output size: a degrees value of 200 over
            // an X of 100 gives sx 2.
            float sx = root.getDegreesX() / root.getX();
            float sy = root.getDegreesY() / root.getY();

            TextBuilder sb = new TextBuilder();
            sb.appendObject("<?xml version=\"1.0\" standalone=\"no\"?>\n");
            sb.appendObject("<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.0//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n");
            sb.appendObject("<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" id=\"body_");
            // The thread's counter is advanced before use, so consecutive documents on one thread
            // get body_1, body_2 and so on.
            int bodyId = getBodyId() + 1;
            setBodyId(bodyId);
            sb.appendInt(bodyId).appendString("\"");

            if (useViewBox) {
                sb.appendFormat(" preserveAspectRatio=\"xMinYMin meet\" viewBox=\"0 0 {0} {1}\"", rootWidth, rootHeight);
            } else {
                sb.appendFormat(" width=\"{0}\"", rootWidth);
                sb.appendFormat(" height=\"{0}\"", rootHeight);
            }

            sb.appendObject(">\n");

            // Collects the body markup separately, so style and defs can be written in front of it
            // later.
            lib.core.base.internal.modules.common.svg.SvgWriter writer = new lib.core.base.internal.modules.common.svg.SvgWriter();

            FontFaceWriter fontWriter = new FontFaceWriter();
            // Only the first ShapeElement child gets the scale to the output size.
            boolean isImported = true;

            int count = root.getChildCount();
            for (int i = 0; i <= count - 1; i++) {
                if (Conversions.isInstance(root.getChild(i), ShapeElement.class)) {

                    ShapeElement g = (ShapeElement) root.getChild(i);

                    // only the first element gets the scale to the target size
                    AffineMatrix transform = null;
                    if (isImported) {
                        if (g.getImage() == null) {
                            // A missing transform is replaced with a new matrix stored on the
                            // element itself before it is copied.
                            g.setSink(new AffineMatrix());
                        }
                        // The copy is scaled, so the element's stored matrix is not changed by the
                        // output scale.
                        transform = g.getImage().copy();
                        transform.scale(sx, sy, 1);
                        isImported = false;
                    }

                    // includeStroke is passed to clipGroup as its isImported argument, which there
                    // decides whether text is written as outlined paths.
                    writer.write(clipGroup(root, g, 0, includeStroke, fontWriter, transform));
                }
            }

            String text = writer.getContent();

            // The font-face CSS exists only after the body has been written, because layoutText
            // registers fonts while it runs.
            String styles = fontWriter.getCss();
            if (!StringUtils2.isNullOrEmpty(styles)) {
                sb.appendLine("<style>");
                sb.appendObject(styles);
                sb.appendLine("</style>");
            }

            // Definitions come after the style block and ahead of the body; the block is left out
            // when nothing was defined.
            if (!StringUtils2.isNullOrEmpty(defs)) {
                sb.appendObject("\n<defs>\n");
                sb.appendObject(defs);
                sb.appendObject("</defs>\n");
            }

            sb.appendObject(text);
            sb.appendObject("\n</svg>");

            return sb.toString();
        } finally {
            // Resetting defs and the clip index lets the same writer produce another document,
            // even after an exception.
            defs = StringUtils2.EMPTY;
            clipPathIndex = 0;
            if (tempHandle != null) {
                Locale.setDefault(CharsetUtil.toLocale(tempHandle));
            }
        }
    }

    public static void setBodyId(int bodyId) {
        bodyIdHolder.set(bodyId);
    }

    /**
     * Writes one label as a text element, with its transform, position, fill, font family, style,
     * weight and size, and the escaped text. When a store is present and the family is not yet
     * registered, the font bytes are also handed to the store and registered as a font face.
     */
    private static String layoutText(Rotator root, PathLabel text, int depth, Decoder imageStore, FontFaceWriter fontWriter) {
        lib.core.base.internal.modules.common.svg.SvgWriter writer = new lib.core.base.internal.modules.common.svg.SvgWriter();
        writer.indent(depth).openText();

        if (text.getImage() != null) {
            writer.transform(text.getImage());
        }

        writer.attributeFloat("x", text.getPosition().getX()).attributeFloat("y", text.getPosition().getY());

        StyleBuilder font = writer.styleBuilder();
        // The fill is taken from the label's path anchor value.
        font.fill(text.getPathAnchor());

        FontMetrics2 brush = text.getFont();
        font.fontFamily(brush.getFontName());
        // A font is attached at most once per family for each fontWriter, so repeated labels reuse
        // the registered face.
        if (imageStore != null && !fontWriter.hasFontFamily(brush.getFontName())) {

            // The request carries the font file name and the font table stream. attach sets the
            // level, and for level 1 it also sets the label and the output stream.
            TreeViewState font2 = new TreeViewState();
            font2.setTitle(brush.getFont().createFileName());
            font2.setOwner(brush.getFont().getSource().getTable());
            try {
                imageStore.attach(font2);
                // Level 2 embeds the bytes; level 1 writes them to the stream given by the store
                // and links to its label; any other level registers no font face.
                if (font2.getLevel() == 2) {
                    // the font is embedded as a data URI
                    String ext = FileSystem.getExtension(brush.getFont().createFileName());
                    // The extension picks the format: woff gives woff, and ttf, unknown or missing
                    // extensions give truetype.
                    int i = fontFormats.indexOf(ext);
                    String fmt = "truetype";
                    switch (i) {
                        case -1:
                            break;
                        case 0:
                        default:
                            break;
                        case 1:
                            fmt = "woff";
                            break;
                    }
                    // The face source is a base64 data URI with an application media type of the
                    // chosen format.
                    String name = StringUtils2.concat(StringUtils2.concatAll("data:application/", fmt, ";charset=utf-8;base64,"), fontWriter.toBase64(font2.getOwner()));
                    fontWriter.addFontFace(brush.getFontName(), name);
                } else if (font2.getLevel() == 1) {
                    // the font is written to an external file
                    if (StringUtils2.isNullOrEmpty(StringUtils2.trimWhitespace(font2.getLabel()))) {
                        // A link needs a label that is not blank; an empty or whitespace-only
                        // label throws.
                        throw new ArgumentException("FontFileUri is not valid argument");
                    }
                    if (font2.getRoot() != null) {
                        try {
                            AbstractStream stream = font2.getOwner();
                            AbstractStream output = font2.getRoot();
                            byte[] buffer = new byte[32768];
                            int count = 0;
                            // Copies the font in blocks of 32768 bytes until read returns zero or
                            // less, then flushes the output.
                            while ((count = stream.read(buffer, 0, buffer.length)) > 0) {
                                output.write(buffer, 0, count);
                            }
                            output.flush();
                        } finally {
                            // The output stream is disposed only when the request is enabled;
                            // otherwise it stays open for the store.
                            if (font2.isEnabled()) {
                                font2.getRoot().dispose();
                            }
                        }
                    }
                    fontWriter.addFontFace(brush.getFontName(), font2.getLabel());
                }

            } finally {
                // The font source stream is disposed and detached on every path, including when
                // attach or the copy throws.
                font2.getOwner().dispose();
                font2.setOwner(null);
            }

        }

        if (brush.isItalic()) {
            font.fontStyle("italic");
        }

        if (brush.isBold()) {
            font.fontWeight("bold");
        }
        // Closes the style attribute, adds font-size, writes the escaped text on its own line and
        // closes the element at the label's depth.
        font.close().attributeFloat("font-size", brush.getSize()).closeBracket().newline().writeEscaped(text.getText()).newline().indent(depth).closeTag();

        return writer.getContent();

    }

    public static void resetBodyId() {
        // Sets the thread's counter back to 0, so the next document on this thread is tagged
        // body_1 again.
        setBodyId(0);
    }

    /**
     * Writes one ShapeElement as a g element holding its children, and returns the markup. A
     * parentTransform that is not null replaces the element's own matrix. isImported decides
     * whether labels become outlined paths and is passed down to nested shapes.
     */
    private String clipGroup(Rotator root, ShapeElement element, int depth, boolean isImported, FontFaceWriter fontWriter, AffineMatrix parentTransform) {
        AffineMatrix transform = parentTransform;
        if (element.getShape() != null) {
            // The clip is defined before the group opens, and its index is read when the clip-path
            // attribute is written below.
            subPathClip(depth, root, element.getShape());
        }

        lib.core.base.internal.modules.common.svg.SvgWriter writer = new lib.core.base.internal.modules.common.svg.SvgWriter();
        writer.indent(depth).openGroup();

        // With no parent transform, the element's own matrix is written if it has one; otherwise
        // the given transform is written instead.
        if (parentTransform == null) {
            if (element.getImage() != null) {
                transform = element.getImage();
                writer.transform(transform);
            }
        } else {
            writer.transform(transform);
        }

        if (element.getShape() != null) {
            writer.write(StringUtils2.format(" clip-path=\"url(#{0})\" ", clipPathIndex));
        }

        writer.closeBracket();

        int count = element.getChildCount();
        // The type tests are separate ifs rather than else-ifs, so a child matching several types
        // is written once for each match.
        for (int i = 0; i <= count - 1; i++) {
            SceneNode child = element.getChild(i);

            if (Conversions.isInstance(child, BezierCurve.class)) {

                BezierCurve path = (BezierCurve) child;
                // Loose curves are written as paths with a fixed black stroke one unit wide.
                TextBuilder sb = new TextBuilder(StringUtils2.format("\n{0}<path d=\"", indent(depth + 1)));
                sb.appendObject(StringUtils2.concatAll(toPathCommand(i, path), "\""));
                sb.appendObject(" stroke=\"black\" stroke-width=\"1\"");
                sb.appendObject(" />\n");
                writer.write(sb.toString());
            }
            if (Conversions.isInstance(child, GlyphGroup.class)) {

                writer.write(writePath(root, (GlyphGroup) child, true, depth + 1, false, isImported, fontWriter));
            }
            if (Conversions.isInstance(child, DrawContext.class)) {

                DrawContext polygon = (DrawContext) child;
                TextBuilder sb = new TextBuilder(StringUtils2.EMPTY);
                ResizableList<FloatPoint> pts = polygon.getPoints();
                int pointCount = pts.size();
                for (int k = 0; k <= pointCount - 1; k++) {
                    FloatPoint pt = pts.get(k);
                    // Each point is followed by a comma, so (1, 2) and (3, 4) become 1,2,3,4, with
                    // a trailing comma.
                    sb.appendObject(StringUtils2.format("{0:G},{1:G},", pt.getX(), pt.getY()));
                }
                writer.write(StringUtils2.concat(StringUtils2.concat(StringUtils2.concat(StringUtils2.format("\n{0}<polyline points=\"{1}", indent(depth + 1), sb.toString()), "\""), " stroke=\"black\" stroke-width=\"1\""), " />\n"));
            }
            if (Conversions.isInstance(child, PathLabel.class)) {

                PathLabel label = (PathLabel) child;
                if (isImported) {
                    // the text is written as outlined paths
                    CompositeNode tempLabel = GlyphGroup.fromText(label.getText(), label.getFont(), label.getPath(), label.getLineStyle());
                    int labelGroupCount = tempLabel.getChildCount();
                    for (int j = 0; j <= labelGroupCount - 1; j++) {

                        SceneNode labelChild = tempLabel.getChild(j);
                        if (Conversions.isInstance(labelChild, GlyphGroup.class)) {

                            GlyphGroup labelPathGroup = (GlyphGroup) labelChild;
                            AffineMatrix labelTransform = labelPathGroup.getImage();
                            float dx = label.getPosition().getX();
                            // Example: position (10, 50), ascent 12 and a group translate y of 5
                            // give dx 10 and dy 57, passed to translate.
                            float dy = label.getPosition().getY() + label.getFont().getAscent() - labelTransform.getTranslateY();
                            labelTransform.translate(dx, dy, 1);
                            writer.write(writePath(root, labelPathGroup, true, depth + 1, false, true, fontWriter));
                        }
                    }
                } else {
                    // Otherwise the label is written as a text element, which may embed its font
                    // through imageStore.
                    writer.write(layoutText(root, label, depth + 1, imageStore, fontWriter));
                }
            }
            if (Conversions.isInstance(child, ShapeElement.class)) {

                // Nested shapes are written one level deeper with no parent transform, so they use
                // their own matrix.
                writer.write(clipGroup(root, (ShapeElement) element.getChild(i), depth + 1, isImported, fontWriter, null));
            }
            if (Conversions.isInstance(child, FrameImage.class)) {

                FrameImage bitmap = (FrameImage) child;
                writer.write(writeBitmap(bitmap, depth + 1));
            }
        }

        // The closing tag is indented to match the g element opened at the start.
        writer.indent(depth).closeTag();

        return writer.getContent();
    }

    /**
     * Defines a new clip path in defs under the next index and leaves clipPathIndex at that index
     * for the caller's reference. The geometry is written by writePath as a bare evenodd path, two
     * levels deeper, with no stroke or fill attributes.
     */
    private void subPathClip(int depth, Rotator root, GlyphGroup clip) {
        clipPathIndex++;

        defs = StringUtils2.concat(defs, StringUtils2.format("{0}<clipPath  id=\"{1}\">\n", indent(depth + 1), clipPathIndex));
        defs = StringUtils2.concat(defs, writePath(root, clip, false, depth + 2, true, false, null));
        defs = StringUtils2.concat(defs, StringUtils2.format("{0}</clipPath>\n", indent(depth + 1)));

    }

    /**
     * Flips the scene vertically in place. It uses the height recorded by visitRotator, which stays 0
     * until visitRotator runs.
     */
    final static class YFlipVisitor extends VisitorAdapter {

        /**
         * Page height used as the y offset of the flip; taken from root.getY().
         */
        private float height;

        @Override
        public final void visitParagraph(GlyphGroup group) {
            // A group without a transform first gets an identity matrix, so the flip always has a
            // matrix to multiply into.
            if (group.getImage() == null) {
                group.setSink(new AffineMatrix(1, 0, 0, 1, 0, 0));
            }
            // The matrix (1, 0, 0, -1, 0, height) maps y to height minus y; with height 100, y 30
            // becomes 70.
            group.getImage().multiply(new AffineMatrix(1, 0, 0, -1, 0, this.height), 1);
        }

        @Override
        public final void visitFrameImage(FrameImage frame) {
            // Only frames with a negative height change anything: their parent ShapeElement is
            // mirrored in y, getting an identity matrix first if it has none.
            if (frame.getSize().getHeight() < 0) {
                ShapeElement ce = Conversions.castNullable(frame.getParent(), ShapeElement.class);
                if (ce != null) {
                    if (ce.getImage() == null) {
                        ce.setSink(new AffineMatrix());
                    }
                    ce.getImage().multiply(new AffineMatrix(1, 0, 0, -1, 0, 0), 0);
                }
            }
        }

        @Override
        public final void visitRotator(Rotator root) {
            // Records the root height for the other visit methods.
            this.height = root.getY();
        }

        @Override
        public final void visitPathLabel(PathLabel label) {
            AffineMatrix transform = label.getImage();
            if (transform == null) {
                // A label without a transform is moved instead, to height minus its y; with height
                // 100, a label at y 30 moves to 70.
                label.applyOrigin(new FloatPoint(label.getPosition().getX(), this.height - label.getPosition().getY()));
            } else {
                // A label with a transform gets a plain mirror and then the page flip, passed with
                // the order arguments 0 and 1.
                transform.multiply(new AffineMatrix(1, 0, 0, -1, 0, 0), 0);
                transform.multiply(new AffineMatrix(1, 0, 0, -1, 0, this.height), 1);
            }
        }

        @Override
        public final void visitShapeStart(ShapeElement element) {
            AffineMatrix transform = element.getImage();
            // Only shapes that have a transform and whose single child is a FrameImage are
            // adjusted; other shapes are left unchanged.
            if (transform != null && element.getChildCount() == 1 && (element.getChild(0) instanceof FrameImage)) {
                FrameImage b = (FrameImage) element.getChild(0);
                FloatSize b2 = b.getSize().getSize();

                // The matrix scales by one over the image size, inverts y and offsets it by 1. For
                // a 200 by 100 image it is (1/200, 0, 0, -1/100, 0, 1), which is then followed by
                // the page flip.
                transform.multiply(new AffineMatrix(1 / b2.getWidth(), 0, 0, -1 / b2.getHeight(), 0, 1), 0);
                transform.multiply(new AffineMatrix(1, 0, 0, -1, 0, this.height), 1);
            }

        }

    }

}
