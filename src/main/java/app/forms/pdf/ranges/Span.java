package app.forms.pdf.ranges;

import app.forms.pdf.common.CharsetErrors.StringHelper;

public class Span
{
    @Override
    public String toString()
    {
        // Always returns "from=, to=null"-style text built from literal nulls, whatever the
        // instance holds.
        return StringHelper.concatObjects("from=", null,
                                          ", to=") + null;
    }
}
