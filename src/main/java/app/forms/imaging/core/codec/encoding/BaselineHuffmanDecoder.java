/*
 * Decodes baseline JPEG entropy data one MCU per decodeMcu call. For each block it reads a DC size
 * symbol plus extra bits, adds that difference to the running prediction, then reads AC run/size
 * symbols into de-zigzagged positions. Bit state is worked on a copy of checkpoint and copied back
 * on success or when a symbol cannot be read (returning -1). reset must run first, because it
 * binds the DC and AC tables for each block slot. The countdown field forces a restart marker
 * check every interval, and each check clears the DC predictions.
 */
package app.forms.imaging.core.codec.encoding;

import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.forms.core.imaging.internal.common.jpeg.EncoderState;
import app.forms.core.imaging.internal.common.jpeg.HuffmanTable;
import app.forms.core.imaging.internal.common.jpeg.ScanComponent;
import app.forms.core.imaging.media.image.jpeg.ZigZag;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.core.collections.ObjectMap;

public class BaselineHuffmanDecoder extends HuffmanDecoder {
    private final HuffmanTable[] dcTables;
    private final HuffmanTable[] acTables;
    /**
     * Bit buffer and unread count carried from one decodeMcu call to the next.
     */
    private BitState checkpoint = new BitState();
    /**
     * MCUs left before a restart marker is expected; it is reloaded from getHeight(), and a value
     * of 0 there turns marker checks off.
     */
    private int restartCountdown;

    public BaselineHuffmanDecoder(EncoderState state) {
        super(state);
        encoderState = state;
        // Indexed by block slot i within an MCU (ten slots), and filled by reset.
        dcTables = new HuffmanTable[10];
        acTables = new HuffmanTable[10];

        restartCountdown = state.getHeight();
        checkpoint = new BitState();
    }

    @Override
    public int decodeMcu(short[][] mcu) {
        // Buffered bits are dropped, the countdown is reloaded, and the next marker must be RST0
        // to RST7 (0xD0 to 0xD7). All predictions restart at zero because each restart interval is
        // decoded on its own.
        if(encoderState.getHeight() != 0 && restartCountdown == 0) {
            checkpoint.bitCount = 0;
            restartCountdown = encoderState.getHeight();

            int rst = stream.readMarker() & 0xff;

            if(rst < 208 || rst > 215) throw new ManagedException("Invalid jpeg marker");

            for(int i = 0; i < 10; i++)
                dcPredictions[i] = 0;
        }

        // dcCoeffs maps block slot i to the prediction index it uses. len is the number of blocks
        // decoded, which is also the value returned.
        int[] dcCoeffs = encoderState.getColorSpace().getQuantTables();
        int len = encoderState.getColorSpace().getRestartInterval();
        int[] unzigzag = ZigZag.order;
        // Working on a duplicate means checkpoint changes only through the explicit copyTo calls.
        BitState ckp = checkpoint.duplicate();
        
        for(int i = 0; i < len; i++) {
            short[] coeffs = mcu[i];
            int[] r = new int[1];
            // One-element arrays act as out parameters, since decodeSymbol, ensureBits and
            // readBits may replace or mutate the state.
            BitState[] state1 = new BitState[] { ckp };

            if(!decodeSymbol(dcTables[i], r, state1)) {
            	ckp = state1[0];
            	state1[0].copyTo(checkpoint);
            	return -1;
            }
            else
            	ckp = state1[0];

            // The DC symbol is the bit size of the difference; size 0 means the difference is zero
            // and no extra bits follow.
            int r2 = r[0];

            if(r2 != 0) {
                state1[0] = ckp;
                
                if(ensureBits(r2, state1)) {
                    ckp = state1[0];
                    int bits = readBits(r2, state1);
                    ckp = state1[0];

                    // Example: size 3 with bits 010 (2) is below 4, so it becomes 2 + (-7) = -5,
                    // while bits 110 (6) stay 6.
                    r2 = extendSign(bits, r2);
                }
                else {
                	ckp = state1[0];
                    ckp.copyTo(checkpoint);
                    return -1;
                }
            }

            // The DC value is coded as a difference to the previous one of the same component
            int component = dcCoeffs[i];
            // Example: a prediction of 100 and a difference of -5 store 95, which is also the
            // prediction for the next block of that component.
            r2 += dcPredictions[component];
            dcPredictions[component] = r2;
            coeffs[0] = (short)r2;

            for(int j = 1; j < 64; j++) {
                r[0] = r2;
                state1[0] = ckp;
                
                if(!decodeSymbol(acTables[i], r, state1)) {
                	ckp = state1[0];
                	ckp.copyTo(checkpoint);
                	return -1;
                }
                else
                	ckp = state1[0];

                // The high nibble is a run of zeros and the low nibble is the size, so 0x32 skips
                // 3 positions and then reads a 2-bit value.
                int z = r[0] >> 4;
                r2 = r[0] & 15;

                if(r2 != 0) {
                    // Skipped positions are not written, so they keep whatever the caller's mcu
                    // array already held.
                    j += z;

                    if(j > 63) throw new ManagedException("Invalid jpeg data");

                    state1[0] = ckp;
                    
                    if(ensureBits(r2, state1)) {
                    	ckp = state1[0];
                        int bits = readBits(r2, state1);
                        ckp = state1[0];
                        
                        r2 = extendSign(bits, r2);
                    }
                    else {
                    	ckp = state1[0];
                        ckp.copyTo(checkpoint);
                        return -1;
                    }

                    // ZigZag.order turns the zig-zag index j into the coefficient's natural
                    // position in the block.
                    coeffs[unzigzag[j]] = (short)r2;
                }
                else {
                    // Size 0 with run 15 (0xF0) skips 16 positions, 15 here plus the loop's
                    // increment. Any other size-0 symbol ends the block.
                    if(z != 15)
                        break;
                    else
                        j += 15;
                }
            }
        }

        // On success the bit state is kept, one MCU is counted toward the restart interval, and
        // the block count is returned.
        ckp.copyTo(checkpoint);
        restartCountdown--;
        return len;
    }

    /**
     * For each block slot, comps[order[i]] picks the scan component. The DC table cache is then
     * scanned: class-1 tables matching getSelectorLow go to acTables, and other tables matching
     * getSelectorHigh go to dcTables. A later match with the same id overwrites an earlier one.
     */
    @Override
    public void reset() {
        int compCount = encoderState.getColorSpace().getRestartInterval();
        int[] order = getReader().getColorSpace().getQuantTables();
        ScanComponent[] comps = encoderState.getQuantTable().getComponents();
        
        for(int i = 0; i < compCount; i++) {
            ScanComponent comp = comps[order[i]];
            java.util.Iterator<HuffmanTable> enumer = encoderState.getDcTableCache().values().iterator();

            try {
                while(enumer.hasNext()) {
					HuffmanTable table = enumer.next();

					if((table.getTableClass() & 0xff) == 1) {
					    if((table.getId() & 0xff) == (comp.getSelectorLow() & 0xff))
					        acTables[i] = table;
					}
					else {
					    if((table.getId() & 0xff) == (comp.getSelectorHigh() & 0xff))
					        dcTables[i] = table;
					}
                }
			} finally {
				// The iterator is disposed in finally only when it implements Disposable2, even if
				// the scan throws.
				if(Conversions.isInstanceOf(enumer, Disposable2.class))
					((Disposable2) enumer).dispose();
			}
        }

        restartCountdown = encoderState.getHeight();
        checkpoint = new BitState();
    }
}
