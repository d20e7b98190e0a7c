/*
 * Holds one condition of a CSS selector as a type code plus the fields that type needs, and turns
 * it back into CSS text. Instances never change after construction and come from the factory
 * methods of TrueTypeFont, because the constructor is package-private. render() picks its output
 * by the type code; fields a type does not use are left null by those factories.
 */
package vendor.html.engine.core.css.impl.selectors;

import app.forms.core.engine.common.css.AnPlusBParser;
import app.forms.engine.style.css.values.DoubleBits;

import java.util.List;

/**
 * A condition on an element in a CSS selector: an id, a class, an attribute test or a
 * pseudo-class. Built by TrueTypeFont; render() writes it back as CSS.
 */
public class Action {
    /**
     * Only ID, CLASS, ATTRIBUTE, NTH, LANG, NOT and DIR have their own branch in render();
     * PSEUDO_CLASS, AND and any other code fall to the default and print ":" plus the name.
     */
    public static final int ID = 0, CLASS = 1, ATTRIBUTE = 2, PSEUDO_CLASS = 3, NTH = 4, LANG = 5, NOT = 6, DIR = 7, AND = 8;

    private final int type;
    private final String prefix;
    private final String name;
    /** Attribute operator ("", "=", "~=", "^=", "$=", "|=", "*=") for attribute tests. */
    private final String operator;
    private final String value;
    private final AnPlusBParser nth;
    private final List<String> languages;
    private final DoubleBits inner;

    Action(int type, String prefix, String name, String operator, String value, AnPlusBParser nth, List<String> languages, DoubleBits inner) {
        this.type = type;
        this.prefix = prefix;
        this.name = name;
        this.operator = operator;
        this.value = value;
        this.nth = nth;
        this.languages = languages;
        this.inner = inner;
    }

    public int getType() {
        return type;
    }

    public String getPrefix() {
        return prefix;
    }

    /** The id, class, attribute or pseudo-class name. */
    public String getName() {
        return name;
    }

    public String getOperator() {
        return operator;
    }

    public String getValue() {
        return value;
    }

    public AnPlusBParser getNth() {
        return nth;
    }

    public List<String> getLanguages() {
        return languages;
    }

    /** The negated selector of :not(). */
    public DoubleBits getInner() {
        return inner;
    }

    /**
     * For ATTRIBUTE, the operator and quoted value are written only when value is non-null, so an
     * existence test prints just [name]; for example prefix "svg", name "href", operator "^=",
     * value "#" gives [svg|href^="#"].
     */
    public String render() {
        switch (type) {
            case ID:
                return "#" + name;
            case CLASS:
                return "." + name;
            case ATTRIBUTE: {
                StringBuilder sb = new StringBuilder("[");
                if (prefix != null) {
                    sb.append(prefix).append('|');
                }
                sb.append(name);
                if (value != null) {
                    sb.append(operator).append('"').append(value).append('"');
                }
                return sb.append(']').toString();
            }
            case NTH:
                // The NTH type needs a non-null nth; its formatted text is lowercased, so an
                // expression formatted as "2N+1" prints as :nth-child(2n+1).
                return ":" + name + "(" + nth.format().toLowerCase() + ")";
            case LANG:
                // Languages are joined by commas with no spaces, so ["en", "fr"] prints as
                // ":lang(en,fr)".
                return ":lang(" + String.join(",", languages) + ")";
            case NOT:
                return ":not(" + inner.getText() + ")";
            case DIR:
                return ":dir(" + value + ")";
            default:
                return ":" + name;
        }
    }

    @Override
    public String toString() {
        return render();
    }
}
