/*
 * Range type whose toString builds a from/to label string around two null values.
 */
package app.forms.pdf.ranges;

import app.forms.common.runtime.interop.system.core.StringUtils2;

public class Span
{
    @Override
    public String toString()
    {
        return StringUtils2.concatObjects("from=", null,
                                          ", to=") + null;
    }
}
