/*
 * Builds the flag table that BlendLongType registers, pairing each name with a fixed long value
 * passed to addValue.
 */
package app.forms.imaging.layers;

import app.forms.imaging.core.BitFlags;

final class BlendModeTable
extends BitFlags.MultiFlags {
    /**
     * enumType and valueType go straight to MultiFlags; BlendLongType passes its own class and
     * Long.class, which is why every value below is a long literal.
     */
    BlendModeTable(Class enumType, Class valueType) {
        super(enumType, valueType);
        // All 28 names and all 28 values in this table are distinct from one another.
        this.addValue("Normal", 1852797549L);
        this.addValue("Darken", 1684107883L);
        this.addValue("Lighten", 1818850405L);
        this.addValue("Hue", 1752524064L);
        this.addValue("Saturation", 1935766560L);
        this.addValue("Color", 1668246642L);
        this.addValue("Luminosity", 1819634976L);
        this.addValue("Multiply", 1836411936L);
        this.addValue("Screen", 1935897198L);
        this.addValue("Dissolve", 1684632435L);
        this.addValue("Overlay", 1870030194L);
        this.addValue("HardLight", 1749838196L);
        this.addValue("SoftLight", 1934387572L);
        this.addValue("Difference", 1684629094L);
        this.addValue("Exclusion", 1936553316L);
        this.addValue("ColorDodge", 1684633120L);
        this.addValue("ColorBurn", 1768188278L);
        this.addValue("LinearBurn", 1818391150L);
        this.addValue("LinearDodge", 1818518631L);
        this.addValue("VividLight", 1984719220L);
        this.addValue("LinearLight", 1816947060L);
        this.addValue("PinLight", 1884055924L);
        this.addValue("HardMix", 1749903736L);
        this.addValue("PassThrough", 1885434739L);
        this.addValue("DarkerColor", 1684751212L);
        this.addValue("LighterColor", 1818706796L);
        this.addValue("Subtract", 1718842722L);
        this.addValue("Divide", 1717856630L);
    }
}
