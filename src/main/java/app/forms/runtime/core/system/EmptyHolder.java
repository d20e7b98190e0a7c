/*
 * Shared stateless singleton; INSTANCE is created once when the class initializes.
 */
package app.forms.runtime.core.system;

public class EmptyHolder {

    public static final EmptyHolder INSTANCE = new EmptyHolder();
}
