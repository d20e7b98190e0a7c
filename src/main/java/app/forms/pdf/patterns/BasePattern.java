/*
 * Base for PDF pattern objects held as indirect references whose value is a dictionary; it either
 * wraps an existing object or allocates a new one.
 */
package app.forms.pdf.patterns;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.IndirectReference;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

abstract class BasePattern extends IndirectReference implements PdfStringObject
{
    // wraps existing pattern string object.
    protected BasePattern(PdfStringObject source)
    {
        // Reuses the source's object and generation numbers, so the wrapper refers to the same
        // indirect object.
        super(source, source.getObjectNumber(), source.getGeneration());
    }

    // creates a new pattern container.
    protected BasePattern(PdfObjectSource source)
    {
        // Takes the next object number from the source's xref with generation 0; a subclass must
        // set a dictionary value before getPatternDictionary casts it.
        super(source, source.getXref().getNextObjectNumber(), 0);
    }

    public PdfDictionary getPatternDictionary()
    {
        return (PdfDictionary) super.getValue();
    }
}
