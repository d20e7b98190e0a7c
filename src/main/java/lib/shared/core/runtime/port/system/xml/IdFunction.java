package lib.shared.core.runtime.port.system.xml;

/**
 * Accepts between 0 and 28 arguments and wraps the parsed input string in a StringResult.
 */
final class IdFunction extends StringDatatype {
    
    @Override
    public final int getMinArgs() {
        return 0;
    }
    
    @Override
    public final int getMaxArgs() {
        return 28;
    }
    
    @Override
    public final Object evaluateString(String input, TextTransform transform, NamespaceSupport context) {
        return new StringResult(parseString(input));
    }
}
