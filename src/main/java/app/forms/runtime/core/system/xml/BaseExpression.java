/*
 * Abstract document node builder that caches a value and leaves evaluation to subclasses.
 */
package app.forms.runtime.core.system.xml;

public abstract class BaseExpression extends DocumentNodeBuilder {
    Object cachedValue;

    protected BaseExpression() {
    }

    abstract QName evaluate();

    abstract boolean matches();
}
