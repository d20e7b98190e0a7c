/*
 * Creates a Stylesheet for the given marker and owner rule and returns it through the SheetLoader
 * interface.
 */
package app.forms.core.engine.html.css.rules;

import app.forms.core.runtime.model.base.types.Marker;

public class StylesheetFactory {
    public SheetLoader createStylesheet(Marker parent, RawFilter ownerRule) {
        return new Stylesheet(parent, ownerRule);
    }
}
