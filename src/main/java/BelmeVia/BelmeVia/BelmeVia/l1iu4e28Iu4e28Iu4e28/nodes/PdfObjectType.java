/*
 * Registers display names for the integer type codes 0 to 12 that getTypeCode returns, for example
 * 1 as "Null" for RawFilter. The private constructor leaves only the static registration, which
 * runs when the class is first loaded.
 */
package BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes;

import app.forms.runtime.core.system.FlagRegistry;

public final class PdfObjectType extends FlagRegistry {

    private PdfObjectType() {
    }

    // Registers the names of the PDF object type codes
    static
    {
        register(new FlagRegistry.ValueFormatter(PdfObjectType.class,Integer.class) {
            {
                addValue("None",0L);
                addValue("Null",1L);
                addValue("String",2L);
                addValue("Name",3L);
                addValue("Comment",4L);
                addValue("Boolean",5L);
                addValue("Array",6L);
                addValue("Dictionary",7L);
                addValue("Object",8L);
                addValue("Stream",9L);
                addValue("Number",10L);
                addValue("Trailer",11L);
                addValue("Header",12L);
            }
        });
    }
}
