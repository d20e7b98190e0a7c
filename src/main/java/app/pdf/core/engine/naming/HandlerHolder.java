/*
 * Creates one FieldNameResolver on the first getInstance call and returns that same instance on
 * every later call.
 */
package app.pdf.core.engine.naming;

/**
 * Provides the shared {@link FieldNameResolver} instance.
 */
public class HandlerHolder {

    public static FieldNameResolver getInstance() {
        if (instance == null) {
            instance = new FieldNameResolver();
        }
        return instance;
    }

    private static FieldNameResolver instance;
}
