/*
 * Maps XML Schema and XPath datatype names to one shared datatype instance each, and gives every
 * datatype the whitespace handling it applies before parsing. A static block builds each instance
 * once and fills datatypeIndex, a list whose positions the two switches in lookup read. The
 * namespace's position picks the switch, the local name's position picks the instance, and
 * anything unmatched gives null. Subclass constructors set whitespaceMode, and normalize passes it
 * to normalizeWhitespace, which uses the per-instance buffer as scratch space.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.core.util.base.StringIndex;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.lib.core.system.text.TextBuilder;

/**
 * Base of the datatypes that lookup hands out; subclasses supply getTokenizedType and parseValue
 * and may override getTypeCode.
 */
public abstract class ViewerPreferences
{
    /**
     * The four characters treated as whitespace. Both the fast-path test in normalizeWhitespace
     * and the mode 2 split read this array, so adding a character changes both.
     */
    private static char[] whitespace;
    /**
     * Each field holds one instance, assigned in the static block. lookup returns that same object
     * on every call, so all its callers share its whitespaceMode and buffer.
     */
    private static DefaultTypeInfo defaultTypeInfo;
    private static StringDatatype stringDatatype;
    private static NormalizedStringDatatype normalizedStringDatatype;
    private static OccurrenceLimit occurrenceLimit;
    private static LanguageDatatype languageDatatype;
    private static NmTokenDatatype nmTokenDatatype;
    private static NmtokensDatatype nmTokensDatatype;
    private static NCNameFunction ncNameFunction;
    private static NcNameDatatype ncNameDatatype;
    private static NCNameDatatype xmlNcNameDatatype;
    private static NcNameValidator ncNameValidator;
    private static IdrefsDatatype idrefsDatatype;
    private static EntityDatatype entityDatatype;
    private static EntitiesDatatype entitiesDatatype;
    private static StringFunction2 stringFunction;
    private static DecimalDatatype decimalDatatype;
    private static IntegerDatatype integerDatatype;
    private static LongDatatype longDatatype;
    private static IntDatatype intDatatype;
    private static ShortDatatype shortDatatype;
    private static ByteDatatype byteDatatype;
    private static TypeConstructor typeConstructor;
    private static PositiveIntegerDatatype positiveIntegerDatatype;
    private static UnsignedLongDatatype unsignedLongDatatype;
    private static UnsignedIntDatatype unsignedIntDatatype;
    private static UnsignedShortDatatype unsignedShortDatatype;
    private static UnsignedByteDatatype unsignedByteDatatype;
    private static NonPositiveIntegerDatatype nonPositiveIntegerDatatype;
    private static NameTestExpr nameTestExpr;
    private static FloatDatatype floatDatatype;
    private static CompareFunction compareFunction;
    private static Base64BinaryDatatype base64BinaryDatatype;
    private static ConstructorFunction constructorFunction;
    private static IdFunction idFunction;
    private static DurationType durationDatatype;
    private static DateTimeDatatype dateTimeDatatype;
    private static DateOperator dateOperator;
    private static TimeDatatype timeDatatype;
    private static ScalarNode hexBinaryDatatype;
    private static QNameDatatype qNameDatatype;
    private static YearMonthType yearMonthType;
    private static GMonthDayDatatype gMonthDayDatatype;
    private static YearDatatype yearDatatype;
    private static GMonthDatatype gMonthDatatype;
    private static GDayDatatype gDayDatatype;
    private static AnyAtomicTypeDatatype anyAtomicTypeDatatype;
    private static StringTypeFunction stringTypeFunction;
    private static DayTimeDurationDatatype dayTimeDurationDatatype;
    private static IntegerType integerType;
    /**
     * Namespaces sit at positions 0 and 1 and local names from 2 on. The case numbers in lookup
     * are these positions, so inserting, removing or reordering an entry shifts the type that
     * every later case returns.
     */
    private static final StringIndex datatypeIndex;
    /**
     * 0 leaves values unchanged; 1 and 2 are the modes of normalizeWhitespace. Subclass
     * constructors set it, for example TimeDatatype picks 2.
     */
    int whitespaceMode;
    /**
     * Scratch space for normalizeWhitespace, reused across calls on this instance. Each branch
     * that fills it clears it again before returning, so the next call starts empty.
     */
    private TextBuilder buffer;
    
