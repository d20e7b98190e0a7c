/*
 * Picks a name for a PdfObject by trying three sources in order: the name of its base-font object,
 * then its key name, then the base-font name of its stream. It returns the first one that is
 * neither null nor empty, or an empty string when none qualifies.
 */
package app.pdf.core.engine.naming;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import app.forms.fonts.core.FontMetricsSource;
import app.forms.engine.fonts.PdfObject;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Resolves a name for an object from its named object, key name or stream.
 */
public class FieldNameResolver {

    /**
     * This constructor is package-private, so code outside this package gets an instance through
     * HandlerHolder.getInstance.
     */
    FieldNameResolver() {
    }

    public String resolveName(PdfObject content) {
        String name = "";
        NamedObject object = content.getBaseFont();
        if (object != null && !StringUtils2.isNullOrEmpty(object.getName())) {
            name = object.getName();
        } else if (!StringUtils2.isNullOrEmpty(content.getKeyName())) {
            name = content.getKeyName();
        } else {
            FontMetricsSource lineSource = content.getStream();
            if (lineSource != null && !StringUtils2.isNullOrEmpty(lineSource.getBaseFontName())) {
                name = lineSource.getBaseFontName();
            }
        }
        return name;
    }
}
