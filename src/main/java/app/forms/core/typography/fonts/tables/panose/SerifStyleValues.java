/*
 * Maps the serif-style byte's sixteen codes, 0 through 15, to names.
 */
package app.forms.core.typography.fonts.tables.panose;

import app.forms.imaging.core.BitFlags;

final class SerifStyleValues extends BitFlags.MultiFlags
{
    SerifStyleValues ( Class type, Class valueType ) {
        super ( type, valueType );
        // Any at 0 and NoFit at 1 keep the same codes as in the other value tables here.
        addValue ( "Any", ( long ) 0x00 );
        addValue ( "NoFit", ( long ) 0x01 );
        // Codes 2 to 10 name serifed shapes and 11 to 13 the Sans shapes, followed by Flared at 14
        // and Rounded at 15.
        addValue ( "Cove", ( long ) 0x02 );
        addValue ( "ObtuseCove", ( long ) 0x03 );
        addValue ( "SquareCove", ( long ) 0x04 );
        addValue ( "ObtuseSquareCove", ( long ) 0x05 );
        addValue ( "Square", ( long ) 0x06 );
        addValue ( "Thin", ( long ) 0x07 );
        addValue ( "Bone", ( long ) 0x08 );
        addValue ( "Exaggerated", ( long ) 0x09 );
        addValue ( "Triangle", ( long ) 0x0a );
        addValue ( "NormalSans", ( long ) 0x0b );
        addValue ( "ObtuseSans", ( long ) 0x0c );
        addValue ( "PerpSans", ( long ) 0x0d );
        addValue ( "Flared", ( long ) 0x0e );
        addValue ( "Rounded", ( long ) 0x0f );
    }
}
