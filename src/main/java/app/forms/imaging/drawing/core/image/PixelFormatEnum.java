/*
 * Registers the pixel-format names with their numeric values in the BitFlags.MultiFlags base, so
 * that names and numbers can be mapped to each other.
 */
package app.forms.imaging.drawing.core.image;

import app.forms.imaging.core.BitFlags;

final class PixelFormatEnum extends BitFlags.MultiFlags {
	/**
	 * Both Class arguments go unchanged to the base constructor before any value is added.
	 */
	PixelFormatEnum(Class flagClass, Class type) {
		super(flagClass, type);
		this.addValue("Alpha", (long) 262144);
		this.addValue("Canonical", (long) 2097152);
		this.addValue("DontCare", (long) 0);
		this.addValue("Extended", (long) 1048576);
		this.addValue("Format16bppArgb1555", (long) 397319);
		this.addValue("Format16bppGrayScale", (long) 1052676);
		this.addValue("Format16bppRgb555", (long) 135173);
		this.addValue("Format16bppRgb565", (long) 135174);
		this.addValue("Format1bppIndexed", (long) 196865);
		this.addValue("Format24bppRgb", (long) 137224);
		this.addValue("Format32bppArgb", (long) 2498570);
		this.addValue("Format32bppPArgb", (long) 925707);
		this.addValue("Format32bppRgb", (long) 139273);
		this.addValue("Format48bppRgb", (long) 1060876);
		this.addValue("Format4bppIndexed", (long) 197634);
		this.addValue("Format64bppArgb", (long) 3424269);
		this.addValue("Format64bppPArgb", (long) 1851406);
		this.addValue("Format8bppIndexed", (long) 198659);
		this.addValue("Gdi", (long) 131072);
		this.addValue("Indexed", (long) 65536);
		this.addValue("Max", (long) 15);
		this.addValue("PAlpha", (long) 524288);
		// Undefined and DontCare are both registered with 0, so two names share one value.
		this.addValue("Undefined", (long) 0);
	}
}
