/*
 * Turns SVG viewBox alignment settings and transform attribute text into AffineMatrix values.
 * Alignment and transform names are looked up by their position in one keyword index, and every
 * switch depends on that order. Transform text goes through parseTransformList, which splits it
 * into ordered TransformCommand entries; parseTransform then folds those into one matrix, and
 * applyTransform hands the result to a scene node according to its type. Translate values, matrix
 * offsets and rotate centres are resolved as lengths through the LengthResolver given at
 * construction, while other values are parsed as plain numbers.
 */
package app.forms.graphics.svg.engine.render;

import app.forms.core.collections.ObjectMap;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.engine.drawing.model.shapes.PathLabel;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.common.runtime.interop.system.core.FloatUtils;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import lib.graphics.core.runtime.drawing.base.svg.SvgNode;

final class ViewBoxTransforms {

    /**
     * Positions 0 to 5 are the transform names and 6 to 14 the alignments, grouped by x (xMin 6-8,
     * xMid 9-11, xMax 12-14) with Y ordered Min, Mid, Max inside each group; inserting or
     * reordering entries changes what every case number below means.
     */
    private static final StringIndex VIEWBOX_KEYWORDS = new StringIndex("rotate", "translate", "scale", "shear", "skew", "matrix", "xMinYMin", "xMinYMid", "xMinYMax", "xMidYMin", "xMidYMid", "xMidYMax", "xMaxYMin", "xMaxYMid", "xMaxYMax");
    private LengthResolver context;

    ViewBoxTransforms(LengthResolver context) {
        this.context = context;
    }

    /**
     * Scales the viewBox (x, y, width, height) into the viewport, keeping the aspect ratio unless
     * align is none. The axis with the smaller ratio sets the uniform scale, and the alignment
     * decides where the other axis's leftover space goes; a zero viewBox or viewport height makes
     * the ratios infinite or NaN.
     */
    static AffineMatrix computeViewBoxTransform(float[] viewBox, float viewportWidth, float viewportHeight, String align) {
        AffineMatrix transform = new AffineMatrix();
        float viewBoxRatio = viewBox[2] / viewBox[3];
        float viewportRatio = viewportWidth / viewportHeight;
        /*
            No alignment: scale each axis on its own
         */
        if ("none".equals(align)) {
            // Each axis gets its own factor, so the content is stretched to fill the viewport
            // exactly.
            transform.setScale(viewportWidth / viewBox[2], viewportHeight / viewBox[3]);
            float tx = -viewBox[0];
            float ty = viewBox[1];
            transform.setTranslate(tx, -ty);
            return transform;
        }
        // Here the viewBox is narrower than the viewport, so height decides the scale. Example:
        // viewBox 0 0 100 50 in a 400 by 100 viewport gives ratios 2 and 4, scale 2 and newWidth
        // 200.
        if (viewBoxRatio < viewportRatio) {
            float newWidth = viewportWidth * viewBox[3] / viewportHeight;
            float scale = viewportHeight / viewBox[3];
            transform.setScale(scale, scale);
            float tx;
            float ty;

            // Align names outside the table give -1 and fall to the default, so they are placed
            // like xMax. For the example above, xMid gives tx = -(100 - 200) / 2 = 50.
            switch (VIEWBOX_KEYWORDS.indexOf(align)) {
                case 6:
                case 7:
                case 8: // xMin
                    // xMin leaves the switch and takes the shared translation at the end of the
                    // method.
                    break;
                case 9:
                case 10:
                case 11: // xMid
                    tx = -viewBox[0] - (viewBox[2] - newWidth) / 2;
                    ty = viewBox[1];
                    transform.setTranslate(tx, -ty);
                    return transform;
                default: // xMax
                    tx = -viewBox[0] - (viewBox[2] - newWidth);
                    ty = viewBox[1];
                    transform.setTranslate(tx, -ty);
                    return transform;
            }
        } else {
            // Otherwise width decides the scale, and newHeight is the viewBox height that the
            // viewport's shape would need; the Y part of align picks where the difference goes.
            float newHeight = viewportHeight * viewBox[2] / viewportWidth;
            float scale = viewportWidth / viewBox[2];
            float tx;
            float ty;
            transform.setScale(scale, scale);
            switch (VIEWBOX_KEYWORDS.indexOf(align)) {
                case 6:
                case 9:
                case 12: // YMin
                    tx = -viewBox[0];
                    ty = viewBox[1];
                    transform.setTranslate(tx, -ty);
                    return transform;
                case 7:
                case 10:
                case 13: // YMid
                    tx = -viewBox[0];
                    ty = -viewBox[1] - (viewBox[3] - newHeight) / 2;
                    transform.setTranslate(tx, ty);
                    return transform;
                // Unknown align names also land here, besides the three YMax cases.
                default: // YMax
                    tx = -viewBox[0];
                    ty = -viewBox[1] - (viewBox[3] - newHeight);
                    transform.setTranslate(tx, ty);
                    return transform;
            }
        }
        // Only the xMin cases of the first branch reach this point, since every other case
        // returns.
        float tx = -viewBox[0];
        float ty = viewBox[1];
        transform.setTranslate(tx, -ty);
        return transform;
    }

