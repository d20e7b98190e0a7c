package app.forms.imaging.drawing;

import app.forms.lib.clr.system.globalization.CharsetUtil;

/**
 * Data structure for storing a color.
 */
@app.forms.imaging.core.Annotation2()
public class Color2 extends app.forms.core.common.lang.base.types.BaseValueSupplier<Color2>
{
	/**
	 * Packed as alpha in bits 24-31, red 16-23, green 8-15 and blue 0-7.
	 */
	private int argb;
	private int rawValue;
	private String name;
	/**
	 * Separates an empty color from one whose ARGB value happens to be 0, which would otherwise
	 * look the same.
	 */
	private boolean hasArgb;
	
	/**
	 * The constructor.
	 */
	public Color2()
	{
		argb = 0;
		rawValue = 0;
		name = null;
		hasArgb = false;
	}
	
	/**
	 * Creates an instance of <see cref="Color2"/> from a known color value.
	 * <param name="rawValue">The known color value.</param>
	 */
	private Color2(int rawValue)
	{
		// ARGB value and name both come from the same known-color table entry.
		argb = imaging.sdk.core.framework.internal.shared.processing.NamedColors.getColorValue(rawValue);
		name = imaging.sdk.core.framework.internal.shared.processing.NamedColors.getColorName(rawValue);
		this.rawValue = rawValue;
		hasArgb = true;
	}
	
	/**
	 * Creates a new instance of <see cref="Color2"/> from the provided 32-bit
	 * integer value.
	 * <param name="value">The integer value that defines the color.</param>
	 * <param name="name">Ignored; the color gets no name.</param>
	 */
	private Color2(int value, String name)
	{
		argb = value;
		this.name = null;
		rawValue = 0;
		hasArgb = true;
	}
	
	/**
	 * Creates a new instance of <see cref="Color2"/> from the provided 32-bit
	 * integer value.
	 * <param name="value">The integer value that defines the color.</param>
	 * <returns>The new instance of the color value converted from the input.</returns>
	 */
	public static Color2 fromArgb(int value)
	{
		return new Color2(value, null);
	}
	
	/**
	 * Creates a new instance of <see cref="Color2"/> from the provided color
	 * components.
	 * <param name="alpha">The alpha component.</param>
	 * <param name="red">The red component.</param>
	 * <param name="green">The green component.</param>
	 * <param name="blue">The blue component.</param>
	 * <returns>The new instance of the color value converted from the input.</returns>
	 */
	public static Color2 fromArgbComponents(int alpha, int red, int green, int blue)
	{
		checkComponent(alpha);
		checkComponent(red);
		checkComponent(green);
		checkComponent(blue);
		// Components are already range-checked, so the shifts cannot overlap; for example (255,
		// 16, 32, 48) packs to 0xFF102030, which is negative as an int.
		return new Color2((alpha << 24 | red << 16 |
			green << 8 | blue), null);
	}
	
	/**
	 * Creates a new instance of <see cref="Color2"/> from the provided color values. The
	 * alpha value will be set to 255.
	 * <param name="red">The red component.</param>
	 * <param name="green">The green component.</param>
	 * <param name="blue">The blue component.</param>
	 * <returns>The new instance of the color value converted from the input.</returns>
	 */
	public static Color2 fromRgb(int red, int green, int blue)
	{
		return fromArgbComponents(255, red, green, blue);
	}
	
	/**
	 * Shared instance; callers only ever get copies of it, so it is never handed out to be
	 * mutated.
	 */
	private static final Color2 transparentColor = new Color2();
	/**
	 * Gets a copy of the default color, which has no ARGB value set.
	 */
	public static Color2 transparent()
	{
		return transparentColor.copy();
	}
	
	/**
	 * Creates a new instance of <see cref="Color2"/> from a preset known color value.
	 * @return The new instance of the color value.
	 */
	public static Color2 fromPresetA()
	{
		return new Color2(164);
	}
	
	private static void checkComponent(int component)
	{
		// Rejects any value outside 0..255, including negative values, because masking changes
		// them.
		if ((component & 0xFF) != component) {
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("name");
		}
	}
	public static Color2 fromPresetB()
	{
		return new Color2(27);
	}
	
