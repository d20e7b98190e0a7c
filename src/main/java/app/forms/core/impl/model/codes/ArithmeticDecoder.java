/*
 * Holds a readiness flag and a count, exposed only through read-only getters.
 */
package app.forms.core.impl.model.codes;

public class ArithmeticDecoder
{
    private boolean ready;

    private int count;

    public boolean isReady()
    {
        return ready;
    }

    public int getCount()
    {
        return count;
    }
}