    /**
     * Returns defaultValue whenever the text does not parse as a float under the current culture.
     */
    private static float parseNumber(String ratio, float defaultValue) {
        float[] f = {0};
        return FloatUtils.tryParseFloatAt(ratio, 164, CharsetUtil.getCurrentCulture(), f) ? f[0] : defaultValue;
    }


    /**
     * Squeezes one axis by the ratio of the two aspect ratios around the viewBox origin and
     * returns the identity matrix for align none. Example: a 100 by 100 viewport and a 200 by 100
     * viewBox give ratios 1 and 2, so x is scaled by 0.5.
     */
    public static AffineMatrix computeViewportTransform(float viewportWidth, float viewportHeight, FloatRectangle viewBox, String align) {
        AffineMatrix transform = new AffineMatrix();
        float dstRatio = viewportWidth / viewportHeight;
        float srcRatio = viewBox.getWidth() / viewBox.getHeight();
        if ("none".equals(align)) {
            return transform;
        }
        transform.translate(-viewBox.getX(), -viewBox.getY(), 1); // move the view box origin to zero
        if (dstRatio < srcRatio) {
            transform.scale(dstRatio / srcRatio, 1, 1);
            float value;
            // Only xMid and xMax shift along x, while xMin and unknown names add no offset. In the
            // example, xMid shifts by (200 - 1 * 100) / 2 = 50.
            switch (VIEWBOX_KEYWORDS.indexOf(align)) {
                case 9: // xMid
                case 10:
                case 11:
                    value = (viewBox.getWidth() - viewportWidth / viewportHeight * viewBox.getHeight()) / 2;
                    transform.translate(value, 0, 1);
                    break;
                case 12: // xMax
                case 13:
                case 14:
                    value = (viewBox.getWidth() - viewportWidth / viewportHeight * viewBox.getHeight());
                    transform.translate(value, 0, 1);
                    break;
            }
        } else {
            transform.scale(1, srcRatio / dstRatio, 1);
            float value;
            // Only YMid and YMax shift along y, while YMin and unknown names add no offset.
            switch (VIEWBOX_KEYWORDS.indexOf(align)) {
                case 7: // YMid
                case 10:
                case 13:
                    value = (viewBox.getHeight() - viewBox.getWidth() / (viewportWidth / viewportHeight)) / 2;
                    transform.translate(0, value, 1);
                    break;
                case 8: // YMax
                case 11:
                case 14:
                    value = (viewBox.getHeight() - viewBox.getWidth() / (viewportWidth / viewportHeight));
                    transform.translate(0, value, 1);
                    break;
            }
        }
        // Moves the origin back, so the scaling and offset act relative to the viewBox corner
        // rather than to zero.
        transform.translate(viewBox.getX(), viewBox.getY(), 1);
        return transform;
    }

