/*
 * Parses a token list from CssLexer into a tree of AnimationRenderer nodes whose kinds are the
 * codes listed below. It works by recursive descent over one shared cursor, pos. build loops over
 * statements, sending at-keywords to atRule and everything else to ruleSet. Blocks are first
 * collected with until and then parsed separately: nested statement lists by a fresh CssGrammar
 * over the collected tokens, declaration blocks by block. Malformed input never stops parsing: a
 * bad rule becomes a kind-0 node carrying the offending text, and unknown at-rules are kept whole
 * as raw text.
 */
package vendor.html.engine.core.css.impl.lexer;

import app.forms.core.engine.impl.base.css.AuthParams;
import app.forms.core.engine.impl.base.css.ByteSink;
import app.forms.core.engine.impl.base.nodes.AnimationRenderer;
import app.forms.engine.impl.base.tree.TreeNode;
import vendor.html.engine.core.css.impl.input.ByteBuffer2;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the parse tree of a style sheet from its tokens. Node kinds (what SelectorParser and
 * ValueParser read): statements 97 rule set, 67 @media, 47 @import, 74 @namespace, 84 @page,
 * 41 @font-face, 25 @counter-style, 18 @charset, 10 other at-rule, 0 error; in a rule set 94 the
 * first compound selector, 99 each compound after a comma, combinators 5 (space), 19 (&gt;),
 * 30 (+), 89 (~), 101 the declaration block; simple selectors 45 element name, 33 "*" or a name
 * with namespace (78 the prefix, 8 "*"), 20 #id, 44 .class, 11 [attribute] (operators 24 =,
 * 28 ~=, 34 ^=, 35 $=, 49 |=, 104 *=), 90 pseudo-class or pseudo-element; 29 a declaration
 * (39 !important, 45 property, 116 value); values 45 ident, 44 hash, 105 string, 113 url,
 * 31 dimension, 79 number, 87 percentage, 42 function (116 its arguments), 22 ",", 103 "/",
 * 88 "+", 69 "-"; media queries 68 (45 type, 6 "and", 40 feature).
 */
public class CssGrammar {
    /**
     * Display names indexed by node kind. The 118 slots reach the highest code, 116, and codes
     * with no name show as their number in angle brackets, for example "<2>".
     */
    private static final String[] TOKEN_NAMES = new String[118];

    static {
        for (int i = 0; i < TOKEN_NAMES.length; i++) {
            TOKEN_NAMES[i] = "<" + i + ">";
        }
        String[][] names = {
            {"0", "ERROR"}, {"1", "STYLESHEET"}, {"5", "DESCENDANT"}, {"6", "AND"}, {"8", "STAR"},
            {"10", "AT_RULE"}, {"11", "ATTRIBUTE"}, {"18", "CHARSET"}, {"19", "CHILD"}, {"20", "CLASS"},
            {"22", "COMMA"}, {"24", "EQUALS"}, {"25", "COUNTER_STYLE"}, {"28", "INCLUDES"}, {"29", "DECLARATION"},
            {"30", "ADJACENT"}, {"31", "DIMENSION"}, {"33", "TYPE"}, {"34", "PREFIXMATCH"}, {"35", "SUFFIXMATCH"},
            {"39", "IMPORTANT"}, {"40", "MEDIA_FEATURE"}, {"41", "FONT_FACE"}, {"42", "FUNCTION"}, {"44", "HASH"},
            {"45", "IDENT"}, {"47", "IMPORT"}, {"49", "DASHMATCH"}, {"67", "MEDIA"}, {"68", "MEDIA_QUERY"},
            {"69", "MINUS"}, {"74", "NAMESPACE"}, {"78", "NAMESPACE_PREFIX"}, {"79", "NUMBER"}, {"84", "PAGE"},
            {"87", "PERCENTAGE"}, {"88", "PLUS"}, {"89", "SIBLING"}, {"90", "PSEUDO"}, {"94", "SELECTOR"},
            {"97", "RULESET"}, {"99", "SELECTOR_NEXT"}, {"100", "S"}, {"101", "BLOCK"}, {"103", "SLASH"},
            {"104", "SUBSTRINGMATCH"}, {"105", "STRING"}, {"113", "URI"}, {"116", "VALUE"}};
        for (String[] n : names) {
            TOKEN_NAMES[Integer.parseInt(n[0])] = n[1];
        }
    }

