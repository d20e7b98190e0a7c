/*
 * Hands the family-type value table to BitFlags.register when this class is initialized.
 */
package app.forms.core.typography.fonts.tables.panose;

import app.forms.imaging.core.BitFlags;

public final class FamilyType extends BitFlags
{
    static {
        BitFlags.register ( new FamilyTypeValues ( FamilyType.class, Integer.class ) );
    }
}
