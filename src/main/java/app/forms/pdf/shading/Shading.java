/*
 * Dictionary-backed shading that either wraps an existing dictionary or builds a new one from a
 * color space, an optional background and color functions. The building constructor checks its
 * arguments and writes ColorSpace, then Background, then Function; subclasses such as AxialShading
 * add ShadingType and their own keys afterwards. getShadingType reads back whatever ShadingType
 * entry the dictionary holds.
 */
package app.forms.pdf.shading;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.pdf.engine.model.color.FunctionBase;
import pdf.engine.core.impl.color.CryptFilterSpec;
import app.forms.engine.graphics.functions.Action;
import app.pdf.engine.model.nodes.BeginPathRecord;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;

public class Shading
    extends
        BeginPathRecord
    implements
        ShadingDefinition
{
    /**
     * Functions given to the building constructor; stays null when an existing dictionary is
     * wrapped.
     */
    private Action[] functions;
    public Shading(
        PdfDictionary baseDataObject
        )
    {super(baseDataObject); }

    /**
     * colorSpace and functions must not be null; background may be null.
     */
    public Shading(
        PdfObjectSource objectSource,
        CryptFilterSpec colorSpace,
        FunctionBase background,
        Action[] functions
        )
    {
        super(objectSource);

        if (colorSpace == null)
            throw new ArgumentNullException(
                "colorSpace");
        // getBufferSize of the color space must equal the background's getInputCount; a null
        // background skips this check and writes no Background entry.
        if (background != null && colorSpace.getBufferSize()
            != background.getInputCount())
        {
            throw new ArgumentOutOfRangeException(
                "Invalid background");
        }

        this.setItem(
            "ColorSpace",
            colorSpace.getObject()
            );

        if (background != null)
        {this.setItem(
            "Background",
            PdfObjectFactory.createArrayFromIterator(
                objectSource,
                background.toPdfFunction()));
        }

        this.functions = functions;

        // A single function is stored directly as Function rather than wrapped in a one-element
        // array.
        if (this.functions.length == 1)
        {
            // The function must be non-null and take one or two inputs, or construction fails
            // before Function is set.
            if (this.functions[0] == null
                || (this.functions[0].getInputCount()
                    != 1 && this.functions[0].getInputCount() != 2))
                throw new ArgumentOutOfRangeException(
                    "Invalid function");

            this.setItem(
                "Function",
                this.functions[0]
                );
        }
        else
        {
            // Zero or several functions go into one array, so a zero-length input yields an empty
            // Function array.
            var functionArray = PdfObjectFactory.createEmptyArray(
                objectSource
                );
            for (var i = 0; i < this.functions.length; i++)
            {
                // Each element gets the same check as the single-function case; the first invalid
                // one throws.
                if (this.functions[i] == null
                    || (this.functions[i].getInputCount()
                        != 1 && this.functions[i].getInputCount() != 2))
                    throw new ArgumentOutOfRangeException(
                        "Invalid function");

                functionArray.append(
                    this.functions[i]
                    );
            }

            this.setItem(
                "Function",
                functionArray);
        }
    }

    /**
     * Final, so every dictionary-backed subclass reports the stored entry, which the building
     * constructor itself never writes.
     */
    @Override
    public final int getShadingType()
    {

        return this
            .getValueOf(
                "ShadingType"
                )
            .asNumber().getIntValue();
    }
}