    /**
     * The token stream being parsed. pos is the index of the next unread token, and every parse
     * method advances it, so each method must be entered at the token it expects.
     */
    private final List<AuthParams> tokens = new ArrayList<>();
    private int pos;

    public CssGrammar(ByteBuffer2 input) {
        for (int i = 0; i < input.size(); i++) {
            tokens.add(input.get(i));
        }
    }

    /**
     * Returns the internal array itself, not a copy.
     */
    public static String[] getTokenNames() {
        return TOKEN_NAMES;
    }

    // ---- token helpers ----

    private AuthParams peek() {
        return pos < tokens.size() ? tokens.get(pos) : null;
    }

    private AuthParams peekAt(int i) {
        return i < tokens.size() ? tokens.get(i) : null;
    }

    private static boolean is(AuthParams t, int type) {
        return t != null && t.getType() == type;
    }

    private static boolean isDelim(AuthParams t, String text) {
        return t != null && t.getType() == CssLexer.DELIM && text.equals(t.getRaw());
    }

    private void skipWs() {
        while (is(peek(), CssLexer.WS)) {
            pos++;
        }
    }

    /**
     * Copies t under a new kind, keeping its text, origin and line, so the node reports where its
     * source token was.
     */
    private static AnimationRenderer leaf(int kind, AuthParams t) {
        AuthParams copy = new AuthParams(kind, t.getOrigin(), 0, 0);
        copy.setRaw(t.getRaw());
        copy.setLine(t.getLine());
        return new AnimationRenderer(copy);
    }

    private static AnimationRenderer node(int kind, String name) {
        // Synthetic nodes have no source position, only a label as their text.
        AuthParams token = new AuthParams(kind, new ByteSink.Origin(null, 0, 0), 0, 0);
        token.setRaw(name);
        return new AnimationRenderer(token);
    }

    /** Tokens from pos up to the next top-level ";" or block, which is consumed (block included). */
    private String rawUntilEnd() {
        StringBuilder sb = new StringBuilder();
        int depth = 0;
        while (pos < tokens.size()) {
            AuthParams t = tokens.get(pos++);
            String raw = t.getRaw();
            sb.append(raw);
            // A FUNCTION token counts as an opening bracket because its ')' arrives as a separate
            // token.
            if (isDelim(t, "{") || isDelim(t, "(") || isDelim(t, "[") || is(t, CssLexer.FUNCTION)) {
                depth++;
            } else if (isDelim(t, "}") || isDelim(t, ")") || isDelim(t, "]")) {
                depth--;
                // Stops at the '}' that closes the outermost block, so "@foo x { a: b }" is read
                // through its brace; a ';' inside brackets does not end it.
                if (depth <= 0 && "}".equals(raw)) {
                    break;
                }
            } else if (depth == 0 && isDelim(t, ";")) {
                break;
            }
        }
        return sb.toString().trim();
    }

    /** The tokens up to the matching close of the bracket just consumed (the close is consumed). */
    private List<AuthParams> until(String close) {
        List<AuthParams> list = new ArrayList<>();
        // Depth starts at 0 because the caller already consumed the opening bracket. A stray
        // closer of another kind at depth 0 is kept as an ordinary token, and if the text ends
        // first, everything read is returned.
        int depth = 0;
        while (pos < tokens.size()) {
            AuthParams t = tokens.get(pos++);
            if (isDelim(t, "{") || isDelim(t, "(") || isDelim(t, "[") || is(t, CssLexer.FUNCTION)) {
                depth++;
            } else if (isDelim(t, "}") || isDelim(t, ")") || isDelim(t, "]")) {
                if (depth == 0 && close.equals(t.getRaw())) {
                    return list;
                }
                depth = Math.max(0, depth - 1);
            }
            list.add(t);
        }
        return list;
    }

    // ---- style sheet ----