    /**
     * Parses the node's transform attribute and applies it according to the scene node's type;
     * node types other than the three checked are left unchanged.
     */
    final void applyTransform(SvgNode svgp, SceneNode o, FloatSize ellipse) {
        AffineMatrix matrix = parseTransform(svgp.attributes.getItem("transform").toString(), ellipse);
        if (o instanceof GlyphGroup) {
            // A group has no matrix of its own here, so the transform goes into its children.
            ((GlyphGroup) o).applyToChildren(matrix);
        } else if (o instanceof PathLabel) {
            PathLabel p = (PathLabel) o;
            // An existing matrix is multiplied in place; without one, the parsed matrix is stored
            // through setListener.
            AffineMatrix p_transform = p.getImage();
            if (p_transform != null)
                p_transform.multiply(matrix, 0);
            else
                p.setListener(matrix);
        } else if (o instanceof PathBuilder) {
            // Path points are moved in place.
            ((PathBuilder) o).visitChildren(matrix);
        }
    }

    /**
     * Applies the commands to a fresh matrix in the order they appear in the text. Any
     * RuntimeException during parsing or applying, such as reading a value index that is not
     * there, makes the whole result the identity matrix rather than a partial one.
     */
    final AffineMatrix parseTransform(String transform, FloatSize ellipse) {
        try {
            AffineMatrix matrix = new AffineMatrix();
            app.forms.core.collections.ObjectMap<Integer, TransformCommand> list = parseTransformList(transform);
            for (int i = 0; i < list.size(); i++) {
                TransformCommand tc = list.get(i);
                String id = tc.type;
                float[] v = tc.values;
                // Names outside positions 0 to 5 match no case and are ignored.
                switch (VIEWBOX_KEYWORDS.indexOf(id)) {
                    case 0:
                        // Only the angle is read; a rotate with a centre has already been expanded
                        // into translate, rotate, translate by parseTransformList.
                        matrix.rotate(v[0], 0);
                        break;
                    case 1:
                        matrix.translate(v[0], v[1], 0);
                        break;
                    case 2:
                        matrix.scale(v[0], v[1], 0);
                        break;
                    case 3:
                        matrix.multiply(new AffineMatrix(1, v[1], v[0], 1, 0, 0), 0);
                        break;
                    case 4:
                        // Skew angles are in degrees and are turned into radians before the
                        // tangent is taken, whereas shear above places its raw values in the same
                        // slots; skew(45, 0) puts tan(pi/4) = 1 where shear puts its first value.
                        matrix.multiply(new AffineMatrix(1, (float) Math.tan(v[1] / 180 * 3.141592653589793), (float) Math.tan(v[0] / 180 * 3.141592653589793), 1, 0, 0), 0);
                        break;
                    case 5: //case "matrix":
                        // The offsets in v[4] and v[5] were already resolved as lengths by
                        // parseTransformList.
                        AffineMatrix m = new AffineMatrix(v[0], v[1], v[2], v[3], v[4], v[5]);
                        matrix.multiply(m, 0);
                        break;
                }
            }
            return matrix;
        } catch (RuntimeException e) {
            return new AffineMatrix();
        }

    }

