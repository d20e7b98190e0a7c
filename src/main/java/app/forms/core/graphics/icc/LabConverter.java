/*
 * Converts three-entry float arrays in place between XYZ and Lab. Lab is kept normalised to 0..1,
 * with L/100 and (a+128)/255, and XYZ is kept in a fixed-15 scale, ×0x8000/0xFFFF. V2 Lab is the
 * normalised Lab scaled by 0xFF00/0xFFFF. convertLabEncoding chooses the conversion from the
 * source's input space, the destination's output space and each transform's usesMatrix flag.
 */
package app.forms.core.graphics.icc;

import app.forms.runtime.core.system.MathUtil;

final class LabConverter
{
	
	/**
	 *  Reference white
	 */
	private static float[] whitePoint = {0.9642f, 1.0f, 0.8249f};
	
	public static void xyzToEncodedLab(float[] xyz, boolean clamp)
	{
		xyzToLab(xyz, clamp);
		encodeV2(xyz);
	}

	public static void decodeLabIfNeeded(float[] lab, ColorTransform2 transform)
	{
		// Undoes the V2 scaling only for Lab input on a transform whose usesMatrix is true.
		if(transform.getInputSpace() == 0x4C616220L /* 'Lab ' */ && transform.usesMatrix()) decodeV2Lab(lab, true);
	}
	
	public static void labToXyz(float[] lab, boolean clamp)
	{
		// Denormalize
		lab[0] *= 100;
		// Example: a stored 0.5 becomes 0.5*255-128 = -0.5.
		lab[1] = lab[1] * 255 - 128;
		lab[2] = lab[2] * 255 - 128;
		
		float fy = (lab[0] + 16) / 116;
		// Each channel goes through the piecewise inverse and is scaled by the reference white.
		lab[0] = labInverseF(fy + lab[1]/500) * whitePoint[0];
		lab[1] = labInverseF(fy) * whitePoint[1];
		lab[2] = labInverseF(fy - lab[2]/200) * whitePoint[2];
		
		// to Fixed15
		toFixed15Array(lab);
		
		if(clamp) Clut.clampRgb(lab);
	}
	
	public static void convertLabEncoding(float[] value, ColorTransform2 source, ColorTransform2 destination)
	{
		int destinationSpace = (int) destination.getOutputSpace();
		// With no source, the '????' marker matches no case, so for a Lab destination only the V2
		// encode in the final else can apply.
		int sourceSpace = source != null ? (int) source.getInputSpace() : 0x3F3F3F3F; // '????'
		
		boolean sourceV2 = source != null ? source.usesMatrix() : false;
		boolean destinationV2 = destination.usesMatrix();
		
		// Any other destination space leaves the value unchanged.
		switch(destinationSpace)
		{
			case 0x58595A20: // 'XYZ '
				
				if(sourceSpace == 0x4C616220) // 'Lab '
				{
					if(sourceV2) v2LabToXyz(value, true);
					else labToXyz(value, true);
				}
				break;
				 
			case 0x4C616220: // 'Lab '
				if(sourceSpace == 0x4C616220)
				{
					// When both sides share the same V2 flag, the value is already in the right
					// form and is left as it is.
					if(sourceV2 && ! destinationV2) decodeV2Lab(value, true);
					else if(! sourceV2 && destinationV2) encodeV2(value);
				}
				else if(sourceSpace == 0x58595A20)
				{
					if(destinationV2) xyzToEncodedLab(value, true);
					else xyzToLab(value, true);
				}
				else if(destinationV2) encodeV2(value);
				break;
		
		}
	}
	
	private static void encodeV2(float[] lab) {
		// Example: 1.0 becomes 65280/65535 ≈ 0.99611.
		lab[0] = lab[0] * 0xFF00 / 0xFFFF;
		lab[1] = lab[1] * 0xFF00 / 0xFFFF;
		lab[2] = lab[2] * 0xFF00 / 0xFFFF;
	}
	
	private static void decodeV2Lab(float[] lab, boolean clamp)
	{
		lab[0] = lab[0] * 0xFFFF / 0xFF00;
		lab[1] = lab[1] * 0xFFFF / 0xFF00;
		lab[2] = lab[2] * 0xFFFF / 0xFF00;
		
		if(clamp) Clut.clampRgb(lab);
	}
	
	public static float fromFixed15(float v)
	{
		// Example: an input of 1.0 becomes 65535/32768 ≈ 1.99997.
		return v * 0xFFFF / 0x8000;
	}
	
	public static void xyzToLab(float[] xyz, boolean clamp)
	{
		if(clamp) Clut.clampRgb(xyz);
		
		// Fixed15 to Float
		for (int i = 0; i < 3; i++) {
			// Same scaling as fromFixed15, so a fixed-15 value of 0x8000/0xFFFF maps back to 1.0.
			xyz[i] = xyz[i] * 0xFFFF / 0x8000;
		}
		
		float fx = labForwardF(xyz[0] / whitePoint[0]);
		float fy = labForwardF(xyz[1] / whitePoint[1]);
		float fz = labForwardF(xyz[2] / whitePoint[2]);
		
		xyz[0] = 116 * fy - 16;
		xyz[1] = 500 * (fx - fy);
		xyz[2] = 200 * (fy - fz);
		
		// Normalize
		xyz[0] /= 100;
		// Example: a = 0 gives 128/255 ≈ 0.502, so a neutral colour sits near the middle of the
		// range.
		xyz[1] = (xyz[1] + 128) / 255;
		xyz[2] = (xyz[2] + 128) / 255;
		
		if(clamp) Clut.clampRgb(xyz);
	}
	
	private static float labForwardF(float v)
	{
		// Cube root above the threshold, a linear segment below it. The linear segment's offset of
		// 16/116 equals the delta in labInverseF.
		if(v > 0.008856)
		{
			return (float) MathUtil.pow(v, 1.0/3);
		}
		return (float) (v * 7.787037037037037 + 16.0/116);
	}
	
	public static float toFixed15(float v) {
		return v * 0x8000 / 0xFFFF;
	}
	
	public static void v2LabToXyz(float[] lab, boolean clamp)
	{
		decodeV2Lab(lab, clamp);
		labToXyz(lab, clamp);
	}
	
	public static void toFixed15Array(float[] xyz) {
		for (int i = 0; i < 3; i++) {
			xyz[i] = xyz[i] * 0x8000 / 0xFFFF;
		}
	}
	
	private static float labInverseF(float v){
		
		double sta = 0.20689303448275861;
		double delta = 16.0 / 116;
		// Cubes values above sta, inverts the linear segment between delta and sta, and returns 0
		// below delta.
		if(v > sta){
			return v * v * v;
		}else if(v > delta){
			return (float) ((v - delta) / 7.787037037037037);
		}
		return 0;
	}
}
