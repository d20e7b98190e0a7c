/*
 * Runs the forward DCT and quantization over 8x8 sample blocks for a JPEG encoder. buildTables
 * must run first: it reads the scan components from the shared state, builds one scaled
 * quantization table per table id, and records one table descriptor per block in component and
 * sampling order. forwardDct then takes block i's descriptor from slot i to pick its table,
 * overwriting each block with its quantized coefficients. isReady reports whether buildTables has
 * run.
 */
package imaging.internal.core.runtime.formats.codecs.jpeg;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.core.imaging.internal.common.jpeg.ScanComponent;
import app.forms.core.imaging.internal.common.jpeg.DecoderState;
import app.forms.core.imaging.internal.common.jpeg.DocumentCatalog;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.imaging.media.image.jpeg.IntMath;
import app.forms.common.runtime.interop.system.core.ArrayBase;

public class DctQuantizer {
    /**
     * Indexed by table id (0 to 3), each holding 64 divisors multiplied by 8 to match the extra
     * factor of 8 the DCT leaves in its output.
     */
    private final int[][] quantTables;
    private final DecoderState encoderState;
    private final DocumentCatalog[] componentTables;
    private boolean ready;

    public DctQuantizer(DecoderState state) {
        this.quantTables = new int[4][];
        // Ten slots, one per block of a unit, so the horizontal times vertical sampling factors
        // summed over all components must not exceed 10.
        this.componentTables = (DocumentCatalog[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(DocumentCatalog.class), 10));
        this.ready = false;
        this.encoderState = state;
    }

    public void buildTables() {
        ScanComponent[] components = this.encoderState.getEntropyCoder().getComponents();
        int i = 0;
        for (ScanComponent component : components) {
            byte quantTable = component.getQuantTable();
            DocumentCatalog table = (DocumentCatalog) this.encoderState.getAcTables().get(quantTable);
            // Only the first component with a given id builds its table; later components sharing
            // that id reuse it, and ids above 3 fall outside the array.
            if (this.quantTables[quantTable & 255] == null) {
                this.quantTables[quantTable & 255] = new int[64];
                for (int i2 = 0; i2 < 64; i2++) {
                    this.quantTables[quantTable & 255][i2] = table.values[i2] << 3;
                }
            }
            // One descriptor per block: for example, a 2x2 sampled component followed by two 1x1
            // components fills slots 0 to 3, then 4, then 5.
            for (int i3 = 0; i3 < (component.getHorizontalSampling() & 255); i3++) {
                for (int i4 = 0; i4 < (component.getVerticalSampling() & 255); i4++) {
                    table.copyTo(this.componentTables[i]);
                    i++;
                }
            }
        }
        this.ready = true;
    }

    public boolean isReady() {
        return this.ready;
    }

