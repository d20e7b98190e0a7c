/*
 * Supplies the factory that CssHandlerImpl uses to create rule nodes.
 */
package app.forms.engine.style.css.parser;

import app.forms.core.engine.html.css.rules.ValueFactory;

interface ItemFactoryProvider {
    ValueFactory getFactory();
}
