package app.forms.core.imaging.internal.common.jpeg;

import app.lib.core.base.data.array.flat.FlatArray;

/**
 * Tile Task processor class.
 */
public class TileTask extends BandProcessor  {
    private final int rowIndex;
    private final FlatArray<Byte> buffer;
    private final int columnIndex;
    private final ColorComponent context;

    /**
     * Tile Task Processor constructor.
     * @param rowIndex  The row index, also used to select the coefficients.
     * @param buffer    The plane.
     * @param columnIndex The column index.
     * @param context The component to process.
     */
    public TileTask(int rowIndex, FlatArray<Byte> buffer, int columnIndex,
                            ColorComponent context) {
        this.rowIndex = rowIndex;
        this.buffer = buffer;
        this.columnIndex = columnIndex;
        this.context = context;
    }

    /** {@inheritDoc} */
    @Override
    public void process(ShortBitWriter writer) {
        // A new band coder and plane coder are built on every call, so this task holds only its
        // indices and references.
        TrueTypeFont bandCoder = createBandCoder(writer, context, context.getHandler());
        // The row index also selects the coefficient set, so it must be a valid index into the
        // component's coefficients.
        RawFilter band = createPlaneCoder(rowIndex, buffer, columnIndex, context,
                                                context.getCoefficients()[rowIndex]);

        bandCoder.encodeRow(rowIndex, band);
    }
}
