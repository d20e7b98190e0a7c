/*
 * Holds a colour as an array of doubles whose length picks the space: one value for gray, three
 * for RGB, four for CMYK. It also carries an alpha flag and an alpha value. Factories build
 * instances from raw values or from ArgbColor. toRgb is the hub for conversions: grayscale and
 * toAwt both go through it, while toCmyk works from gray or RGB directly. Components above 1.0 are
 * rejected on construction, and equals compares the alpha flag and component count exactly and
 * each value through PdfObjectUtils.isEqualDouble.
 */
package app.forms;

import java.util.logging.Logger;

import engine.document.PdfObjectUtils;
import pdf.core.document.CharClassifier;
import app.forms.core.util.base.Coercions;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ByteStream;
import app.forms.core.runtime.platform.system.drawing.ArgbColor;
import app.forms.source.Source;

public final class Color2 {
	private static final Logger logger = Logger.getLogger(Color2.class.getName());

	/**
	 * Returns the internal array itself, so writes through it change this colour.
	 */
	public final double[] getComponents() {
		return this.components;
	}

	private double[] components;

	/**
	 * The only constructor that sets the alpha flag; like the public one it throws
	 * IllegalStateException for any component above 1.0 and checks no lower bound.
	 */
	private Color2(double[] components, boolean hasAlpha, double alpha) {
		for (double c : components) {
			if (c > 1.0) {
				final String msg = "Invalid input data: color element is out of range [0..1]";
				throw new IllegalStateException(msg);
			}
		}
		this.components = components;
		this.hasAlpha = hasAlpha;
		this.alpha = alpha;
	}

	/**
	 * Copies the component array so the copy and this colour can change independently; the alpha
	 * flag and value are carried over.
	 */
	public final Color2 copy() {
		double[] newComponents = new double[this.components.length];
		for (int i = 0; i < this.components.length; i++) {
			newComponents[i] = this.components[i];
		}
		return new Color2(newComponents, this.hasAlpha, this.alpha);
	}

	public Color2() {
	}

	/**
	 * Keeps the given array rather than copying it, and leaves the alpha flag false and the alpha
	 * at 1.0 from the field initialisers.
	 */
	public Color2(double[] items) {
		for (double v : items) {
			if (v > 1.0) {
				throw new IllegalStateException("Invalid input data: color element is out of range [0..1]");
			}
		}
		this.components = items;
	}

	public static Color2 rgb(double r, double g, double b) {
		return new Color2(new double[] { r, g, b });
	}

	public static Color2 rgba(double r, double g, double b, double a) {
		return new Color2(new double[] { r, g, b }, true, a);
	}


	/**
	 * Goes through ArgbColor and fromAwt, so the result has three RGB components quantised to
	 * steps of 1/255.
	 */
	public static Color2 fromColor(app.core.engine.drawing.colors.Color2 a) {
		return fromAwt(ArgbColor.fromRgbColor(a));
	}

	/**
	 * Field initialisers run before any constructor body, so the private constructor's assignments
	 * override these defaults.
	 */
	private boolean hasAlpha = false;

	private double alpha = 1.0;

    /**
     * True for the same reference, including both null; false when only one is null; otherwise the
     * result comes from equals.
     */
    public static boolean sameColor(Color2 a, Color2 b) {
		return ByteStream.isSameReference(a, b) ? true : !((a != null) && (b != null)) ? false : a.equals(b);
	}

	public static boolean differs(Color2 a, Color2 b) {
		return !sameColor(a, b);
	}

	public static Color2 ofSystem() {
		return fromColor(ArgbColor.getKnownColor35().produce().toRgbColor());
	}

	/**
	 * A one-element array marks the colour as gray for toRgb, toCmyk and grayscale.
	 */
	public static Color2 gray(double g) {
		return new Color2(new double[] { g });
	}

	public static Color2 getDefault() {
		return fromAwt(ArgbColor.getKnownColor164().produce());
	}

