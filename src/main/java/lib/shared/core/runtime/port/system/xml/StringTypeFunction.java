/*
 * AnyAtomicTypeDatatype that changes nothing except reporting type code 11.
 */
package lib.shared.core.runtime.port.system.xml;

final class StringTypeFunction extends AnyAtomicTypeDatatype {
    @Override
    public final int getTypeCode() {
        return 11;
    }
}
