/*
 * Common state for LUT-based tags: channel counts, curve arrays, one CLUT and one matrix, each
 * built lazily on first request. useInput decides whether the input or the output channel count
 * sizes the input-side curve arrays, with the output side taking the other. The peek methods
 * return the current object, possibly null, without creating it.
 */
package app.forms.core.graphics.icc;

import app.forms.runtime.core.system.NotSupportedException;

abstract class LutTag extends TagType {

    protected byte inputChannels = 0;
    protected byte outputChannels = 0;
    private Curve[] outputCurves = null;
    private Clut clut = null;
    protected Curve[] inputCurves = null;
    private MatrixTransform matrix = null;
    protected Curve[] curves = null;

    /**
     * Only the first call uses input. Later calls return the existing matrix and ignore their
     * argument.
     */
    public final MatrixTransform initMatrix(float[] input) {
        if (matrix == null)
            return matrix = new MatrixTransform(input);
        return matrix;
    }

    public final Curve[] getCurves() {
        return curves;
    }

    public boolean uses16Bit() { return false; }

    protected boolean useInput = true;

    /**
     * Sized by inputChannels when useInput is set, otherwise by outputChannels. ensureOutputCurves
     * uses the opposite count.
     */
    public final Curve[] ensureInputCurves() {
        if (inputCurves == null)
            inputCurves = new Curve[(this.useInput ? inputChannels : outputChannels) & 0xFF];
        return inputCurves;
    }

    public final Curve[] ensureOutputCurves() {
        if (outputCurves == null)
            outputCurves = new Curve[(!this.useInput ? inputChannels : outputChannels) & 0xFF];
        return outputCurves;
    }

    public final byte getOutputChannels() {
        return outputChannels;
    }

    /**
     * The arguments become the grid points and precision. Three inputs get a plain Clut and four
     * get a ClutInterpolator. Once built, later calls return the same table whatever arguments
     * they pass.
     */
    public final Clut getClut(byte input, byte output) {
        if (clut == null) {
            byte s = inputChannels;
            byte components = outputChannels;
            switch (s) {
                case 3: clut = new Clut(s, components, input, output); break;
                case 4: clut = new ClutInterpolator(s, components, input, output); break;
                default: throw new NotSupportedException("Only 3D and 4D CLUT are supported");
            }
        }
        return clut;
    }

    /**
     * No-op by default, so subclasses that do not override it ignore offset and size.
     */
    public void onRange(long offset, long size) {

    }

    public final Clut peekClut() {
        return clut;
    }

    public final Curve[] peekCurves() {
        return outputCurves;
    }

    public final boolean isUseInput() {
        return useInput;
    }

    public final MatrixTransform getMatrix() {
        return matrix;
    }

    /**
     * Sized the same way as inputCurves but stored in its own array.
     */
    public final Curve[] ensureCurves() {
        if (this.curves == null) {
            this.curves = new Curve[((this.useInput ? this.inputChannels : this.outputChannels) & 0xFF)];
        }
        return this.curves;
    }

    public final Curve[] peekInputCurves() {
        return inputCurves;
    }
}
