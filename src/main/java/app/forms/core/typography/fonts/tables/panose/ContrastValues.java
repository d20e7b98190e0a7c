/*
 * Maps the contrast byte's codes 0 through 9 to names, with codes 2 to 9 rising from None to
 * VeryHigh.
 */
package app.forms.core.typography.fonts.tables.panose;

import app.forms.imaging.core.BitFlags;

final class ContrastValues extends BitFlags.MultiFlags
{
    ContrastValues ( Class type, Class valueType ) {
        super ( type, valueType );
        addValue ( "Any", ( long ) 0x00 );
        addValue ( "NoFit", ( long ) 0x01 );
        // Code 2, None, is a real rating, unlike 0 (Any) and 1 (NoFit).
        addValue ( "None", ( long ) 0x02 );
        addValue ( "VeryLow", ( long ) 0x03 );
        addValue ( "Low", ( long ) 0x04 );
        addValue ( "MediumLow", ( long ) 0x05 );
        addValue ( "Medium", ( long ) 0x06 );
        addValue ( "MediumHigh", ( long ) 0x07 );
        addValue ( "High", ( long ) 0x08 );
        addValue ( "VeryHigh", ( long ) 0x09 );
    }
}
