/*
 * Reads shape geometry and transforms from XML drawing elements into drawing types: rectangles,
 * line ends, point lists, view boxes and rotation, translation and skew values. Lengths come from
 * attribute text through getAttribute and readLength, which strip a unit suffix, parse the number
 * and leave 0 on failure. Coordinates read as lengths are multiplied by 39.4. Transform text
 * passes through three stages: findMatches picks out each call, matchAll pulls numeric runs from
 * those calls, and parseFloatList keeps only the runs that parse. The class holds no state apart
 * from the constant arc-name index.
 */
package app.forms.core.internal.impl.BufferedRasterImage;

import app.forms.core.collections.Cursor;

import app.forms.engine.styles.Spacing;
import app.forms.core.collections.ResizableList;
import app.forms.core.collections.Traversable;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.FloatRectangle;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import lib.runtime.core.internal.compat.system.collections.TypedIterable;
import app.graphics.core.engine.vector.shape.expression.ExpressionEvaluator;
import app.forms.util.data.common.lists.FloatList;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.xml.XmlAttribute;
import app.forms.runtime.core.system.xml.XmlElement;
import app.forms.runtime.core.system.xml.XmlNode;
import app.forms.runtime.core.system.xml.XmlNodeList;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SvgShapeUtil {
    /**
     * Positions 0, 1 and 2 in this index are what arcKindOf turns into codes 1, 2 and 3.
     */
    private static final StringIndex arcTypes = new StringIndex("section", "cut", "arc");

    /**
     * Reads svg:x, svg:y, svg:width and svg:height with the cm suffix removed and scales each by
     * 39.4, so a width of "10cm" becomes 394.
     */
    public static FloatRectangle parseRect(XmlElement element) {
        float x = readLength(element, "svg:x", "cm");
        float y = readLength(element, "svg:y", "cm");
        float width = readLength(element, "svg:width", "cm");
        float height = readLength(element, "svg:height", "cm");
        return new FloatRectangle(x * 39.4F, y * 39.4F, width * 39.4F, height * 39.4F);
    }

    /**
     * Works on an element attribute or a child node, depending on what getAttribute finds, so
     * "2.5cm" with suffix "cm" parses to 2.5. A null or empty suffix leaves the text as it is.
     */
    public static float readLength(TypedIterable node, String key, String defaultPostFixToRemove) {
        String lengthText = getAttribute(node, key);
        if (!StringUtils2.isNullOrEmpty(defaultPostFixToRemove)) {
            lengthText = StringUtils2.replace(lengthText, defaultPostFixToRemove, "");
        }

        // Stays 0 when the text cannot be parsed
        float[] lengthOut = new float[]{0.0F};
        ExpressionEvaluator.parseNumber(lengthText, lengthOut);
        return lengthOut[0];
    }

    private static void collectMatches(String text, String regex, ResizableList<String> matches) {
        // The pattern is compiled again on every call, and each non-empty match is appended to the
        // caller's list in the order found.
        Pattern pattern = Pattern.compile(regex, 34);
        Matcher matcher = pattern.matcher(text);

        while(matcher.find()) {
            // Skip empty matches
            if (matcher.end() > matcher.start()) {
                matches.add(matcher.group());
            }
        }

    }

    // Maps an arc kind name to its code; unknown names give 0
    public static int arcKindOf(String kind) {
        switch(arcTypes.indexOf(kind)) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Returns only the values that parsed, so the array can be shorter than the input. For
     * example, "1", "x", "2" gives [1, 2].
     */
    public static float[] parseFloats(Traversable<String> values) {
        FloatList floats = new FloatList();
        Cursor<String> cursor = values.iterator();

        try {
            while(cursor.hasNext()) {
                String text = cursor.next();
                float[] floatOut = new float[]{0.0F};
                boolean parsed = ExpressionEvaluator.parseNumber(text, floatOut);
                float value = floatOut[0];
                if (parsed) {
                    floats.add(value);
                }
            }
        } finally {
            // The cursor is disposed in the finally block even if parsing throws, but only when it
            // is a Disposable2.
            if (Conversions.isTypedIterator(cursor, Disposable2.class)) {
                cursor.dispose();
            }

        }

        return floats.toArray();
    }

    /**
     * All matches from every text land in one list, in text order and then match order within each
     * text.
     */
    public static ResizableList<String> matchAll(ResizableList<String> texts, String regex) {
        ResizableList<String> matches = new ResizableList<>();
        ResizableList.Enumerator<String> enumerator = texts.typedIterator();

        try {
            while(enumerator.hasNext()) {
                collectMatches(enumerator.next(), regex, matches);
            }
        } finally {
            if (Conversions.isTypedIterator(enumerator, Disposable2.class)) {
                enumerator.dispose();
            }

        }

        return matches;
    }

    /**
     * Works the same way as parseFloats but returns a boxed list. applyTransform uses it so that
     * it can check size and read by index.
     */
    public static ResizableList<Float> parseFloatList(Traversable<String> values) {
        ResizableList<Float> floats = new ResizableList<>();
        Cursor<String> cursor = values.iterator();

        try {
            while(cursor.hasNext()) {
                String text = cursor.next();
                float[] floatOut = new float[]{0.0F};
                boolean parsed = ExpressionEvaluator.parseNumber(text, floatOut);
                float value = floatOut[0];
                if (parsed) {
                    floats.addItem(value);
                }
            }
        } finally {
            if (Conversions.isTypedIterator(cursor, Disposable2.class)) {
                cursor.dispose();
            }

        }

        return floats;
    }

    /**
     * For an XmlElement, this reads the named attribute. For any other node, it scans the children
     * and returns the value text of the first child whose node name equals name. Both branches
     * return the empty string when nothing is found. Each child is cast to XmlNode, so the
     * children must be XmlNode instances.
     */
    public static String getAttribute(TypedIterable node, String name) {
        XmlElement element = Conversions.castNullable(node, XmlElement.class);
        XmlNode child;
        XmlAttribute attribute;
        if (element != null) {
            attribute = element.getNamedItem(name);
            return attribute != null ? attribute.getValue() : StringUtils2.EMPTY;
        } else {
            Iterator iterator = node.iterator();

            do {
                if (!iterator.hasNext()) {
                    return StringUtils2.EMPTY;
                }

                child = (XmlNode)iterator.next();
            } while(!StringUtils2.equalsSafe(child.getNodeName(), name));

            return child.getValueText();
        }
    }

    public static FloatPoint[] parsePoints(XmlElement element, float scaleX, float scaleY, FloatPoint location) {
        String points = getAttribute(element, "draw:points");
        // Commas become spaces so that "0,0 10,20" splits into four numbers, which give points
        // (0,0) and (10,20) before scaling and offset.
        points = StringUtils2.replace(points, ",", " ");
        float[] floats = parseFloats(ArrayBase.asList(StringUtils2.splitByChar(points, ' ')));
        // An odd count leaves the last value unused. A token that fails to parse is dropped, so
        // the values after it pair up one place later.
        FloatPoint[] result = new FloatPoint[floats.length / 2];
        int arrayIndex = 0;

        for(int dataIndex = 0; dataIndex + 1 < floats.length; dataIndex += 2) {
            float x = floats[dataIndex];
            float y = floats[dataIndex + 1];
            // Each coordinate is scaled first and then moved by location. With scaleX 2 and
            // location x 5, an x of 10 becomes 25.
            x = x * scaleX + location.getX();
            y = y * scaleY + location.getY();
            result[arrayIndex] = new FloatPoint(x, y);
            ++arrayIndex;
        }

        return result;
    }

    /**
     * start and end act as output holders. Only index 0 of each is written, so each array needs at
     * least one slot.
     */
    public static void parseLineEnds(XmlElement element, FloatPoint[] start, FloatPoint[] end) {
        float x1 = readLength(element, "svg:x1", "cm");
        float y1 = readLength(element, "svg:y1", "cm");
        float x2 = readLength(element, "svg:x2", "cm");
        float y2 = readLength(element, "svg:y2", "cm");
        start[0] = new FloatPoint(x1 * 39.4F, y1 * 39.4F);
        end[0] = new FloatPoint(x2 * 39.4F, y2 * 39.4F);
    }

    /**
     * Returns the text value of the first node whose name matches and the empty string otherwise.
     * The iterator is disposed even when the method returns from inside the loop.
     */
    public static String findAttributeValue(XmlNodeList nodes, String name) {
        Iterator iterator = nodes.typedIterator();

        try {
            while(iterator.hasNext()) {
                XmlNode node = (XmlNode)iterator.next();
                if (StringUtils2.equalsSafe(node.getNodeName(), name)) {
                    return node.getTextValue();
                }
            }
        } finally {
            if (Conversions.isTypedIterator(iterator, Disposable2.class)) {
                ((Disposable2)iterator).dispose();
            }

        }

        return StringUtils2.EMPTY;
    }

    public static Rect2 parseViewBox(XmlElement element) {
        String viewBox = getAttribute(element, "svg:viewBox");
        if (StringUtils2.isNullOrEmpty(viewBox)) {
            // A missing or empty viewBox gives this fixed default rectangle instead of an error.
            return new Rect2(0, 0, 21600, 21600);
        } else {
            String[] parts = StringUtils2.splitByChar(viewBox, ' ');
            // Values are split on single spaces. Only the first four parts are read, and fewer
            // than four throws.
            if (parts.length < 4) {
                throw new ArgumentException("The svg:ViewBox have 4 arguments");
            } else {
                // Each value stays 0 when it cannot be parsed
                int[] intOut = new int[]{0};
                IntConversions.tryParseIntDefault(StringUtils2.trimWhitespace(parts[0]), intOut);
                int x = intOut[0];
                // Resetting the holder before each parse stops a value that fails to parse from
                // taking on the previous number.
                intOut[0] = 0;
                IntConversions.tryParseIntDefault(StringUtils2.trimWhitespace(parts[1]), intOut);
                int y = intOut[0];
                intOut[0] = 0;
                IntConversions.tryParseIntDefault(StringUtils2.trimWhitespace(parts[2]), intOut);
                int width = intOut[0];
                intOut[0] = 0;
                IntConversions.tryParseIntDefault(StringUtils2.trimWhitespace(parts[3]), intOut);
                int height = intOut[0];
                return new Rect2(x, y, width, height);
            }
        }
    }

    /**
     * Returns the non-empty matches of regex within a single string.
     */
    public static ResizableList<String> findMatches(String text, String regex) {
        ResizableList<String> matches = new ResizableList<>();
        collectMatches(text, regex, matches);
        return matches;
    }

    public static void applyTransform(String transform, Spacing spacing) {
        String rotatePattern = StringUtils2.concatAll("rotate\\s\\(", "[-,\\.,0-9,E]*", "\\)");
        // Each call pattern expects exactly one whitespace character between the name and the
        // opening parenthesis. Translate also needs both of its numbers to end in cm.
        String translatePattern = StringUtils2.concatAll("translate\\s\\(", "[-,\\.,0-9,E]*", "cm\\s", "[-,\\.,0-9,E]*", "cm\\)");
        String skewXPattern = StringUtils2.concatAll("skewX\\s\\(", "[-,\\.,0-9,E]*", "\\)");
        String skewYPattern = StringUtils2.concatAll("skewY\\s\\(", "[-,\\.,0-9,E]*", "\\)");
        // Only numeric runs inside the matched call text are kept, and runs that do not parse are
        // dropped.
        ResizableList<Float> rotate = parseFloatList(matchAll(findMatches(transform, rotatePattern), "[-,\\.,0-9,E]*"));
        ResizableList<Float> translate = parseFloatList(matchAll(findMatches(transform, translatePattern), "[-,\\.,0-9,E]*"));
        ResizableList<Float> skewX = parseFloatList(matchAll(findMatches(transform, skewXPattern), "[-,\\.,0-9,E]*"));
        ResizableList<Float> skewY = parseFloatList(matchAll(findMatches(transform, skewYPattern), "[-,\\.,0-9,E]*"));
        if (rotate.size() > 0) {
            // Radians to degrees, measured the other way round
            spacing.setRotation(360.0F - rotate.get(0) * 57.29578F);
        }

        if (translate.size() > 0) {
            // Translate values use the same 39.4 scale as lengths, so "translate (1cm 2cm)" sets
            // 39.4 and 78.8. Only the first two numbers are used.
            spacing.setTranslateX(translate.get(0) * 39.4F);
        }

        if (translate.size() > 1) {
            spacing.setTranslateY(translate.get(1) * 39.4F);
        }

        // Skew values are passed on without scaling. Any component that is not present in the text
        // leaves the matching spacing property unchanged.
        if (skewX.size() > 0) {
            spacing.setSkewX(skewX.get(0));
        }

        if (skewY.size() > 0) {
            spacing.setSkewY(skewY.get(0));
        }

    }
}
