/*
 * Maps the letterform byte's sixteen codes, 0 through 15, to names.
 */
package app.forms.core.typography.fonts.tables.panose;

import app.forms.imaging.core.BitFlags;

final class LetterformValues extends BitFlags.MultiFlags
{
    LetterformValues ( Class type, Class valueType ) {
        super ( type, valueType );
        addValue ( "Any", ( long ) 0x00 );
        addValue ( "NoFit", ( long ) 0x01 );
        // Codes 2 to 8 are the Normal shapes and 9 to 15 the Oblique ones, in the same order, so
        // an Oblique code is its Normal counterpart plus 7. For example, Normal_Boxed at 4 pairs
        // with Oblique_Boxed at 11.
        addValue ( "Normal_Contact", ( long ) 0x02 );
        addValue ( "Normal_Weighted", ( long ) 0x03 );
        addValue ( "Normal_Boxed", ( long ) 0x04 );
        addValue ( "Normal_Flattened", ( long ) 0x05 );
        addValue ( "Normal_Rounded", ( long ) 0x06 );
        addValue ( "Normal_OffCenter", ( long ) 0x07 );
        addValue ( "Normal_Square", ( long ) 0x08 );
        addValue ( "Oblique_Contact", ( long ) 0x09 );
        addValue ( "Oblique_Weighted", ( long ) 0x0a );
        addValue ( "Oblique_Boxed", ( long ) 0x0b );
        addValue ( "Oblique_Flattened", ( long ) 0x0c );
        addValue ( "Oblique_Rounded", ( long ) 0x0d );
        addValue ( "Oblique_OffCenter", ( long ) 0x0e );
        addValue ( "Oblique_Square", ( long ) 0x0f );
    }
}