    /**
     * The whole sheet: a root node whose children are its statements.
     */
    public TreeNode build() {
        AnimationRenderer root = node(1, "STYLESHEET");
        while (true) {
            skipWs();
            AuthParams t = peek();
            if (t == null) {
                break;
            }
            // HTML comment markers and empty statements are skipped without a node.
            if (is(t, CssLexer.CDO) || is(t, CssLexer.CDC) || isDelim(t, ";")) {
                pos++;
                continue;
            }
            // A stray '}' is consumed here and recorded as a kind-0 node; ruleSet stops in front
            // of a '}' without consuming it and leaves it to this branch.
            if (isDelim(t, "}")) {
                pos++;
                root.addChild(node(0, "}"));
                continue;
            }
            // Both branches consume at least one token, which keeps this loop from stalling.
            root.addChild(is(t, CssLexer.AT_KEYWORD) ? atRule() : ruleSet());
        }
        return root;
    }

    private TreeNode statementsOf(AnimationRenderer parent, List<AuthParams> body) {
        // The block's tokens are parsed by a separate grammar with its own cursor, so nested rule
        // sets and at-rules get the same handling as top-level ones. The temporary root's children
        // are then detached and moved under parent.
        CssGrammar inner = new CssGrammar(body);
        TreeNode list = inner.build();
        for (int i = 0; i < list.getChildCount(); i++) {
            TreeNode child = list.getChild(i);
            child.setParent(null);
            parent.addChild(child);
        }
        return parent;
    }

    /**
     * Used only for nested blocks; its cursor starts at 0.
     */
    private CssGrammar(List<AuthParams> body) {
        tokens.addAll(body);
    }

    private TreeNode atRule() {
        AuthParams at = tokens.get(pos);
        // The at-keyword's text without its '@', lower-cased, so @MEDIA and @media take the same
        // branch.
        String name = at.getRaw().substring(1).toLowerCase();
        // Remembered so the fallback below can re-read the whole rule from its at-keyword.
        int start = pos;
        pos++;
        switch (name) {
            case "charset": {
                skipWs();
                AuthParams s = peek();
                if (is(s, CssLexer.STRING)) {
                    pos++;
                    skipWs();
                    if (isDelim(peek(), ";")) {
                        pos++;
                    }
                    // Strips the quotes, so a quoted utf-8 gives utf-8; max(1, ...) keeps
                    // substring valid for a one-character string.
                    String value = s.getRaw().substring(1, Math.max(1, s.getRaw().length() - 1));
                    return leaf(18, renamed(at, "@charset \"" + value + "\";"));
                }
                // A @charset without a string drops to the raw fallback below.
                break;
            }
            case "import": {
                AnimationRenderer n = node(47, "@import");
                skipWs();
                AuthParams s = peek();
                if (is(s, CssLexer.STRING) || is(s, CssLexer.URI)) {
                    pos++;
                    n.addChild(leaf(s.getType(), s));
                    // Whatever follows the URL up to ';' is a media query list, as in @import
                    // "a.css" screen, print.
                    List<AuthParams> prelude = preludeUntil(";");
                    addMediaQueries(n, prelude);
                    return n;
                }
                break;
            }
            case "namespace": {
                AnimationRenderer n = node(74, "@namespace");
                skipWs();
                if (is(peek(), CssLexer.IDENT)) {
                    n.addChild(leaf(45, tokens.get(pos++)));
                    skipWs();
                }
                AuthParams s = peek();
                if (is(s, CssLexer.STRING) || is(s, CssLexer.URI)) {
                    pos++;
                    n.addChild(leaf(s.getType(), s));
                    // Anything after the namespace URI is read and discarded.
                    preludeUntil(";");
                    return n;
                }
                break;
            }
            case "media": {
                AnimationRenderer n = node(67, "@media");
                List<AuthParams> prelude = preludeUntil("{");
                addMediaQueries(n, prelude);
                // There is a body only when the prelude ended with '{'; a @media ending at ';' or
                // at the end of input keeps just its queries.
                if (isDelim(lastEnd, "{")) {
                    statementsOf(n, until("}"));
                }
                return n;
            }
            case "page": {
                AnimationRenderer n = node(84, "@page");
                List<AuthParams> prelude = preludeUntil("{");
                for (int i = 0; i < prelude.size(); i++) {
                    AuthParams t = prelude.get(i);
                    if (is(t, CssLexer.IDENT)) {
                        n.addChild(leaf(45, t));
                    } else if (isDelim(t, ":") && i + 1 < prelude.size() && is(prelude.get(i + 1), CssLexer.IDENT)) {
                        AnimationRenderer p = leaf(90, renamed(t, ":"));
                        p.addChild(leaf(45, prelude.get(++i)));
                        p.setStart(0);
                        p.setLevel(1);
                        n.addChild(p);
                    }
                }
                if (isDelim(lastEnd, "{")) {
                    n.addChild(block(until("}")));
                }
                return n;
            }
            case "font-face": {
                AnimationRenderer n = node(41, "@font-face");
                preludeUntil("{");
                if (isDelim(lastEnd, "{")) {
                    n.addChild(block(until("}")));
                }
                return n;
            }
            case "counter-style": {
                AnimationRenderer n = node(25, "@counter-style");
                List<AuthParams> prelude = preludeUntil("{");
                for (AuthParams t : prelude) {
                    if (is(t, CssLexer.IDENT)) {
                        // Only the first identifier, the style's name, is kept.
                        n.addChild(leaf(45, t));
                        break;
                    }
                }
                if (isDelim(lastEnd, "{")) {
                    n.addChild(block(until("}")));
                }
                return n;
            }
            default:
                break;
        }
        // Any branch that gave up rewinds here. Tokens that branch already consumed are re-read,
        // and the whole rule, block included, is kept as one kind-10 leaf of raw text.
        pos = start;
        return leaf(10, renamed(at, rawUntilEnd()));
    }

