/*
 * Parses CSS text into a style sheet by walking the syntax tree that CssGrammar builds and sending
 * each rule to a CssHandler builder. parseReader and parseString run lexer and grammar over the
 * input, then parseTokens visits each top-level node through parseStatement. parseStatement
 * handles rules, @import, media blocks, namespaces and at-rules. It uses parseSelectorGroup and
 * parseSelector to build selector units, and parseDeclarations and parseValue to turn property
 * values into ComponentValue chains. All builder calls go through one shared builder, while
 * declarations go to activeBuilder, which is swapped only for the duration of one at-rule block.
 * Most malformed input is reported to the context's error handler as a warning and parsing moves
 * on to the next statement or declaration.
 */
package app.forms.engine.style.css.parser;

import app.forms.core.collections.ResizableList;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.common.lang.base.types.StringIndex;
import vendor.html.engine.core.css.impl.input.ByteBuffer2;
import app.forms.core.engine.impl.base.model.BeginPathRecord;
import app.forms.runtime.platform.io.StreamReader;
import app.forms.port.system.core.io.StringInput;
import vendor.html.engine.core.css.impl.lexer.CssGrammar;
import vendor.html.engine.core.css.impl.lexer.CssLexer;
import app.forms.core.engine.impl.base.css.AuthParams;
import app.forms.engine.dom.impl.media.QueryPart;
import app.forms.core.collections.IndexedList;
import app.forms.core.engine.html.css.rules.CounterStyleRule;
import app.forms.core.engine.html.css.rules.StyleSheet;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.core.engine.html.css.rules.ValueFactory;
import app.forms.core.engine.render.impl.dom.Node2;
import app.forms.core.engine.common.css.AnPlusBParser;
import app.forms.engine.internal.common.css.ElementKind;
import app.forms.engine.internal.common.css.VendorPrefixes;
import vendor.html.engine.core.css.impl.selectors.AbstractRecordHandler;
import vendor.html.engine.core.css.impl.selectors.Action;
import vendor.html.engine.core.css.impl.selectors.AlphaInfo;
import app.forms.engine.style.css.values.DoubleBits;
import app.forms.engine.style.css.values.PropertyValue;
import vendor.html.engine.core.css.impl.selectors.TrueTypeFont;
import vendor.html.engine.core.css.impl.selectors.UnitFactory;
import app.forms.core.runtime.model.base.types.Packet;
import app.forms.core.runtime.model.base.types.TextValue;
import app.forms.core.engine.html.css.rules.RuleList2;
import app.forms.core.runtime.model.base.types.Resolver;
import app.forms.core.runtime.model.base.types.AbstractElement;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.engine.impl.base.tree.TreeNode;
import app.forms.core.engine.impl.base.nodes.AnimationRenderer;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;

import java.util.Iterator;

public class SelectorParser implements ItemFactoryProvider {
    /**
     * Positions in this index are the case labels of the single-colon switch in parseSelector, 0
     * for "first-child" up to 27 for "empty". Functional names carry their opening parenthesis, so
     * "nth-child(" only matches a token name that includes it. Names from index 28 on, and names
     * not listed at all (index -1), fall to the default branch and become function units.
     */
    private static final StringIndex pseudoClassNames = new StringIndex("first-child", "last-child", "only-child", "first-of-type", "last-of-type", "only-of-type", "root", "link", "nth-child(", "nth-last-child(", "nth-of-type(", "nth-last-of-type(", "lang(", "not(", "enabled", "disabled", "checked", "indeterminate", "valid", "invalid", "required", "optional", "in-range", "out-of-range", "read-only", "read-write", "dir(", "empty", "target", "selection", "hover", "focus", "first-line", "first-letter", "before", "after");
    private UnitFactory unitFactory = UnitFactory.create();
    private TrueTypeFont pseudoFactory = TrueTypeFont.instance();
    /**
     * Handed out unchanged by getFactory for the ItemFactoryProvider contract; the parser itself
     * never reads it.
     */
    private ValueFactory styleSheet = ValueFactory.create();
    /**
     * Taken from the context's parser; every warning from reportMessage and reportError and every
     * error from reportException goes here.
     */
    private ErrorHandler errorHandler;
    private Stylesheet context;
    private Node2 owner;
    /**
     * Receives every rule-level call: startRule, endRule, media, import and namespace rules,
     * selectors, and the document start and end.
     */
    private CssHandler builder;
    /**
     * Target of setDescriptor in parseDeclarations; it equals builder except while an at-rule
     * block of kind 25 is being parsed.
     */
    private DescriptorHandler activeBuilder;

    /**
     * Without an owner, a failed parseReader or parseString builds a fresh StyleSheet instead of
     * resolving one through the owner.
     */
    public SelectorParser(Stylesheet context) {
        this(context, null);
    }

    public SelectorParser(Stylesheet context, Node2 owner) {
        // Dereferences context at once, so context must not be null.
        this.errorHandler = context.getParser();
        this.context = context;
        this.owner = owner;
        // The handler gets this parser, the context and the owner, and starts as the active
        // builder as well.
        this.builder = new CssHandlerImpl(this, context, owner);
        this.activeBuilder = this.builder;
    }

