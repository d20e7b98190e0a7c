/*
 * Keeps three TripleKey objects created at construction and exposes each through a getter and a
 * copy method.
 */
package app.forms.core.records;

public final class TripleStateHolder
{
    private TripleKey first;
    private TripleKey second;
    private TripleKey third;
    
    public final TripleKey getSecond()
    {
        return this.second;
    }
    
    public final void copyThirdTo(TripleKey dest)
    {
        // This hands the stored key to dest.copyTo, so TripleKey.copyTo decides which object
        // receives the state; a null dest throws NullPointerException.
        dest.copyTo(this.third);
    }
    
    public final TripleKey getThird()
    {
        return this.third;
    }
    
    public final void copySecondTo(TripleKey dest)
    {
        dest.copyTo(this.second);
    }
    
    public final TripleKey getFirst()
    {
        return this.first;
    }
    
    public final void copyFirstTo(TripleKey dest)
    {
        // Same pattern as copyThirdTo, applied to the first key.
        dest.copyTo(this.first);
    }
    
    public TripleStateHolder()
    {
        this.first = new TripleKey();
        this.second = new TripleKey();
        this.third = new TripleKey();
    }
}
