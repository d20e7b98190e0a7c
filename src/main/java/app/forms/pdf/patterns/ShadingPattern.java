/*
 * PDF shading pattern (PatternType 2) that either wraps an existing pattern object or builds a new
 * pattern dictionary pointing at a given shading dictionary. getShading reads the ShadingType of
 * the Shading entry, builds the matching ShadingDefinition once and caches it in a field for later
 * calls. Types 1 to 3 receive the dictionary directly, types 4 to 7 receive it passed through
 * castOrNull to ContextProvider, and any other type raises an out-of-range exception.
 */
package app.forms.pdf.patterns;

import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.core.util.base.Coercions;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.pdf.shading.AxialShading;
import app.forms.pdf.shading.CoonsPatchShading;
import app.forms.pdf.shading.FunctionShading;
import app.forms.pdf.shading.PlainShading;
import app.forms.pdf.shading.SampledShading;
import app.forms.pdf.shading.ShadingDefinition;
import app.forms.pdf.shading.ShadingDictionary;
import app.forms.pdf.shading.TensorPatchShading;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

public final class ShadingPattern extends BasePattern
{
    /**
     * Null until the first successful getShading call; later calls return this cached object even
     * if the dictionary's Shading entry changes afterward.
     */
    private ShadingDefinition shading;

    // creates wrapper for shading-pattern string object.
    public ShadingPattern(PdfStringObject patternObject)
    {
        super(patternObject);
    }

    // creates shading-pattern from source.
    public ShadingPattern(PdfObjectSource source, PdfDictionary shadingModel)
    {
        super(source);

        PdfDictionary patternDictionary = PdfObjectFactory.createDictionary(source);
        // Type /Pattern together with PatternType 2 marks a shading pattern under the PDF
        // standard; shadingModel is stored as the Shading entry exactly as passed in.
        patternDictionary.setItem("Type", PdfObjectFactory.createName("Pattern"));
        patternDictionary.setItem("PatternType", PdfObjectFactory.createIntegerObject(2));
        patternDictionary.setItem("Shading", shadingModel);

        // The dictionary becomes the object's value only after all three entries are in place, and
        // getPatternDictionary later reads it back from here.
        super.setValue(patternDictionary);
    }

    // lazily resolved based on shading type.
    public final ShadingDefinition getShading()
    {
        if (this.shading == null)
        {
            // Reads from the dictionary built by the constructor or held by the wrapped object;
            // the Shading entry must resolve to a dictionary carrying a numeric ShadingType.
            PdfDictionary shadingDictionary = super.getPatternDictionary().getValueOf("Shading").asDictionary();
            int type = shadingDictionary.getValueOf("ShadingType").asNumber().getIntValue();

            ShadingDefinition model;

            switch (type)
            {
                case 1:
                    model = new ShadingDictionary(shadingDictionary);
                    break;
                // Example: ShadingType 2 yields an AxialShading built from the shading dictionary
                // itself.
                case 2:
                    model = new AxialShading(shadingDictionary);
                    break;
                case 3:
                    model = new PlainShading(shadingDictionary);
                    break;
                case 4:
                    // Types 4 to 7 do not take the dictionary directly; they take the result of
                    // castOrNull to ContextProvider.
                    ContextProvider src1 = Coercions.castOrNull(shadingDictionary, ContextProvider.class);
                    model = new FunctionShading(src1);
                    break;
                case 5:
                    ContextProvider src2 = Coercions.castOrNull(shadingDictionary, ContextProvider.class);
                    model = new SampledShading(src2);
                    break;
                case 6:
                    ContextProvider src3 = Coercions.castOrNull(shadingDictionary, ContextProvider.class);
                    model = new CoonsPatchShading(src3);
                    break;
                case 7:
                    ContextProvider src4 = Coercions.castOrNull(shadingDictionary, ContextProvider.class);
                    model = new TensorPatchShading(src4);
                    break;
                default:
                    // Any ShadingType outside 1 to 7, such as 0 or 8, ends here before the field
                    // is assigned, so shading stays null and a later call tries again.
                    throw new ArgumentOutOfRangeException2();
            }

            this.shading = model;
        }

        return this.shading;
    }
}
