package lib.shared.core.runtime.port.system.xml;

import app.forms.core.util.base.StringIndex;

public class SchemaType extends IccProfile {
    /**
     * Position in this list is the key that fromQualifiedName switches on, so inserting or
     * reordering a name shifts every later case; entries 0 to 3 are the xpath-datatypes names and
     * 4 onward the XMLSchema names.
     */
    private static final StringIndex builtinTypeNames = new StringIndex("untypedAtomic", "anyAtomicType", "yearMonthDuration", "dayTimeDuration", "anySimpleType", "string", "boolean", "decimal", "float", "double", "duration", "dateTime", "time", "date", "gYearMonth", "gYear", "gMonthDay", "gDay", "gMonth", "hexBinary", "base64Binary", "anyURI", "QName", "NOTATION", "normalizedString", "token", "language", "NMTOKEN", "NMTOKENS", "Name", "NCName", "ID", "IDREF", "IDREFS", "ENTITY", "ENTITIES", "integer", "nonPositiveInteger", "negativeInteger", "long", "int", "short", "byte", "nonNegativeInteger", "positiveInteger", "unsignedLong", "unsignedInt", "unsignedShort", "unsignedByte");
    int typeCode;
    SchemaType parent;
    private boolean resolving;
    TypeReference definition;
    private String localName;
    int index;
    ViewerPreferences owner;
    /**
     * Starts at 256 until setFlags replaces the whole value.
     */
    private int flags = 256;
    TypeReference nodeKind = TypeReference.UNKNOWN;

    /**
     * Maps a numeric type code to its datatype; the codes run 10 to 54 and anything outside that
     * range gives null.
     */
    public static BuiltinDatatype fromCode(int code) {
        switch (code) {
            case 10:
                return BuiltinDatatype.ANY_ATOMIC_TYPE;
            case 11:
                return BuiltinDatatype.UNTYPED_ATOMIC;
            case 12:
                return BuiltinDatatype.STRING;
            case 13:
                return BuiltinDatatype.BOOLEAN;
            case 14:
                return BuiltinDatatype.DECIMAL;
            case 15:
                return BuiltinDatatype.FLOAT;
            case 16:
                return BuiltinDatatype.DOUBLE;
            case 17:
                return BuiltinDatatype.DURATION;
            case 18:
                return BuiltinDatatype.DATE_TIME;
            case 19:
                return BuiltinDatatype.TIME;
            case 20:
                return BuiltinDatatype.DATE;
            case 21:
                return BuiltinDatatype.G_YEAR_MONTH;
            case 22:
                return BuiltinDatatype.G_YEAR;
            case 23:
                return BuiltinDatatype.G_MONTH_DAY;
            case 24:
                return BuiltinDatatype.G_DAY;
            case 25:
                return BuiltinDatatype.G_MONTH;
            case 26:
                return BuiltinDatatype.HEX_BINARY;
            case 27:
                return BuiltinDatatype.BASE64_BINARY;
            case 28:
                return BuiltinDatatype.ANY_URI;
            case 29:
                return BuiltinDatatype.QNAME;
            case 30:
                return BuiltinDatatype.NOTATION;
            case 31:
                return BuiltinDatatype.NORMALIZED_STRING;
            case 32:
                return BuiltinDatatype.TOKEN;
            case 33:
                return BuiltinDatatype.LANGUAGE;
            case 34:
                return BuiltinDatatype.NMTOKEN;
            case 35:
                return BuiltinDatatype.NAME;
            case 36:
                return BuiltinDatatype.NCNAME;
            case 37:
                return BuiltinDatatype.ID;
            case 38:
                return BuiltinDatatype.IDREF;
            case 39:
                return BuiltinDatatype.ENTITY;
            case 40:
                return BuiltinDatatype.INTEGER;
            case 41:
                return BuiltinDatatype.NON_POSITIVE_INTEGER;
            case 42:
                return BuiltinDatatype.NEGATIVE_INTEGER;
            case 43:
                return BuiltinDatatype.LONG;
            case 44:
                return BuiltinDatatype.INT;
            case 45:
                return BuiltinDatatype.SHORT;
            case 46:
                return BuiltinDatatype.BYTE;
            case 47:
                return BuiltinDatatype.NON_NEGATIVE_INTEGER;
            case 48:
                return BuiltinDatatype.UNSIGNED_LONG;
            case 49:
                return BuiltinDatatype.UNSIGNED_INT;
            case 50:
                return BuiltinDatatype.UNSIGNED_SHORT;
            case 51:
                return BuiltinDatatype.UNSIGNED_BYTE;
            case 52:
                return BuiltinDatatype.POSITIVE_INTEGER;
            case 53:
                return BuiltinDatatype.YEAR_MONTH_DURATION;
            case 54:
                return BuiltinDatatype.DAY_TIME_DURATION;
            default:
                return null;
        }
    }

