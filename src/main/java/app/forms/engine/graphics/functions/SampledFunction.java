/*
 * Reads every sample of a sampled function up front: the constructor computes the sample count
 * from Range and Size, reads BitsPerSample, then pulls that many fixed-width values from the
 * decoded stream into samples. Working buffers and the input and output counts are set last, after
 * Domain and Range have been parsed.
 */
package app.forms.engine.graphics.functions;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfNumber;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import app.stream.StreamObject;
import pdf.core.document.BitReader;
import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;

public final class SampledFunction extends AbstractFunction {

    private boolean bitsInitialized = false;

    private double[] samples;

    private int bitsPerSample;

    private int[][] sampleIndexes;

    private double[] encodeValues;

    private double[] decodeValues;

    private double[] decodeTable;

    private int inputCount;

    private int outputCount;

    private double[] sizeCache;

    private int[] sizes;

    /**
     * Creates a new instance of the SampledFunction.
     *
     * @param el Base element for function.
     */
    public SampledFunction(final PdfStringObject el) {
        super(el);

        // Starts from the number of outputs; a missing Range yields -1 and is rejected here.
        long total = this.getOutputCount();
        if (total < 0) {
            throw new ArgumentOutOfRangeException("Range shall be present and non-empty.");
        }
        final int[] dimensions = this.getSize();
        for (final int dimension : dimensions) {
            if (dimension < 0) {
                throw new ArgumentOutOfRangeException("Size entries shall be non-negative.");
            }
            // The total is outputs times every Size entry, kept in a long so that growth past int
            // range is caught; 3 outputs and Size [2 4] give 24 samples.
            total *= dimension;
            if (total > Integer.MAX_VALUE) {
                throw new ArgumentOutOfRangeException("Number of samples exceeds the supported maximum.");
            }
        }
        final int cnt = (int) total;
        this.samples = new double[cnt];
        // BitsPerSample defaults to 1 when the entry is absent or not a number.
        if (!this.bitsInitialized) {
            final PdfNumber pdfObj = Coercions.castOrNull(this.getFunctionDict().getValueOf("BitsPerSample"), PdfNumber.class);
            if (pdfObj == null) {
                this.bitsPerSample = 1;
            } else {
                this.bitsPerSample = pdfObj.getIntValue();
            }
            this.bitsInitialized = true;
        }

        final int sampleBits = this.bitsPerSample;

        final StreamObject src = this.asStream().getSourceType();
        try {
            // Both the decoded data and the bit reader are put back at the start, so sample 0
            // comes from the first bits of the stream.
            src.getDecodedData().setPosition(0L);
            final BitReader bufferStream = new BitReader(src.getDecodedData());
            try {
                bufferStream.seek(0L, 0);
                // sample bytes are combined little-endian
                for (int j = 0; j < cnt; j++) {
                    final byte[] bits = bufferStream.readBits(sampleBits);
                    if (sampleBits <= 8) {
                        // Up to 8 bits fit in the first byte, masked to an unsigned value from 0
                        // to 255.
                        this.samples[j] = bits[0] & 0xFF;
                    } else if (sampleBits <= 16) {
                        // Bytes from readBits are joined low byte first: 0x34 then 0x12 give
                        // 0x1234, which is 4660.
                        final int val = bits[0] & 0xFF | ((bits[1] & 0xFF) << 8);
                        this.samples[j] = val;
                    } else if (sampleBits <= 24) {
                        final int val = bits[0] & 0xFF | ((bits[1] & 0xFF) << 8) | ((bits[2] & 0xFF) << 16);
                        this.samples[j] = val;
                    } else if (sampleBits <= 32) {
                        this.samples[j] = bits[0] & 0xFF | ((bits[1] & 0xFF) << 8) | ((bits[2] & 0xFF) << 16) | ((bits[3] & 0xFF) << 24);
                    }
                }
            } finally {
                bufferStream.dispose();
            }
        } finally {
            src.dispose();
        }
        this.sampleIndexes = new int[2][8];
        this.encodeValues = new double[8];
        this.decodeValues = new double[256];
        this.decodeTable = new double[256];
        // Domain and Range hold two numbers per input and per output, so halving their lengths
        // gives the counts.
        this.inputCount = this.getDomain().length / 2;
        this.outputCount = this.getRange().length / 2;
    }


    private int[] getSize() {
        // Parses Size into integer sizes; the result is null when the dictionary has no Size
        // entry.
        if (this.sizeCache == null && this.getFunctionDict().containsKey("Size")) {
            final SequenceNode elements = this.getFunctionDict().getValueOf("Size").asArray();
            this.sizes = new int[elements.getCount()];
            int i = 0;
            for (final Object item : elements) {
                this.sizes[i++] = ((PdfObject) item).asNumber().getIntValue();
            }
        }
        return this.sizes;
    }
}