    private static AuthParams renamed(AuthParams t, String text) {
        AuthParams copy = new AuthParams(t.getType(), t.getOrigin(), 0, 0);
        copy.setRaw(text);
        copy.setLine(t.getLine());
        return copy;
    }

    /** The token that ended the last prelude (";" or "{"), or null at the end of the text. */
    private AuthParams lastEnd;

    /** Tokens up to a top-level ";" or "{" (consumed and kept in lastEnd), white space dropped. */
    private List<AuthParams> preludeUntil(String stop) {
        List<AuthParams> list = new ArrayList<>();
        // Cleared first, so a prelude cut off by the end of input can be told apart from one ended
        // by a delimiter.
        lastEnd = null;
        while (pos < tokens.size()) {
            AuthParams t = tokens.get(pos++);
            if (isDelim(t, ";") || isDelim(t, "{")) {
                lastEnd = t;
                break;
            }
            if (!is(t, CssLexer.WS)) {
                list.add(t);
            }
        }
        return list;
    }

    /** Media queries separated by commas: 68 nodes with 22 between them. */
    private void addMediaQueries(AnimationRenderer parent, List<AuthParams> prelude) {
        // query is null at the start and after each comma, so the next token opens a new 68 node.
        AnimationRenderer query = null;
        for (int i = 0; i < prelude.size(); i++) {
            AuthParams t = prelude.get(i);
            if (isDelim(t, ",")) {
                parent.addChild(leaf(22, t));
                query = null;
                continue;
            }
            if (query == null) {
                query = node(68, "MEDIA_QUERY");
                parent.addChild(query);
            }
            if (is(t, CssLexer.IDENT)) {
                String word = t.getRaw().toLowerCase();
                // 'and' keeps its own kind and 'only' is dropped; any other word, such as screen
                // or not, becomes a 45 leaf.
                if (word.equals("and")) {
                    query.addChild(leaf(6, t));
                } else if (!word.equals("only")) {
                    query.addChild(leaf(45, t));
                }
            } else if (isDelim(t, "(")) {
                AnimationRenderer feature = node(40, "MEDIA_FEATURE");
                // The feature's tokens up to ')' become components with ':' dropped, so
                // (min-width: 600px) holds min-width and 600px. preludeUntil has already removed
                // the whitespace.
                for (i++; i < prelude.size() && !isDelim(prelude.get(i), ")"); i++) {
                    AuthParams f = prelude.get(i);
                    if (!isDelim(f, ":")) {
                        feature.addChild(component(f));
                    }
                }
                query.addChild(feature);
            }
        }
    }

