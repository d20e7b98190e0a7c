package app.forms.engine.fonts;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

/**
 * Type 1 font; its embedded program lives under the descriptor's FontFile key.
 */
public final class Type1Font extends SimpleFontBase {
    public Type1Font(PdfStringObject object) {
        super(object);
    }

    /**
     * Replaces the descriptor's FontFile with obj and drops the old stream from the xref. Nothing
     * happens when there is no descriptor.
     */
    @Override
    public final void registerDescriptor(PdfStringObject obj) {
        if (this.getFontDescriptor() != null) {
            PdfDictionary dictionary = this.getFontDescriptor().asDictionary();
            if (dictionary.containsKey("FontFile")) {
                PdfStringObject fontFile = dictionary.getValueOf("FontFile").getReference();
                if (fontFile != null) {
                    this.getXref().removeObject(fontFile);
                }

                dictionary.putItem("FontFile", obj);
            } else {
                dictionary.setItem("FontFile", obj);
            }
        }

    }
}
