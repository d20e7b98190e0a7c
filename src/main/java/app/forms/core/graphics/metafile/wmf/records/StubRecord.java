/*
 * Adds nothing to ShortType except its own fixed getRemaining value.
 */
package app.forms.core.graphics.metafile.wmf.records;

import app.forms.imaging.fileformats.internal.records.ShortType;

final public class StubRecord extends ShortType
{
    @Override
    final public int getRemaining()
    {
        return 298;
    }
}