    // ---- rule sets ----

    private TreeNode ruleSet() {
        AnimationRenderer n = node(97, "RULESET");
        List<AuthParams> prelude = new ArrayList<>();
        boolean hasBlock = false;
        while (pos < tokens.size()) {
            AuthParams t = tokens.get(pos);
            if (isDelim(t, "{")) {
                pos++;
                hasBlock = true;
                break;
            }
            if (isDelim(t, "}")) {
                break;
            }
            pos++;
            // until consumes the ']' without returning it, so a synthetic ']' is appended for
            // attribute() to stop at. Copying the brackets whole means a '{' or '}' inside them
            // cannot end the prelude.
            if (isDelim(t, "[")) {
                prelude.add(t);
                prelude.addAll(until("]"));
                prelude.add(renamed(t, "]"));
                continue;
            }
            prelude.add(t);
        }
        // With no block, the prelude text becomes a kind-0 node, and a following '}' is left for
        // build.
        if (!hasBlock) {
            StringBuilder sb = new StringBuilder();
            for (AuthParams t : prelude) {
                sb.append(t.getRaw());
            }
            return node(0, sb.toString().trim());
        }
        try {
            selectors(n, prelude);
        } catch (IllegalStateException e) {
            // The rule's block is skipped so parsing resumes after it, and the error node carries
            // the text of the token that broke the selector.
            until("}");
            return node(0, e.getMessage());
        }
        n.addChild(block(until("}")));
        return n;
    }

    private void selectors(AnimationRenderer ruleSet, List<AuthParams> prelude) {
        int i = 0;
        // Trailing whitespace is cut and leading whitespace skipped, so neither becomes a
        // descendant combinator.
        int n = trimEnd(prelude);
        while (i < n && is(prelude.get(i), CssLexer.WS)) {
            i++;
        }
        boolean first = true;
        int pendingCombinator = -1;
        AuthParams combinatorToken = null;
        // Walks the prelude as a small state machine: pendingCombinator holds the separator seen
        // since the last compound (-1 none, 5 whitespace, 19/30/89 explicit, 99 comma). For "ul >
        // li, a" the rule set gets 94(ul), 19, 94(li), then a 99 node built from the comma that
        // holds a.
        while (i < n) {
            AuthParams t = prelude.get(i);
            if (is(t, CssLexer.WS)) {
                i++;
                // Whitespace counts as a descendant combinator only when nothing else is pending
                // and the next token is not an explicit combinator or comma, so "a > b" does not
                // also get a 5.
                if (pendingCombinator == -1 && i < n && !isCombinatorAhead(prelude, i, n)) {
                    pendingCombinator = 5;
                    combinatorToken = t;
                }
                continue;
            }
            if (isDelim(t, ">") || isDelim(t, "+") || isDelim(t, "~")) {
                pendingCombinator = isDelim(t, ">") ? 19 : isDelim(t, "+") ? 30 : 89;
                combinatorToken = t;
                i++;
                continue;
            }
            if (isDelim(t, ",")) {
                // A comma right after '>', '+' or '~' leaves that combinator without a selector on
                // its right and is rejected.
                if (pendingCombinator != -1 && pendingCombinator != 5) {
                    throw new IllegalStateException(t.getRaw());
                }
                pendingCombinator = 99;
                combinatorToken = t;
                i++;
                continue;
            }
            AnimationRenderer group;
            if (first) {
                group = node(94, "SELECTOR");
                first = false;
            } else if (pendingCombinator == 99) {
                // A compound after a comma is placed under a 99 leaf copied from the comma token,
                // instead of under a new 94 node.
                group = leaf(99, combinatorToken);
            } else if (pendingCombinator != -1) {
                ruleSet.addChild(leaf(pendingCombinator, combinatorToken));
                group = node(94, "SELECTOR");
            } else {
                throw new IllegalStateException(t.getRaw());
            }
            pendingCombinator = -1;
            i = compound(group, prelude, i, n);
            ruleSet.addChild(group);
        }
        // An empty prelude, or one ending in '>', '+', '~' or ',', has no selector to finish it.
        if (first || pendingCombinator != -1 && pendingCombinator != 5) {
            throw new IllegalStateException("Selector expected.");
        }
    }

