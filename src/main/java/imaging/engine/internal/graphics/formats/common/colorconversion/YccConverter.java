/*
 * Base for converters from Y,Cb,Cr. Static fixed-point tables give each chroma byte's contribution
 * to R, G and B; subclasses add that to luma to index paletteBuffer, which onInitialized replaces
 * with a CodecTables table.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

public abstract class YccConverter extends ColorConverter {

    protected static int[] crToG = new int[256];
    protected static int[] cbToB = new int[256];
    protected static int[] crToR = new int[256];
    protected static int[] cbToG = new int[256];

    protected app.forms.lib.imaging.core.common.decoding.DecoderState paletteBuffer = new app.forms.lib.imaging.core.common.decoding.DecoderState();

    static {
        // Index n stands for chroma n-128; red and blue offsets are already whole values, while
        // green terms stay 16.16 so that their sum takes one shift.
        int Cb = -128, Cr = -128;
        for (int n = 0; n <= 255; n++, Cb++, Cr++) {
            crToR[n] = ((toFixed(1.40200) * Cr) + 32768) >> 16;
            cbToB[n] = ((toFixed(1.77200) * Cb) + 32768) >> 16;
            crToG[n] = -toFixed(0.71414) * Cr;
            cbToG[n] = (-toFixed(0.34414) * Cb) + 32768;
        }
    }

    private static int toFixed(double pdouble) {
        return ((int) (pdouble * (1 << 16) + 0.5f));
    }

    @Override
    protected void onInitialized() {
        paletteBuffer = app.forms.lib.imaging.core.common.decoding.CodecTables.createByteTable();
    }

}
