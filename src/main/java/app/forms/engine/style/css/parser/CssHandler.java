/*
 * Callbacks a CSS parser makes while reading a stylesheet: document start and end, opening and
 * closing rules, at-rules, selector and media lists, and declarations. In CssHandlerImpl,
 * startDocument must come first, and each rule-opening call stays open until a matching endRule.
 */
package app.forms.engine.style.css.parser;

import app.forms.core.collections.IndexedList;
import app.forms.core.runtime.model.base.types.Resolution;
import app.forms.engine.dom.impl.media.QueryPart;
import app.forms.engine.style.css.values.PropertyValue;

public interface CssHandler extends DescriptorHandler {
    void startRule();
    void endRule();

    void addFontFaceRule();
    void endProperty();

    void addPropertyValues(PropertyValue[] values);
    void addSelectorList(IndexedList<QueryPart> sl);

    void addMediaRule(String mediaType, IndexedList<QueryPart> mediaQueries);

    void setCharset(String charset);

    void addUnknownAtRule(String text);
    void addNamespace(String prefix);
    void addEmbeddedRule(Resolution context);
    void addDeclaration(String name, String value);

    void startDocument();
    void endDocument();
}
