/*
 * Splits one border-image shorthand value into its five longhands. apply reads the keyword stores
 * of four longhand rules from the stylesheet, walks the flattened value once, sorts each component
 * into a per-longhand list by its type, and then hands every list to addProperty. The local
 * variable numbers is the only state kept across iterations, and it decides whether slice, width
 * or outset receives numeric components. An unaccepted component type throws before any longhand
 * is added.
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
import app.forms.engine.style.css.parser.ErrorFactory;
import app.forms.core.engine.impl.store.KeyedStore;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.collections.ResizableList;

/**
 * The {@code border-image} shorthand property.
 */
public class BorderImageProperty extends ShorthandProperty {

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return "border-image";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.BORDER_IMAGE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(final Stylesheet stylesheet,
            final DescriptorHandler handler, final ComponentValue value,
            final boolean important) {
        /*
         * border-image-source
         * border-image-slice
         * border-image-width
         * border-image-outset
         * border-image-repeat
         */

        final KeyedStore _source = ((CssPropertyBase) stylesheet.getRuleFor(
                IndexedConstants.BORDER_IMAGE_SOURCE)).getKeywords();

        // The slice and width rules must be KeywordPropertyBase instances and the source and
        // repeat rules CssPropertyBase instances, or these casts throw ClassCastException; outset
        // has no keyword store, so no keyword can reach it.
        final KeyedStore _slice = ((KeywordPropertyBase) stylesheet.getRuleFor(
                IndexedConstants.BORDER_IMAGE_SLICE)).getKeywords();

        final KeyedStore _width = ((KeywordPropertyBase) stylesheet.getRuleFor(
                IndexedConstants.BORDER_IMAGE_WIDTH)).getKeywords();

        final KeyedStore _repeat = ((CssPropertyBase) stylesheet.getRuleFor(
                IndexedConstants.BORDER_IMAGE_REPEAT)).getKeywords();

        final ResizableList<ComponentValue> source = new ResizableList<ComponentValue>();
        final ResizableList<ComponentValue> slice = new ResizableList<ComponentValue>();
        final ResizableList<ComponentValue> width = new ResizableList<ComponentValue>();
        final ResizableList<ComponentValue> outset = new ResizableList<ComponentValue>();
        final ResizableList<ComponentValue> repeat = new ResizableList<ComponentValue>();

        // longhand that takes the numbers: slice, then width after a '/', then outset after a second
        ResizableList<ComponentValue> numbers = slice;
        // Iterating the unlinked components lets the type 4 branch pull the following component
        // itself.
        final Iterator<ComponentValue> iterator = AbstractLexicalUnit.unlinkAll(
                value).iterator();
        while (iterator.hasNext()) {
            ComponentValue cv = iterator.next();
            switch (cv.getType()) {
                // A type 12 component is copied into all five lists, so every longhand receives
                // it.
                case 12:
                    source.add(cv);
                    slice.add(cv);
                    width.add(cv);
                    outset.add(cv);
                    repeat.add(cv);
                    break;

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
                    // Every number goes to the current longhand, wherever it stands in the shorthand.
                    numbers.add(cv);
                    break;

                case 35:
                    // Keywords are lowercased before lookup and tested against the stores in the
                    // order source, slice, width, repeat, so the first store that knows the word
                    // takes it and a word none of them knows throws.
                    final String ident = StringUtils2.toLowerInvariant(cv.getStringValue());
                    if (_source.get(ident) != null) {
                        source.add(cv);
                    } else if (_slice.get(ident) != null) {
                        slice.add(cv);
                    } else if (_width.get(ident) != null) {
                        width.add(cv);
                    } else if (_repeat.get(ident) != null) {
                        repeat.add(cv);
                    } else {
                        throw ErrorFactory.unexpectedToken(cv.getType());
                    }
                    break;

                // Type 4 must be followed by one more value, and that value must be one of types
                // 13 to 23. It and the numbers after it go to width, or to outset after a second '/'.
                case 4: // the next value is taken as a width or an outset
                    // A type 4 as the last component has nothing after it and is rejected here.
                    if (!iterator.hasNext()) {
                        throw ErrorFactory.unexpectedToken(cv.getType());
                    }

                    cv = iterator.next();
                    // The first type 4 moves numbers from slice to width and any later one moves
                    // it to outset, where a third stays, since only slice maps to width. Example:
                    // 1 2, type 4, 3, type 4, 4 gives slice [1, 2], width [3], outset [4].
                    numbers = numbers == slice ? width : outset;
                    switch (cv.getType()) {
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
                            numbers.add(cv);
                            break;

                        default:
                            throw ErrorFactory.unexpectedToken(cv.getType());

                    }

                    break;

                // Types 24 and 27 go straight to source without any keyword check.
                case 24:
                case 27:
                    source.add(cv);
                    break;

                // Any other type rejects the whole value, and nothing has reached the handler yet
                // because addProperty runs only after the loop.
                default:
                    throw ErrorFactory.unexpectedToken(cv.getType());

            }
        }

        // All five longhands are passed on in this order, even those whose list stayed empty.
        addProperty(handler, "border-image-source", source, important);
        addProperty(handler, "border-image-slice", slice, important);
        addProperty(handler, "border-image-width", width, important);
        addProperty(handler, "border-image-outset", outset, important);
        addProperty(handler, "border-image-repeat", repeat, important);
    }

}
