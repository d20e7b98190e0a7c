/*
 * Builds the chained values a CSS parser produces: static factories and parse helpers turn
 * tree-node text into typed units (identifiers, strings, URIs, integers, reals, dimensions,
 * operators and functions) joined by previous and next references. Each constructor attaches the
 * new unit after the unit it is given, so a chain is built by passing the last unit into the next
 * factory call. linkAll and unlinkAll rebuild or dissolve such chains from lists. The base class
 * holds the type code and links, and its value getters throw InvalidStateException unless a nested
 * unit overrides them.
 */
package app.forms.engine.style.css.parser;

import app.forms.core.collections.Cursor;

import app.forms.core.collections.IndexedList;
import app.forms.core.collections.ResizableList;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.engine.impl.base.tree.TreeNode;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.lib.core.document.runtime.system.regex.CssParser;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.CharCategory;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TickUtils;
import app.forms.common.runtime.interop.system.core.FloatUtils;

/**
 * The {@link app.forms.engine.style.css.parser.ComponentValue} implementation.
 */
public abstract class AbstractLexicalUnit implements ComponentValue
{
    /**
     * Matches a backslash followed by a parenthesis, tab, newline, form feed, carriage return,
     * space or either quote; parseFunction rewrites every such pair through NameValueGetter.
     */
    private static CssParser ESCAPE_PATTERN = new CssParser("\\\\[\\(\\)\\t\\n\\f\\r '\\\"]");
    private ComponentValue previous;
    private short type;
    private ComponentValue next;

    /**
     * Attaches this unit after the given one by setting that unit's next link, so the given unit
     * must be an AbstractLexicalUnit; a null previous makes this the head of a new chain.
     */
    protected AbstractLexicalUnit(final short type, final ComponentValue previous)
    {
        this.previous = previous;
        this.type = type;
        if (previous != null)
        {
            ((AbstractLexicalUnit) previous).next = this;
        }
    }

    /**
     * Parses as function value.
     */
    public static ComponentValue parseFunction(
        final ComponentValue p,
        final TreeNode node)
    {
        // Takes the text between the first '(' and the final character, then strips quotes and
        // whitespace; for example "url('a b')" yields the 7-character slice "'a b'" and then "a
        // b".
        final String trimmed = StringUtils2
            .trimChars(
                StringUtils2.substringRange(
                    node.getName(),
                    StringUtils2.indexOfChar(node.getName(), '(') + 1,
                    node.getName().length() - 1
                        - (StringUtils2.indexOfChar(node.getName(), '(') + 1)
                ),
                '\'', '"', '\t', '\n', '\f', '\r', ' ');
        // Splitting on '%' leaves the text before the first '%' in cells[0] and starts every later
        // cell right after a '%'.
        final String[] cells = StringUtils2.splitByChar(trimmed, '%');
        final TextBuilder value = new TextBuilder(cells[0]);
        for (int i1 = 1; i1 < cells.length; i1++)
        {
            // A cell with fewer than two characters cannot supply a two-character code, so its '%'
            // is put back unchanged.
            if (cells[i1].length() < 2)
            {
                value.appendFormat("%{0}", cells[i1]);
                continue;
            }

            // The first two characters of the cell are parsed as a number using the style flags
            // 515 and the stylesheet's default locale.
            final String hex = StringUtils2.substringRange(cells[i1], 0, 2);
            int[] number = new int[1];
            if (IntConversions.tryParseInt(hex,
                515,
                Stylesheet.defaultLocale, number))
            {
                // On success the two characters are replaced by the char with that numeric code
                // and the rest of the cell follows; on failure the cell is restored with its '%'.
                value.appendFormat("{0}{1}", (char) number[0],
                    StringUtils2.substringFrom(cells[i1], 2));
            }
            else
            {
                value.appendFormat("%{0}", cells[i1]);
            }
        }
        final String stringValue = value.toString();
        final String unescaped;
        // The regex replacement runs only when a backslash is present, since every escape pattern
        // match starts with one.
        if (StringUtils2.indexOfChar(stringValue, '\\') != -1)
        {
            unescaped = ESCAPE_PATTERN.replaceAll(stringValue, new NameValueGetter());
        }
        else
        {
            unescaped = stringValue;
        }
        return new UriUnit(p, unescaped);
    }

