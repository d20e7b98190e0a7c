package lib.vendor.shaded.core.impl.support.xml.parser;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.SystemFailureException;

/**
 * Parse Exception
 */
public class ParseException2 extends SystemFailureException
{
    private int line;
    private int column;

    public ParseException2(String message, int ln, int col)
    {
        // The message becomes "text. At (line,col)", e.g. "Bad tag. At (3,7)".
        super(StringUtils2.format("{0}. At ({1},{2})", message, ln, col));
        this.line = ln;
        this.column = col;
    }
}
