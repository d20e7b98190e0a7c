package app.forms.runtime.core.system;

public interface Resolver
{
    /**
     * Returns an object for the given BasicRasterizer.
     */
    Object resolve(BasicRasterizer type);
}
