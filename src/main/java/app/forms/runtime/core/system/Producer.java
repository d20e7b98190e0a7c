/*
 * Abstract value source whose produce returns Object, whatever T is.
 */
package app.forms.runtime.core.system;

public abstract class Producer<T>
{
    public abstract Object produce();
}
