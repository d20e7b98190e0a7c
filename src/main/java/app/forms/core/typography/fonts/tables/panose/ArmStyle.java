/*
 * Hands the arm-style value table to BitFlags.register once, when the JVM initializes this class.
 */
package app.forms.core.typography.fonts.tables.panose;

import app.forms.imaging.core.BitFlags;

public final class ArmStyle extends BitFlags
{
    static {
        BitFlags.register ( new ArmStyleValues ( ArmStyle.class,
                Integer.class ) );
    }
}
