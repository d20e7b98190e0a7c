/*
 * Keeps a PostScript number stack in parallel arrays: types holds a tag per stack slot, while int
 * and double values sit in separate arrays with their own tops. Pushing bumps the shared top and
 * the typed top together; popping reads the tag at the top to pick the array, so tags and typed
 * tops must stay in step.
 */
package app.forms.fonts.core;

/**
 * A stack of PostScript numbers; type tags are 1 for int and 2 for double.
 */
final class PsNumberStack
{
    private double[] doubles = new double[100];
    private int[] ints = new int[100];
    private int[] types = new int[100];
    private int top;
    private int doubleTop;
    private int intTop;

    public PsNumberStack()
    {
        this.reset();
    }

    private int topType()
    {
        return this.types[this.top];
    }

    public final void reset()
    {
        // Every top starts at -1, so an empty stack has size zero and the first push lands at
        // index 0.
        this.doubleTop = this.intTop = this.top = -1;
    }

    public final int size() { return this.top + 1; }

    /**
     * relativeIndex counts back from the top of whichever array the top entry's tag selects; 0 is
     * the top value itself.
     */
    public final double peekDouble(int relativeIndex)
    {
        switch (this.topType())
        {
            case 1:
                return this.ints[this.intTop - relativeIndex];
            case 2:
                return this.doubles[this.doubleTop - relativeIndex];
            default:
                throw new FontStateException("Unexpected PS object type in PS program.");
        }
    }

    public final double popDouble()
    {
        switch (this.topType())
        {
            case 1:
                --this.top;
                return this.ints[this.intTop--];
            case 2:
                --this.top;
                return this.doubles[this.doubleTop--];
            default:
                throw new FontStateException("Unexpected PS object type in PS program.");
        }
    }

    public final void pushDouble(double value)
    {
        // allocate more memory if necessary
        if ((this.doubleTop + 1) >= doubles.length)
        {
            int index = 0;

            double[] temp = new double[doubles.length << 1];
            while (index < doubles.length)
            {
                temp[index] = doubles[index];
                index++;
            }
            doubles = temp;

            if (doubles.length > types.length)
            {
                int[] tempIntArray = new int[doubles.length];
                index = 0;
                while (index < types.length)
                {
                    tempIntArray[index] = types[index];
                    index++;
                }
                types = tempIntArray;
            }
        }

        ++this.top;
        ++this.doubleTop;
        this.doubles[this.doubleTop] = value;
        this.types[this.top] = 2;
    }
}
