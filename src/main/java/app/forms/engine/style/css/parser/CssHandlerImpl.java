/*
 * Builds a stylesheet object tree from parser callbacks. startDocument creates or resolves the
 * StyleSheet, so it must run before any rule callback. Each start or add method asks the factory
 * for a rule node of a kind code, parents it to the node on top of nodeStack, and pushes it.
 * endRule pops the finished node and attaches it to the stylesheet's rule list or to an enclosing
 * media rule. setDescriptor writes declarations into pendingValue, the block of the most recently
 * opened style, font-face or page rule.
 */
package app.forms.engine.style.css.parser;

import app.forms.core.collections.IndexedList;
import app.forms.core.runtime.model.base.types.Labeled;
import app.forms.core.runtime.model.base.types.Clock;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.runtime.model.base.types.Resolution;
import app.forms.core.runtime.model.base.types.Resolver;
import app.forms.core.runtime.model.base.types.AbstractElement;
import app.forms.core.runtime.model.base.types.CatalogChangeListener;
import app.forms.imaging.render.impl.collections.ArrayStack;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.graphics.styling.css.resolvers.ArgumentBinder;
import app.forms.core.graphics.styling.css.resolvers.ShorthandProperty;
import app.forms.engine.dom.impl.media.QueryPart;
import app.forms.core.engine.html.css.rules.CounterStyleRule;
import app.forms.core.engine.html.css.rules.DeclarationBlock;
import app.forms.core.engine.html.css.rules.StyleSheet;
import app.forms.core.engine.html.css.rules.FontFaceRule;
import app.forms.core.engine.html.css.rules.ImportRule;
import app.forms.core.engine.html.css.rules.MediaRule;
import app.forms.core.engine.html.css.rules.PageRule;
import app.forms.core.engine.html.css.rules.RuleList;
import app.forms.core.engine.html.css.rules.RuleList2;
import app.forms.core.engine.html.css.rules.SelectorBlockRule;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.core.engine.html.css.rules.ValueList;
import app.forms.core.engine.render.impl.dom.Node2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.engine.style.css.values.DoubleBits;
import app.forms.engine.style.css.values.PropertyValue;

import java.util.Iterator;

final class CssHandlerImpl implements CssHandler {

    /**
     * Open rules with the innermost on top; every new node takes the current top as its parent.
     */
    private ArrayStack<AbstractElement> nodeStack;
    private ItemFactoryProvider factoryProvider;
    /**
     * Target block for setDescriptor; set by startRule, endProperty and addFontFaceRule, and
     * cleared when a code 1 rule ends.
     */
    private DeclarationBlock pendingValue;
    /**
     * Property table used for name lookup, value binding and warnings; it is also attached to the
     * StyleSheet in startDocument.
     */
    private Stylesheet propertyTable;
    private StyleSheet styleSheet;
    private Node2 sourceLocator;

    public CssHandlerImpl(ItemFactoryProvider factoryProvider, Stylesheet styleSheet, Node2 source) {
        this.factoryProvider = factoryProvider;
        this.propertyTable = styleSheet;
        sourceLocator = source;
        nodeStack = new ArrayStack<AbstractElement>();
    }

    private void pushNode(final AbstractElement node) {
        nodeStack.push(node);
    }

    /**
     * Returns the top node without removing it, or null on an empty stack, so a top-level rule
     * gets a null parent. Only endRule removes nodes.
     */
    public final AbstractElement popNode() {
        return nodeStack.size() == 0 ? null : (AbstractElement) nodeStack.peek();
    }

    @Override
    public final void setCharset(String string) {
        // Kind code 11 is cast to CounterStyleRule; the charset text becomes its name, and the
        // node stays open until endRule.
        CounterStyleRule node = (CounterStyleRule) (factoryProvider.getFactory().newValue((short) 11, styleSheet, popNode()));
        node.setName(string);
        pushNode(node);
    }

    @Override
    public final void startDocument() {
        // With a source node, the stylesheet comes from the resolver stored as the payload of that
        // node's parent, queried with an empty string and "all".
        if (sourceLocator != null) {
            Resolver resolver = (Resolver) sourceLocator.getParent().getPayload();
            styleSheet = (StyleSheet) resolver.resolve(StringUtils2.EMPTY, "all");
        } else {
            styleSheet = new StyleSheet();
        }

        styleSheet.attach(propertyTable, sourceLocator);
    }

    @Override
    public final void addMediaRule(final String resourceUrl, final IndexedList<QueryPart> queries) {
        // Kind code 3 is cast to ImportRule; it gets the URL, and each query part is appended to
        // its media list in iteration order.
        ImportRule newNode = (ImportRule) (factoryProvider.getFactory().newValue((short) 3,
                styleSheet, popNode()));
        newNode.setUrl(resourceUrl);

        RuleList pl = newNode.getMedia();
        Iterator iterator = queries.iterator();
        while (iterator.hasNext()) {
            pl.add((QueryPart) iterator.next());
        }

        pushNode(newNode);
    }

    @Override
    public final void endDocument() {
    }

    @Override
    public final void addPropertyValues(final PropertyValue[] items) {
        // The open rule decides where values go: code 1 appends to its selector list, code 6 to
        // its margin list, and any other kind drops every value.
        AbstractElement previous = popNode();

        for (PropertyValue item : items) {
            ValueList rule;

            DoubleBits baseUnit = (DoubleBits) item;
            if (previous.getCode() == 1) {
                ValueList p = ((SelectorBlockRule) previous).getSelector();
                rule = p;
            } else if (previous.getCode() == 6) {
                rule = ((PageRule) previous).getMargin();
            } else {
                continue;
            }

            rule.add(baseUnit);
        }
    }