    public static ComponentValue createOperator(
        final ComponentValue p,
        final String slash,
        final ComponentValue unit)
    {
        return new OperatorUnit(p, slash, unit);
    }

    public static ComponentValue createStringValue(
        final ComponentValue p,
        final short type,
        final String value)
    {
        return new StringValueUnit(type, value, p);
    }

    public static ComponentValue createInteger(
        final ComponentValue p,
        final int value)
    {
        return new IntegerUnit(p, value);
    }

    /**
     * Links the units in list order and returns the last one.
     */
    public static ComponentValue linkAll(
        final IndexedList<ComponentValue> parameters)
    {
        // The first element becomes the head of the chain and its own previous link is left as it
        // was.
        final Cursor<ComponentValue> en = parameters.iterator();
        en.hasNext();
        ComponentValue value = en.next();
        AbstractLexicalUnit prev = (AbstractLexicalUnit) value;
        while (en.hasNext())
        {
            ComponentValue unit = en.next();
            final AbstractLexicalUnit su = (AbstractLexicalUnit) unit;
            // Each later unit is tied both ways to the one before it, so getNext and getFirst
            // agree along the whole chain.
            su.previous = prev;
            prev.next = su;
            prev = su;
        }
        return prev;
    }

    /**
     * Unlinks parameters.
     */
    public static ResizableList<ComponentValue> unlinkAll(
        ComponentValue value)
    {
        final ResizableList<ComponentValue> results =
            new ResizableList<ComponentValue>();
        while (true)
        {
            // The successor is read before any links are cleared, because clearing su.next below
            // would lose the way forward.
            ComponentValue next = value.getNext();
            AbstractLexicalUnit su = (AbstractLexicalUnit) value;
            // Both the neighbour's link and this unit's own link are cleared, so each returned
            // unit ends up fully detached; the list keeps the original forward order starting at
            // the given unit.
            ComponentValue cv = su.previous;
            if (cv != null)
            {
                final AbstractLexicalUnit scv = (AbstractLexicalUnit) cv;
                scv.next = null;
                su.previous = null;
            }
            cv = su.next;
            if (cv != null)
            {
                final AbstractLexicalUnit scv = (AbstractLexicalUnit) cv;
                scv.previous = null;
                su.next = null;
            }
            results.add(value);
            if (next == null)
            {
                break;
            }
            value = next;
        }
        return results;
    }

    /**
     * Creates a new float value.
     */
    public static ComponentValue createFloat(
        final ComponentValue p,
        final short type,
        final float iFloat)
    {
        return new RealUnit(type, iFloat, p);
    }

    /**
     * Parses as space list.
     */
    public static ComponentValue parseSpaceList(
        final ComponentValue p,
        final TreeNode node)
    {
        // Splits the node name on spaces with the option value 1, drops the first piece and joins
        // the rest with single spaces into a unit of type 47.
        final ResizableList<String> values =
            new ResizableList<String>((java.util.Collection<String>)
                ArrayBase
                    .asList(StringUtils2
                        .splitByCharArray(node.getName(), new char[] { ' ' }, (short) 1)));
        values.removeAt(0);
        return new StringValueUnit(
            (short) 47,
            StringUtils2.join(" ", values.toArray(new String[0])),
            p);
    }

    public static ComponentValue createIdent(
        final ComponentValue p,
        final String ident)
    {
        return new IdentUnit(p, ident);
    }

