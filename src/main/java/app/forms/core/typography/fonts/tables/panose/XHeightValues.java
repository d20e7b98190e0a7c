/*
 * Maps the last PANOSE byte, the x-height, from codes 0 through 7 to names.
 */
package app.forms.core.typography.fonts.tables.panose;

import app.forms.imaging.core.BitFlags;

final class XHeightValues extends BitFlags.MultiFlags
{
    XHeightValues ( Class type, Class valueType ) {
        super ( type, valueType );
        addValue ( "Any", ( long ) 0x00 );
        addValue ( "NoFit", ( long ) 0x01 );
        // The Constant codes 2 to 4 and the Ducking codes 5 to 7 share the order Small, Standard,
        // Large, so each Ducking code is its Constant counterpart plus 3.
        addValue ( "Constant_Small", ( long ) 0x02 );
        addValue ( "Constant_Standard", ( long ) 0x03 );
        addValue ( "Constant_Large", ( long ) 0x04 );
        addValue ( "Ducking_Small", ( long ) 0x05 );
        addValue ( "Ducking_Standard", ( long ) 0x06 );
        addValue ( "Ducking_Large", ( long ) 0x07 );
    }
}
