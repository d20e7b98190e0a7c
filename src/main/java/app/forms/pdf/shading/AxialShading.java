package app.forms.pdf.shading;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.pdf.engine.model.color.FunctionBase;
import pdf.engine.core.impl.color.CryptFilterSpec;
import app.forms.engine.graphics.functions.Action;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;

/**
 * Axial shading (ShadingType 2): a color blend along the line given by four Coords, with an
 * optional two-value Domain.
 */
public final class AxialShading
    extends
        Shading
{
    private double[] domain;
    private SequenceNode coords;

    public AxialShading(
        PdfDictionary baseDataObject
        )
    {super(baseDataObject); }

    /**
     Creates an axial shading.

     @param coords Array of 4 coordinates.
     @param function Color function.
     @param colorSpace Color space in which color values are expressed.
     @param background Background color value, or null.
     @param domain 2-element array [t0 t1].
     */
    public AxialShading(
        PdfObjectSource objectSource,
        SequenceNode coords,
        Action function,
        CryptFilterSpec colorSpace,
        FunctionBase background,
        double[] domain
        )
    {
        // Wraps the single function in a one-element array, so the base constructor writes it
        // directly as Function rather than as an array.
        this(
            objectSource,
            coords,
            new Action[]{
                function
            },
            colorSpace,
            background,
            domain
            );
    }

    /**
     Creates an axial shading.

     @param coords Array of 4 coordinates.
     @param functions Color functions.
     @param colorSpace Color space in which color values are expressed.
     @param background Background color value, or null.
     */
    private AxialShading(
        PdfObjectSource objectSource,
        SequenceNode coords,
        Action[] functions,
        CryptFilterSpec colorSpace,
        FunctionBase background
        )
    {
        // The base constructor runs first, so colorSpace, background and function checks fail
        // before coords is looked at.
        super(
            objectSource,
            colorSpace,
            background,
            functions
            );

        // Argument checks run after the base has already set ColorSpace, Background and Function
        // on the dictionary.
        if (coords == null)
            throw new ArgumentNullException(
                "coords");
        if (functions == null)
            throw new ArgumentNullException(
                "functions");

        // Only the count is checked; the four entries are taken as they are, as x0 y0 x1 y1.
        if (coords.getCount() != 4)
        {throw new ArgumentOutOfRangeException(
            "coords");
        }

        // Fixed at 2, which is what getShadingType later reads back from this entry.
        this.setItem(
            "ShadingType",
            PdfObjectFactory.createIntegerObject(
                2
                )
        );

        // The same SequenceNode is kept in the field and stored as Coords, so changes to it later
        // show in both.
        this.coords = coords;
        SequenceNode coordsArray = coords;

        this.setItem(
            "Coords",
            coordsArray);
    }

    /**
     Creates an axial shading.

     @param coords Array of 4 coordinates.
     @param functions Color functions.
     @param colorSpace Color space in which color values are expressed.
     @param background Background color value, or null.
     @param domain 2-element array [t0 t1].
     */
    private AxialShading(
        PdfObjectSource objectSource,
        SequenceNode coords,
        Action[] functions,
        CryptFilterSpec colorSpace,
        FunctionBase background,
        double[] domain
        )
    {
        // Domain is checked only after everything else has been written, so a bad domain throws on
        // a partly filled dictionary.
        this(
            objectSource,
            coords,
            functions,
            colorSpace,
            background
            );

        if (domain == null)
            throw new ArgumentNullException(
                "domain");

        // Must be exactly [t0 t1]; for example {0.0, 1.0} is written as a Domain array of two
        // reals.
        if (domain.length != 2)
        {throw new ArgumentOutOfRangeException(
            "Invalid domain");
        }

        // The caller's array is kept as given, not copied.
        this.domain = domain;
        var domainArray = PdfObjectFactory.createEmptyArray(
            objectSource);
        // Order is preserved: t0 first, then t1.
        for (var item : domain)
        {domainArray.append(
            PdfObjectFactory.createRealObject(
                item
                )
            );
        }

        this.setItem(
            "Domain",
            domainArray);
    }
}
