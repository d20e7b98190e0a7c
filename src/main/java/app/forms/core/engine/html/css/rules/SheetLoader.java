/*
 * Contract that turns a URI string into a resolved style sheet.
 */
package app.forms.core.engine.html.css.rules;

import app.forms.core.runtime.model.base.types.Resolution;

public interface SheetLoader {

	Resolution loadSheet(String uri);
}
