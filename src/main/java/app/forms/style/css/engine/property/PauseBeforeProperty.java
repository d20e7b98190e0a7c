/*
 * Resolves a pause-before value into a Length built from the component's float value and a unit
 * code chosen by the component type. getHandler ties this binder to the PAUSE_BEFORE constant.
 */
package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.ArgumentBinder;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.engine.style.css.parser.ErrorFactory;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.layout.style.css.values.Length;
import app.forms.core.runtime.model.base.types.Code;

/**
 * The {@code pause-before} property.
 */
public class PauseBeforeProperty extends ArgumentBinder {

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return "pause-before";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Code resolve(final ComponentValue value,
            final Stylesheet stylesheet) {

        // Only types 23, 31 and 32 are accepted, each with its own unit code, and the number
        // passes through unchanged, so a type 31 value of 500 becomes Length(500, 14).
        switch (value.getType()) {
            case 23:
                return new Length(value.getFloatValue(), (short) 2);

            case 31:
                return new Length(value.getFloatValue(), (short) 14);

            case 32:
                return new Length(value.getFloatValue(), (short) 15);

            // Any other type throws instead of returning a Length.
            default:
                throw ErrorFactory.unexpectedToken(value.getType());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IndexedConstants getHandler() {
        return IndexedConstants.PAUSE_BEFORE;
    }

}
