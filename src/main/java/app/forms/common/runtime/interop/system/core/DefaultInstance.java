/*
 * Exposes one shared, eagerly created DefaultInstance, a ConvertibleValue subclass, through
 * INSTANCE.
 */
package app.forms.common.runtime.interop.system.core;

/**
 * Default singleton instance holder.
 *
 */
public class DefaultInstance extends ConvertibleValue {
    public static final DefaultInstance INSTANCE= new DefaultInstance();
}