    /**
     * Looks up a datatype by namespace and local name. A name that is in the table but under the
     * other namespace, an unknown name, or an unknown namespace all give null, because a switch
     * with no matching case falls through to the final return.
     */
    public static BuiltinDatatype fromQualifiedName(TypeReference name) {
        if ("http://www.w3.org/2003/11/xpath-datatypes".equals(name.getNamespace())) {
            // Only indices 0 to 3 are accepted here, so for example "string" (index 5) under this
            // namespace yields null.
            switch (builtinTypeNames.indexOf(name.getLocalName())) {
                case 0:
                    return BuiltinDatatype.UNTYPED_ATOMIC;
                case 1:
                    return BuiltinDatatype.ANY_ATOMIC_TYPE;
                case 2:
                    return BuiltinDatatype.YEAR_MONTH_DURATION;
                case 3:
                    return BuiltinDatatype.DAY_TIME_DURATION;
            }
        } else if ("http://www.w3.org/2001/XMLSchema".equals(name.getNamespace())) {
            // Here index 4 ("anySimpleType") is the first accepted entry; indices 0 to 3 give
            // null.
            switch (builtinTypeNames.indexOf(name.getLocalName())) {
                case 4:
                    return BuiltinDatatype.ANY_SIMPLE_TYPE;
                case 5:
                    return BuiltinDatatype.STRING;
                case 6:
                    return BuiltinDatatype.BOOLEAN;
                case 7:
                    return BuiltinDatatype.DECIMAL;
                case 8:
                    return BuiltinDatatype.FLOAT;
                case 9:
                    return BuiltinDatatype.DOUBLE;
                case 10:
                    return BuiltinDatatype.DURATION;
                case 11:
                    return BuiltinDatatype.DATE_TIME;
                case 12:
                    return BuiltinDatatype.TIME;
                case 13:
                    return BuiltinDatatype.DATE;
                case 14:
                    return BuiltinDatatype.G_YEAR_MONTH;
                case 15:
                    return BuiltinDatatype.G_YEAR;
                case 16:
                    return BuiltinDatatype.G_MONTH_DAY;
                case 17:
                    return BuiltinDatatype.G_DAY;
                case 18:
                    return BuiltinDatatype.G_MONTH;
                case 19:
                    return BuiltinDatatype.HEX_BINARY;
                case 20:
                    return BuiltinDatatype.BASE64_BINARY;
                case 21:
                    return BuiltinDatatype.ANY_URI;
                case 22:
                    return BuiltinDatatype.QNAME;
                case 23:
                    return BuiltinDatatype.NOTATION;
                case 24:
                    return BuiltinDatatype.NORMALIZED_STRING;
                case 25:
                    return BuiltinDatatype.TOKEN;
                case 26:
                    return BuiltinDatatype.LANGUAGE;
                case 27:
                    return BuiltinDatatype.NMTOKEN;
                case 28:
                    return BuiltinDatatype.NMTOKENS;
                case 29:
                    return BuiltinDatatype.NAME;
                case 30:
                    return BuiltinDatatype.NCNAME;
                case 31:
                    return BuiltinDatatype.ID;
                case 32:
                    return BuiltinDatatype.IDREF;
                case 33:
                    return BuiltinDatatype.IDREFS;
                case 34:
                    return BuiltinDatatype.ENTITY;
                case 35:
                    return BuiltinDatatype.ENTITIES;
                case 36:
                    return BuiltinDatatype.INTEGER;
                case 37:
                    return BuiltinDatatype.NON_POSITIVE_INTEGER;
                case 38:
                    return BuiltinDatatype.NEGATIVE_INTEGER;
                case 39:
                    return BuiltinDatatype.LONG;
                case 40:
                    return BuiltinDatatype.INT;
                case 41:
                    return BuiltinDatatype.SHORT;
                case 42:
                    return BuiltinDatatype.BYTE;
                case 43:
                    return BuiltinDatatype.NON_NEGATIVE_INTEGER;
                case 44:
                    return BuiltinDatatype.POSITIVE_INTEGER;
                case 45:
                    return BuiltinDatatype.UNSIGNED_LONG;
                case 46:
                    return BuiltinDatatype.UNSIGNED_INT;
                case 47:
                    return BuiltinDatatype.UNSIGNED_SHORT;
                case 48:
                    return BuiltinDatatype.UNSIGNED_BYTE;
            }
        }
        return null;
    }

    public TypeReference getNodeKind() {
        return this.nodeKind;
    }

    /**
     * Walks the parent chain and reports whether it loops back to a type that is already being
     * visited. The resolving flag marks types on the current path, and reaching anyType again is
     * not counted as a cycle.
     */
    final boolean isCyclic() {
        if (this.resolving) {
            return this != BuiltinTypes.anyType();
        }
        this.resolving = true;
        SchemaType parentType = getParent();
        boolean cyclic = parentType != null ? parentType.isCyclic() : false;
        // The flag is cleared on the way back out so a later call starts fresh; it is not reset if
        // getParent or the recursive call throws.
        this.resolving = false;
        return cyclic;
    }

    public SchemaType getParent() {
        return this.parent;
    }

    public int getIndex() {
        return this.index;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getFlags() {
        return this.flags;
    }

    /**
     * Returns the parent when there is one, null for anyType, and otherwise the owner.
     */
    @Deprecated
    public Object resolveOwner() {
        if (getParent() != null) {
            return getParent();
        }
        if (this == BuiltinTypes.anyType()) {
            return null;
        }
        return getOwner();
    }

    public int getTypeCode() {
        return this.typeCode;
    }

    public String getLocalName() {
        return this.localName;
    }

    public ViewerPreferences getOwner() {
        return this.owner;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }
}
