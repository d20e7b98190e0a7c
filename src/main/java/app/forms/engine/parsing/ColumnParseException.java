/*
 * Exception that carries a zero-based column index with its message and reports that column
 * one-based when the message is read.
 */
package app.forms.engine.parsing;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public final class ColumnParseException extends ManagedException {
    private int column;

    public ColumnParseException(String message, int column) {
        super(message);
        this.column = column;
    }

    public final int getColumn() {
        return this.column;
    }

    public final void setColumn(int i) {
        this.column = i;
    }

    @Override // app.imaging.engine.image.internal.runtime.exceptions.ManagedException, java.lang.Throwable
    public final String getMessage() {
        // The stored column gets one added for display, so a column of 4 reads as column 5 after
        // the base message.
        return StringUtils2.format("{0} (column {1})", super.getMessage(), this.column + 1);
    }
}
