package app.pdf.gts.filter;

import app.forms.core.util.base.Coercions;
import app.forms.fonts.core.FontMetricsSource;
import app.forms.fonts.core.TrueTypeSubsetFont;
import app.forms.engine.fonts.AlwaysTrueCheck;
import app.forms.engine.fonts.PdfObject;
import app.forms.engine.fonts.CatalogChangeListener;

public class FilterFactory
{

    /**
     * TrueType subset sources get a flag-based check; every other source, including null, is
     * always ready.
     */
    public static CatalogChangeListener fromObject(FontMetricsSource fontMetricsSource)
    {
        if (Coercions.isInstanceOf(fontMetricsSource, TrueTypeSubsetFont.class))
        {
            return new ConditionalFilter(Coercions.castOrNull(fontMetricsSource, TrueTypeSubsetFont.class));
        }

        return new AlwaysTrueCheck();
    }

    /**
     * Returns a CatalogChangeListener object based on the type of the supplied PdfObject.
     * If the stream of the PdfObject is an instance of the TrueTypeSubsetFont class,
     * a ConditionalFilter object is created and returned. Otherwise, a new AlwaysTrueCheck object is returned.
     */
    public static CatalogChangeListener fromSource(PdfObject Obj)
    {
        // Same choice as fromObject, made on the object's stream; Obj must not be null.
        if (Coercions.isInstanceOf(Obj.getStream(), TrueTypeSubsetFont.class))
        {
            return new ConditionalFilter(Coercions.castOrNull(Obj.getStream(), TrueTypeSubsetFont.class));
        }

        return new AlwaysTrueCheck();
    }
}
