/*
 * Expands the font-variant shorthand into six font-variant-* longhands. apply fetches the keyword
 * tables of the six longhand rules from the stylesheet, sorts each token of the value into
 * per-longhand lists, and hands every list to addProperty under its longhand name with the same
 * importance flag. Identifiers are routed by table lookup and function tokens are copied to every
 * list. Any other token type ends parsing with an error.
 */
package app.forms.style.css.engine.property;

import java.util.Iterator;

import app.forms.core.collections.ResizableList;
import app.forms.core.graphics.styling.css.resolvers.CssPropertyBase;
import app.forms.core.graphics.styling.css.resolvers.ShorthandProperty;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.engine.style.css.parser.AbstractLexicalUnit;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.engine.style.css.parser.DescriptorHandler;
import app.forms.engine.style.css.parser.ErrorFactory;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.core.engine.impl.store.KeyedStore;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * The <code>font-variant</code> shorthand property.
 */
public class FontVariantProperty extends ShorthandProperty {

    @Override
    public String getName() {
        return "font-variant";
    }

    @Override
    public void apply(final Stylesheet sheet, final DescriptorHandler handler, final ComponentValue value,
            final boolean important) {
        // Each rule fetched here must be a CssPropertyBase, or the cast throws ClassCastException;
        // the tables are looked up again on every call.
        final KeyedStore alternatesKeywords = ((CssPropertyBase) sheet
                .getRuleFor(IndexedConstants.VALUE_126)).getKeywords();
        final KeyedStore capsKeywords = ((CssPropertyBase) sheet
                .getRuleFor(IndexedConstants.VALUE_121)).getKeywords();
        final KeyedStore eastAsianKeywords = ((CssPropertyBase) sheet
                .getRuleFor(IndexedConstants.VALUE_122)).getKeywords();
        final KeyedStore ligaturesKeywords = ((CssPropertyBase) sheet
                .getRuleFor(IndexedConstants.VALUE_123)).getKeywords();
        final KeyedStore numericKeywords = ((CssPropertyBase) sheet
                .getRuleFor(IndexedConstants.VALUE_124)).getKeywords();
        final KeyedStore positionKeywords = ((CssPropertyBase) sheet
                .getRuleFor(IndexedConstants.VALUE_125)).getKeywords();
        final ResizableList<ComponentValue> alternatesValues =
                new ResizableList<ComponentValue>();
        final ResizableList<ComponentValue> capsValues =
                new ResizableList<ComponentValue>();
        final ResizableList<ComponentValue> eastAsianValues =
                new ResizableList<ComponentValue>();
        final ResizableList<ComponentValue> ligaturesValues =
                new ResizableList<ComponentValue>();
        final ResizableList<ComponentValue> numericValues =
                new ResizableList<ComponentValue>();
        final ResizableList<ComponentValue> positionValues =
                new ResizableList<ComponentValue>();

        // Tokens are processed in source order, and each list keeps that order for its longhand.
        final Iterator iterator = AbstractLexicalUnit.unlinkAll(value).iterator();
        while (iterator.hasNext()) {
            final ComponentValue component = (ComponentValue) iterator.next();
            switch (component.getType()) {
                case 35/*IDENT*/:
                    // Keywords are compared in lower case, so a token written in upper or mixed
                    // case matches the same table entry.
                    String ident = StringUtils2.toLowerInvariant(
                            component.getStringValue());
                    // Both normal and initial reset all six longhands: one new normal identifier,
                    // built without a source token, is shared by all six lists in place of the
                    // original token.
                    if ("normal".equals(ident) || "initial".equals(ident)) {
                        final ComponentValue normal =
                                AbstractLexicalUnit.createIdent(null,
                                        "normal");
                        alternatesValues.add(normal);
                        capsValues.add(normal);
                        eastAsianValues.add(normal);
                        ligaturesValues.add(normal);
                        numericValues.add(normal);
                        positionValues.add(normal);
                    } else if (alternatesKeywords.get(ident) != null) {
                        alternatesValues.add(component);
                    } else if (capsKeywords.get(ident) != null) {
                        capsValues.add(component);
                    } else if (eastAsianKeywords.get(ident) != null) {
                        eastAsianValues.add(component);
                    } else if (ligaturesKeywords.get(ident) != null) {
                        ligaturesValues.add(component);
                    } else if (numericKeywords.get(ident) != null) {
                        numericValues.add(component);
                    } else if (positionKeywords.get(ident) != null) {
                        positionValues.add(component);
                    } else {
                        // An identifier matched by no table aborts the whole shorthand, with its
                        // lowercased text in the error.
                        throw ErrorFactory.invalidPropertyValue(ident);
                    }
                    break;
                case 12/*FUNCTION*/:
                    // A function is not attributed to a single longhand here, so the same token
                    // goes to all six lists.
                    alternatesValues.add(component);
                    capsValues.add(component);
                    eastAsianValues.add(component);
                    ligaturesValues.add(component);
                    numericValues.add(component);
                    positionValues.add(component);
                    break;
                default:
                    throw ErrorFactory.unexpectedToken(component.getType());
            }
        }

        // Lists with no entries are still passed, so each call hands all six longhands to
        // addProperty, possibly with an empty list.
        addProperty(handler, "font-variant-alternates",
                alternatesValues, important);
        addProperty(handler, "font-variant-caps",
                capsValues, important);
        addProperty(handler, "font-variant-east-asian",
                eastAsianValues, important);
        addProperty(handler, "font-variant-ligatures",
                ligaturesValues, important);
        addProperty(handler, "font-variant-numeric",
                numericValues, important);
        addProperty(handler, "font-variant-position",
                positionValues, important);
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.VALUE_120;
    }


}
