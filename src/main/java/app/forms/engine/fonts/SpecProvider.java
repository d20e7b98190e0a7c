/*
 * Declares a PDF string object that also exposes a spec number, a values string, a snapshot string
 * and its context.
 */
package app.forms.engine.fonts;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfContext;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfNumber;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

public interface SpecProvider extends PdfStringObject {
    PdfNumber getSpec();

    PdfString getValues();

    PdfString getSnapshot();

    @Override
    PdfContext getContext();
}
