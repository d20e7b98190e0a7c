/*
 * A Producer whose produce call returns the icon-title font from the geometry SystemFonts class.
 * The constructor ignores its argument, so every instance returns the same font.
 */
package app.forms.core.engine.html.css.rules;

import app.forms.core.runtime.model.base.types.Producer;
import app.forms.core.internal.port.system.geometry.FontSpec;
import app.forms.core.internal.port.system.geometry.SystemFonts;

final class AltConstantFactory extends Producer<FontSpec> {
    AltConstantFactory(app.forms.core.engine.html.css.rules.SystemFonts sink) {
    }

    @Override
    public final Object produce() {
        return SystemFonts.iconTitleFont();
    }
}
