/*
 * Parses font-variant-alternates. Plain keywords come from the static map, and two names,
 * "stylistic" and "styleset", are also accepted in the form checked by parseValue, which wraps the
 * text of the component's end value in a Function. Every other component goes to the
 * CssPropertyBase parser. The map and the index are static and are built once, in the static
 * block.
 */
package app.forms.style.css.engine.property;

import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.layout.style.css.values.Function;
import app.forms.layout.style.css.values.DictInitializer;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.graphics.styling.css.resolvers.CssPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.engine.style.css.parser.ErrorFactory;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class FontVariantAlternatesProperty extends CssPropertyBase {
    private static StringCache<Code> valueMap = new StringCache<>();
    /**
     * Position matters: parseValue treats index 0 as "stylistic" and index 1 as "styleset".
     */
    private static final StringIndex keywordIndex;

    static {
        valueMap.put("normal", AttributeKind.NORMAL);
        valueMap.put("stylistic", AttributeKind.STYLISTIC);
        valueMap.put("historical-forms", AttributeKind.HISTORICAL_FORMS);
        valueMap.put("styleset", AttributeKind.STYLESET);
        valueMap.put("character-variant", AttributeKind.CHARACTER_VARIANT);
        valueMap.put("swash", AttributeKind.SWASH);
        valueMap.put("ornaments", AttributeKind.ORNAMENTS);
        valueMap.put("annotation", AttributeKind.ANNOTATION);
        keywordIndex = new StringIndex(
                "stylistic",
                "styleset");
    }

    @Override
    public String getName() {
        return "font-variant-alternates";
    }

    @Override
    public Code parseValue(ComponentValue component, Stylesheet stylesheet) {
        // Only components of this type are tested against the index; all others go straight to the
        // base parser.
        if (component.getType() == 41) {
            // Lowercasing first lets mixed-case names such as "StyleSet" plus a trailing character
            // match the lowercase index entries.
            String name = StringUtils2.toLowerInvariant(component.getUnit());
            // drop the last character of the function token
            name = StringUtils2.substringRange(name, 0, name.length() - 1);
            // For a unit that lowercases to "stylistic" followed by one character, trimming leaves
            // "stylistic" and the lookup returns 0; a name not in the index gets neither 0 nor 1
            // and falls through to the base parser.
            int kw = keywordIndex.indexOf(name);
            if (kw == 0) {
                ComponentValue end = component.getEnd();
                // The argument is read from the end component, so a missing end raises
                // malformedFunction with the trimmed name.
                if (end == null) {
                    throw ErrorFactory.malformedFunction(name);
                }
                // The end value's string is passed raw to DictInitializer.ofRaw and is not checked
                // here.
                return new Function(name, DictInitializer.ofRaw(end.getStringValue()));
            } else if (kw == 1) {
                ComponentValue end = component.getEnd();
                if (end == null) {
                    throw ErrorFactory.malformedFunction(name);
                }
                // Same handling as the stylistic branch; the Function carries the trimmed name, so
                // the two stay distinct.
                return new Function(name, DictInitializer.ofRaw(end.getStringValue()));
            }
        }
        return super.parseValue(component, stylesheet);
    }

    @Override
    public StringCache<Code> getKeywords() {
        return valueMap;
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.FONT_VARIANT_ALTERNATES;
    }
}