    @Override
    public final void endRule() {
        // Example: the stack [media, style] pops style, leaving size 1, so the media top (code 4)
        // receives it. If the stack is empty after the pop, the node goes to the stylesheet's rule
        // list. A parent of any other code receives nothing.
        AbstractElement currentNode = (AbstractElement) nodeStack.pop();
        Clock library;
        if (nodeStack.size() == 0) {
            // Top-level rule: add it to the stylesheet's rule list
            library = styleSheet.getClock();
            RuleList2 target = (RuleList2) library;
            target.addRule(currentNode);
        } else {
            // Nested rule: add it to the enclosing media rule
            AbstractElement parentNode = popNode();
            if (parentNode.getCode() == 4) {
                library = ((MediaRule) parentNode).getRules();
                RuleList2 target = (RuleList2) library;
                target.addRule(currentNode);
            }
        }

        // When a style rule closes stop appending declarations to it
        if (currentNode.getCode() == 1) {
            pendingValue = null;
        }
    }

    @Override
    public final void startRule() {
        // The new style rule is pushed first so its body can be read back from the top of the
        // stack as the declaration target.
        AbstractElement node = factoryProvider.getFactory().newValue((short) 1, styleSheet, popNode());
        pushNode(node);
        pendingValue = (DeclarationBlock) ((SelectorBlockRule) popNode()).getBody();
    }

    @Override
    public final void addNamespace(final String mediaText) {
        CatalogChangeListener node = (CatalogChangeListener) (factoryProvider.getFactory().newValue((short) 2,
                styleSheet, popNode()));
        node.setName(mediaText);
        pushNode(node);
    }

    @Override
    public final void addEmbeddedRule(Resolution base) {
        // Null unless the top node is an ImportRule; the imported sheet records this stylesheet as
        // its import source in both cases.
        ImportRule importDecl = Conversions.castNullable(popNode(), ImportRule.class);

        StyleSheet importedStyleSheet = (StyleSheet) base;
        importedStyleSheet.setImportSource(styleSheet);

        if (importDecl == null) {
            // If not an import directive
            propertyTable.getParser().warning(new CssException(StringUtils2.format("CSS Rule '{0}' is not supported embedded stylesheets.", popNode().getCode())));
        } else {
            // Here the top is the import rule itself, which becomes the imported sheet's counter
            // style; the stack is left unchanged.
            AbstractElement imDocId = popNode();
            importedStyleSheet.setCounterStyle(imDocId);
            importDecl.setImportedSheet(base);
        }
    }

    public final Resolution getStyleSheet() {
        return styleSheet;
    }

    @Override
    public final void endProperty() {
        // Creates a code 5 node, cast to FontFaceRule, whose root block receives the declarations
        // that follow.
        AbstractElement n = factoryProvider.getFactory().newValue((short) 5, styleSheet, popNode());
        pendingValue = (DeclarationBlock) ((FontFaceRule) n).getRoot();
        pushNode(n);
    }

    @Override
    public final void addSelectorList(final IndexedList<QueryPart> queries) {
        // Creates a code 4 media rule holding the query parts; rules closed while it is on top
        // attach to it in endRule.
        MediaRule n = (MediaRule) factoryProvider.getFactory().newValue((short) 4, styleSheet, popNode());
        RuleList pl = n.getQuery();
        Iterator iterator = queries.iterator();
        while (iterator.hasNext()) {
            pl.add((QueryPart) iterator.next());
        }

        pushNode(n);
    }

    @Override
    public final void addFontFaceRule() {
        // Code 6 node whose label is its declaration block; addPropertyValues treats the same code
        // as a PageRule.
        app.forms.core.runtime.model.base.types.Node2 node = (app.forms.core.runtime.model.base.types.Node2) factoryProvider.getFactory().newValue((short) 6, styleSheet, popNode());
        pendingValue = (DeclarationBlock) node.getLabel();
        pushNode(node);
    }

    @Override
    public final void setDescriptor(String name, ComponentValue value, boolean important) {
        // Names are lowercased before lookup, so "Color" and "color" map to the same id; -1 means
        // unknown and only raises a warning.
        int id = propertyTable.indexOfName(StringUtils2.toLowerInvariant(name));
        if (id != -1) { // Recognized property or shorthand

            ArgumentBinder binder = propertyTable.getRuleAt(id);
            // When isEnabled is false, the binder resolves the value directly. A result code other
            // than 2 while the value has a following component throws; otherwise the result goes
            // into the pending block.
            if (!propertyTable.isEnabled(id)) {
                Code k = binder.resolve(value, propertyTable);
                if (k.getValue() != 2 && value.getNext() != null) {
                    throw ErrorFactory.invalidPropertyValues(name);
                }
                pendingValue.put(id, k, important);
            } else { // Expand shorthand
                // Otherwise the binder is cast to ShorthandProperty and given the table, this
                // handler, the value and the important flag.
                ShorthandProperty sp = Conversions.castNullable(binder, ShorthandProperty.class);
                sp.apply(propertyTable, this, value, important);
            }
        } else {
            propertyTable.getParser().warning(new CssException(StringUtils2.format("Invalid property name '{0}'.", name)));
        }
    }

    @Override
    public final void addDeclaration(String name, String value) {
        // Registers the name and value as a prefix declaration on the stylesheet's writer.
        styleSheet.getWriter().declarePrefix(name, value);
    }

    @Override
    public final void addUnknownAtRule(String rule) {
        // Kind code 0 node keeps the raw at-rule text and stays open until endRule.
        AbstractElement newRule = (Labeled) (factoryProvider.getFactory().newValue((short) 0,
                styleSheet, popNode()));
        newRule.setText(rule);
        pushNode(newRule);
    }
}
