/*
 * Holds the parts a stage may own: curve sets, a CLUT, a matrix and channel counts. Each alloc
 * method creates its part once and returns the same object afterwards, ignoring any new arguments.
 * Channel counts must therefore be set before the first call. Here resetFor does nothing and
 * usesDirectTransform returns false.
 */
package app.library.internal.imaging.color.core.icc;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;

abstract class StageBase extends TagType
{
	protected ToneCurve[] inCurves = null;
	private ToneCurve[] outCurves = null;
	protected ToneCurve[] curves = null;
	private ClutBase clut = null;
	private Matrix32 matrix = null;
	protected boolean inputSide = true;
	protected byte inputChannels = 0;
	protected byte outputChannels = 0;
	
	public final boolean isInputSide() { return inputSide; }
	
	public void resetFor(int colorSpace, int channelCount)
	{
	}
	
	public boolean usesDirectTransform() { return false; }
	
	public final Matrix32 allocMatrix(float[] mat)
	{
		if (matrix == null)
			matrix = new Matrix32(mat);
		
		return matrix;
	}
	
	public final ToneCurve[] allocCurves()
	{
		// Sizes follow the side. With inputSide false, 3 inputs and 4 outputs, curves and inCurves
		// get 4 slots and outCurves gets 3.
		if (curves == null)
			curves = new ToneCurve[(inputSide ? inputChannels : outputChannels)];
		
		return curves;
	}
	
	public final ToneCurve[] allocInCurves()
	{
		if (inCurves == null)
			inCurves = new ToneCurve[(inputSide ? inputChannels : outputChannels)];
		
		return inCurves;
	}
	
	public final ToneCurve[] allocOutCurves()
	{
		if (outCurves == null)
			outCurves = new ToneCurve[(!inputSide ? inputChannels : outputChannels)];
		
		return outCurves;
	}
	
	public final ClutBase allocClut(byte gridPoints, byte clutPrecision)
	{
		if (clut == null)
		{
			// Four inputs choose Clut4 and three choose ClutBase itself. Any other count throws
			// before a CLUT exists.
			switch (inputChannels)
			{
				case 3:
					clut = new ClutBase(inputChannels, outputChannels, gridPoints, clutPrecision);
					break;
				
				case 4:
					clut = new Clut4(inputChannels, outputChannels, gridPoints, clutPrecision);
					break;
				
				default:
					throw new NotSupportedException("Only 3D and 4D CLUT are supported");
			}
		}
		
		return clut;
	}
	
	public final Matrix32 getMatrix() { return matrix; }
	
	public final byte getOutputChannels() { return outputChannels; }
	
	public final ClutBase getClut() { return clut; }
	
	public final ToneCurve[] getCurves() { return curves; }
	
	public final ToneCurve[] getInCurves() { return inCurves; }
	
	public final ToneCurve[] getOutCurves() { return outCurves; }
}
