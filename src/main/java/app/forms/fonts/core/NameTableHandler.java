/*
 * Interprets one operand per step through the DictOperandReader that createReader supplies and
 * step casts back. Operator names are written to the listener as lines, integer and real numbers
 * are pushed onto tables as doubles, and any other operand kind is ignored.
 */
package app.forms.fonts.core;

final class NameTableHandler extends FontProgram {

    @Override
    protected final void step(SourceCursor reader) {
        DictOperandReader nameReader = (DictOperandReader)reader;
        switch (nameReader.operandKind()) {
            case 0:
                    getListener().writeLine(nameReader.readOperatorName());
                break;
            case 1:
                tables.pushDouble(nameReader.readNumber());
                break;
            case 2:
                tables.pushDouble(nameReader.readReal());
                break;
        }
    }

    @Override
    protected final SourceCursor createReader(BufferStack r) {
        return new DictOperandReader(r);
    }

}