    /**
     * Turns one selector component node into either a selector unit (result) or an Action, and
     * then merges it into the selector built so far. Callers fold this over the sibling components
     * of a compound selector, passing the previous return value back in as selector.
     */
    private DoubleBits parseSelector(TreeNode child, DoubleBits selector) {
        Action action = null;
        DoubleBits result = null;
        switch (child.getKind()) {
            // Attribute selector: an optional namespace child of kind 78, then the attribute name,
            // then either nothing (existence test) or an operator node and a value node.
            case 11: {
                int idx = 0;
                String prefix = null;
                if (child.getChild(0).getKind() == 78) {
                    // A namespace node with no children gives an empty prefix, which differs from
                    // null, meaning no namespace was written.
                    prefix = (child.getChild(0).getChildCount() == 0) ? StringUtils2.EMPTY : child.getChild(0).getChild(0).getName();
                    idx = 1;
                }

                String name = child.getChild(idx).getName();
                // The child count picks the form. Children [name] with idx 0 have count 1, so this
                // is an existence test. Children [ns, name, op, value] with idx 1 have count 4,
                // and 1 == 4 - 3 selects the comparison branch.
                if (idx == child.getChildCount() - 1) {
                    action = pseudoFactory.attributeExists(prefix, name);
                } else if (idx == child.getChildCount() - 3) {
                    // The value node's name is run through parseString with no root, and the
                    // resulting string value is the text that the attribute operators compare
                    // against.
                    String token = AbstractLexicalUnit.parseString(null, child.getChild(idx + 2).getName()).getStringValue();
                    switch (child.getChild(idx + 1).getKind()) {
                        case 24:
                            action = pseudoFactory.attributeEquals(prefix, name, token);
                            break;
                        case 28:
                            action = pseudoFactory.attributeIncludes(prefix, name, token);
                            break;
                        case 34:
                            action = pseudoFactory.attributePrefix(prefix, name, token);
                            break;
                        case 35:
                            action = pseudoFactory.attributeSuffix(prefix, name, token);
                            break;
                        case 49:
                            action = pseudoFactory.attributeDash(prefix, name, token);
                            break;
                        case 104:
                            action = pseudoFactory.attributeSubstring(prefix, name, token);
                            break;
                        default:
                            // An operator node whose kind is not one of the six handled kinds
                            // aborts the selector with a token error.
                            throw ErrorFactory.wrappedTokenError(child.getChild(idx + 1));
                    }
                } else {
                    // Any other child count is rejected, and the whole subtree's text is used as
                    // the message.
                    throw new ValueSyntaxException(child.toTreeString());
                }
                break;
            }
            case 20:
                // Identifier, class and hash nodes read their text through different AuthParams
                // accessors: decoded, unescaped or raw.
                action = pseudoFactory.createIdentifier(null, AuthParams.decodedTextOf(child));
                break;
            // Type selector: an optional namespace node, then a target that is either kind 8,
            // which gives a type unit with only the prefix, or a named node, which gives a hash
            // unit for that name.
            case 33: {
                String prefix = null;
                TreeNode target = child.getChild(0);
                if (target.getKind() == 78) {
                    prefix = (target.getChildCount() == 0) ? StringUtils2.EMPTY : AuthParams.rawTextOf(target.getChild(0));
                    target = child.getChild(1);
                }

                if (target.getKind() == 8) {
                    result = unitFactory.createType(prefix);
                } else {
                    result = unitFactory.createHash(prefix, AuthParams.rawTextOf(target));
                }
                break;
            }
            case 44:
                action = pseudoFactory.createClass(null, AuthParams.unescapedTextOf(child));
                break;
            case 45:
                result = unitFactory.createHash(null, AuthParams.rawTextOf(child));
                break;
            case 90: {
                if (child.getChildCount() == 0) {
                    // move the following sibling nodes under this pseudo-class node
                    int i = child.getPriority() + 1;
                    TreeNode parent = child.getParent();
                    while (i < parent.getChildCount()) {
                        TreeNode temp = parent.getChild(i);
                        parent.removeChild(i);
                        child.addChild(temp);
                    }
                }

                int nameIndex;
                // A leading child of kind 117 is skipped, so the pseudo name is read from index 1
                // instead of 0.
                if (child.getChild(0).getKind() == 117) {
                    nameIndex = 1;
                } else {
                    nameIndex = 0;
                }

                String name = child.getChild(nameIndex).getName();
                ElementKind[] elementKind = new ElementKind[]{ElementKind.NONE};
                String[] out = new String[]{null};
                // matchPrefix writes the unprefixed name into out[0] when the name carries a
                // vendor prefix; the ElementKind it reports is not used here.
                if (VendorPrefixes.matchPrefix(name, elementKind, out)) {
                    name = out[0];
                }

                int argIndex = nameIndex + 1;
                // prefixLength comes from depth minus index and is forced into 1 or 2. For
                // example, 3 or 0 become 1 and 2 stays 2. Only the value 2 takes the second
                // branch.
                int prefixLength = child.getDepth() - child.getIndex();
                if (prefixLength > 2 || prefixLength <= 0) {
                    prefixLength = 1;
                }

                if (prefixLength == 1) {
                    // The lookup lowercases the name first, so "First-Child" and "first-child"
                    // both reach case 0.
                    switch (pseudoClassNames.indexOf(StringUtils2.toLowerInvariant(name))) {
                        case 0:
                            action = pseudoFactory.firstChild();
                            break;
                        case 1:
                            action = pseudoFactory.lastChild();
                            break;
                        case 2:
                            action = pseudoFactory.onlyChild();
                            break;
                        case 3:
                            action = pseudoFactory.firstOfType();
                            break;
                        case 4:
                            action = pseudoFactory.lastOfType();
                            break;
                        case 5:
                            action = pseudoFactory.onlyOfType();
                            break;
                        case 6:
                            action = pseudoFactory.root();
                            break;
                        case 7:
                            action = pseudoFactory.link();
                            break;
                        case 8:
                            // The nth-* arguments are the pseudo node's children after its name,
                            // joined by parseArgument and parsed as an An+B expression.
                            action = pseudoFactory.nthChild(parseArgument(child));
                            break;
                        case 9:
                            action = pseudoFactory.nthLastChild(parseArgument(child));
                            break;
                        case 10:
                            action = pseudoFactory.nthOfType(parseArgument(child));
                            break;
                        case 11:
                            action = pseudoFactory.nthLastOfType(parseArgument(child));
                            break;
                        case 12: {
                            ResizableList<String> list = new ResizableList<>();
                            // Every child after index 0 except kind 22 separators becomes a
                            // language name. The loop starts at 1 whether or not a kind 117 child
                            // shifted the name.
                            for (int i = 1; i < child.getChildCount(); ++i) {
                                TreeNode item = child.getChild(i);
                                if (item.getKind() != 22) {
                                    list.addItem(item.getName());
                                }
                            }

                            action = pseudoFactory.lang(list);
                            break;
                        }
                        case 13: {
                            // The negated selector is folded the same way parseSelectorGroup folds
                            // a compound: the first argument child starts it and each following
                            // child is merged into it.
                            DoubleBits inner = parseSelector(child.getChild(argIndex), null);

                            for (int i = argIndex + 1; i < child.getChildCount(); ++i) {
                                inner = parseSelector(child.getChild(i), inner);
                            }

                            // The action is built before the checks so that its rendered text can
                            // serve as the error message. An inner selector of kind 9, or of kind
                            // 0 whose AlphaInfo value is an AbstractRecordHandler, makes the whole
                            // pseudo-class fail.
                            action = pseudoFactory.not(inner);
                            if (inner.getKind() == 9) {
                                throw new CssParseException(action.render());
                            }

                            if (inner.getKind() == 0 && Conversions.isInstance(((AlphaInfo) inner).getValue(), AbstractRecordHandler.class)) {
                                throw new CssParseException(action.render());
                            }
                            break;
                        }
                        case 14:
                            action = pseudoFactory.enabled();
                            break;
                        case 15:
                            action = pseudoFactory.disabled();
                            break;
                        case 16:
                            action = pseudoFactory.checked();
                            break;
                        case 17:
                            action = pseudoFactory.indeterminate();
                            break;
                        case 18:
                            action = pseudoFactory.valid();
                            break;
                        case 19:
                            action = pseudoFactory.invalid();
                            break;
                        case 20:
                            action = pseudoFactory.required();
                            break;
                        case 21:
                            action = pseudoFactory.optional();
                            break;
                        case 22:
                            action = pseudoFactory.inRange();
                            break;
                        case 23:
                            action = pseudoFactory.outOfRange();
                            break;
                        case 24:
                            action = pseudoFactory.readOnly();
                            break;
                        case 25:
                            action = pseudoFactory.readWrite();
                            break;
                        case 26:
                            action = pseudoFactory.dir(child.getChild(argIndex).getName());
                            break;
                        case 27:
                            action = pseudoFactory.empty();
                            break;
                        default:
                            // Unlisted names, names from "target" onward and index -1 all end up
                            // here as a function unit named by the (unprefixed) pseudo name.
                            result = unitFactory.createFunction(null, name);
                    }
                } else if (prefixLength == 2) {
                    // In the two-part form "lang(" is refused outright; any other name becomes a
                    // function unit.
                    if (pseudoClassNames.indexOf(StringUtils2.toLowerInvariant(name)) == 12) {
                        throw new CssParseException(name);
                    }
                    result = unitFactory.createFunction(null, name);
                }
                break;
            }
            default:
                break;
        }
        // Merge rule. A unit either starts the selector (selector null) or is combined with it. An
        // action is attached to the selector, or to a new empty unit when nothing came before. If
        // neither was produced, selector passes through unchanged. For "a.b", "a" returns a unit
        // and ".b" then attaches its class action to it; ".b" alone attaches to createEmpty().
        return result != null ? (selector == null ? result : unitFactory.combine(selector, result)) : (action == null ? selector : unitFactory.attachAction((selector == null ? unitFactory.createEmpty() : selector), action));
    }

