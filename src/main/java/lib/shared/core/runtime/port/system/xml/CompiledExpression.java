package lib.shared.core.runtime.port.system.xml;

/**
 * CompiledExpression represents an expression that has been compiled from its string form.
 */

public abstract class CompiledExpression {

    CompiledExpression() {
    }

    /**
     * Static factory method to create an expression from a string
     */

    public static CompiledExpression compile(String expression) {
        // Compiles without a transform or static context, so no transform is applied.
        return compileWithContext(expression, null, null);
    }

    private static CompiledExpression compileWithContext(String expression, NamespaceSupport env, ParseContext statCon) {
        TypeAnalyzer parser = new TypeAnalyzer(null);
        RawDataRecord cexp = new RawDataRecord(expression, parser.analyze(expression));
        // A transform is applied only when one is given; a null env leaves the compiled record
        // unchanged.
        if (env != null) {
            cexp.applyTransform(env);
        }
        return cexp;
    }

    public abstract void accept(ContextNode credentials);

}