    private static int trimEnd(List<AuthParams> list) {
        int n = list.size();
        while (n > 0 && is(list.get(n - 1), CssLexer.WS)) {
            n--;
        }
        return n;
    }

    private static boolean isCombinatorAhead(List<AuthParams> list, int i, int n) {
        AuthParams t = list.get(i);
        return isDelim(t, ">") || isDelim(t, "+") || isDelim(t, "~") || isDelim(t, ",");
    }

    /** Simple selectors written together from i; returns the index after them. */
    private int compound(AnimationRenderer group, List<AuthParams> list, int i, int n) {
        int begin = i;
        while (i < n) {
            AuthParams t = list.get(i);
            if (is(t, CssLexer.WS) || isDelim(t, ">") || isDelim(t, "+") || isDelim(t, "~") || isDelim(t, ",")) {
                break;
            }
            // A type selector is accepted only at the start of a compound, so "[a]b" throws.
            if (is(t, CssLexer.IDENT) || isDelim(t, "*") || isDelim(t, "|")) {
                if (i != begin) {
                    throw new IllegalStateException(t.getRaw());
                }
                i = typeSelector(group, list, i, n);
            } else if (is(t, CssLexer.HASH)) {
                group.addChild(leaf(20, t));
                i++;
            } else if (isDelim(t, ".") && i + 1 < n && is(list.get(i + 1), CssLexer.IDENT)) {
                group.addChild(leaf(44, renamed(t, "." + list.get(i + 1).getRaw())));
                i += 2;
            } else if (isDelim(t, "[")) {
                // Passes the index after '['; the appended ']' ends the scan.
                i = attribute(group, list, i + 1, n);
            } else if (isDelim(t, ":")) {
                i = pseudo(group, list, i, n);
            } else {
                // Anything else invalidates the whole rule through the catch in ruleSet.
                throw new IllegalStateException(t.getRaw());
            }
        }
        return i;
    }

    private int typeSelector(AnimationRenderer group, List<AuthParams> list, int i, int n) {
        AuthParams t = list.get(i);
        // A prefix is present when the token is '|' itself, as in |a, or is followed by '|', as in
        // svg|rect or *|*.
        boolean prefixed = isDelim(t, "|") || (i + 1 < n && isDelim(list.get(i + 1), "|"));
        if (!prefixed) {
            if (isDelim(t, "*")) {
                AnimationRenderer type = leaf(33, t);
                type.addChild(leaf(8, t));
                group.addChild(type);
            } else {
                group.addChild(leaf(45, t));
            }
            return i + 1;
        }
        AnimationRenderer type = leaf(33, t);
        // svg|rect becomes 33 { 78 { 45 svg }, 45 rect }; for |a the 78 node stays empty.
        AnimationRenderer prefix = node(78, "|");
        if (!isDelim(t, "|")) {
            prefix.addChild(leaf(isDelim(t, "*") ? 8 : 45, t));
            i++;
        }
        i++; // the "|"
        type.addChild(prefix);
        AuthParams name = i < n ? list.get(i) : null;
        if (isDelim(name, "*")) {
            type.addChild(leaf(8, name));
        } else if (is(name, CssLexer.IDENT)) {
            type.addChild(leaf(45, name));
        } else {
            // The name after '|' must be an identifier or '*'.
            throw new IllegalStateException(t.getRaw());
        }
        group.addChild(type);
        return i + 1;
    }

