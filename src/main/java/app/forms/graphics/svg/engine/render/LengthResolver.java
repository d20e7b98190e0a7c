/*
 * Converts SVG length strings such as "5px", "2cm" or "25%" into pixel floats.
 * resolveLengthInViewport splits a unit suffix from the number and scales the number by a per-unit
 * factor derived from the default DPI. Percentages are then scaled by the viewport width, height
 * or diagonal, chosen by the property name. Results for non-percentage strings are stored in an
 * instance cache keyed by the raw text. The viewport setters supply the size used when a caller
 * passes an empty viewport.
 */
package app.forms.graphics.svg.engine.render;

import app.forms.lib.clr.system.globalization.CharsetUtil;
import psd.engine.core.imaging.internal.shared.lookup.StringSwitch;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.core.graphics.engine.numerics.MathHelper;
import app.forms.common.runtime.interop.system.core.FloatUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import lib.graphics.core.runtime.drawing.base.svg.SvgNode;
import java.util.LinkedHashMap;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class LengthResolver {

    /**
     * Each suffix's position is the case number used in the switch below, so reordering these
     * strings changes which conversion applies.
     */
    private static final StringSwitch unitSuffixes = new StringSwitch("", "px", "pt", "em", "ex", "%", "in", "cm", "mm", "pc");

    /**
     * Takes the height when horizontal is true, otherwise the width, and returns half of it; a
     * height of 200 gives 200 / 100 * 50 = 100.
     */
    static float percentOfBase(FloatRectangle s, float baseVertical, boolean horizontal)
    {
        float basePct = (horizontal) ? s.getHeight() : s.getWidth();

        return basePct / 100f * 50f;
    }

    /**
     * Percentage strings never land here, because their case leaves success false.
     */
    private final LinkedHashMap<String, Float> resolvedCache = new LinkedHashMap<>();

    public LengthResolver(){

    }

    /**
     * Passes an empty size, so the conversion falls back to the stored viewport width and height.
     */
    final float resolveLength(String str, String baseProperty, SvgNode svgNode)
    {
        return resolveLengthInViewport(str, baseProperty, svgNode, FloatSize.EMPTY.copy());
    }

    private final List<String> horizontalProperties = Arrays.asList("x", "width");

    private final List<String> verticalProperties =  Arrays.asList("y", "height");

    private final List<String> bothProperties = Collections.singletonList("xy");

    private float viewportWidth = 0f;
    /**
     * For example, at 96 dpi these give 37.8 px per cm, 3.78 per mm, 16 per pica and about 1.333
     * per point.
     */
    private float pixelsPerInch = DisplayDefaults.getDefaultDpi();
    private float pixelsPerCm = DisplayDefaults.getDefaultDpi() / 2.54f;
    private float pixelsPerMm = (DisplayDefaults.getDefaultDpi() / 2.54f) / 10f;
    private float pixelsPerPica = DisplayDefaults.getDefaultDpi() / 6f;
    private float pixelsPerPoint = DisplayDefaults.getDefaultDpi() / 72f;

    private float viewportHeight = 0f;

    /**
    Convert a length in the specified units to pixels
     @param str A representation of a length, e.g. "5px" or "25%"
     @param baseProperty The SVG property associated with this length
     @param svgNode The SVG element requesting this conversion
     @param viewport The available space to convert against (i.e. if a percentage)
     @return The length in pixels.
     */
    final float resolveLengthInViewport(String str, String baseProperty, SvgNode svgNode, FloatSize viewport)
    {
        CharsetUtil util = new CharsetUtil("en-US");    // get culture
        float matchLength = 0;
        boolean success = false;

        try {
            // try get from cache
            if (this.resolvedCache.containsKey(str))
                return this.resolvedCache.get(str);

            // get units
            String units = StringUtils2.EMPTY;
            String number = str;

            // Takes the last two characters as the unit only when they do not parse as a number:
            // "5px" splits into "5" and "px", while "120" keeps no unit, and strings shorter than
            // three characters never get a two-letter unit.
            if (str.length() >= 3) {
                String tail = StringUtils2.substringRange(str, str.length() - 2, 2);
                float[] out = new float[]{0f};

                // a two-character tail that is not numeric is taken as the unit
                if (!FloatUtils.tryParseFloatAt(StringUtils2.trimChars(tail, '.'), 167, null, out))
                {
                    units = StringUtils2.substringRange(str, str.length() - 2, 2);
                    number = StringUtils2.substringRange(str, 0, str.length() - 2);
                }
            }

            // Runs after the two-character check and overrides it, so "5%", which is too short for
            // that check, still yields units "%" and number "5".
            if (StringUtils2.endsWith(str, "%")) {
                units = StringUtils2.substringRange(str, str.length() - 1, 1);
                number = StringUtils2.substringRange(str, 0, str.length() - 1);
            }

            // Non-numeric text makes parsing throw, and the catch below turns that into 0.
            matchLength = FloatUtils.parseFloat(number, util);

            switch (unitSuffixes.indexOf(units))
            {
                case 2: // unit "pt"
                    success = true;
                    matchLength *= this.pixelsPerPoint;
                    break;
                // Under font-size itself, em is left unscaled. Otherwise it is multiplied by the
                // node's own font-size, resolved through this method, or by 1 when the node or
                // attribute is absent.
                case 3: // unit "em"
                    if (!"font-size".equals(baseProperty)) {
                        float fontSize = 1;

                        if (svgNode != null) {
                            if (svgNode.attributes.containsKey("font-size"))
                                fontSize =  resolveLength(svgNode.attributes.getItem("font-size").toString(), "font-size", svgNode);
                        }

                        matchLength *= fontSize;
                    }

                    success = true;
                    break;
                case 4: // unit "ex"
                    success = true;
                    matchLength = matchLength / 4.30554f;
                    break;
                // Only font-size is scaled here. Other percentages wait for the viewport step
                // below, and since success stays false they are never cached, so a changed
                // viewport applies on the next call.
                case 5: // unit "%"
                    if ("font-size".equals(baseProperty)) {
                        matchLength *= SvgRenderer.defaultFontSize / 100f;
                    }

                    break;
                case 6: // unit "in"
                    success = true;
                    matchLength = matchLength * this.pixelsPerInch;
                    break;
                case 7: // unit "cm"
                    success = true;
                    matchLength *= this.pixelsPerCm;
                    break;
                case 9: // unit "pc"
                    success = true;
                    matchLength *= this.pixelsPerPica;
                    break;
                case 8: // unit "mm"
                    success = true;
                    matchLength *= this.pixelsPerMm;
                    break;
                // Reached by the empty unit and "px", which keep the number as pixels.
                default:
                    success = true;
                    break;
            }

            // Stores the value before any viewport scaling. This is exact, because only percentage
            // strings are viewport-scaled, and those are never stored.
            if (success)
                this.resolvedCache.put(str, matchLength);

            FloatSize vp = viewport;

            if (viewport.isEmpty())
                vp = new FloatSize(this.viewportWidth, this.viewportHeight);

            if (StringUtils2.endsWith(str, "%")) {
                if (this.horizontalProperties.contains(baseProperty)) {
                    matchLength *= vp.getWidth() / 100;
                }

                if (this.verticalProperties.contains(baseProperty)) {
                    matchLength *= vp.getHeight() / 100;
                }

                // Uses the diagonal divided by sqrt(2); for a 300 x 400 viewport the diagonal is
                // 500, giving about 353.55, so "10%" becomes about 35.36.
                if (this.bothProperties.contains(baseProperty)) {
                    double d = MathHelper.sqrt(vp.getWidth() * vp.getWidth() + vp.getHeight() * vp.getHeight()) / MathHelper.sqrt(2.0);
                    matchLength *= (float) d / 100f;
                }
            }
        }
        catch (RuntimeException exc){
            // Any runtime failure, such as a null or unparseable string, yields 0 rather than
            // propagating.
            return 0f;
        }

        return matchLength;
    }

    /**
     * Read only when a caller passes an empty viewport.
     */
    public final void setViewportWidth(float f) {
        this.viewportWidth = f;
    }

    public final float getViewportWidth() {
        return this.viewportWidth;
    }

    public final void setViewportHeight(float f) {
        this.viewportHeight = f;
    }

    public final float getViewportHeight() {
        return this.viewportHeight;
    }
}
