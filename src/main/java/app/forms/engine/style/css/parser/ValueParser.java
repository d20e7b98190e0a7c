/*
 * Turns media-query syntax trees into QueryCondition objects. parseQuery dispatches on the root
 * kind, and a query list is folded left to right with and, so its media types and features must
 * all hold. Each feature node is split by child count into a name and its parsed component values.
 * parseComponent converts one tree leaf into a lexical unit, which the public valueOf maps to a
 * typed value such as a Length or Resolution with its unit code.
 */
package app.forms.engine.style.css.parser;

import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.runtime.model.base.types.CodeList;
import app.forms.engine.dom.impl.media.MediaFeature;
import app.forms.engine.dom.impl.media.MediaType;
import app.forms.engine.dom.impl.media.QueryCondition;
import app.forms.engine.dom.impl.media.QueryPart;
import app.forms.engine.impl.base.tree.TreeNode;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.layout.style.css.values.DictInitializer;
import app.forms.layout.style.css.values.AbstractElement;
import app.forms.layout.style.css.values.Length;
import app.forms.layout.style.css.values.Resolution;

public final class ValueParser {
    /**
     * Child 0 supplies the feature name. One child gives a name-only feature, two give one value
     * from child 1, and four give a list of three values from children 1 to 3. Any other count
     * throws; for example, three children report child 2's name.
     */
    private QueryCondition parseValue(TreeNode value) {
        CodeList values;

        if (value.getChildCount() == 1) {
            return MediaFeature.ofName(value.getChild(0).getName());
        } else if (value.getChildCount() == 2) {
            Code component = parseComponent(value.getChild(1));
            return MediaFeature.create(value.getChild(0).getName(), component);
        } else if (value.getChildCount() == 4) {
            values = new CodeList();
            values.add(parseComponent(value.getChild(1)));
            values.add(parseComponent(value.getChild(2)));
            values.add(parseComponent(value.getChild(3)));

            return MediaFeature.create(value.getChild(0).getName(), values);
        } else {
            throw new CssException(StringUtils2.format("Token '{0}' is not valid.",
                value.getChild(2).getName()));
        }
    }

    private QueryCondition parseMediaQueries(TreeNode list) {
        // query stays null until the first recognised child, so an empty list, or one with no
        // children of kind 45, 6 or 40, returns null.
        QueryCondition query = null, current;
        TreeNode c;

        for (int i = 0; i < list.getChildCount(); i++) {
            c = list.getChild(i);

            // Each recognised child is joined to the conditions before it with and; for example,
            // children of kinds 45 then 40 give a MediaType and-ed with the parsed feature.
            if (c.getKind() == 45) {
                if (query == null) {
                    query = new MediaType(c.getName());
                } else {
                    query = query.and(new MediaType(c.getName()));
                }
            } else if (c.getKind() == 6) {
                // The expression belongs to the following child.
                c = list.getChild(++i);
                if (query == null) {
                    query = this.parseValue(c);
                    // Unlike kind 40 children, a null result here throws with the subtree's text.
                    if (query == null) {
                        throw new CssException(StringUtils2.format("Media query '{0}' is not valid.", c.toTreeString()));
                    }
                } else {
                    current = this.parseValue(c);
                    if (current == null) {
                        throw new CssException(StringUtils2.format("Media query '{0}' is not valid.", c.toTreeString()));
                    }

                    query = query.and(current);
                }
            } else if (c.getKind() == 40) {
                if (query == null) {
                    query = this.parseValue(c);
                } else {
                    query = query.and(this.parseValue(c));
                }
            }
        }

        return query;
    }

    private static Code parseComponent(TreeNode c) {
        ComponentValue token;

        // Kinds 31 and 79 go to the numeric parser, 45 to an identifier, 103 to a string unit of
        // type 4 and 105 to parseString. Any other kind gives a null token, which valueOf turns
        // into null.
        switch (c.getKind()) {
            case 31:
            case 79:
                token = AbstractLexicalUnit.parseNumeric(null, c);
                break;
            case 45:
                token = AbstractLexicalUnit.createIdent(null, c.getName());
                break;
            case 103:
                token = AbstractLexicalUnit.createStringValue(null, (short) 4, c.getName());
                break;
            case 105:
                token = AbstractLexicalUnit.parseString(null, c.getName());
                break;
            default:
                token = null;
                break;
        }

        return valueOf(token);
    }

    /**
     * The value of one lexical unit, with its unit code: identifiers, strings, numbers, lengths,
     * angles and resolutions; a null token or an unrecognised unit type gives null.
     */
    public static Code valueOf(ComponentValue token) {
        // Map the lexical unit type to a value with its unit code.
        Code code = null;
        // Types with no case below leave code null, as a null token does.
        if (token != null) {
            switch (token.getType()) {
                case 4:
                    code = new AbstractElement(token);
                    break;
                case 35:
                    code = DictInitializer.ofRaw(token.getStringValue());
                    break;
                case 36:
                    code = DictInitializer.of(token.getStringValue());
                    break;
                case 13:
                    // Type 13 reads the int value and type 14 the float value, but both give a
                    // Length with unit code 1; for example, type 14 with 2.5 gives Length(2.5, 1).
                    code = new Length(token.getIntValue(), (short) 1);
                    break;
                case 14:
                    code = new Length(token.getFloatValue(), (short) 1);
                    break;
                case 15:
                    code = new Length(token.getFloatValue(), (short) 3);
                    break;
                case 16:
                    code = new Length(token.getFloatValue(), (short) 4);
                    break;
                case 17:
                    code = new Length(token.getFloatValue(), (short) 5);
                    break;
                case 18:
                    code = new Length(token.getFloatValue(), (short) 8);
                    break;
                case 19:
                    code = new Length(token.getFloatValue(), (short) 6);
                    break;
                case 20:
                    code = new Length(token.getFloatValue(), (short) 7);
                    break;
                case 21:
                    code = new Length(token.getFloatValue(), (short) 9);
                    break;
                case 22:
                    code = new Length(token.getFloatValue(), (short) 10);
                    break;
                case 23:
                    code = new Length(token.getFloatValue(), (short) 2);
                    break;
                case 28:
                    code = new Length(token.getFloatValue(), (short) 11);
                    break;
                case 29:
                    code = new Length(token.getFloatValue(), (short) 13);
                    break;
                case 30:
                    code = new Length(token.getFloatValue(), (short) 12);
                    break;
                case 44:
                    // Types 44 to 46 give a Resolution rather than a Length, with unit codes 28 to
                    // 30.
                    code = new Resolution(token.getFloatValue(), (short) 28);
                    break;
                case 45:
                    code = new Resolution(token.getFloatValue(), (short) 29);
                    break;
                case 46:
                    code = new Resolution(token.getFloatValue(), (short) 30);
                    break;
            }
        }

        return code;
    }

    /**
     * Kind 68 goes through parseMediaQueries and kind 40 through parseValue; every other root kind throws.
     */
    public final QueryPart parseQuery(TreeNode root) {
        switch (root.getKind()) {
            case 68:
                // An empty list root returns null here rather than throwing.
                return this.parseMediaQueries(root);
            case 40:
                return this.parseValue(root);
            default:
                throw new CssException(StringUtils2.format("Token type '{0}' is not valid.", Integer.valueOf(root.getKind())));
        }
    }
}
