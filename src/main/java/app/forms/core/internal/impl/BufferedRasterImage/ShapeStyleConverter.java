/*
 * Reads drawing and text style attributes by name from an attribute collection and writes
 * converted values onto a copy of a text style, so the caller's style object is not changed.
 * buildStyle does all of the work. It parses lengths with parseLength, colors with parseColor, the
 * fill kind with fillTypeOf and the stroke kind with parseLineStyle. Each of these matches words
 * by their position in the shared keyword table. Fill images and gradients are looked up by name
 * in the supplied document, so that document is dereferenced whenever the fill resolves to the
 * image or gradient kind.
 */
package app.forms.core.internal.impl.BufferedRasterImage;

import app.forms.runtime.system.core.convert.ByteStream;

import lib.runtime.core.internal.compat.system.collections.TypedIterable;
import app.forms.runtime.core.system.xml.XmlNode;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.util.base.StringIndex;
import app.graphics.core.engine.vector.shape.expression.ExpressionEvaluator;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/** Converts drawing style attributes into a text style. */
public final class ShapeStyleConverter
{
    /**
     * Every switch in this class matches on the zero-based position of a word in this table, for
     * example "axial" is 6, "dash" is 12 and "middle" is 19. Inserting or reordering entries
     * therefore shifts every case that follows.
     */
    private static final StringIndex keywords = new StringIndex(
        "solid", "hatch", "gradient", "image", "bitmap", "none",
        "axial", "ellipsoid", "linear", "radial", 
        "rectangle", "square", 
        "dash",  "center", "justify", "end", "right", "start", "left", "middle", "top", "bottom");

