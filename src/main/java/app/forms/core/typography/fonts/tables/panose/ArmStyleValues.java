/*
 * Names the arm-style byte of a PANOSE classification, mapping twelve consecutive codes, 0 through
 * 11, to names. Codes 2 to 6 are the straight-arm variants and 7 to 11 the non-straight ones.
 */
package app.forms.core.typography.fonts.tables.panose;

import app.forms.imaging.core.BitFlags;

final class ArmStyleValues extends BitFlags.MultiFlags
{
    ArmStyleValues ( Class type, Class valueType ) {
        super ( type, valueType );
        // Any at 0 and NoFit at 1 open every value table in this package. In this table the same
        // five arm shapes then repeat: Horizontal is 2 and 7, and DoubleSerif is 6 and 11.
        addValue ( "Any", ( long ) 0x00 );
        addValue ( "NoFit", ( long ) 0x01 );
        addValue ( "StraightArms_Horizontal", ( long ) 0x02 );
        addValue ( "StraightArms_Wedge", ( long ) 0x03 );
        addValue ( "StraightArms_Vertical", ( long ) 0x04 );
        addValue ( "StraightArms_SingleSerif", ( long ) 0x05 );
        addValue ( "StraightArms_DoubleSerif", ( long ) 0x06 );
        addValue ( "NonStraightArms_Horizontal", ( long ) 0x07 );
        addValue ( "NonStraightArms_Wedge", ( long ) 0x08 );
        addValue ( "NonStraightArms_Vertical", ( long ) 0x09 );
        addValue ( "NonStraightArms_SingleSerif", ( long ) 0x0a );
        addValue ( "NonStraightArms_DoubleSerif", ( long ) 0x0b );
    }
}