    private int attribute(AnimationRenderer group, List<AuthParams> list, int i, int n) {
        AnimationRenderer attr = node(11, "ATTRIBUTE");
        List<AuthParams> parts = new ArrayList<>();
        // Collects the non-space tokens up to ']'; the returned index steps past that ']'.
        while (i < n && !isDelim(list.get(i), "]")) {
            if (!is(list.get(i), CssLexer.WS)) {
                parts.add(list.get(i));
            }
            i++;
        }
        int k = 0;
        // A '|' in first or second place marks a namespace prefix, written as a 78 node before the
        // name, the same shape typeSelector uses.
        if (parts.size() > 1 && isDelim(parts.get(1), "|") || !parts.isEmpty() && isDelim(parts.get(0), "|")) {
            AnimationRenderer prefix = node(78, "|");
            if (!isDelim(parts.get(0), "|")) {
                prefix.addChild(leaf(45, parts.get(0)));
                k++;
            }
            k++;
            attr.addChild(prefix);
        }
        if (k >= parts.size() || !is(parts.get(k), CssLexer.IDENT)) {
            throw new IllegalStateException("[");
        }
        attr.addChild(leaf(45, parts.get(k++)));
        // An operator must be followed by a value: [type=text] gives 11 { 45 type, 24, 45 text },
        // and a quoted value becomes a 105 leaf keeping its raw text. Tokens after the value are
        // ignored.
        if (k < parts.size()) {
            AuthParams op = parts.get(k++);
            String o = op.getRaw();
            int kind = "=".equals(o) ? 24 : "~=".equals(o) ? 28 : "^=".equals(o) ? 34 : "$=".equals(o) ? 35
                    : "|=".equals(o) ? 49 : "*=".equals(o) ? 104 : -1;
            if (kind < 0 || k >= parts.size()) {
                throw new IllegalStateException(o);
            }
            attr.addChild(leaf(kind, op));
            AuthParams value = parts.get(k);
            attr.addChild(leaf(is(value, CssLexer.STRING) ? 105 : 45, value));
        }
        group.addChild(attr);
        return i + 1;
    }

    private int pseudo(AnimationRenderer group, List<AuthParams> list, int i, int n) {
        AuthParams colon = list.get(i);
        int colons = 1;
        i++;
        if (i < n && isDelim(list.get(i), ":")) {
            colons = 2;
            i++;
        }
        AuthParams name = i < n ? list.get(i) : null;
        AnimationRenderer p = leaf(90, colon);
        p.setStart(0);
        // The level records one or two colons, telling :hover from ::before.
        p.setLevel(colons);
        if (is(name, CssLexer.IDENT)) {
            p.addChild(leaf(45, name));
            group.addChild(p);
            return i + 1;
        }
        if (!is(name, CssLexer.FUNCTION)) {
            throw new IllegalStateException(colon.getRaw());
        }
        p.addChild(leaf(42, name));
        i++;
        List<AuthParams> args = new ArrayList<>();
        // Arguments run to the ')' matching the function token, with nested '(' and function
        // tokens counted; that ')' is consumed and not kept.
        int depth = 0;
        while (i < n) {
            AuthParams t = list.get(i++);
            if (isDelim(t, "(") || is(t, CssLexer.FUNCTION)) {
                depth++;
            } else if (isDelim(t, ")")) {
                if (depth == 0) {
                    break;
                }
                depth--;
            }
            args.add(t);
        }
        // The FUNCTION token's text includes its '(', hence the comparison with "not(". The
        // argument of :not() is parsed as a compound selector with surrounding whitespace trimmed,
        // while other functions keep their arguments as plain components.
        if ("not(".equalsIgnoreCase(name.getRaw())) {
            int end = trimEnd(args);
            int k = 0;
            while (k < end && is(args.get(k), CssLexer.WS)) {
                k++;
            }
            compound(p, args, k, end);
        } else {
            for (AuthParams a : args) {
                if (!is(a, CssLexer.WS)) {
                    p.addChild(component(a));
                }
            }
        }
        group.addChild(p);
        return i;
    }

    // ---- declarations ----

    private TreeNode block(List<AuthParams> body) {
        AnimationRenderer block = node(101, "BLOCK");
        List<AuthParams> current = new ArrayList<>();
        // Depth tracking stops a ';' inside brackets or a function's parentheses from splitting a
        // declaration.
        int depth = 0;
        for (AuthParams t : body) {
            if (isDelim(t, "{") || isDelim(t, "(") || isDelim(t, "[") || is(t, CssLexer.FUNCTION)) {
                depth++;
            } else if (isDelim(t, "}") || isDelim(t, ")") || isDelim(t, "]")) {
                depth = Math.max(0, depth - 1);
            }
            if (depth == 0 && isDelim(t, ";")) {
                declaration(block, current);
                current = new ArrayList<>();
            } else {
                current.add(t);
            }
        }
        // The last declaration need not end in ';'; an empty piece, as after a final ';', is
        // dropped by declaration.
        declaration(block, current);
        return block;
    }

