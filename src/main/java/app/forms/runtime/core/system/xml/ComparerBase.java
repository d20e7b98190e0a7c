package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.ValueHolder;

/**
 * Base of the ordered integral XSD datatypes (xs:int): values come boxed and compare by number.
 */
abstract class ComparerBase extends StringType {
    /** The XML type code of the datatype. */
    public abstract int getNodeType();

    /** Parses the normalized text into the boxed value of the datatype. */
    abstract ValueHolder createResult(String s, NamespaceResolver nameTable, ValidationContext context);

    /** -1, 0 or 1 for two values of this datatype; 2 when they cannot be compared. */
    abstract int compareValues(Object a, Object b);

    @Override
    public int getVariety() {
        // The variety is the type code itself, so a subclass defines both through getNodeType.
        return getNodeType();
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    int comparisonResult(Object a, Object b) {
        // The ordering comes from the subclass, and a 2 from compareValues passes through
        // unchanged to mean not comparable.
        return compareValues(a, b);
    }
}
