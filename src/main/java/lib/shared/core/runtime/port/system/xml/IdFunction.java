/*
 * A string datatype with type code 28 and tokenized type 0; parsing wraps the normalized input in
 * a StringResult and ignores the transform and context.
 */
package lib.shared.core.runtime.port.system.xml;

final class IdFunction extends StringDatatype {
    
    @Override
    public final int getTokenizedType() {
        return 0;
    }
    
    @Override
    public final int getTypeCode() {
        return 28;
    }
    
    @Override
    public final Object parseValue(String input, TextTransform transform, NamespaceSupport context) {
        return new StringResult(normalize(input));
    }
}
