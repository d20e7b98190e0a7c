/*
 * Maps the proportion byte's codes 0 through 9 to names, ending with Monospaced at 9.
 */
package app.forms.core.typography.fonts.tables.panose;

import app.forms.imaging.core.BitFlags;

final class ProportionValues extends BitFlags.MultiFlags
{
    ProportionValues ( Class type, Class valueType ) {
        super ( type, valueType );
        addValue ( "Any", ( long ) 0x00 );
        addValue ( "NoFit", ( long ) 0x01 );
        addValue ( "OldStyle", ( long ) 0x02 );
        addValue ( "Modern", ( long ) 0x03 );
        // From code 5 the width classes alternate wider and narrower: Expanded 5, Condensed 6,
        // VeryExpanded 7, VeryCondensed 8.
        addValue ( "EvenWidth", ( long ) 0x04 );
        addValue ( "Expanded", ( long ) 0x05 );
        addValue ( "Condensed", ( long ) 0x06 );
        addValue ( "VeryExpanded", ( long ) 0x07 );
        addValue ( "VeryCondensed", ( long ) 0x08 );
        addValue ( "Monospaced", ( long ) 0x09 );
    }
}
