/*
 * Interprets one script token per step: an operator name goes to the listener, and an integer or
 * real is pushed onto tables as a double. When the listener is a FontOptions, its hinted mark is
 * cleared before the token is handled. If the mark is still clear afterwards, every source byte
 * the token consumed is copied into that listener's header.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;

final class TokenEditor extends FontProgram
{
    
    @Override
    protected final SourceCursor createReader(final BufferStack stack)
    { return new ScriptTokenReader(stack); }


    @Override
    protected final void step(final SourceCursor reader) 
    {
        final ScriptTokenReader script = ((ScriptTokenReader)(reader));
        int readCounter;
        int stmt;
        // The listener may be any type; byte copying only happens when it is a FontOptions.
        final FontOptions pointStmt = Coercions.castOrNull(this.getListener(), FontOptions.class);
        // The start position is saved before the token is read, so the copy below can cover
        // exactly this token's bytes.
        readCounter = script.getPosition();
        // Anything run while handling the token that sets hinted back to true suppresses the byte
        // copy for this token.
        if(pointStmt != null)
        { pointStmt.setHinted(false); }
        stmt = script.readTokenType();
        switch (stmt) {
            case 0:
                getListener().writeLine(script.readOperatorName());
            break;
            case 1:
                tables.pushDouble((double)script.readInt());
            break;
            case 2:
                tables.pushDouble(script.readReal());
            break;
            // Any other token type is consumed without a push or output, but its bytes can still
            // be copied.
            default:
        }
        final int readEnd = script.getPosition();
        if(pointStmt == null)
        { return; }        
        if(pointStmt.isHinted())
        { return; }

        // copy the bytes consumed by this token
        while(readCounter < readEnd)
        {
            pointStmt.getHeader().writeByte(script.getSource().readByte(readCounter));
            ++readCounter;
        }
    }
}