    /**
     * Parses an optionally signed integer, dimension or other numeric token.
     */
    public static ComponentValue parseNumeric(
        final ComponentValue p,
        final TreeNode node)
    {
        // Scanner token 1 marks a positive sign and token 2 a negative one; in either case the
        // token after the sign is the number itself.
        final AbstractCssScanner scanner = AbstractCssScanner.create(node);
        int type = scanner.nextToken();
        final int sign;
        if (type == 1)
        {
            type = scanner.nextToken();
            sign = 1;
        }
        else if (type == 2)
        {
            type = scanner.nextToken();
            sign = -1;
        }
        else
        {
            sign = 1;
        }

        final ComponentValue component;
        // Token 42 becomes a DimensionUnit whose value is 0 and whose unit is the token text.
        if (type == 42)
        {
            component = new DimensionUnit(p, 0,
                scanner.getTokenText());
        }
        else if (type == 13)
        {
            // Type 13 is read as a long first so a value beyond int range can be clamped instead
            // of wrapping; for example "-3000000000" gives -3000000000, which is below
            // Integer.MIN_VALUE and so yields an IntegerUnit holding Integer.MIN_VALUE.
            long[] scannerInt = new long[1];
            boolean isLong = TickUtils.tryParse(scanner.getTokenText(), scannerInt);
            long number = scannerInt[0];
            if (isLong)
            {
                number *= (long) sign;
                if (number < Integer.MIN_VALUE)
                {
                    return new IntegerUnit(p, Integer.MIN_VALUE);
                }
                if (number > Integer.MAX_VALUE)
                {
                    return new IntegerUnit(p, Integer.MAX_VALUE);
                }
            }
            return new IntegerUnit(p, (int) number);
        }
        else
        {
            // Any other token is parsed as a float in the default locale, signed, and kept as a
            // RealUnit whose type is the scanner's token code.
            float number =
                    FloatUtils.parseFloat(scanner.getTokenText(),
                        Stylesheet.defaultLocale) * (float) sign;
            component = new RealUnit((short) type, number, p);
        }
        return component;
    }

    public static ComponentValue createFunction(
        final ComponentValue p,
        final short type,
        final ComponentValue param)
    {
        return new FunctionUnit(p, type, param);
    }

    /**
     * Parses as hex color.
     */
    public static ComponentValue parseHexColor(
        final ComponentValue p,
        final TreeNode node)
    {
        final String str = node.getName();
        // The length excludes the first character of the name, so only 3 or 6 following characters
        // are accepted; any other count throws invalidColor.
        final int length = str.length() - 1;
        final int r;
        final int g;
        final int b;
        switch (length)
        {
            case 3:
            {
                final char c1 = (CharCategory.toLowerInvariant(str.charAt(1)));
                final char c2 = (CharCategory.toLowerInvariant(str.charAt(2)));
                final char c3 = (CharCategory.toLowerInvariant(str.charAt(3)));
                if (!ErrorFactory.isHexDigit(c1)
                    || !ErrorFactory.isHexDigit(c2)
                    || !ErrorFactory.isHexDigit(c3))
                {
                    throw ErrorFactory.invalidColor(node);
                }
                // each short-form digit is doubled, e.g. #abc -> #aabbcc
                final int rDigit = ErrorFactory.hexDigitValue(c1);
                // With c1 = 'a' the digit is 10, and 10 | 10 << 4 = 170, the same as the long form
                // "aa".
                r = rDigit | rDigit << 4;
                final int gDigit = ErrorFactory.hexDigitValue(c2);
                g = gDigit | gDigit << 4;
                final int bDigit = ErrorFactory.hexDigitValue(c3);
                b = bDigit | bDigit << 4;
                break;
            }
            case 6:
            {
                final char c1 = (CharCategory.toLowerInvariant(str.charAt(1)));
                final char c2 = (CharCategory.toLowerInvariant(str.charAt(2)));
                final char c3 = (CharCategory.toLowerInvariant(str.charAt(3)));
                final char c4 = (CharCategory.toLowerInvariant(str.charAt(4)));
                final char c5 = (CharCategory.toLowerInvariant(str.charAt(5)));
                final char c6 = (CharCategory.toLowerInvariant(str.charAt(6)));
                if (ErrorFactory.isHexDigit(c1)
                    && ErrorFactory.isHexDigit(c2)
                    && ErrorFactory.isHexDigit(c3)
                    && ErrorFactory.isHexDigit(c4)
                    && ErrorFactory.isHexDigit(c5)
                    && ErrorFactory.isHexDigit(c6))
                {
                    // Each pair forms one byte with the first digit as the high nibble; for
                    // example "ff8000" gives r = 255, g = 128, b = 0.
                    r = ErrorFactory.hexDigitValue(c1) << 4
                        | ErrorFactory.hexDigitValue(c2);
                    g = ErrorFactory.hexDigitValue(c3) << 4
                        | ErrorFactory.hexDigitValue(c4);
                    b = ErrorFactory.hexDigitValue(c5) << 4
                        | ErrorFactory.hexDigitValue(c6);
                }
                else
                {
                    throw ErrorFactory.invalidColor(node);
                }
                break;
            }
            default:
                throw ErrorFactory.invalidColor(node);
        }
        // The three integers are chained r, g, b and the innermost call returns the b unit;
        // getLastToken walks back to r so the function's arguments start at red. Type 27 is the
        // code that FunctionUnit reports as "rgb".
        final ComponentValue params = createInteger(createInteger(createInteger(null, r), g), b);
        return createFunction(p, (short) 27,
            params.getLastToken());
    }

