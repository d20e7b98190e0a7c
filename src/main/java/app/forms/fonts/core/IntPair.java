/*
 * Mutable pair of ints, each read and written through its own getter and setter; both start at
 * zero.
 */
package app.forms.fonts.core;

final /*package*/
class
        IntPair
{
    private int first;
    private int second;
    public final void setFirst(int value) { first = value; }
    public final int getSecond() { return second; }
    public final int getFirst() { return first; }
    public final void setSecond(int value) { second = value; }
}
