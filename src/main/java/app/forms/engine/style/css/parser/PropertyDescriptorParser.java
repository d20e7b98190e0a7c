/*
 * Applies the descriptors of a counter-style rule to a CounterStyleRule. The descriptor name is
 * lower-cased and looked up among five known names, and the value token's type code is checked
 * before it is stored through the rule's setters. Type and fallback values must be among the six
 * style names in the shared static table. Unknown descriptor names only produce a warning, while
 * wrong token types and unknown style names throw.
 */
package app.forms.engine.style.css.parser;

import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.runtime.model.base.types.NamedCode;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.core.engine.html.css.rules.CounterStyleRule;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class PropertyDescriptorParser implements DescriptorHandler {

    /**
     * Shared by all instances and filled once in the static block; it maps a style name to its
     * AttributeKind code.
     */
    private static StringCache<Code> styleTypes;
    private static final StringIndex descriptorNames;

    static {
        styleTypes = new StringCache<Code>();
        styleTypes.put("repeating", AttributeKind.REPEATING);
        styleTypes.put("numeric", AttributeKind.NUMERIC);
        styleTypes.put("alphabetic", AttributeKind.ALPHABETIC);
        styleTypes.put("symbolic", AttributeKind.SYMBOLIC);
        styleTypes.put("additive", AttributeKind.ADDITIVE);
        styleTypes.put("non-repeating", AttributeKind.NON_REPEATING);

        // The order here fixes the switch case numbers in setDescriptor, from type at 0 through
        // fallback at 4.
        descriptorNames = new StringIndex("type", "suffix", "prefix",
                "glyphs", "fallback");
    }

    private CounterStyleRule handler;

    public PropertyDescriptorParser(CounterStyleRule handler) {
        this.handler = handler;
    }

    @Override
    public final void setDescriptor(String descriptor,
                                    ComponentValue value, boolean important) {
        Code type;
        String identifier;

        // Invariant lower-casing lets 'Prefix' and 'prefix' reach the same case; a name not in the
        // index falls through to default.
        switch (descriptorNames.indexOf(StringUtils2.toLowerInvariant(descriptor))) {
            case 0: //type
                // The type descriptor accepts only a token of type 35, while suffix, prefix,
                // glyphs and fallback accept type 36.
                if (value.getType() != 35) {
                    throw ErrorFactory.unexpectedToken(value.getType());
                }

                identifier = value.getStringValue();
                type = styleTypes.get(identifier);

                if (type == null) {
                    throw ErrorFactory.invalidIdentifier(identifier);
                }

                this.handler.setType(((NamedCode) type).name());
                break;
            case 1: // suffix
                if (value.getType() != 36) {
                    throw ErrorFactory.unexpectedToken(value.getType());
                }

                this.handler.setSuffix(value.getStringValue());
                break;
            case 2: //prefix
                if (value.getType() != 36) {
                    throw ErrorFactory.unexpectedToken(value.getType());
                }

                this.handler.setPrefix(value.getStringValue());
                break;
            case 3: //glyphs
                // Walks the value chain, adding each type-36 token in order, and ends when getNext
                // gives null. A token of another type throws, but symbols added before it stay in
                // the rule: two type-36 tokens followed by one of another type leave two symbols
                // added and then throw.
                while (value.getType() == 36) {
                    this.handler.getSymbols().add(value.getStringValue());

                    value = value.getNext();
                    if (value == null) {
                        return;
                    }
                }

                throw ErrorFactory.unexpectedToken(value.getType());

            case 4: //fallback
                if (value.getType() != 36) {
                    throw ErrorFactory.unexpectedToken(value.getType());
                }

                // A fallback name not in styleTypes gives null here and is rejected as an
                // invalid identifier.
                identifier = value.getStringValue();
                type = styleTypes.get(identifier);

                if (type == null) {
                    throw ErrorFactory.invalidIdentifier(identifier);
                }

                this.handler.setFallback(((NamedCode) type).name());
                break;
            default:
                // Unknown names are reported as a warning to the sheet's parent parser and the
                // descriptor is ignored, so parsing continues.
                this.handler.getSheet().getParent().getParser()
                    .warning(new CssException(StringUtils2.format("Invalid property name '{0}'.", descriptor)));
                break;
        }
    }
}