    /** Returns a copy of 'ts' (or a new style when it is null) with the fields from 'definition' applied.
     * @param definition style attributes.
     * @param ts base style.
     * @param document document used to resolve named fill images and gradients. */
    public static app.forms.engine.styles.TextStyle buildStyle(TypedIterable definition, app.forms.engine.styles.TextStyle ts, app.forms.core.formats.reader.BaseReader.DrawDocument document)
    {
        // The base is copied so that repeated calls with the same base style never mutate it; a
        // null base starts from a fresh default style.
        if (ts == null) ts = new app.forms.engine.styles.TextStyle();
        else ts = ts.copy();

        // With no attribute collection, the result is just the copy of the base.
        if (definition == null) return ts;

        String fillColor = SvgShapeUtil.getAttribute(definition, "draw:fill-color");
        String in = SvgShapeUtil.getAttribute(definition, "draw:fill");
        String fill2 = SvgShapeUtil.getAttribute(definition, "draw:stroke");
        String chars = SvgShapeUtil.getAttribute(definition, "svg:stroke-color");

        String width = SvgShapeUtil.getAttribute(definition, "fo:font-size"); //  Length (relative to the font size, expressed as a percentage), or absolute length

        String fontWeight = SvgShapeUtil.getAttribute(definition, "fo:font-weight");
        String fontName = SvgShapeUtil.getAttribute(definition, "style:font-name");
        String fontFamily = SvgShapeUtil.getAttribute(definition, "fo:font-family");
        String fontStyle = SvgShapeUtil.getAttribute(definition, "fo:font-style");
        String color = SvgShapeUtil.getAttribute(definition, "fo:color");
        String textDecoration = SvgShapeUtil.getAttribute(definition, "style:text-line-through-type");

        String hAlign = SvgShapeUtil.getAttribute(definition, "fo:text-align");
        String lineHeight = SvgShapeUtil.getAttribute(definition, "fo:line-height");
        String textVAlign = SvgShapeUtil.getAttribute(definition, "draw:textarea-vertical-align");
        String textAlign = SvgShapeUtil.getAttribute(definition, "draw:textarea-horizontal-align");
        String textShadow = SvgShapeUtil.getAttribute(definition, "text:space-before");

        String startMarker = SvgShapeUtil.getAttribute(definition, "draw:marker-start-width");
        String endMarker = SvgShapeUtil.getAttribute(definition, "draw:marker-end-width");

        String textIndent = SvgShapeUtil.getAttribute(definition, "fo:padding-top");
        String marginRight = SvgShapeUtil.getAttribute(definition, "fo:padding-right");
        String paddingBottomStr = SvgShapeUtil.getAttribute(definition, "fo:padding-bottom");
        String paddingLeftStr = SvgShapeUtil.getAttribute(definition, "fo:padding-left");

        String dontBalance = SvgShapeUtil.getAttribute(definition, "fo:margin-bottom");
        String marginTop = SvgShapeUtil.getAttribute(definition, "fo:margin-top");

        String bezierBehavior = SvgShapeUtil.getAttribute(definition, "draw:start-guide");
        String areaBehavior = SvgShapeUtil.getAttribute(definition, "draw:end-guide");
        String areaBehaviorFix = SvgShapeUtil.getAttribute(definition, "draw:line-distance");

        String pos = SvgShapeUtil.getAttribute(definition, "style:position");

        // Each length below has "cm" removed, is parsed, and is multiplied by 39.4, so "0.5cm"
        // gives 19.7. Blank or missing attributes leave the field as copied. A non-blank value
        // that does not parse becomes 0 through the parseLength default and still overwrites the
        // field.
        if (!StringUtils2.isNullOrEmpty(StringUtils2.trimWhitespace(bezierBehavior)))
        {
            ts.setSpacing(parseLength(bezierBehavior, "cm", 0) * 39.4f);
        }
        if (!StringUtils2.isNullOrEmpty(StringUtils2.trimWhitespace(areaBehavior)))
        {
            ts.setMargin(parseLength(areaBehavior, "cm", 0) * 39.4f);
        }
        if (!StringUtils2.isNullOrEmpty(StringUtils2.trimWhitespace(areaBehaviorFix)))
        {
            ts.setBorderWidth(parseLength(areaBehaviorFix, "cm", 0) * 39.4f);
        }
        if (!StringUtils2.isNullOrEmpty(StringUtils2.trimWhitespace(textIndent)))
        {
            ts.setPaddingTop(parseLength(textIndent, "cm", 0) * 39.4f);
        }
        if (!StringUtils2.isNullOrEmpty(StringUtils2.trimWhitespace(paddingLeftStr)))
        {
            ts.setTextSize(parseLength(paddingLeftStr, "cm", 0) * 39.4f);
        }
        if (!StringUtils2.isNullOrEmpty(StringUtils2.trimWhitespace(marginRight)))
        {
            ts.setOffsetX(parseLength(marginRight, "cm", 0) * 39.4f);
        }
        if (!StringUtils2.isNullOrEmpty(StringUtils2.trimWhitespace(paddingBottomStr)))
        {
            ts.setSkew(parseLength(paddingBottomStr, "cm", 0) * 39.4f);
        }
        if (!StringUtils2.isNullOrEmpty(StringUtils2.trimWhitespace(dontBalance)))
        {
            ts.setScaleY(parseLength(dontBalance, "cm", 0) * 39.4f);
        }
        if (!StringUtils2.isNullOrEmpty(StringUtils2.trimWhitespace(marginTop)))
        {
            parseLength(marginTop, "cm", 0);
        }
        if (!StringUtils2.isNullOrEmpty(StringUtils2.trimWhitespace(startMarker)))
        {
            ts.setRotation(parseLength(startMarker, "cm", 0) * 39.4f);
        }
        if (!StringUtils2.isNullOrEmpty(StringUtils2.trimWhitespace(endMarker)))
        {
            ts.setLetterSpacing(parseLength(endMarker, "cm", 0) * 39.4f);
        }

        // The textarea horizontal alignment is used only when fo:text-align is blank after
        // trimming.
        if (StringUtils2.isNullOrEmpty(StringUtils2.trimWhitespace(hAlign)))
        {
            hAlign = textAlign;
        }


        // length of the unit suffix on the font size: "%" or a two-letter unit
        int nullMin;
        String opacity = SvgShapeUtil.getAttribute(definition, "draw:opacity");
        // nullMin is the number of trailing characters to strip: 1 when the size contains "%",
        // otherwise 2.
        nullMin = StringUtils2.contains(width, "%") ? 1 : 2;

        // The size must be longer than its suffix. "12pt" becomes "12", and 12 times 1.333 is
        // 15.996, which rounds half-even to 16. "150%" with an existing sample count of 10 gives
        // 10 / 100 * 150 = 15.
        if (!StringUtils2.isNullOrEmpty(width) && width.length() > nullMin)
        {
            width = StringUtils2.substringRange(width, 0, width.length() - nullMin);
            float s = parseLength(width, StringUtils2.EMPTY, 0);
            if (s > -1)
            {
                double scale;

                if (nullMin == 1)
                    scale = ts.getPaint().getSampleCount() / 100.0f * s;
                else
                    scale = s * 1.333f;

                ts.getPaint().setSampleCount(Conversions.doubleToInt(MathUtils.roundHalfEven(scale)));
            }
        }

        // Alignment is reset to 255 on every call, so an inherited value is never kept. alN also
        // starts at 255 and later serves as the alpha percentage for the fill color.
        ts.setAlignment(0xff);
        int alN = 0xff;

        // "50%" becomes "50", which sets both the alignment and the fill alpha to 50. alN takes
        // whatever the parse wrote into the array, but the alignment is set only when the parse
        // reports success.
        if (opacity.length() > 1)
        {
            opacity = StringUtils2.replace(opacity, "%", StringUtils2.EMPTY);
            int[] parsed = {alN};
            boolean ok = IntConversions.tryParseIntDefault(opacity, parsed);
            alN = parsed[0];
            if (ok)
            {
                ts.setAlignment(alN);
            }
        }

        if (!StringUtils2.isNullOrEmpty(fontName))
            ts.getPaint().setLabel(fontName);

        // Because font-family is applied after font-name, it wins when both are present; single
        // quotes are removed, so "'Arial'" becomes "Arial".
        if (!StringUtils2.isNullOrEmpty(fontFamily))
            ts.getPaint().setLabel(StringUtils2.replace(fontFamily, "'", StringUtils2.EMPTY));

        // The previous fill kind comes from the existing gradient's type, or 0 when there is none;
        // fillTypeOf keeps that kind when draw:fill is not a known keyword.
        int fillType = fillTypeOf(in, ts.getGradient() != null ? ts.getGradient().getType() : 0);

        if (fillType == 4)
        {
            // The named image element is run through ImageHandler into a byte blob. The fill is
            // replaced only when bytes were actually produced; otherwise the copied fill stays.
            XmlNode imageNode = document.findElement("draw:name", SvgShapeUtil.getAttribute(definition, "draw:fill-image-name"));

            if (imageNode != null)
            {
                app.forms.core.drawing.odf.reader.handlers.ElementHandler handler = new app.forms.core.drawing.odf.reader.handlers.ImageHandler();
                app.forms.layout.component.ByteBlob store = new app.forms.layout.component.ByteBlob(null);
                handler.execute(document, store, imageNode);

                if (store.getData() != null)
                {
                    app.forms.imaging.paint.BytesPaintValue pb = new app.forms.imaging.paint.BytesPaintValue();
                    pb.setBytes(store.getData());
                    ts.setGradient(pb);
                }
            }
        }

        if (fillType == 3)
        {
            XmlNode gradientNode = document.findElement("draw:name", SvgShapeUtil.getAttribute(definition, "draw:fill-gradient-name"));

            if (gradientNode != null)
            {
                app.forms.imaging.paint.FloatPaintValue pg = new app.forms.imaging.paint.FloatPaintValue();

                String style = SvgShapeUtil.getAttribute(gradientNode.getAttributes(), "draw:style");
                // Gradient style words map by table position, from axial to 0 through square to 5.
                // Any other word, including a missing style, gives 6, and then the gradient is
                // discarded and the existing fill is kept.
                switch (keywords.indexOf(style))
                {
                    case 6: pg.setGradientType(0); break;
                    case 7: pg.setGradientType(1); break;
                    case 8: pg.setGradientType(2); break;
                    case 9: pg.setGradientType(3); break;
                    case 10: pg.setGradientType(4); break;
                    case 11: pg.setGradientType(5); break;
                    default: pg.setGradientType(6); break;
                }

                if (pg.getGradientType() != 6)
                {
                    // An alpha of 255 is clamped to 100 percent, so the top byte is 255; an
                    // unparseable color becomes 0.
                    pg.setStartColor(parseColor(SvgShapeUtil.getAttribute(gradientNode.getAttributes(), "draw:start-color"), 255, 0));

                    pg.setEndColor(parseColor(SvgShapeUtil.getAttribute(gradientNode.getAttributes(), "draw:end-color"), 255, 0));

                    // The angle attribute is divided by 10 and then 90 is added, so 450 gives 135.
                    pg.setAngle(SvgShapeUtil.readLength(gradientNode.getAttributes(), "draw:angle", StringUtils2.EMPTY) / 10.0f + 90.0f);

                    ts.setGradient(pg);
                }
            }
        }

        if (fillType == 1)
        {
            // Both "solid" and "none" reach this kind. The literal "none", compared in lowercase,
            // stores 0; otherwise the fill color is stored with the opacity-derived alpha.
            int fillArgb = "none".equals(StringUtils2.toLower(in)) ? 0 : parseColor(fillColor, alN, 0);

            app.forms.imaging.paint.ShortPaintValue ps = new app.forms.imaging.paint.ShortPaintValue();
            ps.setValue(fillArgb);
            ts.setGradient(ps);
        }

        if (fillType == 2)
        {
            // Hatch stores the same color value, but as an integer paint value instead of a short
            // one.
            int fillArgb = "none".equals(StringUtils2.toLower(in)) ? 0 : parseColor(fillColor, alN, 0);

            app.forms.imaging.paint.IntPaintValue pi = new app.forms.imaging.paint.IntPaintValue();
            pi.setValue(fillArgb);
            ts.setGradient(pi);
        }

        // A stroke kind of 0 ("none") forces the stroke color to 0; any other kind parses
        // svg:stroke-color at full alpha. The stroke paint is replaced on every call, even when no
        // stroke attributes are present.
        ts.getEffect().setPosition(parseLineStyle(fill2, ts.getEffect().getPosition()));
        int d = ts.getEffect().getPosition() == 0 ? 0 : parseColor(chars, 255, 0);

        app.forms.imaging.paint.ShortPaintValue pd = new app.forms.imaging.paint.ShortPaintValue();
        pd.setValue(d);
        ts.getEffect().setParent(pd);

        // Each of these booleans is true only for its exact word, so a font weight of "700" or
        // "BOLD" sets hasAlpha to false.
        if (!StringUtils2.isNullOrEmpty(textDecoration))
            ts.getPaint().setDirty("single".equals(textDecoration));

        if (!StringUtils2.isNullOrEmpty(fontWeight))
            ts.getPaint().setHasAlpha("bold".equals(fontWeight));

        if (!StringUtils2.isNullOrEmpty(fontStyle))
            ts.getPaint().setVisible("italic".equals(fontStyle));

        if (!StringUtils2.isNullOrEmpty(color))
            ts.setColor(parseColor(color, 255, ts.getColor()));

        if (!StringUtils2.isNullOrEmpty(hAlign))
        {
            // Positions 13 and 14 (center, justify) add bits 0x06; positions 15 and 16 (end,
            // right) add 0x02; both reset tracking to 0. Positions 17 and 18 (start, left) pass
            // the current flags unchanged and then read the space-before and position values. Any
            // other word leaves the style alone.
            switch (keywords.indexOf(hAlign))
            {
                case 13:
                case 14:

                ts.addFlags(ts.getFlags() | 0x06);
                ts.setTracking(0);

                break;
                case 15:
                case 16:

                ts.addFlags(ts.getFlags() | 0x02);
                ts.setTracking(0);
                break;
                case 0x11:
                case 0x12:

                ts.addFlags(ts.getFlags());
                if (!StringUtils2.isNullOrEmpty(StringUtils2.trimWhitespace(textShadow)))
                {
                    // Unlike parseLength, a failed parse here leaves scaleX unchanged rather than
                    // setting it to 0.
                    textShadow = StringUtils2.replace(textShadow, "cm", StringUtils2.EMPTY);
                    float[] outValue = new float[1];
                    boolean parsed = ExpressionEvaluator.parseNumber(textShadow, outValue);
                    float ti = outValue[0];
                    if (parsed)
                    {
                        ts.setScaleX(ti * 39.4f);
                    }
                }

                // position
                if (!StringUtils2.isNullOrEmpty(StringUtils2.trimWhitespace(pos)))
                {
                    // An unparseable position sets tracking to 0 through the parseLength default.
                    ts.setTracking(parseLength(pos, "cm", 0) * 39.4f);
                }

                break;
            }
        }

        if (!StringUtils2.isNullOrEmpty(textVAlign))
        {
            // Middle adds 0x18, top adds no bits, and bottom adds 0x08; any other word is ignored.
            switch (keywords.indexOf(textVAlign))
            {
                case 19: ts.addFlags(ts.getFlags() | 0x18); break; // middle
                case 20: ts.addFlags(ts.getFlags()); break; // top
                case 21: ts.addFlags(ts.getFlags() | 0x08); break; // bottom
            }
        }

        // "120%" gives a line height of 120, while an unparseable value falls back to 100.
        // Single-character values are skipped entirely.
        if (!StringUtils2.isNullOrEmpty(lineHeight) && lineHeight.length() > 1)
        {
            int lh = Conversions.floatToInt(parseLength(lineHeight, "%", 100));
            ts.setLineHeight(lh);
        }

        return ts;
    }