    // Integer forward DCT over rows, then columns, followed by rounded quantization
    public short[][] forwardDct(short[][] blocks) {
        // Bit depth comes from the data source, or 8 when there is none.
        byte byteValue = this.encoderState.getDataSource() != null ? this.encoderState.getDataSource().getBitDepth() : (byte) 8;
        int[][] tables = this.quantTables;
        for (int i = 0; i < blocks.length; i++) {
            short[] block = blocks[i];
            int[] coeffs = new int[64];
            int i2 = byteValue & 255;
            // Level shift centres the samples on zero: 8-bit samples 0..255 become -128..127, and
            // 12-bit samples have 2048 subtracted.
            if (i2 == 8) {
                for (int i3 = 0; i3 < 64; i3++) {
                    coeffs[i3] = (byte) (block[i3] - 128);
                }
            } else if (i2 == 12) {
                for (int i4 = 0; i4 < 64; i4++) {
                    coeffs[i4] = (short) (block[i4] - 2048);
                }
            } else {
                throw new NotSupportedException("Jpeg DCT supports only 8 or 12-bit per sample.");
            }
            // Block i uses descriptor i, so blocks must arrive in the order buildTables filled the
            // slots.
            int tableId = this.componentTables[i].getTableId() & 255;
            int i6 = 0;
            // Row pass over the eight rows, eight values apart: sums feed the even outputs and
            // differences the odd ones. The constants are fixed-point with 13 fractional bits, and
            // outputs 0 and 4 are shifted left by 2 while the rest drop 11 bits, so every row
            // output keeps 2 extra bits.
            for (int i7 = 7; i7 >= 0; i7--) {
                int i8 = coeffs[i6] + coeffs[i6 + 7];
                int i9 = coeffs[i6] - coeffs[i6 + 7];
                int i10 = coeffs[i6 + 1] + coeffs[i6 + 6];
                int i11 = coeffs[i6 + 1] - coeffs[i6 + 6];
                int i12 = coeffs[i6 + 2] + coeffs[i6 + 5];
                int i13 = coeffs[i6 + 2] - coeffs[i6 + 5];
                int i14 = coeffs[i6 + 3] + coeffs[i6 + 4];
                int i15 = coeffs[i6 + 3] - coeffs[i6 + 4];
                int i16 = i8 + i14;
                int i17 = i8 - i14;
                int i18 = i10 + i12;
                int i19 = i10 - i12;
                coeffs[i6] = (i16 + i18) << 2;
                coeffs[i6 + 4] = (i16 - i18) << 2;
                int i20 = (i19 + i17) * 4433;
                coeffs[i6 + 2] = IntMath.shiftRightRounded(i20 + (i17 * 6270), 11);
                coeffs[i6 + 6] = IntMath.shiftRightRounded(i20 + ((-15137) * i19), 11);
                int i21 = i15 + i11;
                int i22 = i13 + i9;
                int i23 = (i21 + i22) * 9633;
                int i24 = (i15 + i9) * (-7373);
                int i25 = (i13 + i11) * (-20995);
                int i26 = (i21 * (-16069)) + i23;
                int i27 = (i22 * (-3196)) + i23;
                coeffs[i6 + 7] = IntMath.shiftRightRounded((i15 * 2446) + i24 + i26, 11);
                coeffs[i6 + 5] = IntMath.shiftRightRounded((i13 * 16819) + i25 + i27, 11);
                coeffs[i6 + 3] = IntMath.shiftRightRounded((i11 * 25172) + i25 + i26, 11);
                coeffs[i6 + 1] = IntMath.shiftRightRounded((i9 * 12299) + i24 + i27, 11);
                i6 += 8;
            }
            // Column pass over eight columns with stride 8: outputs 0 and 32 drop the 2 extra
            // bits, the others drop 15 (13 plus 2), leaving each coefficient at 8 times its true
            // size. A block of all 129 at 8 bits gives 32 after the row pass and 64 at index 0
            // here, with every other coefficient 0.
            int i28 = 0;
            for (int i29 = 7; i29 >= 0; i29--) {
                int i30 = coeffs[i28] + coeffs[i28 + 56];
                int i31 = coeffs[i28] - coeffs[i28 + 56];
                int i32 = coeffs[i28 + 8] + coeffs[i28 + 48];
                int i33 = coeffs[i28 + 8] - coeffs[i28 + 48];
                int i34 = coeffs[i28 + 16] + coeffs[i28 + 40];
                int i35 = coeffs[i28 + 16] - coeffs[i28 + 40];
                int i36 = coeffs[i28 + 24] + coeffs[i28 + 32];
                int i37 = coeffs[i28 + 24] - coeffs[i28 + 32];
                int i38 = i30 + i36;
                int i39 = i30 - i36;
                int i40 = i32 + i34;
                int i41 = i32 - i34;
                coeffs[i28] = IntMath.shiftRightRounded(i38 + i40, 2);
                coeffs[i28 + 32] = IntMath.shiftRightRounded(i38 - i40, 2);
                int i42 = (i41 + i39) * 4433;
                coeffs[i28 + 16] = IntMath.shiftRightRounded(i42 + (i39 * 6270), 15);
                coeffs[i28 + 48] = IntMath.shiftRightRounded(i42 + ((-15137) * i41), 15);
                int i43 = i37 + i33;
                int i44 = i35 + i31;
                int i45 = (i43 + i44) * 9633;
                int i46 = (i37 + i31) * (-7373);
                int i47 = (i35 + i33) * (-20995);
                int i48 = (i43 * (-16069)) + i45;
                int i49 = (i44 * (-3196)) + i45;
                coeffs[i28 + 56] = IntMath.shiftRightRounded((i37 * 2446) + i46 + i48, 15);
                coeffs[i28 + 40] = IntMath.shiftRightRounded((i35 * 16819) + i47 + i49, 15);
                coeffs[i28 + 24] = IntMath.shiftRightRounded((i33 * 25172) + i47 + i48, 15);
                coeffs[i28 + 8] = IntMath.shiftRightRounded((i31 * 12299) + i46 + i49, 15);
                i28++;
            }
            int[] table = tables[tableId];
            // Divides by the scaled table, rounding half away from zero: with divisor 8, 64 gives
            // (64+4)/8 = 8; with divisor 128, -200 gives -((200+64)/128) = -2, and 50 gives 0
            // because 50+64 is below 128.
            for (int i50 = 0; i50 < 64; i50++) {
                int i51 = table[i50];
                int i52 = coeffs[i50];
                block[i50] = (short) (i52 < 0 ? -((-i52) + (i51 >> 1) >= i51 ? ((-i52) + (i51 >> 1)) / i51 : 0) : i52 + (i51 >> 1) >= i51 ? (i52 + (i51 >> 1)) / i51 : 0);
            }
        }
        // The blocks are quantized in place, and the same array is returned.
        return blocks;
    }
}
