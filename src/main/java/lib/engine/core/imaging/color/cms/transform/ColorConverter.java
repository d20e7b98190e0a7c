/*
 * Converts colour triples held in three-element float arrays between XYZ, Lab, LCh and unit-range
 * encodings, mostly in place. The static helpers chain into pipelines: labToUnit and unitToLab
 * move Lab to and from 0..1, expandAll and compressAll rescale XYZ, and expandRange and
 * compressRange rescale between 0xFF00 and 0xFFFF steps. An instance tracks the space and encoding
 * left by the previous transform stage in mode and active. setMode seeds that state. apply adjusts
 * a buffer for a converter and then records that converter's target, while convertIfNeeded adjusts
 * a buffer for a given space without changing the state.
 */
package lib.engine.core.imaging.color.cms.transform;

import app.forms.common.runtime.interop.system.core.MathUtils;
import app.lib.core.media.color.icc.transform.IccUtils;

// Colour space signatures used below: 0x58595A20L is 'XYZ ', 0x4C616220L is 'Lab ', 0x3F3F3F3F is '????'.
public class ColorConverter {
	
	/**
	 * Default white point, used when a null reference is passed and always by xyzToLab and
	 * labToXyzDefault; it is static and non-final, so every caller shares it.
	 */
	private static float[] whitePoint = { 0.9642f, 1f,  0.8249f };
	
	/**
	 * When true, apply and convertIfNeeded first rescale the buffer with expandRange before any
	 * space conversion.
	 */
	private boolean active = false;
	/**
	 * Space signature of the previous stage's output; it starts as the '????' signature, so it
	 * matches neither XYZ nor Lab.
	 */
	private long mode = 0x3F3F3F3F;
	
	/**
	 * Overwrites a Lab triple with XYZ; a null white point falls back to the default.
	 */
	public static void labToXyz(float[] value, float[] whitePoint2) {
		float[] whitePoint = whitePoint2 == null ? ColorConverter.whitePoint : whitePoint2;
		
		// All three outputs depend on fy, which is taken from L before value[0] is overwritten;
		// each later line reads its own a or b before replacing it.
		float fy = (value[0] + 16) / 116;
		value[0] = labInverse(fy + value[1] / 500) * whitePoint[0];
		value[1] = labInverse(fy) * whitePoint[1];
		value[2] = labInverse(fy - value[2] / 200) * whitePoint[2];
	}
	
	/**
	 * Inverse of labForward: cubes values above the threshold and uses the linear segment below
	 * it, which keeps dark colours continuous.
	 */
	private static float labInverse(float value) {
		return (float)((value > 0.20689655172413793) ? value * value * value : ((value - 0.13793103448275862) * 0.128418459346));
	}
	
	public static float[] labToLch(float[] value) {
		float[] result = new float[3];
		
		float l = value[0];
		float chroma = (float)MathUtils.squareRoot(value[1] * value[1] + value[2] * value[2]);
		float hue = (float)(StrictMath.atan2(value[2], value[1]) * 180 / Math.PI);
		
		// atan2 gives -180..180 degrees, so one addition of 360 suffices; for example a = 0, b =
		// -1 gives -90, which is stored as 270.
		while (hue < 0) {
			hue += 360f;
		}
		
		result[0] = l;
		result[1] = chroma;
		result[2] = hue;
		
		return result;
	}
	
	/**
	 * Returns a new array and leaves the input unchanged.
	 */
	public static float[] lchToLab(float[] value) {
		return new float[] { value[0], (float)(value[1] * MathUtils.cosine(value[2] * Math.PI / 180.0)), (float)(value[1] * MathUtils.sine(value[2] * Math.PI / 180.0)) };
	}
	
	/**
	 * Maps unit values to Lab: 0.5, 0.5, 0.5 becomes L 50 with a and b both -0.5; labToUnit
	 * reverses this.
	 */
	public static void unitToLab(float[] value) {
		value[0] *= 100f;
		value[1] = value[1] * 255f - 128f;
		value[2] = value[2] * 255f - 128f;
	}
	
	/**
	 * Multiplies each component by 65535/65280, about 1.0039; compressRange applies the inverse
	 * factor.
	 */
	public static void expandRange(float[] value, boolean clampInput) {
		value[0] = value[0] * 0xFFFF / 0xFF00;
		value[1] = value[1] * 0xFFFF / 0xFF00;
		value[2] = value[2] * 0xFFFF / 0xFF00;
		
		if (clampInput) {
			IccUtils.clampVector3(value);
		}
	}
	
	public static void xyzToLabWithRef(float[] value, boolean clampInput, float[] whitePoint2) {
		if (clampInput) {
			IccUtils.clampVector3(value);
		}
		
		// XYZ is expanded before the Lab formulas, and the result is then mapped to unit range,
		// with clamping both before and after.
		expandAll(value);
		xyzToLabRef(value, whitePoint2);
		labToUnit(value);
		
		if (clampInput) {
			IccUtils.clampVector3(value);
		}
	}
	
	/**
	 * Multiplies by 65535/32768, so 0.5 becomes about 0.99998; compressScalar reverses this.
	 */
	public static float expandScalar(float value) {
		return value * 0xFFFF / 0x8000;
	}
	
	public static float compressScalar(float value) {
		return value * 0x8000 / 0xFFFF;
	}
	
	public static void compressAll(float[] value) {
		for (int i = 0; i < 3; i ++) {
			value[i] = compressScalar(value[i]);
		}
	}
	
	public static void xyzToLabScaled(float[] value, boolean clampInput) {
		if (clampInput) {
			IccUtils.clampVector3(value);
		}
		
		expandAll(value);
		xyzToLab(value);
		labToUnit(value);
		
		if (clampInput) {
			IccUtils.clampVector3(value);
		}
	}
	
