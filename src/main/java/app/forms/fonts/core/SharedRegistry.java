package app.forms.fonts.core;

public final class SharedRegistry 
{
    /**
     * One shared instance, created when the class loads.
     */
    private static FontCacheEntry instance = new BooleanFlag();

    public static FontCacheEntry getInstance()
    { return SharedRegistry.instance; }
}
