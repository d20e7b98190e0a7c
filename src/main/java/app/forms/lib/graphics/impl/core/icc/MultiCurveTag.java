/*
 * Holds the shared state of a multi-stage colour lookup tag: input and output channel counts,
 * three arrays of transfer curves, a CLUT interpolator and a colour matrix. Each getOrCreate
 * method builds its stage on the first call and returns that same object afterwards, while the
 * plain getters return null until then. Channel counts must be set before the first getOrCreate
 * call, because array lengths and the CLUT shape are fixed when they are created.
 */
package app.forms.lib.graphics.impl.core.icc;

import app.forms.graphics.color.icc.lut.ClutInterpolator;
import app.forms.graphics.color.icc.lut.ColorMatrix;

public abstract class MultiCurveTag extends Tag {
	
	/**
	 * Chooses which channel count sizes each curve array in the getOrCreate methods.
	 */
	protected boolean hasSharedCount = true;
	protected byte inputCount = 0;
	protected byte outputCount = 0;
	private TransferCurve[] inputCurves = null;
	private TransferCurve[] outputCurves = null;
	private TransferCurve[] curveCache = null;
	private ClutInterpolator clut  = null;
	private ColorMatrix tableData = null;
	
    /**
     * The arguments only matter on the first call; later calls return the existing interpolator
     * even if gridPoints differ.
     */
    public ClutInterpolator getOrCreateClut(byte gridPoints, byte inputChannelCount) {
        if (clut == null)
            clut = ClutInterpolator.create(inputCount, outputCount, gridPoints, inputChannelCount);
        return clut;
    }
    
    /**
     * Does nothing at this level, just as isExtended answers false here.
     */
    public void setRange(long aElementStartIndex, long aElementEndIndex) {}
	
	public boolean isExtended() {return false;}
	
	public ClutInterpolator getClut() {
		return clut;
	}
	
	

    public TransferCurve[] getOrCreateCurveCache() {
        if (curveCache == null)
            curveCache = new TransferCurve[hasSharedCount ? inputCount : outputCount];
        return curveCache;
    }

    public TransferCurve[] getOrCreateInputCurves() {
        if (inputCurves == null)
            inputCurves = new TransferCurve[!hasSharedCount ? inputCount : outputCount];
        return inputCurves;
    }

    public TransferCurve[] getOrCreateOutputCurves() {
        if (outputCurves == null)
            outputCurves = new TransferCurve[hasSharedCount ? inputCount : outputCount];
        return outputCurves;
    }
    
    public byte getOutputCount() {
    	return outputCount;
    }

    /**
     * After the first call the table argument is ignored and the existing matrix is returned.
     */
    public ColorMatrix getOrCreateTableData(float[] table) {
        if (tableData == null)
            tableData = new ColorMatrix(table);
        return tableData;

    }

    public ColorMatrix getTableData() {
        return tableData;
    }
    
    public boolean hasUniformCount() {
    	return hasSharedCount;
    }
    
    public TransferCurve[] getInputCurves() {
    	return inputCurves;
    }
    
    public TransferCurve[] getOutputCurves() {
    	return outputCurves;
    }
    
    public byte getInputCount() {
    	return inputCount;
    }
    
    public TransferCurve[] getCurveCache() {
    	return curveCache;
    }
}
