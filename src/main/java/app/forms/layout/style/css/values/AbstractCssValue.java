/*
 * Base for CSS value codes that passes a short key to NamedCode and makes weightOf and name throw
 * DomError(15) unless a subclass overrides them.
 */
package app.forms.layout.style.css.values;

import app.forms.core.runtime.model.base.types.NamedCode;
import app.forms.core.engine.render.impl.dom.DomError;

public abstract class AbstractCssValue extends NamedCode {
    protected AbstractCssValue(short key) {
        super(key);
    }

    @Override
    public float weightOf(short unit) {
        throw new DomError(15);
    }

    @Override
    public String name() {
        throw new DomError(15);
    }
}
