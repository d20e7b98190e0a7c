/*
 * Hands the proportion value table to BitFlags.register when this class is initialized.
 */
package app.forms.core.typography.fonts.tables.panose;

import app.forms.imaging.core.BitFlags;

public final class Proportion extends BitFlags
{
    static {
        BitFlags.register ( new ProportionValues ( Proportion.class,
                Integer.class ) );
    }
}
