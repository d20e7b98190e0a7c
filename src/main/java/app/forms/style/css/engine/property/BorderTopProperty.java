/*
 * Expands the border-top shorthand into its color, style and width longhands. apply unlinks the
 * component values into a list and sorts each entry into one or more of three lists. It sorts by
 * the entry's type and, for keywords, by lookup in the keyword tables of the three longhand
 * properties fetched from the owner stylesheet. Any list left empty gets an "initial" identifier,
 * and the three lists are then passed to the handler in the order color, style, width.
 */
package app.forms.style.css.engine.property;

import app.forms.core.collections.ResizableList;
import app.forms.core.graphics.styling.css.resolvers.CssPropertyBase;
import app.forms.core.graphics.styling.css.resolvers.KeywordPropertyBase;
import app.forms.core.graphics.styling.css.resolvers.ShorthandProperty;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.engine.style.css.parser.AbstractLexicalUnit;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.engine.style.css.parser.DescriptorHandler;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.core.engine.impl.store.KeyedStore;
import app.forms.common.runtime.interop.system.core.StringUtils2;

import java.util.Iterator;

/**
 * The <code>border-top</code> shorthand property.
 */
public class BorderTopProperty extends ShorthandProperty {
    @Override
    public String getName() {
        return "border-top";
    }

    @Override
    public void apply(Stylesheet ownerSheet,
                        DescriptorHandler sourceHandler,
                        ComponentValue value,
                        boolean configuredValue) {
        // The casts assume the sheet returns a CssPropertyBase for the color and style rules and a
        // KeywordPropertyBase for the width rule; any other type throws ClassCastException here.
        KeyedStore colorRules = ((CssPropertyBase) ownerSheet.getRuleFor(IndexedConstants.BORDER_TOP_COLOR)).getKeywords();
        KeyedStore styleRules = ((CssPropertyBase) ownerSheet.getRuleFor(IndexedConstants.BORDER_TOP_STYLE)).getKeywords();
        KeyedStore widthRules = ((KeywordPropertyBase) ownerSheet.getRuleFor(IndexedConstants.BORDER_TOP_WIDTH)).getKeywords();
        ResizableList<ComponentValue> colorValues = new ResizableList<>();
        ResizableList<ComponentValue> styleValues = new ResizableList<>();
        ResizableList<ComponentValue> widthValues = new ResizableList<>();
        // Entries are handled one at a time, so a shorthand with two colors puts both into
        // colorValues; no count limit is checked here.
        for (Iterator<ComponentValue> iterator = AbstractLexicalUnit.unlinkAll(value).iterator();
             iterator.hasNext(); ) {
            ComponentValue entry;
            switch((entry = iterator.next()).getType()) {
                case 27:
                    // Color value
                    colorValues.add(entry);
                    break;
                case 35:
                    {
                        // Keywords
                        String keyword = StringUtils2.toLowerInvariant(entry.getStringValue());
                        if (colorRules.get(keyword) != null) {
                            colorValues.add(entry);
                        }
                        if (styleRules.get(keyword) != null) {
                            styleValues.add(entry);
                        }
                        if (widthRules.get(keyword) != null) {
                            widthValues.add(entry);
                        }
                        break;
                    }
                // Entries of type 12 are copied into all three lists instead of being classified.
                case 12:
                    colorValues.add(entry);
                    styleValues.add(entry);
                    widthValues.add(entry);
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
                    // These value types only apply to the width
                    widthValues.add(entry);
                    break;
                // Entries of any other type are ignored without error.
                default:
                    break;
            }
        }
        // Verify that we have at least one value per list, otherwise set default
        if (colorValues.isEmpty()) {
            colorValues.add(AbstractLexicalUnit.createIdent(null, "initial"));
        }
        if (styleValues.isEmpty()) {
            styleValues.add(AbstractLexicalUnit.createIdent(null, "initial"));
        }
        if (widthValues.isEmpty()) {
            widthValues.add(AbstractLexicalUnit.createIdent(null, "initial"));
        }
        // Lists are complete, report back to handler
        ShorthandProperty.addProperty(sourceHandler,
                "border-top-color", colorValues, configuredValue);
        ShorthandProperty.addProperty(sourceHandler,
                "border-top-style", styleValues, configuredValue);
        ShorthandProperty.addProperty(sourceHandler,
                "border-top-width", widthValues, configuredValue);
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.BORDER_TOP;
    }
}
