/*
 * Hands the letterform value table to BitFlags.register when this class is initialized.
 */
package app.forms.core.typography.fonts.tables.panose;

import app.forms.imaging.core.BitFlags;

public final class Letterform extends BitFlags
{
    static {
        BitFlags.register ( new LetterformValues ( Letterform.class, Integer.class ) );
    }
}