    /**
     * Parses as string.
     */
    public static ComponentValue parseString(
        final ComponentValue p,
        final String trim)
    {
        int to = trim.length();
        int from = 0;
        boolean asString = false;
        // A leading and a trailing quote are removed independently, so "'abc'" becomes "abc" (from
        // 1, to 4) and mismatched quotes are also stripped; the first character is read without a
        // length check, so the string must not be empty.
        if (trim.charAt(0) == '\'' || trim.charAt(0) == '"')
        {
            ++from;
            asString = true;
        }
        if (trim.charAt(to - 1) == '\'' || trim.charAt(to - 1) == '"')
        {
            --to;
            asString = true;
        }
        if (asString)
        {
            return new StringUnit(p, StringUtils2.substringRange(
                trim, from, to - from));
        }
        return new StringUnit(p, trim);
    }

    // = Interface ==================================================

    @Override
    public ComponentValue getEnd()
    {
        // The base getters throw InvalidStateException so that asking a unit for a value it does
        // not carry fails at once; subclasses override only the getters that apply to them.
        throw new InvalidStateException();
    }

    @Override
    public ComponentValue getNext()
    {
        return this.next;
    }

    @Override
    public ComponentValue getFirst()
    {
        // Returns the previous unit in the chain, or null at the head.
        return this.previous;
    }

    @Override
    public float getFloatValue()
    {
        throw new InvalidStateException();
    }

    @Override
    public int getIntValue()
    {
        throw new InvalidStateException();
    }

    @Override
    public String getUnit()
    {
        throw new InvalidStateException();
    }

    @Override
    public String getStringValue()
    {
        throw new InvalidStateException();
    }

    @Override
    public short getType()
    {
        return this.type;
    }

    // = Helpers ====================================================

    @Override
    public ComponentValue getLastToken()
    {
        // Follows getFirst links back until a unit has no predecessor, so the result is the head
        // of the chain, not its tail.
        ComponentValue lastToken = this;
        while (lastToken.getFirst() != null)
        {
            lastToken = lastToken.getFirst();
        }
        return lastToken;
    }

    // = Types ======================================================

    /**
     * Kind of lexical unit.
     */
    static final class IdentUnit extends AbstractLexicalUnit
    {
        private String identifier;

        public IdentUnit(
            final ComponentValue first,
            final String identifier)
        {
            // Identifiers always carry type code 35 whatever chain they join.
            super((short) 35, first);
            this.identifier = identifier;
        }

        @Override
        public final String getStringValue()
        {
            return this.identifier;
        }

        @Override
        public final String toString()
        {
            return this.identifier;
        }
    }

    /**
     * Function unit.
     */
    static final class FunctionUnit extends AbstractLexicalUnit
    {
        /**
         * Holds the first unit of the argument chain, which getEnd hands back to callers.
         */
        private ComponentValue arguments;

        public FunctionUnit(
            final ComponentValue p,
            final short type,
            final ComponentValue arguments)
        {
            super(type, p);
            this.arguments = arguments;
        }

        @Override
        public final ComponentValue getEnd()
        {
            return this.arguments;
        }

        @Override
        public final String getUnit()
        {
            // Only types 38, 27, 25 and 26 have names; any other type falls through to the base
            // getter and throws, and so does toString.
            switch (getType())
            {
                case 38:
                    return "rect";
                case 27:
                    return "rgb";
                case 25:
                    return "counter";
                case 26:
                    return "counters";
                default:
                    return super.getUnit();
            }
        }

