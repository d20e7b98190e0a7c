/*
 * Maps built-in schema type names to shared, statically created type objects, and normalizes
 * whitespace in lexical values. findBuiltIn first looks up the namespace and then the local name
 * in one shared string index, and returns the static instance tied to that position, or null. Each
 * instance carries a whitespace mode in position and a reusable text buffer. normalize passes that
 * mode to normalizeWhiteSpace, which keeps the text as is, turns each tab, line feed or carriage
 * return into a space, or also collapses runs of whitespace and trims. Subclasses supply getKind
 * and parse.
 */
package app.forms.runtime.core.system.xml;

import app.forms.lib.core.system.text.TextBuilder;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.util.base.StringIndex;

/**
 * An instance of {@code SimpleType} provides information about the value space of
 * any XSD schema-valid character content.
 */
public abstract class SimpleType
{
    /**
     * These four characters are the whitespace that normalizeWhiteSpace tests for, replaces and
     * splits on.
     */
    private static char[] whitespaceChars = new char[] { ' ', '\t', '\n', '\r' };

    /**
     * The static fields from here down are created once per class load. findBuiltIn returns the
     * same instance on every call for a given name.
     */
    private static StringType anyTypeValue = StringType.getInstance ();

    private static StringValueType stringValue = new StringValueType ();

    private static NormalizedStringType booleanValue = new NormalizedStringType ();

    private static TokenValueType tokenValue = new TokenValueType ();

    private static IntegerValueType integerValue = new IntegerValueType ();

    private static FloatValueType floatValue = new FloatValueType ();

    private static DoubleValueType doubleValue = new DoubleValueType ();

    private static DurationValueType durationValue = new DurationValueType ();

    private static DateTimeValueType dateTimeValue = new DateTimeValueType ();

    private static TimeValueType timeValue = new TimeValueType ();

    private static DateValueType dateValue = new DateValueType ();

    private static GYearMonthValueType gYearMonthValue = new GYearMonthValueType ();

    private static GYearValueType gYearValue = new GYearValueType ();

    private static GMonthDayValueType gMonthDayValue = new GMonthDayValueType ();

    private static GDayValueType gDayValue = new GDayValueType ();

    private static GMonthValueType gMonthValue = new GMonthValueType ();

    private static HexBinaryValueType hexBinaryValue = new HexBinaryValueType ();

    private static Base64BinaryValueType base64BinaryValue = new Base64BinaryValueType ();

    private static ValueComparer anyUriValue = new ValueComparer ();

    private static QNameValueType qNameValue = new QNameValueType ();

    private static ByteOperator notationValue = new ByteOperator ();

    private static EmfRecord listValue = new EmfRecord ();

    private static BitmapSink unionValue = new BitmapSink ();

    private static UnsignedLongValueType unsignedLongType = new UnsignedLongValueType ();

    private static UnsignedIntValueType unsignedIntType = new UnsignedIntValueType ();

    private static UnsignedShortValueType unsignedShortType = new UnsignedShortValueType ();

    private static UnsignedByteValueType unsignedByteType = new UnsignedByteValueType ();

    private static TextFacet nameValue = new TextFacet ();

    private static SimpleTypeHandler idValue = new SimpleTypeHandler ();

    private static NcNameValueType ncNameValue = new NcNameValueType ();

    private static IdrefValueType idrefValue = new IdrefValueType ();

    private static EntityValueType entityValue = new EntityValueType ();

    private static BooleanType booleanType = new BooleanType ();

    private static DateTimeType anyUriType = new DateTimeType ();

    private static NumericFacet durationType = new NumericFacet ();

    private static DateTimeTypeHandler dateTimeType = new DateTimeTypeHandler ();

    private static DateTypeHandler dateType = new DateTypeHandler ();

    private static BoundsTracker timeType = new BoundsTracker ();

    private static HexBinaryTypeHandler hexBinaryType = new HexBinaryTypeHandler ();

    private static QNameTypeHandler qNameType = new QNameTypeHandler ();

    private static GYearMonthTypeHandler gYearMonthType = new GYearMonthTypeHandler ();

    private static GMonthDayTypeHandler gMonthDayType = new GMonthDayTypeHandler ();

    private static GYearTypeHandler gYearType = new GYearTypeHandler ();

