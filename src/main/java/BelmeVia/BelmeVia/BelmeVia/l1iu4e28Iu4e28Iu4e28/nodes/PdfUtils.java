package BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes;

import app.text.writer.TokenStack;

public class PdfUtils {
    /**
     * Returns true only when the stack is not at an indent and is at a line break.
     */
    public static boolean isWritable(TokenStack stack) {
        if (stack.isIndent()) {
            return false;
        }
        return stack.isLineBreak();
    }

    // Resolves an indirect object to its value; other objects are returned as they are.
    public static PdfObject unwrap(PdfObject object) {
        return object instanceof PdfStringObject ? (PdfObject) object.getValue() : object;
    }
}
