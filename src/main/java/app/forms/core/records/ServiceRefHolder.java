/*
 * Exposes one TagIndex created at construction; with no setter, the reference is fixed.
 */
package app.forms.core.records;

import app.forms.imaging.records.TagIndex;

public class ServiceRefHolder extends ElementContext
{
    private TagIndex service;
    
    public final TagIndex getService()
    {
        return this.service;
    }
    
    public ServiceRefHolder()
    {
        this.service = new TagIndex();
    }
}
