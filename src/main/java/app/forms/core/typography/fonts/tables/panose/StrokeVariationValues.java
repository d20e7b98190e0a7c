/*
 * Maps the stroke-variation byte's codes 0 through 8 to names.
 */
package app.forms.core.typography.fonts.tables.panose;

import app.forms.imaging.core.BitFlags;

final class StrokeVariationValues extends BitFlags.MultiFlags
{
    StrokeVariationValues ( Class type, Class valueType ) {
        super ( type, valueType );
        addValue ( "Any", ( long ) 0x00 );
        addValue ( "NoFit", ( long ) 0x01 );
        // Codes are grouped by rate of change: Gradual is 2 to 5, Rapid is 6 to 7, and Instant has
        // the single code 8.
        addValue ( "Gradual_Diagonal", ( long ) 0x02 );
        addValue ( "Gradual_Transitional", ( long ) 0x03 );
        addValue ( "Gradual_Vertical", ( long ) 0x04 );
        addValue ( "Gradual_Horizontal", ( long ) 0x05 );
        addValue ( "Rapid_Vertical", ( long ) 0x06 );
        addValue ( "Rapid_Horizontal", ( long ) 0x07 );
        addValue ( "Instant_Vertical", ( long ) 0x08 );
    }
}
