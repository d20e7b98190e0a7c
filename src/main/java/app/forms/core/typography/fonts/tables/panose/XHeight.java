/*
 * Hands the x-height value table to BitFlags.register when this class is initialized.
 */
package app.forms.core.typography.fonts.tables.panose;

import app.forms.imaging.core.BitFlags;

public final class XHeight extends BitFlags
{
    static {
        BitFlags.register ( new XHeightValues ( XHeight.class, Integer.class ) );
    }
}
