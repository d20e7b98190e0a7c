/*
 * Contract for turning text into a name, with a Resolver supplied for lookups.
 */
package app.forms.runtime.core.system;

public interface NameResolver
{
    String resolveName(String text, Resolver resolver);
}
