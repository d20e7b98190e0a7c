/*
 * A SimpleFontBase subclass whose font operations do nothing: it reports itself closed, ignores
 * modification flags and descriptor registration, and returns 0 from getDouble, evaluate and
 * transform. Only getResources reads font data. It builds a view from the dictionary's Resources
 * entry once and caches it.
 */
package app.forms.engine.fonts;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import app.pdf.resources.ResourcesView;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.pdf.engine.factory.PdfObjectFactory;

public class EmfPlusPathCodec extends SimpleFontBase implements PdfStreamObject {
    private ResourcesView resources;

    public EmfPlusPathCodec(PdfStringObject rawObject) {
        super(rawObject);
    }

    @Override
    public final boolean isClosed() {
        return true;
    }

    @Override
    public final void setModified(boolean value) {
    }

    @Override
    public final double getDouble(String key, double defaultValue) {
        return 0.0;
    }

    public final ResourcesView getResources() {
        // Without a Resources entry the field stays null, so the dictionary is checked again on
        // each call.
        if (resources == null && getFontDictionary().containsKey("Resources")) {
            resources = PdfObjectFactory.createPatternFromDictionary(getFontDictionary().getValueOf("Resources").asDictionary());
        }
        return resources;
    }

    @Override
    public final double evaluate(PdfString str, double scale) {
        return 0.0;
    }

    @Override
    public final void registerDescriptor(PdfStringObject context) {
    }

    @Override
    public final double transform(PdfString str, int start, int end, double value, Rectangle2[][] result) {
        // One slot per position from start to end inclusive; start 2 and end 4 give three
        // elements.
        result[0] = ArrayUtils.createArray(Rectangle2.class, end - start + 1);
        return 0.0;
    }
}