	public static void labToXyzChecked(float[] value, boolean clampInput) {
		unitToLab(value);
		labToXyzDefault(value);
		compressAll(value);
		
		if (clampInput) {
			IccUtils.clampVector3(value);
		}
	}
	
	/**
	 * Equivalent to xyzToLabWithRef followed by compressRange.
	 */
	public static void encodeLab(float[] value, boolean clampInput, float[] whitePoint2) {
		xyzToLabWithRef(value, clampInput, whitePoint2);
		compressRange(value, clampInput);
	}
	
	public static void expandAll(float[] value) {
		for (int i = 0; i < 3; i ++) {
			value[i] = expandScalar(value[i]);
		}
	}
	
	public static void xyzToLab(float[] value) {
		float fx = labForward(value[0] / whitePoint[0]);
		float fy = labForward(value[1] / whitePoint[1]);
		float fz = labForward(value[2] / whitePoint[2]);
		
		value[0] = 116 * fy - 16;
		value[1] = (fx - fy) * 500;
		value[2] = (fy - fz) * 200;
	}
	
	private static float labForward(float value) {
		return (float)((value > 0.008856451679) ? MathUtils.power(value, 1 / 3.0) : ((value * 7.787037037037037) + 0.13793103448275862));
	}
	
	public static void compressRange(float[] value, boolean clampInput) {
		value[0] = value[0] * 0xFF00 / 0xFFFF;
		value[1] = value[1] * 0xFF00 / 0xFFFF;
		value[2] = value[2] * 0xFF00 / 0xFFFF;
	}
	
	/**
	 * Inverse of encodeLab: expands the range, then turns unit Lab back into compressed XYZ.
	 */
	public static void decodeLab(float[] value, boolean clampInput, float[] whitePoint2) {
		expandRange(value, clampInput);
		labToXyzRef(value, clampInput, whitePoint2);
	}
	
	public static void labToXyzRef(float[] value, boolean clampInput, float[] whitePoint2) {
		unitToLab(value);
		labToXyz(value, whitePoint2);
		compressAll(value);
		
		if (clampInput) {
			IccUtils.clampVector3(value);
		}
	}
	
	public static void labToXyzDefault(float[] value) {
		float fy = (value[0] + 16) / 116;
		value[0] = labInverse(fy + value[1] / 500) * whitePoint[0];
		value[1] = labInverse(fy) * whitePoint[1];
		value[2] = labInverse(fy - value[2] / 200) * whitePoint[2];
	}
	
	public static void labToUnit(float[] value) {
		value[0] /= 100f;
		value[1] = (value[1] + 128f) / 255f;
		value[2] = (value[2] + 128f) / 255f;
	}
	
	public static void xyzToLabRef(float[] value, float[] whitePoint2) {
		float[] whitePoint = whitePoint2 == null ? ColorConverter.whitePoint : whitePoint2;
		
		float fx = labForward(value[0] / whitePoint[0]);
		float fy = labForward(value[1] / whitePoint[1]);
		float fz = labForward(value[2] / whitePoint[2]);
		
		value[0] = 116 * fy - 16;
		value[1] = (fx - fy) * 500;
		value[2] = (fy - fz) * 200;
	}
	
	/**
	 * active stays true only when IccUtils reports the signature as XYZ or Lab.
	 */
	public void setMode(long mode, boolean active) {
		this.active = IccUtils.isXyzOrLabSpace(mode) && active;
		this.mode = mode;
	}
	
	public void apply(float[] rgbOrXyz, BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.colortransform.ColorConverter conv) {
		long sourceSpace = conv.getSourceSpace();
		boolean input16bit = conv.isLinear();
		// The source is treated as encoded Lab only when the converter is linear and its source
		// signature is Lab.
		boolean sourceLab = input16bit && sourceSpace == 0x4C616220L;
		
		// The buffer is still range-encoded but this stage does not expect that, so it is
		// expanded, and for an XYZ source it is also turned from Lab into XYZ.
		if (active && !sourceLab) {
			expandRange(rgbOrXyz, true);
			
			if (sourceSpace == 0x58595A20L) {
				labToXyzChecked(rgbOrXyz, true);
			}
		} else if (!active && sourceLab) {
			if (mode == 0x58595A20L) {
				xyzToLabScaled(rgbOrXyz, true);
			}
			
			compressRange(rgbOrXyz, true);
		} else if (mode != sourceSpace) {
			if (mode == 0x58595A20L && sourceSpace == 0x4C616220L) {
				xyzToLabScaled(rgbOrXyz, true);
			} else if (mode == 0x4C616220L && sourceSpace == 0x58595A20L) {
				labToXyzChecked(rgbOrXyz, true);
			}
		}
		
		// Records this converter's target for the next call; active is set only for a linear
		// converter that targets Lab.
		mode = conv.getTargetSpace();
		active = !input16bit ? false : mode == 0x4C616220L;
	}
	
	/**
	 * Mirrors the first branch and the XYZ/Lab conversions of apply, but leaves mode and active
	 * untouched.
	 */
	public void convertIfNeeded(float[] rgbOrXyz, long sourceSpace) {
		if (active) {
			expandRange(rgbOrXyz, true);
			
			if (sourceSpace == 0x58595A20L) {
				labToXyzChecked(rgbOrXyz, true);
			}
		} else if (mode == 0x58595A20L && sourceSpace == 0x4C616220L) {
			xyzToLabScaled(rgbOrXyz, true);
		} else if (mode == 0x4C616220L && sourceSpace == 0x58595A20L) {
			labToXyzChecked(rgbOrXyz, true);
		}
	}
	
	/**
	 * Repeats the field initialisers.
	 */
	public ColorConverter() {
		active = false;
		mode = 0x3F3F3F3F;
	}
	
}
