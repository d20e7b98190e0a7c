/*
 * Maps XML type names and numeric type codes to built-in type values, and stores a schema type's
 * name, owner, parent, maximum length, position and default name. BuiltInTypeOf looks the local
 * name up in a fixed name list and picks a case from its index and the namespace;
 * BuiltInTypeOfCode maps a code straight to a type. The parent link feeds a cycle check that walks
 * up the chain with a visiting flag set on each type on the path, and resolveParent falls back to
 * the owner when no parent is set.
 */
package app.forms.runtime.core.system.xml;

import app.forms.core.common.lang.base.types.StringIndex;

public class SchemaType extends DocumentNodeBuilder {


	/**
	 * The index into BUILTIN_NAMES selects the type, so the switch and the name list must keep the
	 * same order. In the xpath-datatypes namespace only indexes 0 to 3 count, so "untypedAtomic"
	 * gives UNTYPED_ATOMIC while "string" there gives null; any other namespace gives null.
	 */
	public static BuiltInType BuiltInTypeOf(QName qname)
    {
        if ("http://www.w3.org/2003/11/xpath-datatypes".equals(qname.getNamespaceURI()))
        {
            switch (BUILTIN_NAMES.indexOf(qname.getLocalPart()))
            {
                case 0:
                    return BuiltInType.UNTYPED_ATOMIC;
                case 1:
                    return BuiltInType.ANY_ATOMIC_TYPE;
                case 2:
                    return BuiltInType.YEAR_MONTH_DURATION;
                case 3:
                    return BuiltInType.DAY_TIME_DURATION;
                default:
                    break;
            }
        }
        else if ("http://www.w3.org/2001/XMLSchema".equals(qname.getNamespaceURI()))
        {
            // Only indexes 4 to 48 count here, so "date" at index 13 gives DATE while
            // "untypedAtomic" gives null.
            switch (BUILTIN_NAMES.indexOf(qname.getLocalPart()))
            {
                case 4:
                    return BuiltInType.ANY_SIMPLE_TYPE;
                case 5:
                    return BuiltInType.STRING;
                case 6:
                    return BuiltInType.BOOLEAN;
                case 7:
                    return BuiltInType.DECIMAL;
                case 8:
                    return BuiltInType.FLOAT;
                case 9:
                    return BuiltInType.DOUBLE;
                case 10:
                    return BuiltInType.DURATION;
                case 11:
                    return BuiltInType.DATE_TIME;
                case 12:
                    return BuiltInType.TIME;
                case 13:
                    return BuiltInType.DATE;
                case 14:
                    return BuiltInType.G_YEAR_MONTH;
                case 15:
                    return BuiltInType.G_YEAR;
                case 16:
                    return BuiltInType.G_MONTH_DAY;
                case 17:
                    return BuiltInType.G_DAY;
                case 18:
                    return BuiltInType.G_MONTH;
                case 19:
                    return BuiltInType.HEX_BINARY;
                case 20:
                    return BuiltInType.BASE64_BINARY;
                case 21:
                    return BuiltInType.ANY_URI;
                case 22:
                    return BuiltInType.QNAME;
                case 23:
                    return BuiltInType.NOTATION;
                case 24:
                    return BuiltInType.NORMALIZED_STRING;
                case 25:
                    return BuiltInType.TOKEN;
                case 26:
                    return BuiltInType.LANGUAGE;
                case 27:
                    return BuiltInType.NMTOKEN;
                case 28:
                    return BuiltInType.NMTOKENS;
                case 29:
                    return BuiltInType.NAME;
                case 30:
                    return BuiltInType.NCNAME;
                case 31:
                    return BuiltInType.ID;
                case 32:
                    return BuiltInType.IDREF;
                case 33:
                    return BuiltInType.IDREFS;
                case 34:
                    return BuiltInType.ENTITY;
                case 35:
                    return BuiltInType.ENTITIES;
                case 36:
                    return BuiltInType.INTEGER;
                case 37:
                    return BuiltInType.NON_POSITIVE_INTEGER;
                case 38:
                    return BuiltInType.NEGATIVE_INTEGER;
                case 39:
                    return BuiltInType.LONG;
                case 40:
                    return BuiltInType.INT;
                case 41:
                    return BuiltInType.SHORT;
                case 42:
                    return BuiltInType.BYTE;
                case 43:
                    return BuiltInType.NON_NEGATIVE_INTEGER;
                case 44:
                    return BuiltInType.POSITIVE_INTEGER;
                case 45:
                    return BuiltInType.UNSIGNED_LONG;
                case 46:
                    return BuiltInType.UNSIGNED_INT;
                case 47:
                    return BuiltInType.UNSIGNED_SHORT;
                case 48:
                    return BuiltInType.UNSIGNED_BYTE;
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * Codes run from 10 to 54 in an order unlike the name list: 52 gives POSITIVE_INTEGER and 53
     * YEAR_MONTH_DURATION. No code yields ANY_SIMPLE_TYPE, NMTOKENS, IDREFS or ENTITIES, and any
     * unlisted code gives null.
     */
    public static BuiltInType BuiltInTypeOfCode(int typeCode)
    {
        switch (typeCode)
        {
            case 10:
                return BuiltInType.ANY_ATOMIC_TYPE;
            case 11:
                return BuiltInType.UNTYPED_ATOMIC;
            case 12:
                return BuiltInType.STRING;
            case 13:
                return BuiltInType.BOOLEAN;
            case 14:
                return BuiltInType.DECIMAL;
            case 15:
                return BuiltInType.FLOAT;
            case 16:
                return BuiltInType.DOUBLE;
            case 17:
                return BuiltInType.DURATION;
            case 18:
                return BuiltInType.DATE_TIME;
            case 19:
                return BuiltInType.TIME;
            case 20:
                return BuiltInType.DATE;
            case 21:
                return BuiltInType.G_YEAR_MONTH;
            case 22:
                return BuiltInType.G_YEAR;
            case 23:
                return BuiltInType.G_MONTH_DAY;
            case 24:
                return BuiltInType.G_DAY;
            case 25:
                return BuiltInType.G_MONTH;
            case 26:
                return BuiltInType.HEX_BINARY;
            case 27:
                return BuiltInType.BASE64_BINARY;
            case 28:
                return BuiltInType.ANY_URI;
            case 29:
                return BuiltInType.QNAME;
            case 30:
                return BuiltInType.NOTATION;
            case 31:
                return BuiltInType.NORMALIZED_STRING;
            case 32:
                return BuiltInType.TOKEN;
            case 33:
                return BuiltInType.LANGUAGE;
            case 34:
                return BuiltInType.NMTOKEN;
            case 35:
                return BuiltInType.NAME;
            case 36:
                return BuiltInType.NCNAME;
            case 37:
                return BuiltInType.ID;
            case 38:
                return BuiltInType.IDREF;
            case 39:
                return BuiltInType.ENTITY;
            case 40:
                return BuiltInType.INTEGER;
            case 41:
                return BuiltInType.NON_POSITIVE_INTEGER;
            case 42:
                return BuiltInType.NEGATIVE_INTEGER;
            case 43:
                return BuiltInType.LONG;
            case 44:
                return BuiltInType.INT;
            case 45:
                return BuiltInType.SHORT;
            case 46:
                return BuiltInType.BYTE;
            case 47:
                return BuiltInType.NON_NEGATIVE_INTEGER;
            case 48:
                return BuiltInType.UNSIGNED_LONG;
            case 49:
                return BuiltInType.UNSIGNED_INT;
            case 50:
                return BuiltInType.UNSIGNED_SHORT;
            case 51:
                return BuiltInType.UNSIGNED_BYTE;
            case 52:
                return BuiltInType.POSITIVE_INTEGER;
            case 53:
                return BuiltInType.YEAR_MONTH_DURATION;
            case 54:
                return BuiltInType.DAY_TIME_DURATION;
            default:
                return null;
        }
    }
        /**
         * Holds 49 names whose positions are the case labels in BuiltInTypeOf; inserting a name
         * shifts every later case.
         */
        private static final StringIndex BUILTIN_NAMES = new StringIndex(
            "untypedAtomic", "anyAtomicType", "yearMonthDuration", "dayTimeDuration",
            "anySimpleType", "string", "boolean", "decimal", "float", "double", "duration",
            "dateTime", "time", "date", "gYearMonth", "gYear", "gMonthDay", "gDay", "gMonth",
            "hexBinary", "base64Binary", "anyURI", "QName", "NOTATION",
            "normalizedString", "token", "language", "NMTOKEN", "NMTOKENS", "Name", "NCName",
            "ID", "IDREF", "IDREFS", "ENTITY", "ENTITIES",
            "integer", "nonPositiveInteger", "negativeInteger", "long", "int", "short", "byte",
            "nonNegativeInteger", "positiveInteger", "unsignedLong", "unsignedInt", "unsignedShort", "unsignedByte");

	private String name;


	int position;

    int nestingDepth;
    /**
     * Defaults to 256 until setMaxLength replaces it; the setter takes any int without a check.
     */
    private int maxLength = 256;

    /**
     * Starts as QName.EMPTY, not null.
     */
    QName defaultName = QName.EMPTY;

    QName qualifiedName;

    SimpleType owner;

	public SimpleType getOwner(){
		return owner;
	}

	public int getMaxLength(){
		return maxLength;
	}

	 SchemaType parent;

	/**
	 * Set only while hasCircularParent is passing through this type, marking it as on the current
	 * path.
	 */
	private boolean visiting;

    // Detects a cycle in the parent chain; reaching the root type again is not a cycle
    final boolean hasCircularParent()
    	{
        // Meeting a type already on the path means the chain loops, unless that type is the root
        // type. For A whose parent is B whose parent is A, A marks itself, B marks itself, A is
        // met again, and true comes back through B to A.
        if (visiting)
        {
            return this != TypeRegistry.getRootType();
        }
        visiting = true;
        boolean result = false;
        SchemaType t = getParent();
        // A chain that ends at a null parent has no cycle and gives false.
        if (t != null)
        	result =t.hasCircularParent();
        // The flag is cleared on the way back so the next check starts fresh.
        visiting = false;
        return result;
    	}

	public String getName(){
		return name;
	}

	public SchemaType getParent(){
		return parent;
	}

	@Deprecated
    public Object resolveParent()
    	{
        // Returns the parent if set, null for the root type, and otherwise the owner, so the
        // result may be either the parent type or the owner.
        if (getParent() != null)
            return getParent();

        if (this == TypeRegistry.getRootType())
            return null;

        return getOwner();
    	}

	public void setName(String lvValue){
		name = lvValue;
	}

	public void setMaxLength(int lvMaxLenth){
		maxLength = lvMaxLenth;
	}

	public int getNestingDepth(){
		return nestingDepth;
	}

	public int getPosition(){
		return position;
	}

	public QName getDefaultName() {
        return defaultName;
    	}
}