    /**
     * Splits transform text into commands keyed 0, 1, 2 and so on, in text order. Splitting on the
     * transform names leaves each part as the bracketed argument text, and the name is then
     * recovered from the characters in front of that part.
     */
    final app.forms.core.collections.ObjectMap<Integer, TransformCommand> parseTransformList(String transformString) {
        app.forms.core.collections.ObjectMap<Integer, TransformCommand> transforms = new app.forms.core.collections.ObjectMap<>();
        String[] parts = StringUtils2.splitAnyCount(transformString, new String[]{"rotate", "translate", "scale", "shear", "skew", "matrix"}, 1);
        String command;
        int offset = 0;
        int b;
        int s = 0;
        for (int i = 0; i < parts.length; i++) {
            command = parts[i];
            // Blank parts, such as the empty text before the first name, carry no arguments.
            if (StringUtils2.trimWhitespace(command).length() == 0)
                continue;
            // Finds the argument text in the full string; the name ends right before it.
            b = StringUtils2.indexOfOrdinal(transformString, command);
            int j = b;
            // walk back from the arguments to the preceding separator to find the transform name
            while (j >= 0) {
                if ((transformString.charAt(j) == ' ' || transformString.charAt(j) == ',' || transformString.charAt(j) == ')')) {
                    s = j;
                    break;
                }
                s = j--;
            }
            // The text from the separator up to the arguments, trimmed and without brackets, is
            // the name. Example: for translate(10,20) scale(2), the walk for (2) stops at the
            // space and gives scale, while for the first command it runs down to index 0 and
            // yields translate.
            String id = StringUtils2.replace(StringUtils2.replace(StringUtils2.trimWhitespace(StringUtils2.substringRange(transformString, s, b - s)), "(", StringUtils2.EMPTY), ")", StringUtils2.EMPTY);
            // The arguments lose their brackets and outer whitespace, leaving for example 10,20.
            String arguments = StringUtils2.trimWhitespace(StringUtils2.replace(StringUtils2.replace(command, "(", StringUtils2.EMPTY), ")", StringUtils2.EMPTY));

            /*
                Only translate & matrix take lengths, the rest are plain numbers
             */
            boolean noPercentage = !("translate".equals(id)) && !("matrix".equals(id));
            String separators[] = new String[]{",", " "};

            // Commas and spaces both separate values, so 10,20 and 10 20 give the same two
            // numbers.
            String number[] = StringUtils2.splitAnyCount(arguments, separators, 1);

            /*
                For rotating around a point, do translate -> rotate -> translate
                A single translate value leaves y at 0, other single values are used for both axes
             */
            if (number.length <= 2) {
                // Example: scale(2) yields [2, 2] and translate(5) yields [5, 0]; rotate(30) also
                // stores [30, 30], of which parseTransform reads only the first.
                float tX;
                float tY;

                if (noPercentage)
                    tX = parseNumber(number[0], 0);
                else
                    tX = context.resolveLength(number[0], StringUtils2.EMPTY, null);

                if (number.length > 1)
                    if (noPercentage)
                        tY = parseNumber(number[1], 0);
                    else
                        tY = context.resolveLength(number[1], StringUtils2.EMPTY, null);
                else {
                    if (id.equals("translate"))
                        tY = 0;
                    else
                        tY = tX;
                }
                // offset grows by one for each stored command, which keeps the keys contiguous so
                // that parseTransform can read them by index.
                transforms.put(offset++, new TransformCommand(id, new float[]{tX, tY}));
            }
            else if ((number.length == 3) && ("rotate".equals(id))) {

                // rotate(angle, cx, cy) becomes three commands that move to the centre, rotate and
                // move back, with each centre coordinate resolved as a length.
                transforms.put(offset++, new TransformCommand("translate", new float[]{context.resolveLength(number[1], StringUtils2.EMPTY, null),
                        context.resolveLength(number[2], StringUtils2.EMPTY, null)}));

                transforms.put(offset++, new TransformCommand("rotate", new float[]{parseNumber(number[0], 0)}));

                transforms.put(offset++, new TransformCommand("translate", new float[]{-context.resolveLength(number[1], StringUtils2.EMPTY, null),
                        -context.resolveLength(number[2], StringUtils2.EMPTY, null)}));
            } else if ("matrix".equals(id)) {
                // The four factors fall back to the identity values 1, 0, 0, 1 when they do not
                // parse, and the two offsets are lengths. With fewer than six values the array
                // index throws, and parseTransform then returns the identity matrix. Any other
                // name with three or more values is dropped.
                transforms.put(offset++, new TransformCommand("matrix", new float[]{
                        parseNumber(number[0], 1),
                        parseNumber(number[1], 0),
                        parseNumber(number[2], 0),
                        parseNumber(number[3], 1),
                        context.resolveLength(number[4], StringUtils2.EMPTY, null),
                        context.resolveLength(number[5], StringUtils2.EMPTY, null),

                }));
            }
        }
        return transforms;

    }
}
