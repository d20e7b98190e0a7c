/*
 * Turns a color-model value into an RGB color: convert switches on the value's kind and applies a
 * formula to its bytes. The two hue kinds share hueToRgb, which places chroma and a secondary
 * component by 60-degree sector and adds a shared offset. The Lab kind goes through XYZ using
 * labInverse and gammaEncode. Unknown kinds and kind 1 throw NotSupportedException.
 */
package com.library.core.graphics.render.engine.convert;

import com.library.core.graphics.colors.ColorModel;
import app.forms.imaging.core.BitFlags;
import imaging.internal.core.formats.model.ModelValue;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.drawing.impl.util.LabTransform;
import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class ColorModelConverter implements Converter<ModelValue, Color2> {
	private static Color2 hueToRgb(int hue, double chroma, double offset) {
		double red = 0.0D;
		double green = 0.0D;
		double blue = 0.0D;
		// Masking reads the hue as unsigned 0..65535, so any value of 300 or more, including those
		// past 360, takes the last branch.
		int degrees = hue & '\uffff';
		// Hue 90 gives 90/60 % 2 = 1.5 and |1.5 - 1| = 0.5, so the secondary is half the chroma.
		double secondary = chroma * (1.0D - MathUtils.absDouble(degrees / 60.0D % 2.0D - 1.0D));
		if (degrees < 60) {
			red = chroma;
			green = secondary;
		} else if (degrees < 120) {
			red = secondary;
			green = chroma;
		} else if (degrees < 180) {
			green = chroma;
			blue = secondary;
		} else if (degrees < 240) {
			green = secondary;
			blue = chroma;
		} else if (degrees < 300) {
			red = secondary;
			blue = chroma;
		} else {
			red = chroma;
			blue = secondary;
		}
		int r = Conversions.doubleToInt((red + offset) * 255.0D);
		int g = Conversions.doubleToInt((green + offset) * 255.0D);
		int b = Conversions.doubleToInt((blue + offset) * 255.0D);
		return Color2.fromRgb(r, g, b);
	}

	/**
	 * Uses the cube above the threshold and otherwise undoes the linear segment.
	 */
	private static double labInverse(double value) {
		double cubed = value * value * value;
		return cubed > 0.008856D ? cubed : (value - 16.0D / 116.0D) / 7.787D;
	}

	/**
	 * Applies the sRGB transfer curve, with a slope of 12.92 near zero and a 1/2.4 power above the
	 * threshold.
	 */
	private static double gammaEncode(double value) {
		return value > 0.0031308D ? 1.055D * MathUtils.power(value, 1.0D / 2.4D) - 0.055D : value * 12.92D;
	}

	@Override
	public final Color2 convert(ModelValue value) {
		byte[] valueBytes = ByteConverter.copyBytes(value.getValue());
		switch (value.getKind()) {
		case 1:
			ByteConverter.readUnsignedShort(valueBytes, 0);
			ByteConverter.readUnsignedShort(valueBytes, 2);
			throw new NotSupportedException("Pantone palette is not supported");
		case 2:
			// CMYK with components given in percent
			int kPercent = 100 - (valueBytes[3] & 255);
			return Color2.fromRgb((100 - (valueBytes[0] & 255)) * kPercent * 255 / 10000,
					(100 - (valueBytes[1] & 255)) * kPercent * 255 / 10000,
					(100 - (valueBytes[2] & 255)) * kPercent * 255 / 10000);
		case 3:
			// CMYK with components given as bytes
			int k = 255 - (valueBytes[3] & 255);
			int r = 255 - (valueBytes[0] & 255);
			int g = 255 - (valueBytes[1] & 255);
			int b = 255 - (valueBytes[2] & 255);
			return Color2.fromRgb(r * k / 255, g * k / 255, b * k / 255);
		case 4:
			// CMY
			int r2 = 255 - (valueBytes[0] & 255);
			int g2 = 255 - (valueBytes[1] & 255);
			int b3 = 255 - (valueBytes[2] & 255);
			return Color2.fromRgb(r2, g2, b3);
		case 5:
			return Color2.fromRgb(valueBytes[0] & 255, valueBytes[1] & 255, valueBytes[2] & 255);
		case 6:
			// hue, saturation, value
			int h = ByteConverter.readUnsignedShort(valueBytes, 0);
			int s = valueBytes[2] & 255;
			int v = valueBytes[3] & 255;
			double c = s * v / 255.0D / 255.0D;
			double x1 = v / 255.0D - c;
			return hueToRgb(h, c, x1);
		case 7:
			// hue, lightness, saturation
			int h1 = ByteConverter.readUnsignedShort(valueBytes, 0);
			int l = valueBytes[2] & 255;
			int s1 = valueBytes[3] & 255;
			// Here l * 2 is integer math; l = 128 with s = 255 gives chroma 1 - |256/255 - 1| ≈
			// 0.996.
			double c1 = (1.0D - MathUtils.absDouble(l * 2 / 255.0D - 1.0D)) * s1 / 255.0D;
			double x2 = l / 255.0D - c1 / 2.0D;
			return hueToRgb(h1, c1, x2);
		case 8:
		case 9:
			// Byte 0 alone gives the gray level for all three channels.
			int a1 = valueBytes[0] & 255;
			return Color2.fromRgb(a1, a1, a1);
		case 10:
			// luma and two chroma components
			LabTransform fromLab = LabTransform.defaultWhite();
			LabTransform toLab = LabTransform.alternateWhite();
			// Luma and both chroma bytes are rescaled through LabTransform, and the chroma ranges
			// passed are symmetric about zero.
			double y = LabTransform.scale(valueBytes[0] & 255, fromLab, toLab);
			double a = LabTransform.scale(valueBytes[1] & 255, fromLab, new LabTransform(-0.5957D, 0.5957D));
			double b1 =
					LabTransform.scale(valueBytes[2] & 255, fromLab, new LabTransform(-0.5226D, 0.5226D));
			double r1 = 0.956D * a + y + 0.619D * b1;
			double g1 = y - 0.272D * a - 0.647D * b1;
			double b2 = y - a * 1.106D + b1 * 1.703D;
			// Each channel is passed through toLab.apply and then scaled back to the defaultWhite
			// range.
			r1 = toLab.apply(r1);
			r1 = LabTransform.scale(r1, toLab, fromLab);
			g1 = toLab.apply(g1);
			g1 = LabTransform.scale(g1, toLab, fromLab);
			b2 = toLab.apply(b2);
			b2 = LabTransform.scale(b2, toLab, fromLab);
			return Color2.fromRgb(Conversions.doubleToInt(r1), Conversions.doubleToInt(g1),
					Conversions.doubleToInt(b2));
		case 11:
			// CIE L*a*b* through XYZ to sRGB
			double fy = ((valueBytes[0] & 255) + 16.0D) / 116.0D;
			double xr = labInverse(valueBytes[1] / 500.0D + fy) * 95.047D / 100.0D;
			double yr = labInverse(fy);
			double zr = labInverse(fy - valueBytes[2] / 200.0D) * 108.883D / 100.0D;
			// A fixed matrix turns XYZ into linear RGB, which is then gamma-encoded and scaled to
			// 0..255.
			double red = gammaEncode(3.2406D * xr + -1.5372D * yr + -0.4986D * zr) * 255.0D;
			double green = gammaEncode(-0.9689D * xr + 1.8758D * yr + 0.0415D * zr) * 255.0D;
			double blue = gammaEncode(xr * 0.0557D + yr * -0.204D + zr * 1.057D) * 255.0D;
			LabTransform white = LabTransform.defaultWhite();
			return Color2.fromRgb(Conversions.doubleToInt(white.apply(red)),
					Conversions.doubleToInt(white.apply(green)),
					Conversions.doubleToInt(white.apply(blue)));
		default:
			throw new NotSupportedException(
					StringUtils2.format("Specified color model '{0}' is not supported.",
							BitFlags.toFlagString(ColorModel.class, value.getKind())));
		}
	}
}
