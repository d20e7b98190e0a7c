/*
 * Stores a single int version with a plain getter and setter.
 */
package app.forms.fonts.core;

final class VersionHolder
{
    private int version;
    
    public final int getVersion()
    {
        return version;
    }
    
    public final void setVersion(int value)
    {
        version = value;
    }      
}