	static {
		logger.setUseParentHandlers(false);
		// BLACK is built with the alpha flag set, so it is not equal to rgb(0, 0, 0), whose flag
		// is false.
		BLACK = new Color2(new double[] { 0.0, 0.0, 0.0 }, true, 1.0);
	}

	public static final Color2 BLACK;

	final Color2 grayscale() {
		Color2 color = this;
		// Loops at most once: a four-component CMYK colour becomes RGB through toRgb, and any
		// length other than three or four is returned as is, wrapping the same array.
		while (ArrayBase.asArray(color.components).getTotalLength() != 3) {
			if (ArrayBase.asArray(color.components).getTotalLength() != 4) {
				return new Color2(color.components);
			}
			color = color.toRgb();
		}
		// Channels equal within tolerance give their shared value directly, e.g. (0.4, 0.4, 0.4)
		// becomes 0.4; otherwise the weighted sum applies, so pure red (1, 0, 0) gives 0.299.
		if ((PdfObjectUtils.isEqualDouble(color.components[0], color.components[1])) && (PdfObjectUtils.isEqualDouble(color.components[1], color.components[2]))) {
			return new Color2(new double[] { color.components[0] });
		}
		// Luma with the Rec. 601 weights
		return new Color2(new double[] { CharClassifier.clamp(0.299 * color.components[0] + 0.587 * color.components[1] + 0.114 * color.components[2]) });
	}

	final Color2 toCmyk() {
		// Gray g maps to black ink 1 - g alone, e.g. 0.25 gives (0, 0, 0, 0.75).
		if (ArrayBase.asArray(components).getTotalLength() == 1) {
			return new Color2(new double[] { 0.0, 0.0, 0.0, 1.0 - components[0] });
		}
		if (ArrayBase.asArray(components).getTotalLength() == 3) {
			double c = CharClassifier.clamp(1.0 - components[0]);
			double m = CharClassifier.clamp(1.0 - components[1]);
			double y = CharClassifier.clamp(1.0 - components[2]);
			// The smallest of c, m and y becomes black and is taken out of each ink, e.g. RGB
			// (0.2, 0.2, 0.2) gives c = m = y = 0.8 and so (0, 0, 0, 0.8), while (1, 0.5, 0) gives
			// (0, 0.5, 1, 0).
			double min = c;
			if (m < min) {
				min = m;
			}
			if (y < min) {
				min = y;
			}
			return new Color2(new double[] { CharClassifier.clamp(c - min), CharClassifier.clamp(m - min), CharClassifier.clamp(y - min), CharClassifier.clamp(min) });
		}
		// CMYK and any other length come back unconverted, wrapping the same array.
		return new Color2(this.components);
	}

