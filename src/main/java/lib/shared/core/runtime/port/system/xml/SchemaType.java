/*
 * Models a schema type as a node in a derivation tree: parent holds the base type, and the
 * xs:anyType singleton from anyType() has no parent. Two static lookups turn built-in types into
 * BuiltInType constants: fromCode works from an integer code, and fromQualifiedName from a
 * namespace plus a local name checked against the builtinTypeNames positions. isCyclic follows
 * parent links, marking each type it visits with the resolving flag to spot a loop. Only localName
 * and flags have setters; parent, definition, typeCode, index, owner and nodeKind are
 * package-visible fields that only code in this package can assign.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.core.util.base.StringIndex;
import app.forms.runtime.core.system.xml.BuiltInType;

public class SchemaType extends Term {
    /**
     * Positions in this list are the case labels in fromQualifiedName, so inserting, removing or
     * reordering an entry shifts every later case. Entries 0 to 3 are the xpath-datatypes names
     * and 4 to 48 the XML Schema names; for example "double" sits at position 9 and "unsignedByte"
     * at 48.
     */
    private static final StringIndex builtinTypeNames = new StringIndex("untypedAtomic", "anyAtomicType", "yearMonthDuration", "dayTimeDuration", "anySimpleType", "string", "boolean", "decimal", "float", "double", "duration", "dateTime", "time", "date", "gYearMonth", "gYear", "gMonthDay", "gDay", "gMonth", "hexBinary", "base64Binary", "anyURI", "QName", "NOTATION", "normalizedString", "token", "language", "NMTOKEN", "NMTOKENS", "Name", "NCName", "ID", "IDREF", "IDREFS", "ENTITY", "ENTITIES", "integer", "nonPositiveInteger", "negativeInteger", "long", "int", "short", "byte", "nonNegativeInteger", "positiveInteger", "unsignedLong", "unsignedInt", "unsignedShort", "unsignedByte");
    /**
     * Returned unchanged by getTypeCode; this class never assigns it, so it stays 0 unless package
     * code sets it.
     */
    int typeCode;
    /**
     * Base type read by getBaseType and followed by isCyclic; anyType() leaves it null, and a null
     * parent ends a chain walk.
     */
    SchemaType parent;
    private static SchemaType anyType;
    /**
     * Set only while isCyclic is visiting this type; finding it set again means the parent walk
     * has come back to this type.
     */
    private boolean resolving;
    TypeReference definition;
    private String localName;
    int index;
    ViewerPreferences owner;
    /**
     * Starts as 256, and setFlags overwrites the whole value; nothing here combines or tests bits.
     */
    private int flags = 256;
    /**
     * Returned by getNodeKind; stays TypeReference.DEFAULT unless package code replaces it.
     */
    TypeReference nodeKind = TypeReference.DEFAULT;

    /**
     * Each code from 10 to 54 maps to one BuiltInType, and any other code gives null. This
     * numbering does not follow the builtinTypeNames positions: code 16 is DOUBLE while "double"
     * sits at 9, and ANY_SIMPLE_TYPE, NMTOKENS, IDREFS and ENTITIES have no code at all.
     */
    public static BuiltInType fromCode(int code) {
        switch (code) {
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
     * The namespace decides which position range counts, while the name is looked up in one shared
     * list. A name whose position belongs to the other namespace finds no case and falls through
     * to null: "string" under the xpath-datatypes namespace is at position 5, which that switch
     * lacks. A null or different namespace matches neither branch and also gives null.
     */
    public static BuiltInType fromQualifiedName(TypeReference name) {
        if ("http://www.w3.org/2003/11/xpath-datatypes".equals(name.getNamespace())) {
            switch (builtinTypeNames.indexOf(name.getName())) {
                case 0:
                    return BuiltInType.UNTYPED_ATOMIC;
                case 1:
                    return BuiltInType.ANY_ATOMIC_TYPE;
                case 2:
                    return BuiltInType.YEAR_MONTH_DURATION;
                case 3:
                    return BuiltInType.DAY_TIME_DURATION;
            }
        } else if ("http://www.w3.org/2001/XMLSchema".equals(name.getNamespace())) {
            // Only positions 4 to 48 count here; untypedAtomic, anyAtomicType and the two duration
            // subtypes yield null under this namespace.
            switch (builtinTypeNames.indexOf(name.getName())) {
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
            }
        }
        return null;
    }

    public TypeReference getNodeKind() {
        return this.nodeKind;
    }

    /**
     * The qualified name of this type (definition; "anyType" in the XML Schema namespace for
     * anyType), by which a Workspace files the type in its tables.
     */
    public TypeReference getStreamName() {
        return this.definition;
    }

    /**
     * True only when the parent walk reaches a type that is already being visited and that type is
     * not anyType. Example: A's parent is B and B's parent is A. A sets its flag and asks B, B
     * sets its flag and asks A, and A finds its flag set and returns true, which B and then A pass
     * back. A chain that ends in a null parent returns false.
     */
    final boolean isCyclic() {
        if (this.resolving) {
            return this != anyType();
        }
        this.resolving = true;
        SchemaType parentType = getBaseType();
        boolean cyclic = parentType != null ? parentType.isCyclic() : false;
        // The flag is cleared on the way back out so a later call starts fresh; it is not reset if
        // getBaseType or the recursive call throws.
        this.resolving = false;
        return cyclic;
    }

    /**
     * The base type this type derives from (the parent field), not the enclosing schema object
     * that Node2.getParent gives.
     */
    public SchemaType getBaseType() {
        return this.parent;
    }

    /**
     * The one xs:anyType, the root of every derivation chain; made on first use.
     */
    static synchronized SchemaType anyType() {
        // Synchronized so two first callers cannot each build and publish their own instance;
        // later calls return the same object, whose parent stays null.
        if (anyType == null) {
            SchemaType type = new SchemaType();
            type.setLocalName("anyType");
            type.definition = new TypeReference("anyType", "http://www.w3.org/2001/XMLSchema");
            anyType = type;
        }
        return anyType;
    }

    /**
     * index is never assigned in this class, so it reads 0 unless package code sets it.
     */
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
     * Falls back in order: the base type when set, null for anyType itself, and otherwise the
     * owning ViewerPreferences from getOwner, which is null if no owner was assigned.
     */
    @Deprecated
    public Object resolveOwner() {
        if (getBaseType() != null) {
            return getBaseType();
        }
        if (this == anyType()) {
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

    /**
     * anyType() uses this to name the singleton; the name is not checked against builtinTypeNames.
     */
    public void setLocalName(String localName) {
        this.localName = localName;
    }
}
