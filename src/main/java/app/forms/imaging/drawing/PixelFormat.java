/*
 * Describes pixel layouts by the bit width of each channel, a colour model code and a name. Common
 * 8-bit layouts are shared constants, and other widths get a fresh instance on each call. The
 * constructor derives the total bits per pixel and a description string, and that description
 * alone drives equality, hashing and toString. Callers get formats only through the static getters
 * and create, because the constructor is private.
 */
package app.forms.imaging.drawing;

public final class PixelFormat
{
	private static final PixelFormat RGB32 = new PixelFormat(new int[]{8, 8, 8, 8}, 1, "Rgb32Bpp");
	private static final PixelFormat CMYK32 = new PixelFormat(new int[]{8, 8, 8, 8}, 4, "CMYK");
	private static final PixelFormat RGB24 = new PixelFormat(new int[]{8, 8, 8}, 1, "Rgb24Bpp");
	private static final PixelFormat RGB16_555 = new PixelFormat(new int[]{5, 5, 5, 1}, 1, "Rgb16Bpp555");
	private static final PixelFormat RGB16_565 = new PixelFormat(new int[]{5, 6, 5}, 1, "Rgb16Bpp565");
	private static final PixelFormat INDEXED8 = new PixelFormat(new int[]{8}, 1, "RgbIndexed8Bpp");
	private static final PixelFormat INDEXED4 = new PixelFormat(new int[]{4}, 1, "RgbIndexed4Bpp");
	private static final PixelFormat INDEXED2 = new PixelFormat(new int[]{2}, 1, "RgbIndexed2Bpp");
	private static final PixelFormat INDEXED1 = new PixelFormat(new int[]{1}, 1, "RgbIndexed1Bpp");
	private static final PixelFormat YCBCR = new PixelFormat(new int[]{8, 8, 8}, 3, "YCbCr");
	private static final PixelFormat GRAYSCALE = new PixelFormat(new int[]{8}, 0, "Grayscale");
	private static final PixelFormat YCCK = new PixelFormat(new int[]{8, 8, 8, 8}, 5, "YCCK");
	private static final PixelFormat RGBA32 = new PixelFormat(new int[]{8, 8, 8, 8}, 2, "RGBA32Bpp");
	private static final PixelFormat RGB24_ALT = new PixelFormat(new int[]{8, 8, 8}, 2, "RGB24Bpp");
	private static final PixelFormat GRAYSCALE_ALPHA16 = new PixelFormat(new int[]{8, 8}, 0, "GrayscaleAlpha16Bpp");
	private static final PixelFormat UNDEFINED = new PixelFormat(new int[0], 0, "Undefined");
	/**
	 * In the shown constants, grayscale layouts and Undefined use 0; Rgb32Bpp, Rgb24Bpp, the
	 * 16-bit and the indexed layouts use 1; RGB24Bpp and RGBA use 2; YCbCr uses 3, CMYK uses 4 and
	 * YCCK uses 5.
	 */
	private int colorModelType;
	private final int[] channelBits;
	/**
	 * Sum of the channel widths, e.g. 5+5+5+1 = 16 for Rgb16Bpp555 and 0 for Undefined.
	 */
	private int bitsPerPixel;
	private String formatName;
	/**
	 * The name, followed by the text ", used channels: " and the channel widths separated by
	 * commas; it serves as the identity of the format.
	 */
	private String description;
	
	private PixelFormat(int[] bitCounts, int colorModelType, String name)
	{
		channelBits = bitCounts;
		this.colorModelType = colorModelType;
		formatName = name;
		bitsPerPixel = 0;
		description = app.forms.common.runtime.interop.system.core.StringUtils2.concatAll(name, ", used channels: ");
		// Each pass adds the channel width to bitsPerPixel and appends it to description, with a
		// comma after every width but the last. For {5, 6, 5} named Rgb16Bpp565 this gives 16 bits
		// and a description ending in 5, 6 and 5 separated by commas.
		for (int i = 0; i < bitCounts.length; i++) {
			bitsPerPixel += bitCounts[i];
			description = app.forms.common.runtime.interop.system.core.StringUtils2.appendInt(description, bitCounts[i]);
			if (i < bitCounts.length - 1) {
				description = app.forms.common.runtime.interop.system.core.StringUtils2.appendChar(description, ',');
			}
		}
	}
	public static boolean equalFormats(PixelFormat format1, PixelFormat format2)
	{
		// Two null references compare equal, and one null against a non-null compares unequal;
		// otherwise only the descriptions are compared, so colour model codes play no part.
		if (app.forms.common.runtime.interop.system.core.ReferenceUtil.refEquals(format1, null) || app.forms.common.runtime.interop.system.core.ReferenceUtil.refEquals(format2, null)) {
			return (app.forms.common.runtime.interop.system.core.ReferenceUtil.refEquals(format1, null) && app.forms.common.runtime.interop.system.core.ReferenceUtil.refEquals(format2, null));
		}
		return app.forms.common.runtime.interop.system.core.StringUtils2.equalsSafe(format1.description, format2.description);
	}
	/** The format with no channels, for data whose pixel layout is not known. */
	public static PixelFormat defaultFormat()
	{
		return UNDEFINED;
	}
	/** The 32-bit ARGB format (Rgb32Bpp) that converters take as their default target. */
	public static PixelFormat getDefaultFormat()
	{
		return RGB32;
	}

