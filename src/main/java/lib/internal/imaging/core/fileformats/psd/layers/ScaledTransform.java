/*
 * Holds a six-value transform and, when called back with a size, rescales it relative to twice the
 * size fixed at construction. setMatrix must run before onRange, because scaled stays null until
 * then.
 */
package lib.internal.imaging.core.fileformats.psd.layers;

import app.forms.core.exceptions.LoadException;
import imaging.sdk.core.framework.internal.shared.processing.RangeCallback;

public class ScaledTransform implements RangeCallback
{
    private double[] base;
    private double[] scaled;
    private int sizeY;
    private int sizeX;
    private DoubleBits bits;
    
    public ScaledTransform(final int n, final int n2) {
        this.base = new double[6];
        this.sizeX = n;
        this.sizeY = n2;
        this.bits = new DoubleBits(n, n2);
    }
    
    public final double[] getScaled() {
        return this.scaled;
    }
    
    // Scales the rows of the matrix by the given size relative to twice the stored size.
    @Override
    public final void onRange(final int n, final int n2, final int n3) {
        // For example, sizeX 100 and n 400 give a factor of 2.0. A stored size of zero makes the
        // factor infinite or NaN.
        final double n4 = (double)n / (this.sizeX << 1);
        final double n5 = (double)n2 / (this.sizeY << 1);
        for (int i = 0; i < 3; ++i) {
            this.scaled[i] = this.base[i] * n4;
            this.scaled[i + 3] = this.base[i + 3] * n5;
        }
    }
    
    public final void setMatrix(final double[] array) {
        if (array == null || array.length != 6) {
            throw new LoadException("Length of Transform Matrix must be 6 and it can not be null");
        }
        // Both fields point to the caller's own array, and nothing is copied.
        this.scaled = (this.base = array);
    }
}
