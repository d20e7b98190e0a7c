/*
 * Holds a fixed lookup table from SVG presentation property names to their initial values, kept as
 * text. The static initializer fills the table once, when the class is first loaded, so any read
 * through the public field sees every entry. Nothing here resolves inheritance or cascading; the
 * table only supplies fallback strings.
 */
package com.quanenix.imaging.internal.formats.svg.styles;

import app.forms.core.collections.ObjectMap;

public final class DefaultStyles {

    /**
     * Keys are lower-case, hyphenated property names. Values stay as raw strings rather than
     * parsed numbers or colors, for example "1" for fill-opacity and "0deg" for
     * glyph-orientation-horizontal.
     */
    public static final ObjectMap<String, String> defaults = new ObjectMap<>();

    static {
        DefaultStyles.defaults.addItem("alignment-baseline", "auto");
        DefaultStyles.defaults.addItem("baseline-shift", "baseline");
        DefaultStyles.defaults.addItem("clip", "auto");
        DefaultStyles.defaults.addItem("clip-path", "none");
        DefaultStyles.defaults.addItem("color", "black");
        DefaultStyles.defaults.addItem("color-interpolation", "sRGB");
        DefaultStyles.defaults.addItem("color-rendering", "auto");
        DefaultStyles.defaults.addItem("direction", "ltr");
        DefaultStyles.defaults.addItem("display", "inline");
        DefaultStyles.defaults.addItem("dominant-baseline", "auto");
        DefaultStyles.defaults.addItem("cursor", "auto");
        // Fill defaults to black while stroke below defaults to none, so a shape with no styling
        // is painted as a solid black area with no outline.
        DefaultStyles.defaults.addItem("fill", "black");
        DefaultStyles.defaults.addItem("fill-opacity", "1");
        DefaultStyles.defaults.addItem("fill-rule", "nonzero");
        DefaultStyles.defaults.addItem("filter", "none");
        DefaultStyles.defaults.addItem("font-size", "medium");
        DefaultStyles.defaults.addItem("font-size-adjust", "none");
        DefaultStyles.defaults.addItem("font-stretch", "normal");
        DefaultStyles.defaults.addItem("font-style", "normal");
        DefaultStyles.defaults.addItem("font-variant", "normal");
        DefaultStyles.defaults.addItem("font-weight", "normal");
        DefaultStyles.defaults.addItem("glyph-orientation-horizontal", "0deg");
        DefaultStyles.defaults.addItem("glyph-orientation-vertical", "auto");
        DefaultStyles.defaults.addItem("kerning", "auto");
        DefaultStyles.defaults.addItem("letter-spacing", "normal");
        DefaultStyles.defaults.addItem("marker", "none");
        DefaultStyles.defaults.addItem("marker-end", "none");
        DefaultStyles.defaults.addItem("marker-mid", "none");
        DefaultStyles.defaults.addItem("marker-start", "none");
        DefaultStyles.defaults.addItem("mask", "none");
        DefaultStyles.defaults.addItem("opacity", "1");
        DefaultStyles.defaults.addItem("stroke", "none");
        DefaultStyles.defaults.addItem("stroke-dasharray", "none");
        DefaultStyles.defaults.addItem("stroke-dashoffset", "0");
        DefaultStyles.defaults.addItem("stroke-linecap", "butt");
        DefaultStyles.defaults.addItem("stroke-linejoin", "miter");
        // A miter limit of 4 bounds how far a sharp miter join may extend, as a ratio to the
        // stroke width, before the join is drawn as a bevel instead.
        DefaultStyles.defaults.addItem("stroke-miterlimit", "4");
        DefaultStyles.defaults.addItem("stroke-opacity", "1");
        DefaultStyles.defaults.addItem("stroke-width", "1");
        DefaultStyles.defaults.addItem("text-anchor", "start");
        DefaultStyles.defaults.addItem("text-decoration", "none");
        DefaultStyles.defaults.addItem("unicode-bidi", "normal");
        DefaultStyles.defaults.addItem("visibility", "visible");
        DefaultStyles.defaults.addItem("word-spacing", "normal");
        DefaultStyles.defaults.addItem("writing-mode", "\tlr-tb");
    }
}