    static {
        // Each field is assigned exactly once here. A datatype added to lookup also needs its
        // instance created in this block, or its case returns null.
        ViewerPreferences.whitespace = new char[] { ' ', '\t', '\n', '\r' };
        ViewerPreferences.defaultTypeInfo = DefaultTypeInfo.getInstance();
        ViewerPreferences.stringDatatype = new StringDatatype();
        ViewerPreferences.normalizedStringDatatype = new NormalizedStringDatatype();
        ViewerPreferences.occurrenceLimit = new OccurrenceLimit();
        ViewerPreferences.languageDatatype = new LanguageDatatype();
        ViewerPreferences.nmTokenDatatype = new NmTokenDatatype();
        ViewerPreferences.nmTokensDatatype = new NmtokensDatatype();
        ViewerPreferences.ncNameFunction = new NCNameFunction();
        ViewerPreferences.ncNameDatatype = new NcNameDatatype();
        ViewerPreferences.xmlNcNameDatatype = new NCNameDatatype();
        ViewerPreferences.ncNameValidator = new NcNameValidator();
        ViewerPreferences.idrefsDatatype = new IdrefsDatatype();
        ViewerPreferences.entityDatatype = new EntityDatatype();
        ViewerPreferences.entitiesDatatype = new EntitiesDatatype();
        ViewerPreferences.stringFunction = new StringFunction2();
        ViewerPreferences.decimalDatatype = new DecimalDatatype();
        ViewerPreferences.integerDatatype = new IntegerDatatype();
        ViewerPreferences.longDatatype = new LongDatatype();
        ViewerPreferences.intDatatype = new IntDatatype();
        ViewerPreferences.shortDatatype = new ShortDatatype();
        ViewerPreferences.byteDatatype = new ByteDatatype();
        ViewerPreferences.typeConstructor = new TypeConstructor();
        ViewerPreferences.positiveIntegerDatatype = new PositiveIntegerDatatype();
        ViewerPreferences.unsignedLongDatatype = new UnsignedLongDatatype();
        ViewerPreferences.unsignedIntDatatype = new UnsignedIntDatatype();
        ViewerPreferences.unsignedShortDatatype = new UnsignedShortDatatype();
        ViewerPreferences.unsignedByteDatatype = new UnsignedByteDatatype();
        ViewerPreferences.nonPositiveIntegerDatatype = new NonPositiveIntegerDatatype();
        ViewerPreferences.nameTestExpr = new NameTestExpr();
        ViewerPreferences.floatDatatype = new FloatDatatype();
        ViewerPreferences.compareFunction = new CompareFunction();
        ViewerPreferences.base64BinaryDatatype = new Base64BinaryDatatype();
        ViewerPreferences.constructorFunction = new ConstructorFunction();
        ViewerPreferences.idFunction = new IdFunction();
        ViewerPreferences.durationDatatype = new DurationType();
        ViewerPreferences.dateTimeDatatype = new DateTimeDatatype();
        ViewerPreferences.dateOperator = new DateOperator();
        ViewerPreferences.timeDatatype = new TimeDatatype();
        ViewerPreferences.hexBinaryDatatype = new ScalarNode();
        ViewerPreferences.qNameDatatype = new QNameDatatype();
        ViewerPreferences.yearMonthType = new YearMonthType();
        ViewerPreferences.gMonthDayDatatype = new GMonthDayDatatype();
        ViewerPreferences.yearDatatype = new YearDatatype();
        ViewerPreferences.gMonthDatatype = new GMonthDatatype();
        ViewerPreferences.gDayDatatype = new GDayDatatype();
        ViewerPreferences.anyAtomicTypeDatatype = new AnyAtomicTypeDatatype();
        ViewerPreferences.stringTypeFunction = new StringTypeFunction();
        ViewerPreferences.dayTimeDurationDatatype = new DayTimeDurationDatatype();
        ViewerPreferences.integerType = new IntegerType();
        // For example, lookup("int", XML Schema namespace) finds the namespace at position 0 and
        // "int" at position 24, so case 24 returns intDatatype.
        datatypeIndex = new StringIndex("http://www.w3.org/2001/XMLSchema", "http://www.w3.org/2003/11/xpath-datatypes", "anyAtomicType", "untypedAtomic", "dayTimeDuration", "yearMonthDuration", "anySimpleType", "string", "normalizedString", "token", "language", "NMTOKEN", "NMTOKENS", "Name", "NCName", "ID", "IDREF", "IDREFS", "ENTITY", "ENTITIES", "NOTATION", "decimal", "integer", "long", "int", "short", "byte", "nonPositiveInteger", "negativeInteger", "nonNegativeInteger", "unsignedLong", "unsignedInt", "unsignedShort", "unsignedByte", "positiveInteger", "float", "double", "base64Binary", "boolean", "anyURI", "duration", "dateTime", "date", "time", "hexBinary", "QName", "gYearMonth", "gMonthDay", "gYear", "gMonth", "gDay");
    }
    
