package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

/**
 * Constructed only inside this package; it adds no behaviour and passes its contents and bounds
 * unchanged to the base annotation.
 */
public final class XmpElement extends Annotation2 {
    /// <summary>
    /// Creates a new <see cref="XmpElement"/> from the specified
    /// <paramref name="contents"/> and <paramref name="bounds"/>
    /// </summary>
    /// <param name="contents">The contents of the Annotation</param>
    /// <param name="bounds">The boundaries on the PDF-canvas</param>
    XmpElement(PdfStringObject contents, PdfDestination bounds)
    {
        super(contents, bounds);
    }
}
