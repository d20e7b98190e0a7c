/*
 * Mutable holder for two int arrays. The setters store the given references and the getters return
 * them without copying.
 */
package app.forms.fonts.core;

final class IntArrayPair 
{

    private int[] second;

    public final void setSecond(final int[] value)
    { second = value; }

    private int[] first;

    public final int[] getSecond()
    { return second; }

    public final void setFirst(final int[] value)
    { first = value; }

    public final int[] getFirst()
    {  return first; }
}