    protected ViewerPreferences() {
        // Mode 0 makes normalize return its input unchanged until a subclass constructor picks
        // another mode.
        this.whitespaceMode = 0;
        this.buffer = new TextBuilder();
    }
    
    /**
     * TypeReference turns null parts into empty strings, so the two parts read here are never
     * null.
     */
    static ViewerPreferences lookup(final TypeReference name) {
        return lookup(name.getName(), name.getNamespace());
    }
    
    // Namespace index 0 is XML Schema, index 1 the XPath datatypes namespace.
    static ViewerPreferences lookup(final String name, final String namespace) {
        // Only positions 0 and 1 select a switch. Any other namespace falls through to the null
        // return below, including one missing from the index or one that matches a local name.
        final int ns = ViewerPreferences.datatypeIndex.indexOf(namespace);
        if (ns == 0) {
            // Local names are found by position in the same index. A name matching a namespace
            // string (position 0 or 1), or one from positions 2 to 5, lands in default and gives
            // null in this branch.
            switch (ViewerPreferences.datatypeIndex.indexOf(name)) {
                // anySimpleType, at position 6, maps to the shared DefaultTypeInfo instance.
                case 6: {
                    return ViewerPreferences.defaultTypeInfo;
                }
                case 7: {
                    return ViewerPreferences.stringDatatype;
                }
                case 8: {
                    return ViewerPreferences.normalizedStringDatatype;
                }
                case 9: {
                    return ViewerPreferences.occurrenceLimit;
                }
                case 10: {
                    return ViewerPreferences.languageDatatype;
                }
                case 11: {
                    return ViewerPreferences.nmTokenDatatype;
                }
                case 12: {
                    return ViewerPreferences.nmTokensDatatype;
                }
                case 13: {
                    return ViewerPreferences.ncNameFunction;
                }
                case 14: {
                    return ViewerPreferences.ncNameDatatype;
                }
                case 15: {
                    return ViewerPreferences.xmlNcNameDatatype;
                }
                case 16: {
                    return ViewerPreferences.ncNameValidator;
                }
                case 17: {
                    return ViewerPreferences.idrefsDatatype;
                }
                case 18: {
                    return ViewerPreferences.entityDatatype;
                }
                case 19: {
                    return ViewerPreferences.entitiesDatatype;
                }
                case 20: {
                    return ViewerPreferences.stringFunction;
                }
                case 21: {
                    return ViewerPreferences.decimalDatatype;
                }
                case 22: {
                    return ViewerPreferences.integerDatatype;
                }
                case 23: {
                    return ViewerPreferences.longDatatype;
                }
                case 24: {
                    return ViewerPreferences.intDatatype;
                }
                case 25: {
                    return ViewerPreferences.shortDatatype;
                }
                case 26: {
                    return ViewerPreferences.byteDatatype;
                }
                // Positions 27 to 29 are nonPositiveInteger, negativeInteger and
                // nonNegativeInteger, and they return the three fields below in that order.
                case 27: {
                    return ViewerPreferences.nonPositiveIntegerDatatype;
                }
                case 28: {
                    return ViewerPreferences.nameTestExpr;
                }
                case 29: {
                    return ViewerPreferences.typeConstructor;
                }
                case 30: {
                    return ViewerPreferences.unsignedLongDatatype;
                }
                case 31: {
                    return ViewerPreferences.unsignedIntDatatype;
                }
                case 32: {
                    return ViewerPreferences.unsignedShortDatatype;
                }
                case 33: {
                    return ViewerPreferences.unsignedByteDatatype;
                }
                case 34: {
                    return ViewerPreferences.positiveIntegerDatatype;
                }
                case 35: {
                    return ViewerPreferences.floatDatatype;
                }
                case 36: {
                    return ViewerPreferences.compareFunction;
                }
                case 37: {
                    return ViewerPreferences.base64BinaryDatatype;
                }
                case 38: {
                    return ViewerPreferences.constructorFunction;
                }
                case 39: {
                    return ViewerPreferences.idFunction;
                }
                case 40: {
                    return ViewerPreferences.durationDatatype;
                }
                case 41: {
                    return ViewerPreferences.dateTimeDatatype;
                }
                case 42: {
                    return ViewerPreferences.dateOperator;
                }
                case 43: {
                    return ViewerPreferences.timeDatatype;
                }
                case 44: {
                    return ViewerPreferences.hexBinaryDatatype;
                }
                case 45: {
                    return ViewerPreferences.qNameDatatype;
                }
                case 46: {
                    return ViewerPreferences.yearMonthType;
                }
                case 47: {
                    return ViewerPreferences.gMonthDayDatatype;
                }
                case 48: {
                    return ViewerPreferences.yearDatatype;
                }
                case 49: {
                    return ViewerPreferences.gMonthDatatype;
                }
                case 50: {
                    return ViewerPreferences.gDayDatatype;
                }
                // Any other position, including a name missing from the index, gives null; no
                // error is raised here.
                default: {
                    return null;
                }
            }
        }
        else {
            // The XPath datatypes branch accepts only positions 2 to 5.
            if (ns != 1) {
                return null;
            }
            // Positions 2 to 5 are anyAtomicType, untypedAtomic, dayTimeDuration and
            // yearMonthDuration. Names at position 6 and beyond, such as string, give null in this
            // namespace.
            switch (ViewerPreferences.datatypeIndex.indexOf(name)) {
                case 2: {
                    return ViewerPreferences.anyAtomicTypeDatatype;
                }
                case 3: {
                    return ViewerPreferences.stringTypeFunction;
                }
                case 4: {
                    return ViewerPreferences.dayTimeDurationDatatype;
                }
                case 5: {
                    return ViewerPreferences.integerType;
                }
                default: {
                    return null;
                }
            }
        }
    }
    
