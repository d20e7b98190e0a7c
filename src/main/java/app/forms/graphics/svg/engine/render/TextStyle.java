/*
 * Mutable holder of text formatting in package-visible fields: decoration flags, font family and
 * size, baseline shift, letter and line spacing, a target run length, fill and stroke colors, and
 * an opacity of 1 by default.
 */
package app.forms.graphics.svg.engine.render;

import app.forms.core.internal.port.system.geometry.Color2;

final class TextStyle {
    boolean bold;
    boolean italic;
    boolean underline;
    boolean strikethrough;
    boolean overline;

    String fontFamily = "Times New Roman";

    float fontSize = 12.001f;
    float baselineShift = 0.0f;
    float letterSpacing = 0.0f;
    /** Target advance of the whole run (SVG textLength); 0 when not set. */
    float textLength = 0.0f;

    int lineSpacing;

    Color2 fillPaint = Color2.getPaletteColor35().copy();
    float opacity = 1.0f;

    Color2 strokePaint = Color2.getPaletteColor35().copy();
}
