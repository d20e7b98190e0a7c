/*
 * Hands the stroke-variation value table to BitFlags.register when this class is initialized.
 */
package app.forms.core.typography.fonts.tables.panose;

import app.forms.imaging.core.BitFlags;

public final class StrokeVariation extends BitFlags
{
    static {
        BitFlags.register ( new StrokeVariationValues ( StrokeVariation.class, Integer.class ) );
    }
}