    /**
     * The tokenized type of this datatype as DTD attribute checks read it: 0 CDATA, 1 ID, 2 IDREF,
     * 3 IDREFS, 4 ENTITY, 5 ENTITIES, 6 NMTOKEN, 7 NMTOKENS, 8 NOTATION, ... 12 none.
     */
    public abstract int getTokenizedType();
    
    /**
     * The XML type code of this datatype (12 string, 13 boolean, ...); 0 (none) unless a subclass
     * says otherwise.
     */
    public int getTypeCode() {
        return 0;
    }
    
    /**
     * Turns text into this datatype's value. TimeDatatype, for one, sends the text through
     * normalize before parsing it.
     */
    public abstract Object parseValue(final String value, final TextTransform transform, final NamespaceSupport namespaces);
    
    /**
     * Applies this instance's own whitespaceMode; code that needs another mode calls
     * normalizeWhitespace directly.
     */
    final String normalize(final String value) {
        return this.normalizeWhitespace(value, this.whitespaceMode);
    }
    
    // Mode 1 replaces tabs and line breaks with spaces; mode 2 collapses whitespace runs and trims.
    final String normalizeWhitespace(final String value, final int mode0) {
        // Fast path for every mode: text holding none of the four whitespace characters comes back
        // as the same string, with no buffer work.
        if (StringUtils2.indexOfAny(value, ViewerPreferences.whitespace) < 0) {
            return value;
        }
        switch (mode0) {
            case 1: {
                // Clearing before copying keeps the result to this value alone, even if the buffer
                // held text.
                this.buffer.setLength(0);
                this.buffer.appendString(value);
                // Characters are replaced in place, so the length is kept and runs are not
                // collapsed. For example, "a\tb\r\n" gives "a b  ", with both line-break
                // characters becoming spaces.
                for (int i = 0; i < this.buffer.length(); ++i) {
                    final char c = this.buffer.charAt(i);
                    if (c == '\t' || c == '\n' || c == '\r') {
                        this.buffer.setCharChecked(i, ' ');
                    }
                }
                final String s1 = this.buffer.toString();
                // Emptied before returning, so the buffer holds nothing between calls.
                this.buffer.setLength(0);
                return s1;
            }
            case 2: {
                // The text is trimmed first, so no empty token comes from its ends. Tokens are
                // then split at each of the four whitespace characters.
                final String[] s2 = StringUtils2.splitByChars(StringUtils2.trimWhitespace(value), ViewerPreferences.whitespace);
                for (int j = 0; j < s2.length; ++j) {
                    final String token = s2[j];
                    // Skipping empty tokens is what folds a run of whitespace into a single space.
                    if (!"".equals(token)) {
                        this.buffer.appendString(token);
                        this.buffer.appendString(" ");
                    }
                }
                // Every kept token is followed by a space, so the final trim removes the one after
                // the last token; "a" and "b" build "a b " and return "a b".
                final String s3 = this.buffer.toString();
                this.buffer.setLength(0);
                return StringUtils2.trimWhitespace(s3);
            }
            // Mode 0 and any unknown mode return the value untouched, even when it holds
            // whitespace.
            default: {
                return value;
            }
        }
    }
}