    private static GMonthTypeHandler gMonthType = new GMonthTypeHandler ();

    private static NodeOrderOp gDayType = new NodeOrderOp ();

    private static EmfPlusIntArrayCodec anyAtomicType = new EmfPlusIntArrayCodec ();

    private static UntypedAtomicType untypedAtomicType = new UntypedAtomicType ();

    private static DecimalConverter dayTimeDurationType = new DecimalConverter ();

    private static BeginPathRecord yearMonthDurationType = new BeginPathRecord ();

    /**
     * Each concrete type reports its own kind code.
     */
    public abstract int getKind ();

    /**
     * Defaults to 0; subclasses may override it.
     */
    public int getVariety ()
    {
        return 0;
    }


    /**
     * Returns the simple value described by a schema object and its value space.
     *
     * @param lexicalForm
     *            string representation of the value
     * @param typeInfo
     *            resolver of the calling context
     * @param validationContext
     *            validation context
     */
    public abstract Object parse (String lexicalForm, NamespaceResolver typeInfo,
            ValidationContext validationContext);

    /**
     * Looks up a built-in type by the local part and namespace of a qualified name.
     *
     * @param type
     *            the qualified type name
     */
    static SimpleType lookup (QName type)
    {
        // Only the local part and the namespace URI take part in the lookup; any prefix on the
        // name is ignored.
        return findBuiltIn (type.getLocalPart (), type.getNamespaceURI ());
    }

    /**
     * Returns the built-in type or null if unknown.
     *
     * <p>
     * The current implementation returns only built-in simple types and does
     * not recognize anyType.
     * </p>
     */
    static SimpleType findBuiltIn (String name, String namespace)
    {
        StringIndex builtInTypeNames = SimpleType.builtInTypeNames;
        // Namespaces and local names share one index. The namespace must land on position 0 or 1
        // to pick a branch; any other position falls through to return null.
        switch (builtInTypeNames.indexOf (namespace))
        {

        case 0: // http://www.w3.org/2001/XMLSchema
            // Here the local name's position in the same index picks the result. For example,
            // "string" sits at position 7 and returns stringValue, and "anySimpleType" at 6
            // returns anyTypeValue.
            switch (builtInTypeNames.indexOf (name))
            {
            case 6:
                return anyTypeValue;
            case 7:
                return stringValue;
            case 8:
                return booleanValue;
            case 9:
                return tokenValue;
            case 10:
                return integerValue;
            case 11:
                return floatValue;
            case 12:
                return doubleValue;
            case 13:
                return durationValue;
            case 14:
                return dateTimeValue;
            case 15:
                return timeValue;
            case 16:
                return dateValue;
            case 17:
                return gYearMonthValue;
            case 18:
                return gYearValue;
            case 19:
                return gMonthDayValue;
            case 20:
                return gDayValue;
            case 21:
                return gMonthValue;
            case 22:
                return hexBinaryValue;
            case 23:
                return base64BinaryValue;
            case 24:
                return anyUriValue;
            case 25:
                return qNameValue;
            case 26:
                return notationValue;
            case 27:
                return nameValue;
            case 28:
                return idValue;
            case 29:
                return listValue;
            case 30:
                return unsignedLongType;
            case 31:
                return unsignedIntType;
            case 32:
                return unsignedShortType;
            case 33:
                return unsignedByteType;
            case 34:
                return unionValue;
            case 35:
                return ncNameValue;
            case 36:
                return idrefValue;
            case 37:
                return entityValue;
            case 38:
                return booleanType;
            case 39:
                return anyUriType;
            case 40:
                return durationType;
            case 41:
                return dateTimeType;
            case 42:
                return dateType;
            case 43:
                return timeType;
            case 44:
                return hexBinaryType;
            case 45:
                return qNameType;
            case 46:
                return gYearMonthType;
            case 47:
                return gMonthDayType;
            case 48:
                return gYearType;
            case 49:
                return gMonthType;
            case 50:
                return gDayType;
            // A name at a position with no case here, including the four names at positions 2 to
            // 5, gives null in this namespace.
            default:
                return null;
            }
        case 1: // http://www.w3.org/2003/11/xpath-datatypes
            // Only positions 2 to 5 of the shared index are recognized in this namespace. For
            // example, "untypedAtomic" at position 3 returns untypedAtomicType.
            switch (builtInTypeNames.indexOf (name))
            {
            case 3:
                return untypedAtomicType;
            case 2:
                return anyAtomicType;
            case 4:
                return dayTimeDurationType;
            case 5:
                return yearMonthDurationType;
            }
            // An unmatched name here leaves the switch and reaches the final null.
            break;
        }
        return null;
    }


