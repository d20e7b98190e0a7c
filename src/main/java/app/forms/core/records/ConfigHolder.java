/*
 * Wraps one ComplexRecord as an element context.
 */
package app.forms.core.records;

public class ConfigHolder extends ElementContext
{
    private ComplexRecord config;
    
    public final void setConfig(ComplexRecord value)
    {
        this.config = value;
    }
    
    public final ComplexRecord getConfig()
    {
        return this.config;
    }
    
    public ConfigHolder()
    {
        // The config is created eagerly, so getConfig returns non-null until setConfig passes
        // null.
        this.config = new ComplexRecord();
    }
}
