package lib.shared.core.runtime.port.system.xml;

/**
 * xs:ENTITY: a name (checked as xs:Name) that refers to an unparsed entity.
 */
final class EntityDatatype extends NCNameFunction {
    /**
     * Everything but these two codes comes from NCNameFunction.
     */
    @Override
    public int getTokenizedType() {
        return 4;
    }

    @Override
    public int getTypeCode() {
        return 39;
    }
}
