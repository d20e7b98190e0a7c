/*
 * Base for value sources tied to an inclusive range of character codes. covers tests the range,
 * and equalsValueAt runs the subclass's matchesAt, then calls adjust only when that reports a
 * match.
 */
package app.forms.engine.fonts;

abstract class CharCodeRange implements ValueSource
{
    protected int firstChar;
    protected int lastChar;
    protected CharCodeRange(int firstChar, int lastChar)
    {
        this.firstChar = firstChar;
        this.lastChar = lastChar;
    }
    @Override
    public final boolean equalsValueAt(int index, double value)
    {
        boolean result = matchesAt(index, value);
        if (result)
            adjust(index, value);
        return result;
    }
    @Override
    public final boolean covers(int index)
    {
        // Both ends are inclusive, so a range of 32..126 covers both 32 and 126.
        return index >= firstChar && index <= lastChar;
    }
    @Override
    public abstract boolean matchesAt(int index, double value);
    public final int getLastChar()
    {
        return lastChar;
    }
    public final int getFirstChar()
    {
        return firstChar;
    }
    protected abstract void adjust(int index, double value);
}
