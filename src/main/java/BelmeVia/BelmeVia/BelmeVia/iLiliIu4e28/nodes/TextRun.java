/*
 * Node for a run of text that pairs an integer length with a font Frame; it is built only from a
 * source Frame2, and the font is kept by reference and stays null until setRunFont is called.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.core.records.Frame;

public final class TextRun extends BaseNode
{
    private int runLength;
    private Frame runFont;

    public TextRun(Frame2 source)
    {
        super(source);
    }

    public final void setRunFont(Frame font)
    {
        this.runFont = font;
    }

    public final Frame getRunFont()
    {
        return runFont;
    }

    public final void setRunLength(int length)
    {
        this.runLength = length;
    }

    public final int getRunLength()
    {
        return runLength;
    }
}
