/*
 * Pairs each built-in XSD simple type with its local name and numeric type code. The datatype
 * classes return these codes from getVariety: BooleanType gives 13 (BOOLEAN),
 * Base64BinaryValueType gives 43 (LONG), and DoubleValueType gives 34 (NMTOKEN or NMTOKENS).
 */
package app.forms.runtime.core.system.xml;

/**
 * The built-in XSD simple types, each with its local name and XML type code (list types carry
 * the code of their item type; anySimpleType uses the anyAtomicType code 10).
 */
public enum BuiltInType {
    /**
     * From here to DAY_TIME_DURATION the codes run without gaps from 10 to 54, so the code equals
     * the ordinal plus 10; LONG has ordinal 33 and code 43.
     */
    ANY_ATOMIC_TYPE("anyAtomicType", 10),
    UNTYPED_ATOMIC("untypedAtomic", 11),
    STRING("string", 12),
    BOOLEAN("boolean", 13),
    DECIMAL("decimal", 14),
    FLOAT("float", 15),
    DOUBLE("double", 16),
    DURATION("duration", 17),
    DATE_TIME("dateTime", 18),
    TIME("time", 19),
    DATE("date", 20),
    G_YEAR_MONTH("gYearMonth", 21),
    G_YEAR("gYear", 22),
    G_MONTH_DAY("gMonthDay", 23),
    G_DAY("gDay", 24),
    G_MONTH("gMonth", 25),
    HEX_BINARY("hexBinary", 26),
    BASE64_BINARY("base64Binary", 27),
    ANY_URI("anyURI", 28),
    QNAME("QName", 29),
    NOTATION("NOTATION", 30),
    NORMALIZED_STRING("normalizedString", 31),
    TOKEN("token", 32),
    LANGUAGE("language", 33),
    NMTOKEN("NMTOKEN", 34),
    NAME("Name", 35),
    NCNAME("NCName", 36),
    ID("ID", 37),
    IDREF("IDREF", 38),
    ENTITY("ENTITY", 39),
    INTEGER("integer", 40),
    NON_POSITIVE_INTEGER("nonPositiveInteger", 41),
    NEGATIVE_INTEGER("negativeInteger", 42),
    LONG("long", 43),
    INT("int", 44),
    SHORT("short", 45),
    BYTE("byte", 46),
    NON_NEGATIVE_INTEGER("nonNegativeInteger", 47),
    UNSIGNED_LONG("unsignedLong", 48),
    UNSIGNED_INT("unsignedInt", 49),
    UNSIGNED_SHORT("unsignedShort", 50),
    UNSIGNED_BYTE("unsignedByte", 51),
    POSITIVE_INTEGER("positiveInteger", 52),
    YEAR_MONTH_DURATION("yearMonthDuration", 53),
    DAY_TIME_DURATION("dayTimeDuration", 54),
    /**
     * The ordinal-plus-10 pattern stops here: ANY_SIMPLE_TYPE has ordinal 45 but code 10.
     */
    ANY_SIMPLE_TYPE("anySimpleType", 10),
    NMTOKENS("NMTOKENS", 34),
    IDREFS("IDREFS", 38),
    ENTITIES("ENTITIES", 39);

    private final String localName;
    private final int typeCode;

    BuiltInType(String localName, int typeCode) {
        this.localName = localName;
        this.typeCode = typeCode;
    }

    public String getLocalName() {
        return localName;
    }

    /**
     * Codes are not unique: 10, 34, 38 and 39 each belong to two constants, so a code alone does
     * not identify one constant.
     */
    public int getTypeCode() {
        return typeCode;
    }
}
