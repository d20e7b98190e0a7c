/*
 * Maps the weight byte's codes 0 through 11 to names, from VeryLight at 2 to Nord at 11.
 */
package app.forms.core.typography.fonts.tables.panose;

import app.forms.imaging.core.BitFlags;

final class WeightValues extends BitFlags.MultiFlags
{
    WeightValues ( Class type, Class valueType ) {
        super ( type, valueType );
        addValue ( "Any", ( long ) 0x00 );
        addValue ( "NoFit", ( long ) 0x01 );
        // Codes 2 to 11 are ten named weights, following the shared Any and NoFit at 0 and 1. For
        // example, Book is 5 and Bold is 8.
        addValue ( "VeryLight", ( long ) 0x02 );
        addValue ( "Light", ( long ) 0x03 );
        addValue ( "Thin", ( long ) 0x04 );
        addValue ( "Book", ( long ) 0x05 );
        addValue ( "Medium", ( long ) 0x06 );
        addValue ( "Demi", ( long ) 0x07 );
        addValue ( "Bold", ( long ) 0x08 );
        addValue ( "Heavy", ( long ) 0x09 );
        addValue ( "Black", ( long ) 0x0a );
        addValue ( "Nord", ( long ) 0x0b );
    }
}