    /**
     * Child 0 is the pseudo name and the remaining children form the argument. With exactly one
     * argument child its name is used directly. Otherwise all children from index 1 are appended
     * in order into one string before AnPlusBParser parses it.
     */
    private static AnPlusBParser parseArgument(TreeNode child) {
        String arg;
        int count = child.getChildCount();
        if (count == 2) {
            arg = child.getChild(1).getName();
        } else {
            TextBuilder text = new TextBuilder();

            for (int i = 1; i < child.getChildCount(); ++i) {
                text.appendObject(child.getChild(i));
            }

            arg = text.toString();
        }

        return AnPlusBParser.parse(arg);
    }

    /**
     * Rewraps only the message in a new CssException and reports it as a warning, so the original
     * exception type and cause are not passed on.
     */
    private void reportError(CssException e) {
        this.errorHandler.warning(new CssException(e.getMessage()));
    }

    /**
     * Converts one value token into a ComponentValue linked after root. Callers fold this over the
     * tokens of a value, passing the previous result as root, and then take getLastToken of the
     * final link.
     */
    private ComponentValue parseValue(TreeNode event, ComponentValue root) {
        BeginPathRecord addValue = ((AnimationRenderer) event).getTarget();
        // Only tokens that carry a target record can be values; the others are rejected as invalid
        // tokens.
        if (addValue == null) {
            throw ErrorFactory.invalidToken(event.getKind(), event.getName());
        } else {
            // The token text is the AuthParams text when the target is one, and otherwise the
            // target's namespace string; several cases below use it as their value.
            AuthParams generated = Conversions.castNullable(addValue, AuthParams.class);
            String substring;
            if (generated != null) {
                substring = generated.getText();
            } else {
                substring = addValue.getNamespace();
            }

            switch (event.getKind()) {
                case 22:
                    // A comma token becomes a string value of type 0 holding ",", so it stays in
                    // the chain as a separator.
                    return AbstractLexicalUnit.createStringValue(root, (short) 0, ",");
                case 31:
                case 79:
                    return AbstractLexicalUnit.parseNumeric(root, event);
                // Function token: its arguments must sit in a single child of kind 116 and are
                // folded through parseValue recursively. args stays null for a function with no
                // children or an empty argument list.
                case 42: {
                    String functionName = event.getName();
                    ComponentValue args = null;
                    if (event.getChildCount() != 0) {
                        TreeNode argsNode = event.getChild(0);
                        if (argsNode.getKind() != 116) {
                            throw ErrorFactory.invalidToken(argsNode.getKind(), argsNode.getName());
                        }
                        ComponentValue last = null;

                        for (int i = 0; i < argsNode.getChildCount(); ++i) {
                            last = parseValue(argsNode.getChild(i), last);
                        }

                        if (last != null) {
                            args = last.getLastToken();
                        }
                    }

                    // The first two characters pick out the candidates "rgb(" and "rect(", which
                    // get function types 27 and 38. Every other name, including "r" names that
                    // fail the full comparison, becomes an operator unit carrying the name and
                    // args.
                    switch (functionName.charAt(0)) {
                        case 'R':
                        case 'r':
                            switch (functionName.charAt(1)) {
                                case 'G':
                                case 'g':
                                    if (StringUtils2.equalsWithComparisonSafe(functionName, "rgb(", (short) 3)) {
                                        return AbstractLexicalUnit.createFunction(root, (short) 27, args);
                                    }
                                    break;
                                case 'E':
                                case 'e':
                                    if (StringUtils2.equalsWithComparisonSafe(functionName, "rect(", (short) 3)) {
                                        return AbstractLexicalUnit.createFunction(root, (short) 38, args);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            return AbstractLexicalUnit.createOperator(root, functionName, args);
                        default:
                            return AbstractLexicalUnit.createOperator(root, functionName, args);
                    }
                }
                case 63:
                    return AbstractLexicalUnit.parseSpaceList(root, event);
                case 69:
                    return AbstractLexicalUnit.createStringValue(root, (short) 2, substring);
                case 87:
                    return AbstractLexicalUnit.parseNumeric(root, event);
                case 88:
                    return AbstractLexicalUnit.createStringValue(root, (short) 1, substring);
                case 103:
                    return AbstractLexicalUnit.createStringValue(root, (short) 4, substring);
                case 105:
                    return AbstractLexicalUnit.parseString(root, substring);
                case 113:
                    return AbstractLexicalUnit.parseFunction(root, event);
                default:
                    // A kind 0 error token raises ValueSyntaxException, which parseDeclarations
                    // rethrows instead of reporting, so the statement containing it is abandoned.
                    if (event.getKind() == 0) {
                        throw new ValueSyntaxException(event.getName());
                    } else if (event.getKind() == 45) {
                        // An identifier counts as "inherit" only when its name is 7 characters
                        // long and its text equals "inherit"; that gives a type 12 value, and
                        // every other identifier gives a plain ident.
                        return event.getName().length() == 7 && "inherit".equals(substring) ? AbstractLexicalUnit.createStringValue(root, (short) 12, "inherit") : AbstractLexicalUnit.createIdent(root, substring);
                    } else if (event.getKind() == 44) {
                        return AbstractLexicalUnit.parseHexColor(root, event);
                    } else {
                        throw ErrorFactory.invalidToken(event.getKind(), event.getName());
                    }
            }
        }
    }

    /**
     * Dispatches on a top-level or nested statement node. Each rule-building case opens a rule on
     * builder and closes it with endRule, except where noted below.
     */
    private void parseStatement(TreeNode parent) {
        switch (parent.getKind()) {
            case 0:
                this.reportMessage(parent.getName());
                break;
            // Unknown at-rule: its text is the node's own tree string when it has no children, and
            // otherwise the concatenated tree strings of its children. It is stored as-is and
            // ended at once.
            case 10: {
                TextBuilder data = new TextBuilder();
                if (parent.getChildCount() == 0) {
                    data.appendString(parent.toTreeString());
                } else {
                    for (int i = 0; i < parent.getChildCount(); ++i) {
                        data.appendString(parent.getChild(i).toTreeString());
                    }
                }

                this.builder.addUnknownAtRule(data.toString());
                this.builder.endRule();
                break;
            }
            case 18: {
                // The namespace is a fixed slice of the node's name, starting at offset 10, as cut
                // by substringRange.
                String entity = StringUtils2.substringRange(parent.getName(), 10, parent.getName().length() - 12);
                this.builder.addNamespace(entity);
                this.builder.endRule();
                break;
            }
            case 25: {
                // An empty node is ignored without starting or ending a rule.
                if (parent.getChildCount() == 0) {
                    return;
                }

                TreeNode atkeyword = parent.getChild(0);
                if (atkeyword.getKind() != 45) {
                    this.reportMessage(StringUtils2.format("Unexpected token type '{0}'.", CssGrammar.getTokenNames()[parent.getKind()]));
                }

                // Child 0 is the at-keyword and child 1 the declaration block. A mismatch only
                // produces a warning, and parsing still carries on with those children.
                String entity = atkeyword.toTreeString();
                TreeNode view = parent.getChild(1);
                if (view.getKind() != 101) {
                    this.reportMessage(StringUtils2.format("Unexpected token type '{0}'.", CssGrammar.getTokenNames()[parent.getKind()]));
                }

                try {
                    this.builder.setCharset(entity);
                    // setCharset leaves the new rule on the handler's node stack. Popping it lets
                    // a PropertyDescriptorParser collect the block's declarations into that rule
                    // instead of into builder.
                    CounterStyleRule cssRule = (CounterStyleRule) ((CssHandlerImpl) this.builder).popNode();
                    this.activeBuilder = new PropertyDescriptorParser(cssRule);
                    this.parseDeclarations(view);
                    this.builder.endRule();
                } finally {
                    // Runs even when parseDeclarations throws, so later statements always send
                    // descriptors to builder again.
                    if (!ReferenceUtil.refEquals(this.activeBuilder, this.builder)) {
                        this.activeBuilder = this.builder;
                    }
                }
                break;
            }
            case 41:
                // endProperty is called before the optional declaration block, and the rule is
                // ended whether or not a block is present.
                this.builder.endProperty();
                if (parent.getChildCount() != 0) {
                    TreeNode view = parent.getChild(0);
                    if (view.getKind() != 101) {
                        this.reportMessage(StringUtils2.format("Unexpected token type '{0}'.", CssGrammar.getTokenNames()[parent.getKind()]));
                    }

                    this.parseDeclarations(view);
                }

                this.builder.endRule();
                break;
            case 47: {
                ResizableList<QueryPart> mediaQueries = new ResizableList<>();
                // @import: children are walked through an iterator filtered by kinds 22, 98 and
                // 100. Media queries come from kind 68 children and the path from a url function
                // (113) or string (105); a later path child replaces an earlier one.
                FilteredTokenIterator iterator = new FilteredTokenIterator(parent, new Condition.IntSetCondition(22, 98, 100));
                String path = null;

                while (true) {
                    if (!iterator.hasNext()) {
                        // Once the children are exhausted, the rules already in the sheet are
                        // checked before anything is added.
                        RuleList2 rules = (RuleList2) ((StyleSheet) ((CssHandlerImpl) this.builder).getStyleSheet()).getClock();
                        if (rules.millis() != 0L) {
                            Iterator ruleIterator = rules.iterator();

                            while (ruleIterator.hasNext()) {
                                AbstractElement rule = (AbstractElement) ruleIterator.next();
                                // Only rules with codes 2 and 3 may precede an import. Any other
                                // rule reports an invalid position and returns, so no media rule
                                // is added and no endRule call is made.
                                if (3 != rule.getCode() && 2 != rule.getCode()) {
                                    this.reportError(ErrorFactory.parseError(StringUtils2.format("Invalid @import position at line {0}.", parent.getEnd())));
                                    return;
                                }
                            }
                        }

                        this.builder.addMediaRule(path, mediaQueries);
                        // The context root's handler loads the path. A null or empty payload skips
                        // the nested parse, but the media rule is still added and ended.
                        Packet loaded = this.context.getRoot().getInner().handle(this.context, new TextValue(path));
                        if (loaded.getPayload() != null && loaded.getPayload().length != 0) {
                            AbstractStream stream = new ByteArraySource(loaded.getPayload());

                            try {
                                // The imported text goes through a new parser on the same context
                                // with no owner, so imports inside it are handled by the same
                                // code. The stream is disposed even if that parse throws.
                                StyleSheet imported = (StyleSheet) new SelectorParser(this.context).parseReader(stream);
                                imported.setLocation(path);
                                this.builder.addEmbeddedRule(imported);
                            } finally {
                                stream.dispose();
                            }
                        }

                        this.builder.endRule();
                        return;
                    }

                    TreeNode m = iterator.getCurrent();
                    switch (m.getKind()) {
                        case 0:
                            // An error child aborts the import before any builder call.
                            this.reportError(ErrorFactory.parseError(parent.getName()));
                            return;
                        case 68:
                            mediaQueries.addItem(new ValueParser().parseQuery(m));
                            break;
                        case 113:
                        case 105:
                            ComponentValue k = m.getKind() == 113 ? AbstractLexicalUnit.parseFunction(null, m) : AbstractLexicalUnit.parseString(null, m.getName());
                            path = k.getStringValue();
                            break;
                        default:
                            break;
                    }
                }
            }
            case 53:
            case 56:
                this.reportMessage(parent.getName());
                break;
            case 67:
                // Media block: queries are read from kind 68 children up to the first kind 97
                // child, dropping null results. Each remaining kind 97 child is then parsed as a
                // nested statement.
                try {
                    ResizableList<QueryPart> selectorList = new ResizableList<>();

                    int index;
                    for (index = 0; index < parent.getChildCount(); ++index) {
                        TreeNode item = parent.getChild(index);
                        if (item.getKind() == 68) {
                            QueryPart query = new ValueParser().parseQuery(item);
                            if (query != null) {
                                selectorList.addItem(query);
                            }
                        } else if (item.getKind() == 97) {
                            break;
                        }
                    }

                    this.builder.addSelectorList(selectorList);

                    for (; index < parent.getChildCount(); ++index) {
                        TreeNode rule = parent.getChild(index);
                        if (rule.getKind() == 97) {
                            this.parseStatement(rule);
                        }
                    }

                    this.builder.endRule();
                } catch (CssException e) {
                    this.reportError(e);
                    return;
                }
                break;
            case 74: {
                String prefix;
                TreeNode uriNode;
                ComponentValue component;
                // One child means no prefix (empty) and a URI; two children mean a prefix name
                // followed by the URI. The URI may be a url function (kind 113) or a string. No
                // rule is started or ended here.
                if (parent.getChildCount() == 1) {
                    prefix = StringUtils2.EMPTY;
                    uriNode = parent.getChild(0);
                    if (uriNode.getKind() != 113) {
                        component = AbstractLexicalUnit.parseString(null, uriNode.getName());
                    } else {
                        component = AbstractLexicalUnit.parseFunction(null, uriNode);
                    }
                } else {
                    prefix = parent.getChild(0).getName();
                    uriNode = parent.getChild(1);
                    if (uriNode.getKind() != 113) {
                        component = AbstractLexicalUnit.parseString(null, uriNode.getName());
                    } else {
                        component = AbstractLexicalUnit.parseFunction(null, uriNode);
                    }
                }

                String uri = component.getStringValue();
                this.builder.addDeclaration(prefix, uri);
                break;
            }
            case 84: {
                DoubleBits pageSelector = null;
                // Selector parts (kinds 45 and 90) are folded into one selector and declaration
                // blocks are parsed in child order. Any other child only gives a warning. The
                // selector, if any, is added after all children have been visited.
                this.builder.addFontFaceRule();

                for (int i = 0; i < parent.getChildCount(); ++i) {
                    TreeNode child = parent.getChild(i);
                    switch (child.getKind()) {
                        case 45:
                        case 90:
                            pageSelector = this.parseSelector(child, pageSelector);
                            break;
                        case 101:
                            this.parseDeclarations(child);
                            break;
                        default:
                            this.reportMessage(StringUtils2.format("Unexpected token type '{0}'.", CssGrammar.getTokenNames()[parent.getKind()]));
                    }
                }

                if (pageSelector != null) {
                    this.builder.addPropertyValues(new PropertyValue[]{pageSelector});
                }

                this.builder.endRule();
                break;
            }
            case 97: {
                // Style rule. Child 0 starts the first compound selector. Combinator kinds 5, 19,
                // 30 and 89 consume the next child and join it as descendant, child, adjacent or
                // sibling. Kind 99 pushes the current selector and starts a new one from that
                // node. Kind 101 is the declaration block.
                ResizableList selectors = new ResizableList<>();
                TreeNode declaration = null;
                DoubleBits selector2 = this.parseSelectorGroup(parent.getChild(0));
                boolean hasBlock = false;

                int index = 1;
                TreeNode current;
                while (true) {
                    current = parent.getChild(index);
                    int kind = current.getKind();
                    // A kind 0 or 56 child ends the loop and the rule is rejected with that node's
                    // name.
                    if (kind == 0 || kind == 56) {
                        break;
                    }

                    switch (kind) {
                        case 5:
                            ++index;
                            // Each combinator case advances index an extra step, because its
                            // right-hand compound is the following child. For children [g0, 19,
                            // g1, 101], g0 and g1 become child(g0, g1) and the block follows.
                            selector2 = unitFactory.descendant(selector2, this.parseSelectorGroup(parent.getChild(index)));
                            break;
                        case 19:
                            ++index;
                            selector2 = unitFactory.child(selector2, this.parseSelectorGroup(parent.getChild(index)));
                            break;
                        case 30:
                            ++index;
                            selector2 = unitFactory.adjacent(selector2, this.parseSelectorGroup(parent.getChild(index)));
                            break;
                        case 89:
                            ++index;
                            selector2 = unitFactory.sibling(selector2, this.parseSelectorGroup(parent.getChild(index)));
                            break;
                        case 99:
                            selectors.addItem(selector2);
                            selector2 = this.parseSelectorGroup(current);
                            break;
                        case 101:
                            hasBlock = true;
                            declaration = current;
                            break;
                        default:
                            break;
                    }

                    ++index;
                    // The loop continues only while children remain and no block has been seen, so
                    // children after the block are never examined.
                    if (index < parent.getChildCount() && !hasBlock) {
                        continue;
                    }

                    // Reached after the last child or the block; the last selector is pushed so
                    // that a group like "a, b" produces two entries.
                    this.builder.startRule();
                    selectors.addItem(selector2);
                    PropertyValue[] values = (PropertyValue[]) selectors.toArray(new PropertyValue[0]);
                    this.builder.addPropertyValues(values);
                    if (declaration != null) {
                        this.parseDeclarations(declaration);
                    }

                    this.builder.endRule();
                    return;
                }

                throw new ValueSyntaxException(current.getName());
            }
            default:
                break;
        }
    }

    private void reportMessage(String message) {
        this.errorHandler.warning(new CssException(message));
    }

    /**
     * Each kind 29 child is one declaration. It has an optional leading kind 117 node, an optional
     * kind 39 priority node, a kind 45 name, and a kind 116 value list, in that order. Well-formed
     * declarations go to activeBuilder; malformed ones produce warnings and are skipped.
     */
    private void parseDeclarations(TreeNode parent) {
        int count = parent.getChildCount();

        for (int i = 0; i < count; ++i) {
            TreeNode child = parent.getChild(i);
            // An error child stops the whole block and the declarations after it are dropped;
            // other bad children only skip themselves.
            if (child.getKind() == 0) {
                this.reportMessage(StringUtils2.format("Unexpected token type '{0}'.", new Object[]{child.getName()}));
                return;
            } else {
                if (child.getKind() != 29) {
                    this.reportMessage(StringUtils2.format("Unexpected token type '{0}'.", new Object[]{CssGrammar.getTokenNames()[child.getKind()]}));
                } else {
                    // A declaration needs at least a name and a value child, so one with at most
                    // one child is skipped.
                    if (child.getChildCount() <= 1) {
                        this.reportMessage("Invalid property declaration.");
                        continue;
                    }

                    int j = 0;
                    TreeNode kind = child.getChild(j);
                    if (kind.getKind() == 117) {
                        kind = child.getChild(1);
                        j = 1;
                    }

                    boolean isImportant = false;
                    if (kind.getKind() == 39) {
                        // The priority keyword is compared in lowercase, so "!IMPORTANT" is
                        // accepted, while for example "!foo" is warned about and the declaration
                        // is skipped.
                        if (!"important".equals(StringUtils2.toLowerInvariant(kind.getChild(0).getName()))) {
                            this.reportMessage(StringUtils2.format("Undefined rule !'{0}'", new Object[]{kind.getChild(0).getName()}));
                            continue;
                        }

                        ++j;
                        kind = child.getChild(j);
                        isImportant = true;
                    }

                    if (kind.getKind() == 45) {
                        // The property name is the AuthParams text of the name token's target.
                        String name = ((AuthParams) ((AnimationRenderer) kind).getTarget()).getText();
                        TreeNode val = child.getChild(j + 1);
                        if (val.getKind() == 116) {
                            try {
                                ComponentValue value = null;
                                int valueCount = val.getChildCount();

                                // The value tokens are folded into one chain; an empty value list
                                // leaves value null, and setDescriptor still receives it.
                                for (int k = 0; k < valueCount; ++k) {
                                    value = this.parseValue(val.getChild(k), value);
                                }

                                if (value != null && value.getFirst() != null) {
                                    value = value.getLastToken();
                                }

                                ElementKind[] elementKind = new ElementKind[]{ElementKind.NONE};
                                String[] out = new String[]{null};
                                if (VendorPrefixes.matchPrefix(name, elementKind, out)) {
                                    name = out[0];
                                }

                                this.activeBuilder.setDescriptor(name, value, isImportant);
                            } catch (ValueSyntaxException e) {
                                throw e;
                            } catch (CssException e) {
                                this.reportError(e);
                            }
                            continue;
                        }

                        this.reportMessage(StringUtils2.format("Unexpected token type '{0}'.", new Object[]{CssGrammar.getTokenNames()[child.getKind()]}));
                    } else {
                        this.reportMessage(StringUtils2.format("Unexpected token type '{0}'.", new Object[]{CssGrammar.getTokenNames()[kind.getKind()]}));
                    }
                }
            }
        }
    }

    /**
     * Brackets the walk with startDocument and endDocument and returns the handler's sheet. A root
     * of kind 57 is reported as an invalid character and no statements are parsed, but the sheet
     * is still returned.
     */
    private app.forms.core.runtime.model.base.types.Resolution parseTokens(TreeNode parent) {
        this.builder.startDocument();
        boolean isFail = false;
        if (parent.getKind() == 57) {
            String str = parent.getName();
            isFail = true;
            this.errorHandler.warning(new CssException(StringUtils2.format("The character '{0}' is not valid in the current state.", new Object[]{str})));
        }

        if (!isFail) {
            int childCount = parent.getChildCount();

            for (int j = 0; j < childCount; ++j) {
                try {
                    // Each statement is isolated: ValueSyntaxException and CssParseException are
                    // reported and parsing continues with the next statement. Any other exception
                    // leaves this method for the caller's catch.
                    this.parseStatement(parent.getChild(j));
                } catch (ValueSyntaxException | CssParseException e) {
                    this.reportError(e);
                }
            }
        }

        this.builder.endDocument();
        return ((CssHandlerImpl) this.builder).getStyleSheet();
    }

    /**
     * Unlike the warnings, this reports at error level and keeps the original throwable as the
     * cause.
     */
    private void reportException(Throwable e) {
        this.errorHandler.error(new CssException(e.getMessage(), e));
    }

    /**
     * Folds parseSelector over every child of a compound selector node, starting from null. For
     * children [type, class, pseudo], the type unit gets the class action and then the pseudo
     * action. A kind 0 node is rejected.
     */
    private DoubleBits parseSelectorGroup(TreeNode child) {
        if (child.getKind() == 0) {
            throw new CssParseException(child.getName());
        } else {
            DoubleBits bits = this.parseSelector(child.getChild(0), null);
            if (child.getChildCount() == 1) {
                return bits;
            } else {
                for (int i = 1; i < child.getChildCount(); ++i) {
                    bits = this.parseSelector(child.getChild(i), bits);
                }

                return bits;
            }
        }
    }

    /**
     * Never throws: on any failure the error is reported and an empty sheet, built through the
     * owner's resolver for media "all" or made fresh when there is no owner, is attached to this
     * context and owner.
     */
    public app.forms.core.runtime.model.base.types.Resolution parseReader(AbstractStream stream) {
        try {
            // The input runs through StreamReader, CssLexer, ByteBuffer2 and CssGrammar; the tree
            // built by the grammar is walked by parseTokens.
            return parseTokens(new CssGrammar(new ByteBuffer2(new CssLexer(new StreamReader(stream)))).build());
        } catch (Throwable e) {
            this.reportException(e);
            // With an owner the empty sheet comes from the resolver on owner's parent; a parser
            // made with the one-argument constructor has none and makes a fresh one.
            StyleSheet item = this.owner != null ? (StyleSheet) ((Resolver) this.owner.getParent().getPayload()).resolve(StringUtils2.EMPTY, "all") : new StyleSheet();
            // The fallback sheet is attached to the same context and owner that a successful parse
            // would use.
            item.attach(this.context, this.owner);
            return item;
        }
    }

    /**
     * Same pipeline and failure fallback as parseReader, but the lexer reads directly from the
     * given string.
     */
    public app.forms.core.runtime.model.base.types.Resolution parseString(String source) {
        try {
            return parseTokens(new CssGrammar(new ByteBuffer2(new CssLexer(new StringInput(source)))).build());
        } catch (Throwable e) {
            this.reportException(e);
            StyleSheet item = this.owner != null ? (StyleSheet) ((Resolver) this.owner.getParent().getPayload()).resolve(StringUtils2.EMPTY, "all") : new StyleSheet();
            item.attach(this.context, this.owner);
            return item;
        }
    }

    @Override
    public ValueFactory getFactory() {
        // Returns the factory created when the parser was constructed, the same instance on every
        // call.
        return this.styleSheet;
    }
}
