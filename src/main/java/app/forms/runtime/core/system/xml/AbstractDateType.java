package app.forms.runtime.core.system.xml;

/**
 * Base of the XSD datatypes whose values are kept as their collapsed text (xs:anyURI): two values
 * are equal when their texts are, and have no order otherwise.
 */
abstract class AbstractDateType extends StringType {
    AbstractDateType() {
        this.position = 2;
    }

    @Override
    int comparisonResult(Object a, Object b) {
        a = unwrapValue(a);
        b = unwrapValue(b);
        // 2 stands for "no order". A null value is never equal to anything.
        if (a == null || b == null)
            return 2;
        return a.toString().equals(b.toString()) ? 0 : 2;
    }
}