    /**
     * The order of these strings fixes the case numbers in findBuiltIn: the two namespaces take
     * positions 0 and 1, and the local names start at 2. Inserting or removing a string shifts
     * every later case, so the switches must change with it.
     */
    private static final StringIndex builtInTypeNames = new StringIndex (
            "http://www.w3.org/2001/XMLSchema",
            "http://www.w3.org/2003/11/xpath-datatypes", "anyAtomicType",
            "untypedAtomic", "dayTimeDuration", "yearMonthDuration",
            "anySimpleType", "string", "normalizedString", "token", "language",
            "NMTOKEN", "NMTOKENS", "Name", "NCName", "ID", "IDREF", "IDREFS",
            "ENTITY", "ENTITIES", "NOTATION", "decimal", "integer", "long",
            "int", "short", "byte", "nonPositiveInteger", "negativeInteger",
            "nonNegativeInteger", "unsignedLong", "unsignedInt",
            "unsignedShort", "unsignedByte", "positiveInteger", "float",
            "double", "base64Binary", "boolean", "anyURI", "duration",
            "dateTime", "date", "time", "hexBinary", "QName", "gYearMonth",
            "gMonthDay", "gYear", "gMonth", "gDay");

    /**
     * Whitespace mode used by normalize. Left at its default 0, normalize returns the text
     * unchanged.
     */
    int                            position;
    /**
     * Scratch buffer reused by normalizeWhiteSpace. Each instance has its own buffer, so
     * concurrent calls on one instance would share it.
     */
    private TextBuilder buffer;

    protected SimpleType ()
    {
        this.buffer = new TextBuilder ();
    }

    /**
     * Uses this type's own mode, so callers do not pass one.
     */
    final String normalize (String source)
    {
        return normalizeWhiteSpace (source, this.position);
    }

    /**
     * Mode 1 replaces tab, line feed and carriage return with a space; mode 2 also collapses
     * runs of whitespace into one space and trims the result; any other mode keeps the text.
     */
    final String normalizeWhiteSpace (String source, int place)
    {
        String normalized;
        // Text with none of the four whitespace characters is returned as the same string in every
        // mode, and the buffer is not touched.
        if (StringUtils2.indexOfAny(source, whitespaceChars) < 0)
            return source;
        if (place == 1) {
            // The buffer is emptied before the copy and again after it. This leaves it empty for
            // the next call.
            this.buffer.setLength (0);
            this.buffer.appendString (source);
            for (int j = 0; j < this.buffer.length (); j++) {
                char c = this.buffer.charAt (j);
                if (c == '\t' || c == '\n' || c == '\r') {
                    // For example, "a\tb\n" becomes "a b " here. Runs are not collapsed and the
                    // ends are not trimmed in this mode.
                    this.buffer.setCharChecked (j, ' ');
                    continue;
                }
            }
            normalized = this.buffer.toString ();
            this.buffer.setLength (0);
        } else if (place == 2) {
            // Trimming first keeps leading and trailing whitespace from producing edge tokens.
            String trimmed = StringUtils2.trimWhitespace (source);
            // Adjacent whitespace characters can yield empty tokens. The check below skips them,
            // so each run ends up as one space.
            String[] tokens = StringUtils2.splitByChars (trimmed, whitespaceChars);
            for (int j = 0; j < tokens.length; j++) {
                String token = tokens[j];
                if (!"".equals (token)) {
                    // Appending goes straight onto the buffer without clearing it first. This
                    // relies on every path leaving the buffer empty.
                    this.buffer.appendString (token);
                    this.buffer.appendString (" ");
                    continue;
                }
            }
            normalized = this.buffer.toString ();
            this.buffer.setLength (0);
            // The loop leaves one trailing space, which this removes. For example, "  a \t b "
            // yields "a b " from the loop and "a b" after this trim.
            normalized = StringUtils2.trimWhitespace (normalized);
        } else {
            return source;
        }
        return normalized;
    }

}
