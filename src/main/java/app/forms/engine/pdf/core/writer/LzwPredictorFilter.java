/*
 * Describes an LZW filter with an optional predictor. filter wraps a stream in an LzwDecoder and
 * writeParams emits the matching /Filter and /DecodeParms entries. Both first call
 * computePredictor, so the setters must run before either call for their values to count.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.runtime.platform.io.AbstractStream;

final class LzwPredictorFilter extends ImageFilter
{
    private int predictor;
    private int colors;
    private int columns;
    private int bitsPerComponent;
    /**
     * Each flag becomes true only when its setter receives a non-default value, or for
     * predictorSet when setPngPredictor is called; only flagged values are written into
     * /DecodeParms.
     */
    private boolean predictorSet;
    private boolean colorsSet;
    private boolean columnsSet;
    private boolean bitsSet;
    private boolean pngPredictor;

    LzwPredictorFilter()
    {
        this.predictor = 10;
        this.colors = 1;
        this.columns = 1;
        this.bitsPerComponent = 8;
    }

    private void computePredictor()
    {
        // do not write predictor if nothing was set
        if (!predictorSet && !colorsSet && !bitsSet && !columnsSet)
        {
            // If no setter has taken effect, predictor keeps the value given by the constructor.
            return;
        }

        // Example: three colors with the PNG flag give 14, and two colors give 1 in either branch.
        if (pngPredictor)
        {
            // predictor 14, or no prediction when fewer than 3 colors are defined
            this.predictor = colors < 3 ? 1 : 14;
        }
        else
        {
            // predictor 15, or no prediction when fewer than 3 colors are defined
            this.predictor = colors < 3 ? 1 : 15;
        }
    }

    final void setColors(final int colors)
    {
        // Passing the default 1 leaves colorsSet unchanged, so no /Colors entry results from it.
        if (colors != 1)
        {
            this.colors = colors;
            this.colorsSet = true;
        }
    }

    @Override
    final AbstractStream filter(final AbstractStream target)
    {
        this.computePredictor();
        // Predictor 1 means no prediction, so the decoder is built without the layout parameters.
        return predictor != 1 ? new LzwDecoder(target, predictor, colors, columns, bitsPerComponent)
                : new LzwDecoder(target);
    }

    @Override
    final void writeParams(final PdfWriter writer)
    {
        this.computePredictor();

        writer.writeEntry("/Filter", "/LZWDecode");

        // With predictor 1 no /DecodeParms dictionary is written at all.
        if (predictor != 1)
        {
            writer.writeString("/DecodeParms");

            writer.writeDictStart();
            writer.writeIntEntry("/Predictor", predictor);

            if (colorsSet)
            {
                writer.writeIntEntry("/Colors", colors);
            }
            if (columnsSet)
            {
                writer.writeIntEntry("/Columns", columns);
            }
            if (bitsSet)
            {
                writer.writeIntEntry("/BitsPerComponent", bitsPerComponent);
            }

            writer.writeDictEnd();
        }
    }

    final void setColumns(final int columns)
    {
        if (columns != 1)
        {
            this.columns = columns;
            this.columnsSet = true;
        }
    }

    public final void setPngPredictor(final boolean value)
    {
        this.pngPredictor = value;
        this.predictorSet = true;
    }

    final void setBitsPerComponent(final int bitsPerComponent)
    {
        if (bitsPerComponent != 8)
        {
            this.bitsPerComponent = bitsPerComponent;
            this.bitsSet = true;
        }
    }
}
