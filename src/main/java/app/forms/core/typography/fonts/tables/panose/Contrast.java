/*
 * Hands the contrast value table to BitFlags.register when this class is initialized.
 */
package app.forms.core.typography.fonts.tables.panose;

import app.forms.imaging.core.BitFlags;

public final class Contrast extends BitFlags
{
    static {
        BitFlags.register ( new ContrastValues ( Contrast.class, Integer.class ) );
    }
}
