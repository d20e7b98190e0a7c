package app.forms.fonts.core;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

/**
 * The entries of an array a Type 1 font builds with "dup ... put" (Encoding differences, Subrs),
 * in the order read, each a ByteSlice2 holding its index (the last code), its kind and its data,
 * with the highest index seen.
 */
final class CodeTableStack
{
    private final ResizableList<ByteSlice2> tables = new ResizableList<ByteSlice2>();
    /**
     * It starts at -1 so that an entry with index 0 is still higher.
     */
    private int maxCode = -1;

    public final ResizableList<ByteSlice2> getTables()
    {
        return tables;
    }

    /** The highest index among the entries, -1 while there are none. */
    public final int getMaxCode()
    {
        return maxCode;
    }

    /**
     * The value is stored as given and is not checked against the entries in the list.
     */
    public final void setMaxCode(int value)
    {
        maxCode = value;
    }
}
