package vendor.html.engine.core.css.impl.selectors;

import app.forms.engine.style.css.values.DoubleBits;

/**
 * Makes CSS selectors: element names, "*", pseudo-elements, selectors with conditions and the
 * combinations (descendant, child, adjacent and general sibling).
 */
public final class UnitFactory {

    private UnitFactory() {
    }

    /**
     * The factory keeps no state; each call gives a fresh one.
     */
    public static UnitFactory create() {
        return new UnitFactory();
    }

    /** An element name, "*" (kind 1) or a pseudo-element (kind 9), with an optional namespace prefix. */
    public static final class Simple extends DoubleBits {
        private final int kind;
        private final String prefix;
        private final String name;

        Simple(int kind, String prefix, String name) {
            this.kind = kind;
            this.prefix = prefix;
            this.name = name;
        }

        @Override
        public int getKind() {
            return kind;
        }

        public String getPrefix() {
            return prefix;
        }

        /** The element or pseudo-element name; null for "*". */
        public String getName() {
            return name;
        }

        @Override
        public String getText() {
            // A pseudo-element is written without its prefix.
            if (kind == 9) {
                return "::" + name;
            }
            String ns = prefix == null ? "" : prefix + "|";
            if (name == null) {
                // "*" written with a prefix shows; an implied "*" before a condition does not
                return prefix == null ? "" : ns + "*";
            }
            return ns + name;
        }
    }

    /** Two selectors joined by a combinator, or a selector followed by a pseudo-element (kind 14). */
    public static final class Combined extends DoubleBits {
        private final int kind;
        private final DoubleBits left;
        private final DoubleBits right;

        Combined(int kind, DoubleBits left, DoubleBits right) {
            this.kind = kind;
            this.left = left;
            this.right = right;
        }

        @Override
        public int getKind() {
            return kind;
        }

        public DoubleBits getLeft() {
            return left;
        }

        public DoubleBits getRight() {
            return right;
        }

        @Override
        public String getText() {
            // An empty left side is written as "*", so an implied "*" before a combinator reads "*
            // > b". Kind 14 is left out, so a lone "::before" stays as it is.
            String l = left.getText().isEmpty() && kind != 14 ? "*" : left.getText();
            switch (kind) {
                case 11:
                    return l + " > " + right.getText();
                case 12:
                    return l + " + " + right.getText();
                case 13:
                    return l + " ~ " + right.getText();
                case 14:
                    return l + right.getText();
                default:
                    return l + " " + right.getText();
            }
        }
    }

    /** "*", with its namespace prefix (empty prefix for "|*"). */
    public DoubleBits createType(String prefix) {
        return new Simple(1, prefix, null);
    }

    /** An element name. */
    public DoubleBits createHash(String prefix, String name) {
        return new Simple(4, prefix, name);
    }

    /** A pseudo-element such as ::before. */
    public DoubleBits createFunction(String prefix, String name) {
        return new Simple(9, prefix, name);
    }

    /** The implied "*" a selector that starts with a condition narrows. */
    public DoubleBits createEmpty() {
        return new Simple(1, null, null);
    }

    /**
     * Chains a simple selector written right after the one built so far: a pseudo-element
     * follows it; an element name or "*" takes the place of an implied "*".
     */
    public DoubleBits combine(DoubleBits selector, DoubleBits next) {
        // A pseudo-element is always chained, even after the implied "*": "::before" alone becomes
        // kind 14 with an empty left side.
        if (next.getKind() == 9) {
            return new Combined(14, selector, next);
        }
        // A "*" with no prefix looks the same as the implied one, so it is replaced as well.
        if (selector instanceof Simple && ((Simple) selector).getName() == null && ((Simple) selector).getPrefix() == null) {
            return next;
        }
        return new Combined(14, selector, next);
    }

    /** Narrows the selector by one more condition; a second condition joins the first. */
    public DoubleBits attachAction(DoubleBits selector, Action action) {
        // Conditions gather into one AlphaInfo. "a.b:hover" gives AlphaInfo(a, AND(.b, :hover)),
        // and a third condition nests as AND(AND(.b, :hover), x).
        if (selector instanceof AlphaInfo) {
            AlphaInfo conditional = (AlphaInfo) selector;
            return new AlphaInfo(conditional.getSelector(), new AbstractRecordHandler(conditional.getValue(), action));
        }
        return new AlphaInfo(selector, action);
    }

    /** "a b" */
    public DoubleBits descendant(DoubleBits ancestor, DoubleBits selector) {
        // Kinds 10 to 13 keep the left side as context and the right side as the selected element.
        return new Combined(10, ancestor, selector);
    }

    /** "a > b" */
    public DoubleBits child(DoubleBits parent, DoubleBits selector) {
        return new Combined(11, parent, selector);
    }

    /** "a + b" */
    public DoubleBits adjacent(DoubleBits previous, DoubleBits selector) {
        return new Combined(12, previous, selector);
    }

    /** "a ~ b" */
    public DoubleBits sibling(DoubleBits previous, DoubleBits selector) {
        return new Combined(13, previous, selector);
    }
}
