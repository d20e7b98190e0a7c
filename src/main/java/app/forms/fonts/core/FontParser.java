/*
 * Turns an operation's first operand into a font by wrapping the operation in an SfntFont and
 * letting FontTableBuilder fill it from a StreamReader on the operand; the reader is disposed even
 * when reading fails.
 */
package app.forms.fonts.core;

import app.forms.core.internal.platform.system.io.EndOfStreamException;

final /*package*/
class
        FontParser extends FontCreator
{
    public FontParser() { }

    @Override
    public final Font2 createFont(Operation op)
    {
        try
        {
            element = op.getOperands()[0];
            font = new SfntFont(op);
            StreamReader fontFileReader = new StreamReader(element.getValueType(), element.getPosition());
            try {
                font = new FontTableBuilder(fontFileReader, font).write();
            }
            finally { fontFileReader.dispose(); }
        }
        catch (EndOfStreamException se) {
            // Running out of data is tolerated only at error policy level 1, and the font is then
            // returned as far as it was built.
            if (ErrorPolicy.getInstance().getLevel() != 1)
                throw new WrappedFontException("Unexpected font parsing exception", se);
        }
        catch (FontException f) { throw f; }
        catch (RuntimeException re) {
            // FontException passes through the catch above unchanged; any other runtime failure is
            // wrapped.
            throw new WrappedFontException("Unexpected font parsing exception", re);
        }

        return font;
    }

    private SfntFont font; private QualifiedName element;
}
