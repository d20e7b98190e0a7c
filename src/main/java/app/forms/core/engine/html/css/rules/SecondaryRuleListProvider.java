/*
 * Producer whose produce call returns the default font from SystemFonts; the constructor argument
 * is not stored or used.
 */
package app.forms.core.engine.html.css.rules;

import app.forms.core.runtime.model.base.types.Producer;
import app.forms.core.internal.port.system.geometry.FontSpec;
import app.forms.core.internal.port.system.geometry.SystemFonts;

final class SecondaryRuleListProvider extends Producer<FontSpec> {

    SecondaryRuleListProvider(final app.forms.core.engine.html.css.rules.SystemFonts everyContext) {
	}

	@Override
    public final Object produce() {
        return SystemFonts.defaultFont();
	}
}
