package app.forms.core.graphics.styling.css.resolvers;

import app.forms.core.collections.ResizableList;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.engine.style.css.parser.AbstractLexicalUnit;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.engine.style.css.parser.DescriptorHandler;
import app.forms.engine.style.css.parser.ErrorFactory;

/**
 * Base of the shorthand properties (padding, border-top, background...): a shorthand value is
 * never bound as one code; it is expanded into its longhand declarations, which apply sets on the
 * declaration handler.
 */
public abstract class ShorthandProperty extends ArgumentBinder {
    /**
     * Which property this is.
     */
    public abstract IndexedConstants getValueType();

    /**
     * Expands the value of the shorthand into its longhand properties on the handler.
     */
    public abstract void apply(Stylesheet sheet, DescriptorHandler handler, ComponentValue value, boolean important);

    @Override
    public IndexedConstants getHandler() {
        return getValueType();
    }

    /** A shorthand has no single value: binding it is an error. */
    @Override
    public Code resolve(ComponentValue value, Stylesheet styleSheet) {
        // Shorthands are expanded through apply, so resolving one directly always throws.
        throw ErrorFactory.invalidPropertyValue(String.valueOf(value));
    }

    /** Declares one longhand property of the shorthand with the given value. */
    protected static void setSubProperty(DescriptorHandler handler, String name, ComponentValue value, boolean important) {
        // The name is the longhand's, and the important flag of the shorthand is passed on
        // unchanged.
        handler.setDescriptor(name, value, important);
    }

    /**
     * Declares one longhand property of the shorthand with a list of values: they are linked in
     * list order and the first is declared. An empty list declares nothing.
     */
    protected static void addProperty(DescriptorHandler handler, String name, ResizableList<ComponentValue> values, boolean important) {
        // With no values, no declaration is made for this longhand.
        if (values.size() == 0) {
            return;
        }
        // Linking must come first: the handler receives only the first unit and reaches the others
        // through their links.
        AbstractLexicalUnit.linkAll(values);
        handler.setDescriptor(name, values.get(0), important);
    }
}