    /**
     * The suffix is replaced with nothing only when it is non-empty, and the rest is parsed by
     * ExpressionEvaluator. The default ex is returned on failure, so ("2.5cm", "cm", 0) gives 2.5
     * and ("x", "cm", 0) gives 0.
     */
    private static float parseLength(String wrapped, String suffix, float ex)
    {
        if (!StringUtils2.isNullOrEmpty(suffix))
            wrapped = StringUtils2.replace(wrapped, suffix, StringUtils2.EMPTY);

        float[] output = new float[1];
        boolean failed = !ExpressionEvaluator.parseNumber(wrapped, output);
        float result = output[0];
        return failed ? ex : result;
    }

    /**
     * solid and none map to 1, hatch to 2, gradient to 3, and image and bitmap to 4. The value is
     * matched as given, without lowercasing. Unknown words keep the old kind, except that an old
     * image kind 4 drops to 0.
     */
    public static int fillTypeOf(String value, int old)
    {
        int fillType = old;
        switch (keywords.indexOf(value))
        {
            case 0: fillType = 1; break;
            case 1: fillType = 2; break;
            case 2: fillType = 3; break;
            case 3: fillType = 4; break;
            case 4: fillType = 4; break;
            case 5: fillType = 1; break;
            default: if (fillType == 4) fillType = 0; break;
        }
        return fillType;
    }

