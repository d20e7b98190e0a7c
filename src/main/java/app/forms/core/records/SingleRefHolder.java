/*
 * Holds one BoxBounds, created eagerly and returned or replaced by reference.
 */
package app.forms.core.records;

import app.forms.imaging.records.BoxBounds;

public class SingleRefHolder extends ElementContext
{
    private BoxBounds item;
    
    public final void setItem(BoxBounds value)
    {
        this.item = value;
    }
    
    public final BoxBounds getItem()
    {
        return this.item;
    }
    
    public SingleRefHolder()
    {
        // Non-null at first, but setItem stores any value, including null.
        this.item = new BoxBounds();
    }
}