	/**
	 * Checks two instances of <see cref="Color2"/> for equality.
	 *
	 * @param value1 The source <see cref="Color2"/>.
	 * @param value2 The destination <see cref="Color2"/>.
	 * @return True if both have the same ARGB values, otherwise false.
	 */
	public static boolean equalColors(Color2 value1, Color2 value2)
	{
		// Names and raw values are ignored, so a named color equals an unnamed one with the same
		// ARGB; an empty color never equals a non-empty one.
		return value1.hasArgb == value2.hasArgb && value1.argb == value2.argb;
	}
	
	/**
	 * Creates a new <see cref="Color2"/> instance from the supplied integer value.
	 * <param name="alpha">The alpha component.</param>
	 * <param name="baseColor">The <see cref="Color2"/> to use as the base.</param>.
	 */
	public static Color2 withAlpha(int alpha, Color2 baseColor)
	{
		// Reads the ARGB field directly, so an empty base color yields its stored value (0 by
		// default) with the new alpha.
		int argb = baseColor.argb;
		return fromArgbComponents(alpha,
			(argb >> 16) & 255, (argb >> 8) & 255, argb & 255);
	}
	
	/**
	 * Compares whether two instances of <see cref="Color2"/> have different colors.
	 *
	 * @param a the first <see cref="Color2"/>.
	 * @param b the second <see cref="Color2"/>.
	 * @return True if the two instances have different colors, otherwise false.
	 */
	public static boolean notEqual(Color2 a, Color2 b)
	{
		return !equalColors(a, b);
	}
	public static Color2 fromPresetC()
	{
		return new Color2(35);
	}
	@Override
	public void setValue2(Object Value)
	{
		// Copies this instance's state into the argument, so the argument is overwritten rather
		// than this instance.
		copyTo((Color2)Value);
	}
	@Override
	public Object getValueCopy()
	{
		return copy();
	}
	public final Color2 copy()
	{
		Color2 result = new Color2();
		copyTo(result);
		return result;
	}
	public final boolean isEmpty()
	{
		return !hasArgb;
	}
	public final byte getRed()
	{
		// The cast keeps the low 8 bits, so components of 128 and above come back as negative
		// bytes.
		return (byte)(argb >> 16);
	}
	public final void copyTo(Color2 value)
	{
		value.argb = argb;
		value.rawValue = rawValue;
		value.name = name;
		value.hasArgb = hasArgb;
	}
	public final String getName()
	{
		String s = name;
		// Unnamed colors fall back to the ARGB value formatted as hexadecimal.
		return s == null
			? app.forms.common.runtime.interop.system.core.IntConversions.formatIntWith(argb, "x", app.forms.lib.clr.system.globalization.CharsetUtil.getCurrentCulture())
			: s;
	}
	@Override
	public boolean equals(Object obj)
	{
		if (app.forms.core.common.lang.base.types.Conversions.isInstanceOf(obj, Color2.class)) {
			return equalColors(app.forms.core.common.lang.base.types.Conversions.requireValue(obj, Color2.class), this);
		}
		return false;
	}
	@Override
	public int hashCode()
	{
		if (hasArgb) {
			// XOR with 1 keeps an empty color and a non-empty color with the same ARGB from
			// sharing a hash code.
			return argb ^ 1;
		}
		return argb;
	}
	public final int getRawValue()
	{
		return rawValue;
	}
	public final byte getAlpha()
	{
		// The unsigned shift avoids sign extension; the byte cast still makes alpha above 127
		// negative.
		return (byte)(argb >>> 24);
	}
	public final int getArgb()
	{
		return argb;
	}
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(this.getClass().getSimpleName() + " [");
		String text = name;
		if (text == null) {
			if (hasArgb) {
				int argb = this.argb;
				sb.append("A=");
				sb.append(argb >>> 24);
				sb.append(", R=");
				sb.append((argb >> 16) & 255);
				sb.append(", G=");
				sb.append((argb >> 8) & 255);
				sb.append(", B=");
				sb.append(argb & 255);
			} else {
				text = "Empty";
				sb.append(text);
			}
		} else {
			sb.append(text);
		}
		sb.append("]");
		return sb.toString();
	}
	public final byte getBlue()
	{
		return (byte)argb;
	}
	public final boolean hasName()
	{
		return name != null;
	}
	public final boolean hasRawValue()
	{
		// Only positive raw values count; the default value 0 means no known color.
		return rawValue > 0;
	}
	public final byte getGreen()
	{
		return (byte)(argb >> 8);
	}
}
