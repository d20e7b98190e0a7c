package app.forms.fonts.core;

/**
 * Runs a Type 2 (CFF) charstring: numbers go on the operand stack and each operator is handed to
 * the listener by name. The program counts the stem hints declared so far, so that it can step
 * over the mask bytes that follow hintmask and cntrmask.
 */
final class ProgramLoader extends FontProgram
{
    /**
     * Counts stem hints over every step of this loader; it is only ever increased in this class.
     */
    private int stemCount;

    public ProgramLoader()
    {
    }

    @Override
    protected final SourceCursor createReader(BufferStack stack)
    {
        return new CharStringReader(stack, 2);
    }

    @Override
    protected final void step(SourceCursor reader)
    {
        CharStringReader charString = (CharStringReader) reader;
        switch (charString.getOperandKind())
        {
            case 1:
                tables.pushDouble(charString.readNumber());
                break;
            case 2:
                tables.pushDouble(charString.readReal());
                break;
            default:
                String operator = charString.getOperatorName();
                boolean mask = "hintmask".equals(operator) || "cntrmask".equals(operator);
                // stem pairs on the stack (a leading odd operand is the width); before a mask
                // they are the implied vstem hints
                if (mask || "hstem".equals(operator) || "vstem".equals(operator)
                        || "hstemhm".equals(operator) || "vstemhm".equals(operator))
                {
                    // Integer division drops a leading odd operand, the width: 5 operands count 2
                    // stems.
                    stemCount += tables.size() / 2;
                }
                getListener().writeLine(operator);
                if (mask)
                {
                    // One mask byte per eight stems, rounded up: 9 stems skip 2 bytes. The loop
                    // also stops when the reader reaches the end of the program.
                    for (int i = (stemCount + 7) / 8; i > 0 && reader.advance(); i--)
                    {
                    }
                }
                break;
        }
    }
}
