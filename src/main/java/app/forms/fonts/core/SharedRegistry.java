/*
 * Holds one static BooleanFlag, created at class load and returned by getInstance as a
 * Validatable.
 */
package app.forms.fonts.core;

public final class SharedRegistry 
{
    private static Validatable instance = new BooleanFlag();

    public static Validatable getInstance()
    { return SharedRegistry.instance; }
}