    // alpha is a percentage clamped to 0..100 and scaled into the top byte
    private static int parseColor( String input, int alpha, int exvalue )
    {
        if (alpha < 0) alpha = 0;
        // Alpha is clamped to 0..100 and scaled by 2.55 with half-even rounding, so 50 gives
        // 127.5, which rounds to 128 (0x80) in the top byte.
        int a = Conversions.doubleToInt(MathUtils.roundHalfEven((alpha > 100 ? 100 : alpha) * 2.55)) << 24;

        try
        {
            // "#" is replaced with "0x" before parsing as base 16, and the result is ORed with the
            // alpha byte. Any runtime exception returns exvalue, which is how an invalid fo:color
            // keeps the current color.
            return ByteStream.parseIntBase(StringUtils2.replace( input, "#", "0x" ), 16) | a;
        }
        catch( RuntimeException ex)
        {
            return exvalue;
        }
    }

    /**
     * The value is lowercased first; none gives 0, solid gives 1 and dash gives 2, while any other
     * value, including null, keeps the supplied default.
     */
    public static int parseLineStyle(String fill, int lineStyledef)
    {
        int lineStyle = lineStyledef;
        fill = StringUtils2.toLower(fill);
        switch (keywords.indexOf(fill))
        {
            case 5: lineStyle = 0; break;
            case 0: lineStyle = 1; break;
            case 12: lineStyle = 2; break;
        }
        return lineStyle;
    }
}
