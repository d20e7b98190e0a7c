/*
 * Hands the weight value table to BitFlags.register when this class is initialized.
 */
package app.forms.core.typography.fonts.tables.panose;

import app.forms.imaging.core.BitFlags;

public final class Weight extends BitFlags
{
    static {
        BitFlags.register ( new WeightValues ( Weight.class,
                Integer.class ) );
    }
}
