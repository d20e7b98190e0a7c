/*
 * Splits one border-left shorthand value into color, style and width lists and hands each to
 * addProperty. Components are sorted by type, and keywords by lookup in the keyword stores of the
 * three longhand rules. Components of unaccepted types are skipped rather than rejected. Any
 * longhand that received nothing is filled with an initial identifier before the three properties
 * are added.
 */
package app.forms.style.css.engine.property;

import java.util.Iterator;

import app.forms.core.graphics.styling.css.resolvers.CssPropertyBase;
import app.forms.core.graphics.styling.css.resolvers.KeywordPropertyBase;
import app.forms.core.graphics.styling.css.resolvers.ShorthandProperty;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.engine.style.css.parser.AbstractLexicalUnit;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.engine.style.css.parser.DescriptorHandler;
import app.forms.core.engine.impl.store.KeyedStore;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.collections.ResizableList;

/**
 * The {@code border-left} shorthand property.
 */
public class BorderLeftProperty extends ShorthandProperty {

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return "border-left";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.BORDER_LEFT;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(final Stylesheet stylesheet,
            final DescriptorHandler handler, final ComponentValue value,
            final boolean important) {

        // The color and style rules must be CssPropertyBase instances and the width rule a
        // KeywordPropertyBase instance, or these casts throw ClassCastException.
        final KeyedStore _color = ((CssPropertyBase) stylesheet.getRuleFor(
                IndexedConstants.BORDER_LEFT_COLOR)).getKeywords();

        final KeyedStore _style = ((CssPropertyBase) stylesheet.getRuleFor(
                IndexedConstants.BORDER_LEFT_STYLE)).getKeywords();

        final KeyedStore _width = ((KeywordPropertyBase) stylesheet.getRuleFor(
                IndexedConstants.BORDER_LEFT_WIDTH)).getKeywords();

        final ResizableList<ComponentValue> color = new ResizableList<ComponentValue>();
        final ResizableList<ComponentValue> style = new ResizableList<ComponentValue>();
        final ResizableList<ComponentValue> width = new ResizableList<ComponentValue>();

        final Iterator<ComponentValue> iterator = AbstractLexicalUnit.unlinkAll(
                value).iterator();
        while (iterator.hasNext()) {
            final ComponentValue cv = iterator.next();

            switch (cv.getType()) {
                case 35:
                    final String ident = StringUtils2.toLowerInvariant(cv.getStringValue());

                    // The three checks are independent, so a keyword known to several stores lands
                    // in every matching list, and a keyword known to none is dropped without an
                    // error.
                    if (_color.get(ident) != null) {
                        color.add(cv);
                    }

                    if (_style.get(ident) != null) {
                        style.add(cv);
                    }

                    if (_width.get(ident) != null) {
                        width.add(cv);
                    }
                    break;

                // Every number goes to width, and no separator can switch it to another longhand.
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                    width.add(cv);
                    break;

                case 27:
                    color.add(cv);
                    break;

                // A type 12 component is given to all three longhands, so none of them is later
                // filled with initial.
                case 12:
                    color.add(cv);
                    style.add(cv);
                    width.add(cv);
                    break;

                // Other types are ignored, so a value made only of unaccepted components ends with
                // all three longhands set to initial.
                default:
                    break;
            }
        }

        // Missing color, style or width are set to their initial value.
        if (color.isEmpty()) {
            // Each empty list gets its own identifier from a separate createIdent call with a null
            // first argument.
            color.add(AbstractLexicalUnit.createIdent(null, "initial"));
        }

        if (style.isEmpty()) {
            style.add(AbstractLexicalUnit.createIdent(null, "initial"));
        }

        if (width.isEmpty()) {
            width.add(AbstractLexicalUnit.createIdent(null, "initial"));
        }

        // Longhands are added in the order color, style, width.
        addProperty(handler, "border-left-color", color, important);
        addProperty(handler, "border-left-style", style, important);
        addProperty(handler, "border-left-width", width, important);
    }

}
