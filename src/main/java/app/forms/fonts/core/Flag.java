package app.forms.fonts.core;

/**
 * Immutable holder for one boolean, fixed at construction and read with isSet.
 */
public class Flag 
{
    private boolean value = false;

    public boolean isSet(){ return value;}

    public Flag(final boolean value)
    {
        this.value = value;
    }
}