	public static PixelFormat getIndexed8()
	{
		return INDEXED8;
	}
	public static PixelFormat getIndexed1()
	{
		return INDEXED1;
	}
	public static PixelFormat getRgb32()
	{
		return RGB32;
	}
	public static boolean notEqualFormats(PixelFormat format1, PixelFormat format2)
	{
		return !equalFormats(format1, format2);
	}
	public static PixelFormat getRgb24()
	{
		return RGB24;
	}
	/**
	 * Width 8 returns the shared CMYK32 instance; any other width builds a new instance on each
	 * call, which still equals another of the same width because equality goes by description.
	 */
	public static PixelFormat getCmyk(int bitsPerChannel)
	{
		if (bitsPerChannel == 8) {
			return CMYK32;
		}
		return new PixelFormat(new int[]{bitsPerChannel, bitsPerChannel, bitsPerChannel, bitsPerChannel}, 4, "CMYK");
	}
	public static PixelFormat getYCbCr(int bitsPerChannel)
	{
		// Same pattern as getCmyk: width 8 shares YCBCR and other widths build a new three-channel
		// format with model 3.
		if (bitsPerChannel == 8) {
			return YCBCR;
		}
		return new PixelFormat(new int[]{bitsPerChannel, bitsPerChannel, bitsPerChannel}, 3, "YCbCr");
	}
	public static PixelFormat getDefaultYCbCr()
	{
		return YCBCR;
	}
	public static PixelFormat getGrayscale()
	{
		return GRAYSCALE;
	}
	public static PixelFormat getIndexed4()
	{
		return INDEXED4;
	}
	public static PixelFormat getRgb16_555()
	{
		return RGB16_555;
	}
	/**
	 * Width 8 maps to RGB24_ALT, named RGB24Bpp, while other widths are named RGB, so getRgb(8)
	 * never equals getRgb of another width.
	 */
	public static PixelFormat getRgb(int bitsPerChannel)
	{
		if (bitsPerChannel == 8) {
			return RGB24_ALT;
		}
		return new PixelFormat(new int[]{bitsPerChannel, bitsPerChannel, bitsPerChannel}, 2, "RGB");
	}
	public static PixelFormat getRgb24Alt()
	{
		return RGB24_ALT;
	}
	/**
	 * Two formats created with the same name and widths compare equal even when their colour model
	 * codes differ.
	 */
	public static PixelFormat create(int[] channels, int colorModel, String name)
	{
		return new PixelFormat(channels, colorModel, name);
	}
	/**
	 * Builds a new five-channel 8-bit format named CMYK on each call, 40 bits per pixel; the extra
	 * channel in its description makes it unequal to CMYK32.
	 */
	public static PixelFormat getCmyk5()
	{
		return new PixelFormat(new int[]{8, 8, 8, 8, 8}, 4, "CMYK");
	}
	public static PixelFormat getIndexed2()
	{
		return INDEXED2;
	}
	public static PixelFormat getRgba(int bitsPerChannel)
	{
		// Width 8 returns the shared RGBA32, named RGBA32Bpp; other widths use the name RGBA, e.g.
		// width 16 gives 64 bits per pixel.
		if (bitsPerChannel == 8) {
			return RGBA32;
		}
		return new PixelFormat(new int[]{bitsPerChannel, bitsPerChannel, bitsPerChannel, bitsPerChannel}, 2, "RGBA");
	}
	public static PixelFormat getRgba32()
	{
		return RGBA32;
	}
	public static PixelFormat getYcck()
	{
		return YCCK;
	}
	public static PixelFormat getCmyk32()
	{
		return CMYK32;
	}
	public static PixelFormat getRgb16_565()
	{
		return RGB16_565;
	}
	public static PixelFormat getGrayscaleAlpha16()
	{
		return GRAYSCALE_ALPHA16;
	}
	public static PixelFormat getGrayscaleOf(int bitsPerChannel)
	{
		// Width 8 shares GRAYSCALE; other widths build a new single-channel format with model 0.
		if (bitsPerChannel == 8) {
			return GRAYSCALE;
		}
		return new PixelFormat(new int[]{bitsPerChannel}, 0, "Grayscale");
	}
	public static PixelFormat getYcckOf(int bitsPerChannel)
	{
		if (bitsPerChannel == 8) {
			return YCCK;
		}
		return new PixelFormat(new int[]{bitsPerChannel, bitsPerChannel, bitsPerChannel, bitsPerChannel}, 5, "YCCK");
	}
	public static PixelFormat getGrayscaleAlphaOf(int bitsPerChannel)
	{
		// Width 8 returns the constant named GrayscaleAlpha16Bpp; other widths use the name
		// GrayscaleAlpha, e.g. width 16 gives 32 bits per pixel.
		if (bitsPerChannel == 8) {
			return GRAYSCALE_ALPHA16;
		}
		return new PixelFormat(new int[]{bitsPerChannel, bitsPerChannel}, 0, "GrayscaleAlpha");
	}
	/**
	 * Number of channels, e.g. 4 for CMYK32 and 0 for the Undefined format.
	 */
	public final int getComponentCount()
	{
		return channelBits.length;
	}
	public final int getColorModelType()
	{
		return colorModelType;
	}
	public final int getBitsPerPixel()
	{
		return bitsPerPixel;
	}
	public final String getName()
	{
		return formatName;
	}
	@Override
	public final boolean equals(Object obj)
	{
		// Checked first so the cast below cannot fail; null and objects of other types compare
		// unequal.
		if (obj == null || !(obj instanceof PixelFormat)) {
			return false;
		}
		return app.forms.common.runtime.interop.system.core.StringUtils2.equalsSafe(((PixelFormat)obj).description, description);
	}
	@Override
	public final int hashCode()
	{
		// Hashes the same description that equals compares, so equal formats always have equal
		// hash codes.
		return description.hashCode();
	}
	public final int[] getChannelBits()
	{
		// Returns a copy, so changes the caller makes to the result do not reach this format's
		// channel list.
		return channelBits.clone();
	}
	@Override
	public final String toString()
	{
		return description;
	}
}
