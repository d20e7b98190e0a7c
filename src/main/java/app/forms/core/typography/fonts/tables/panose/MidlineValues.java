/*
 * Maps the midline byte's codes 0 through 13 to names.
 */
package app.forms.core.typography.fonts.tables.panose;

import app.forms.imaging.core.BitFlags;

final class MidlineValues extends BitFlags.MultiFlags
{
    MidlineValues ( Class type, Class valueType ) {
        super ( type, valueType );
        addValue ( "Any", ( long ) 0x00 );
        addValue ( "NoFit", ( long ) 0x01 );
        // From code 2 on, names come in groups of three per midline height (Standard, High,
        // Constant, Low), each ordered Trimmed, Pointed, Serifed. So Constant_Pointed is 2 + 2*3 +
        // 1 = 9.
        addValue ( "Standard_Trimmed", ( long ) 0x02 );
        addValue ( "Standard_Pointed", ( long ) 0x03 );
        addValue ( "Standard_Serifed", ( long ) 0x04 );
        addValue ( "High_Trimmed", ( long ) 0x05 );
        addValue ( "High_Pointed", ( long ) 0x06 );
        addValue ( "High_Serifed", ( long ) 0x07 );
        addValue ( "Constant_Trimmed", ( long ) 0x08 );
        addValue ( "Constant_Pointed", ( long ) 0x09 );
        addValue ( "Constant_Serifed", ( long ) 0x0a );
        addValue ( "Low_Trimmed", ( long ) 0x0b );
        addValue ( "Low_Pointed", ( long ) 0x0c );
        addValue ( "Low_Serifed", ( long ) 0x0d );
    }
}
