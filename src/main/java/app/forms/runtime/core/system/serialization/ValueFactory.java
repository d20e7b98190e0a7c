/*
 * Contract for creating a value from a StateBox.
 */
package app.forms.runtime.core.system.serialization;

public interface ValueFactory
{
    Object create(StateBox state);
}
