/*
 * Hands the serif-style value table to BitFlags.register when this class is initialized.
 */
package app.forms.core.typography.fonts.tables.panose;

import app.forms.imaging.core.BitFlags;

public final class SerifStyle extends BitFlags
{
    static {
        BitFlags.register ( new SerifStyleValues ( SerifStyle.class, Integer.class ) );
    }
}
