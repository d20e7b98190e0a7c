/*
 * An abstract Term base that carries one untyped, package-visible context value for subclasses.
 */
package lib.shared.core.runtime.port.system.xml;

public abstract class ContextHolder  extends Term{
    protected ContextHolder(){}
    
    Object context;
}
