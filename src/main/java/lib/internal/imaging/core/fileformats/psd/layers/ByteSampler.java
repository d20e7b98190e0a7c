/*
 * Reads byte n3 as an alpha-only ARGB value and ignores the other coordinates, so 0x80 gives
 * 0x80000000.
 */
package lib.internal.imaging.core.fileformats.psd.layers;

class ByteSampler extends MaskFactory
{
    byte[] data;
    
    ByteSampler() {
    }
    
    ByteSampler(final byte[] data) {
        this.data = data;
    }
    
    @Override
    public int sampleArgb(final int n, final int n2, final int n3) {
        return (this.data[n3] & 0xFF) << 24;
    }
}
