/*
 * Maps codes 0 through 5 of the first PANOSE byte, the family type, to names.
 */
package app.forms.core.typography.fonts.tables.panose;

import app.forms.imaging.core.BitFlags;

final class FamilyTypeValues extends BitFlags.MultiFlags
{
    FamilyTypeValues ( Class type, Class valueType ) {
        super ( type, valueType );
        addValue ( "Any", ( long ) 0x00 );
        addValue ( "NoFit", ( long ) 0x01 );
        // Codes 2 to 5 name the family kind, while 0 and 1 are the shared Any and NoFit.
        addValue ( "TextAndDisplay", ( long ) 0x02 );
        addValue ( "Script", ( long ) 0x03 );
        addValue ( "Decorative", ( long ) 0x04 );
        addValue ( "Pictorial", ( long ) 0x05 );
    }
}
