package app.forms.fonts.core;

/**
 * Runs a Type 1 charstring: numbers go on the operand stack and each operator is handed to the
 * listener by name. It keeps the font's subroutines for the listener's callsubr.
 */
final class FontProgramImpl extends FontProgram
{
    private final ScaleHelper subroutines;

    /**
     * The subroutines are only stored here; step does not use them.
     */
    public FontProgramImpl(ScaleHelper subroutines)
    {
        this.subroutines = subroutines;
    }

    final ScaleHelper getSubroutines()
    {
        return subroutines;
    }

    @Override
    protected final SourceCursor createReader(BufferStack stack)
    {
        return new CharStringReader(stack, 1);
    }

    @Override
    protected final void step(SourceCursor reader)
    {
        CharStringReader charString = (CharStringReader) reader;
        // Operand kind 0 marks an operator, whose name goes to the listener; anything else is read
        // as a number.
        if (charString.getOperandKind() == 0)
        {
            getListener().writeLine(charString.getOperatorName());
        }
        else
        {
            // Every number is pushed as a double, whatever its encoding in the charstring.
            tables.pushDouble(charString.readNumber());
        }
    }
}