        @Override
        public final String toString()
        {
            // The text is only the function name followed by "()", without the arguments.
            final TextBuilder buf = new TextBuilder();
            buf.appendString(getUnit());
            buf.appendString("()");
            return buf.toString();
        }
    }

    /**
     * Kind of operator unit.
     */
    static final class OperatorUnit extends AbstractLexicalUnit
    {
        private String operator;
        /**
         * Holds the operand chain given at construction; getEnd returns it while getUnit returns
         * the operator text.
         */
        private ComponentValue parameters;

        public OperatorUnit(
            final ComponentValue previous,
            final String operator,
            final ComponentValue parameters)
        {
            super((short) 41, previous);
            this.operator = operator;
            this.parameters = parameters;
        }

        @Override
        public final ComponentValue getEnd()
        {
            return this.parameters;
        }

        @Override
        public final String getUnit()
        {
            return this.operator;
        }
    }

    /**
     * Dimension unit.
     */
    static final class DimensionUnit extends AbstractLexicalUnit
    {
        private float value;
        /**
         * The unit text is kept alongside the value, while only getFloatValue is overridden here.
         */
        private String unit;

        public DimensionUnit(
            final ComponentValue previous,
            final float value,
            final String unit)
        {
            super((short) 42, previous);
            this.value = value;
            this.unit = unit;
        }

        @Override
        public final float getFloatValue()
        {
            return this.value;
        }
    }

    /**
     * Kind of real unit.
     */
    static final class RealUnit extends AbstractLexicalUnit
    {
        private float value;

        public RealUnit(
            final short type,
            final float value,
            final ComponentValue previous)
        {
            super(type, previous);
            this.value = value;
        }

        @Override
        public final float getFloatValue()
        {
            return this.value;
        }

        @Override
        public final String toString()
        {
            // The float is formatted through FloatUtils rather than Float.toString.
            return FloatUtils.formatFloat(this.value);
        }
    }

    /**
     * String value unit.
     */
    static final class StringValueUnit extends AbstractLexicalUnit
    {
        private String value;

        public StringValueUnit(
            final short type,
            final String value,
            final ComponentValue previous)
        {
            super(type, previous);
            this.value = value;
        }

        @Override
        public final String getStringValue()
        {
            // A null value falls back to the base getter, so a StringValueUnit built with null
            // throws instead of returning null.
            return this.value != null ? this.value : super.getStringValue();
        }
    }

    /**
     * Kind of integer unit.
     */
    static final class IntegerUnit extends AbstractLexicalUnit
    {
        private int value;

        public IntegerUnit(final ComponentValue previous, final int value)
        {
            super((short) 13, previous);
            this.value = value;
        }

        @Override
        public final float getFloatValue()
        {
            // The int is widened to float, so integer units also answer float requests, such as
            // the colour components built by parseHexColor.
            return this.value;
        }

        @Override
        public final int getIntValue()
        {
            return this.value;
        }

        @Override
        public final String toString()
        {
            // Formats through IntConversions, giving the plain decimal text of the stored value.
            return IntConversions.formatInt(this.value);
        }
    }

    /**
     * Kind of uri value unit.
     */
    static final class UriUnit extends AbstractLexicalUnit
    {
        private String uri;

        public UriUnit(final ComponentValue previous, final String uri)
        {
            super((short) 24, previous);
            this.uri = uri;
        }

        @Override
        public final String getStringValue()
        {
            return this.uri;
        }

        @Override
        public final String toString()
        {
            // The printed form wraps the unescaped URI text in "uri(" and ")".
            return StringUtils2.concatAll("uri(", this.uri, ")");
        }
    }

    /**
     * String unit.
     */
    static final class StringUnit extends AbstractLexicalUnit
    {
        private String text;

        public StringUnit(final ComponentValue p, final String text)
        {
            // Quoted and unquoted text both become type 36; parseString has already removed any
            // surrounding quotes.
            super((short) 36, p);
            this.text = text;
        }

        @Override
        public final String getStringValue()
        {
            return this.text;
        }

        @Override
        public final String toString()
        {
            return this.text;
        }
    }
}
