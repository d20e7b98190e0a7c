/*
 * Runs a float colour value in place through the stages of a lut-based tag, wrapped by
 * applyReverse and applyForward from the base transform. The constructor keeps the tag only if it
 * is a LutTag, and initMatrix then caches the three curve sets and prepares the CLUT. initMatrix
 * has to run before transform: until then the curve fields stay null and every curve stage is
 * skipped. The direction flag on the tag picks the order of the curve, matrix and CLUT stages.
 */
package app.forms.core.graphics.icc;

import app.forms.core.util.base.Coercions;

final class ColorPipeline extends ColorTransform2
{
	/**
	 * Null when the constructor was given a tag that is not a LutTag; initMatrix then throws.
	 */
	private LutTag tagData;
	
    private Curve[] inputCurves;
    private Curve[] outputCurves;
    private Curve[] matrixCurves;

    public ColorPipeline(TagType tag)
	{
		// A non-LutTag argument is not rejected here, only later in initMatrix.
		tagData = Coercions.castOrNull(tag, LutTag.class);
    	inputCurves = null;
    	outputCurves = null;
		matrixCurves = null;
	}
    
	private static void applyMatrix(final float[] result, final MatrixTransform matrix) {
        if(matrix != null) matrix.apply(result);
    }

    private static void applyClut(final float[] result, final Clut clut) {
        if(clut != null) clut.interpolate(result);
    }

    /**
     * Each curve maps the entry at its own index, so value must have at least curves.length
     * entries.
     */
    private static void applyCurves(final float[] result, final Curve[] curves) {
        if (curves != null) {
        	int count = curves.length;
        	for (int i = 0; i < count; i++)
        		result[i] = (curves[i].evaluate(result[i]));
        }
    }

	/**
	 * A null result means the whole stage is skipped. That happens when the source is null, empty,
	 * or made only of identity curves.
	 */
	private static Curve[] curvesOrNull(final Curve[] source) {
        if (source != null) {
            for (Curve curve : source) {
                if (!curve.isIdentity())
                    return source;
            }
        }
        return null;
    }
	
	/**
	 * The matrix and CLUT are read from the tag on every call, while the curves come from the
	 * fields cached by initMatrix.
	 */
	@Override
	public final void transform(float[] value)
	{
		applyReverse(value);
		
        // With the flag set, the stages run outputCurves, matrix plus matrixCurves, CLUT, then
        // inputCurves. The else branch runs them in the mirrored order.
        if (tagData.isUseInput()) {
            applyCurves(value, outputCurves);
            // In this direction the matrix and its curves run only for three output channels; the
            // other branch applies the matrix whatever the channel count.
            if (tagData.getOutputChannels() == 3) {
                applyMatrix(value, tagData.getMatrix());
                applyCurves(value, matrixCurves);
            }
            applyClut(value, tagData.peekClut());
            applyCurves(value, inputCurves);
        }
        else {
            applyCurves(value, inputCurves);
            applyClut(value, tagData.peekClut());
            applyCurves(value, matrixCurves);
            applyMatrix(value, tagData.getMatrix());
            applyCurves(value, outputCurves);
        }

        applyForward(value);
	}
	
	/**
	 * Also prepares the CLUT by calling buildOffsets, so transform gets a CLUT that is ready
	 * before its first interpolate call.
	 */
	@Override
	public final void initMatrix()
	{
		super.initMatrix();
		
		if (tagData == null)
			throw new IccV2Profile();
		inputCurves = curvesOrNull(tagData.peekCurves());
		// inputCurves comes from peekCurves, outputCurves from getCurves and matrixCurves from
		// peekInputCurves; transform relies on this mapping.
		outputCurves = curvesOrNull(tagData.getCurves());
		matrixCurves = curvesOrNull(tagData.peekInputCurves());
		
		if (tagData.peekClut() != null)
			 tagData.peekClut().buildOffsets();
	}
	
	/**
	 * Reports whether the tag is 16-bit. LabConverter reads this flag to decide whether Lab values
	 * use the V2 scaling.
	 */
	@Override
	public final boolean usesMatrix() {
		return tagData.uses16Bit();
	}
}
