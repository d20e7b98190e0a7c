/*
 * Hands the midline value table to BitFlags.register when this class is initialized.
 */
package app.forms.core.typography.fonts.tables.panose;

import app.forms.imaging.core.BitFlags;

public final class Midline extends BitFlags
{
    static {
        BitFlags.register ( new MidlineValues ( Midline.class, Integer.class ) );
    }
}