	final ArgbColor toAwt() {
		Color2 rgb = toRgb();
		// Rounds each channel by adding 0.5 before truncating, e.g. 0.5 gives 127.5 + 0.5 = 128;
		// the alpha is not passed on, so the result is opaque.
		return ArgbColor.createOpaque((int) (rgb.getComponents()[0] * 255.0 + 0.5), (int) (rgb.getComponents()[1] * 255.0 + 0.5), (int) (rgb.getComponents()[2] * 255.0 + 0.5));
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} else {
			boolean result = true;
			Color2 a = (Color2) obj;
			// Only the presence of alpha is compared, not its value, so two rgba colours that
			// differ only in alpha are equal.
			if (this.hasAlpha != a.hasAlpha) {
				return false;
			} else if (a.getComponents().length != getComponents().length) {
				return false;
			} else {
				for (int j = 0; j < a.getComponents().length; j++) {
					result &= PdfObjectUtils.isEqualDouble(a.getComponents()[j], getComponents()[j]);
				}
				return result;
			}
		}
	}

	@Override
	public final int hashCode() {
		// Uses only what equals compares exactly (alpha presence and component count), since
		// component values are compared with a tolerance.
		return (this.hasAlpha ? 1 : 0) + 31 * (this.components == null ? 0 : this.components.length);
	}

	public final double getAlpha() {
		return this.alpha;
	}

	final Color2 toRgb() {
		if (ArrayBase.asArray(components).getTotalLength() == 1) {
			// Gray is spread to three equal channels.
			return rgb(components[0], components[0], components[0]);
		} else {
			if (ArrayBase.asArray(components).getTotalLength() == 4) {
				// With no ink only white is 1, giving (1, 1, 1); with k = 1 alone only black is 1,
				// giving (0.1373, 0.1216, 0.1255).
				double c = components[0];
				double m = components[1];
				double y = components[2];
				double k = components[3];
				double T0;
				double T1;
				double T2;
				double T3;
				// T0 to T3 are the uncovered fractions of each ink.
				T0 = 1.0 - c;
				T1 = 1.0 - m;
				T2 = 1.0 - y;
				T3 = 1.0 - k;

				// Coverage of each combination of inks, weighted per channel below
				double noCM = T0 * T1;
				double noCMY = noCM * T2;
				double white = noCMY * T3;
				double black = noCMY * k;
				double withY = noCM * y;
				double yellow = withY * T3;
				double yellowBlack = withY * k;
				double withM = T0 * m;
				double withMNoY = withM * T2;
				double magenta = withMNoY * T3;
				double withMY = withM * y;
				double red = withMY * T3;
				double withC = T1 * c;
				double withCNoY = withC * T2;
				double cyan = withCNoY * T3;
				double cyanBlack = withCNoY * k;
				double withCY = withC * y;
				double green = withCY * T3;
				double withCM = c * m;
				double withCMNoY = T2 * withCM;
				double blue = withCMNoY * T3;
				double cmy = withCM * y * T3;

				return rgb(
						CharClassifier.clamp(white + 0.1373 * black + yellow + yellowBlack * 0.1098
								+ 0.9255 * magenta + withMNoY * k * 0.1412 + 0.9294 * red
								+ withMY * k * 0.1333 + 0.1804 * blue + 0.2118 * cmy),
						CharClassifier.clamp(white + 0.1216 * black + yellow * 0.949 + yellowBlack * 0.102
								+ 0.1098 * red + 0.6784 * cyan + 0.0588 * cyanBlack + 0.651 * green
								+ withCY * k * 0.0745 + 0.1922 * blue + 0.2119 * cmy),
						CharClassifier.clamp(white + black * 0.1255 + magenta * 0.549 + red * 0.1412
								+ cyan * 0.9373 + cyanBlack * 0.1412 + green * 0.3137 + blue * 0.5725
								+ withCMNoY * k * 0.0078 + cmy * 0.2235));
			} else {
				// RGB is returned wrapping the same array.
				return new Color2(components);
			}
		}
	}

	public final app.core.engine.drawing.colors.Color2 toColorModel() {
		// Passes through toAwt, so the alpha is dropped and the channels are rounded to 8 bits.
		return toAwt().toRgbColor();
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		// Each component is scaled to 0..255 with half-up rounding and appended through the {0:X2}
		// pattern, so the number of values follows the colour space: one for gray, three for RGB,
		// four for CMYK.
		builder.append("#");
		for (double i : components) {
			builder.append(StringUtils2.format("{0:X2}", (int) (i * 255.0 + 0.5)));
		}
		return builder.toString();
	}

	public final Source getSource() {
		return this.source;
	}

	private Source source;

	public static Color2 fromAwt(ArgbColor a) {
		// Scales each 8-bit channel to 0..1, e.g. 128 gives about 0.502; the alpha flag is set
		// when the colour is empty or its alpha converts to zero, and the alpha value is the alpha
		// channel over 255.
		return new Color2(new double[] { (a.getRed() & 0xff) / 255.0, (a.getGreen() & 0xff) / 255.0,
				(a.getBlue() & 0xff) / 255.0 }, a.isEmpty() || Coercions.toIntSafe(a.getAlpha(), 6) == 0,
				Coercions.toDouble(a.getAlpha(), 6) / 255.0);
	}

}
