/*
 * Field record with an int level and a tag array reference, both stored unchecked, plus isEnabled
 * read from inherited flag 14.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

import app.forms.common.runtime.interop.system.core.ArrayBase;

public class Tagged extends BaseField {
    public Tagged(Descriptor ref) {
        super(ref);
    }

    public final void setLevel(int value)
    {
        level = value;
    }

    public final int getLevel()
    {
        return level;
    }

    public final ArrayBase getTag()
    {
        return tag;
    }

    public final boolean isEnabled()
    {
        return hasFlag(14);
    }

    public final void setTag(ArrayBase value)
    {
        tag = value;
    }

    /**
     * Held by reference and null until setTag runs; no copy is taken.
     */
    private ArrayBase tag;
    private int level;
}
