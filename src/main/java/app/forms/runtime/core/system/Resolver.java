package app.forms.runtime.core.system;

public interface Resolver
{
    /**
     * Returns an object for the given SystemType.
     */
    Object resolve(SystemType type);
}