    private void declaration(AnimationRenderer block, List<AuthParams> tokens) {
        List<AuthParams> parts = new ArrayList<>();
        for (AuthParams t : tokens) {
            if (!is(t, CssLexer.WS)) {
                parts.add(t);
            }
        }
        if (parts.isEmpty()) {
            return;
        }
        AnimationRenderer decl = node(29, "DECLARATION");
        int end = parts.size();
        // "! important" at the end goes first, as the parser reads it before the name
        if (end >= 2 && isDelim(parts.get(end - 2), "!") && is(parts.get(end - 1), CssLexer.IDENT)) {
            AnimationRenderer important = leaf(39, parts.get(end - 2));
            important.addChild(leaf(45, parts.get(end - 1)));
            decl.addChild(important);
            end -= 2;
        }
        AuthParams name = parts.get(0);
        // A declaration that does not start with an identifier keeps only a leaf of its first
        // token, plus any 39 node already added. That leaf is kind 0 for a delimiter and the
        // token's own type otherwise.
        if (!is(name, CssLexer.IDENT)) {
            block.addChild(decl);
            decl.addChild(leaf(name.getType() == CssLexer.DELIM ? 0 : name.getType(), name));
            return;
        }
        AnimationRenderer value = node(116, "VALUE");
        // A value is read only when the name is followed by ':'. The !important tokens were
        // already cut off by lowering end, so "color: red !important" gives 29 { 39 { 45 important
        // }, 45 color, 116 { 45 red } }.
        if (end >= 2 && isDelim(parts.get(1), ":")) {
            values(value, parts.subList(2, end));
        }
        if (value.getChildCount() == 0) {
            // no value: the name alone, which the parser reports as an invalid declaration
            AnimationRenderer alone = node(29, "DECLARATION");
            // Any !important found earlier is not carried over to this node.
            alone.addChild(leaf(45, name));
            block.addChild(alone);
            return;
        }
        decl.addChild(leaf(45, name));
        decl.addChild(value);
        block.addChild(decl);
    }

    /** Value components; a function's arguments go into a 116 node under it. */
    private int values(AnimationRenderer parent, List<AuthParams> parts) {
        int i = 0;
        while (i < parts.size()) {
            AuthParams t = parts.get(i++);
            // A function's arguments run to its matching ')', which is consumed. They are parsed
            // recursively into a 116 node, which is left out when the call is empty, so rgb(1, 2,
            // 3) gives 42 { 116 { 1, 22, 2, 22, 3 } }.
            if (is(t, CssLexer.FUNCTION)) {
                AnimationRenderer f = leaf(42, t);
                List<AuthParams> args = new ArrayList<>();
                int depth = 0;
                while (i < parts.size()) {
                    AuthParams a = parts.get(i++);
                    if (isDelim(a, "(") || is(a, CssLexer.FUNCTION)) {
                        depth++;
                    } else if (isDelim(a, ")")) {
                        if (depth == 0) {
                            break;
                        }
                        depth--;
                    }
                    args.add(a);
                }
                if (!args.isEmpty()) {
                    AnimationRenderer list = node(116, "VALUE");
                    values(list, args);
                    f.addChild(list);
                }
                parent.addChild(f);
            } else {
                parent.addChild(component(t));
            }
        }
        return i;
    }

    private static AnimationRenderer component(AuthParams t) {
        // Value tokens of these types keep the lexer's type as their node kind.
        switch (t.getType()) {
            case CssLexer.IDENT:
            case CssLexer.HASH:
            case CssLexer.STRING:
            case CssLexer.URI:
            case CssLexer.DIMENSION:
            case CssLexer.NUMBER:
            case CssLexer.PERCENTAGE:
                return leaf(t.getType(), t);
            default:
                break;
        }
        String d = t.getRaw();
        // Other tokens are mapped by their text; any other delimiter, such as '!' or '*', becomes
        // kind 0.
        return leaf(",".equals(d) ? 22 : "/".equals(d) ? 103 : "+".equals(d) ? 88 : "-".equals(d) ? 69 : 0, t);
    }
}
