/*
 * Translates between PDF filter names and the numeric filter types used by
 * FilterChain.createByType. getIndex looks a name up in NAMES and folds full names and
 * abbreviations into one type number. getName goes the other way and returns only the full name.
 * Both throw ArgumentOutOfRangeException2 for anything unmapped. The case labels in getIndex
 * depend on the exact order of NAMES, so inserting an entry shifts every later label.
 */
package lib.pdf.engine.core.filters;

import app.forms.core.util.base.StringIndex;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;

public final class FilterNames {

    // field
    private static final StringIndex NAMES = new StringIndex( "None", "LZWDecode", "LZW", "FlateDecode", "Fl", "ANCIIHexDecode", "ASCIIHexDecode", "AHx", "ASCII85Decode", "A85", "CCITTFaxDecode", "CCF", "RunLengthDecode", "RL", "JBIG2Decode", "DCTDecode", "DCT", "JPXDecode", "Crypt", "Composite" );

    // Method
    public static int getIndex( String s ) {
        // full names and their abbreviations map to the same filter type
        switch ( NAMES.indexOf( s ) ) {
            // Example: "AHx" sits at position 7 of NAMES, so getIndex returns 3, and getName(3)
            // gives back "ASCIIHexDecode", not "AHx".
            case 0:
                return 0;

            case 1:
            case 2:
                return 1;

            case 3:
            case 4:
                return 2;

            case 5:
            case 6:
            case 7:
                return 3;

            case 8:
            case 9:
                return 4;

            case 10:
            case 11:
                return 5;

            case 12:
            case 13:
                return 6;

            case 14:
                return 7;

            case 15:
            case 16:
                return 8;

            case 17:
                return 9;

            case 18:
                return 10;

            case 19:
                return 11;

            default:
                // Any other position, including whatever indexOf reports for a name not in NAMES,
                // is rejected here.
                throw new ArgumentOutOfRangeException2( "Unrecognized filter type." );
        }
    }

    public static String getName( int filterType ) {
        switch ( filterType ) {
            case 0:
                return "None";

            case 1:
                return "LZWDecode";

            case 2:
                return "FlateDecode";

            case 3:
                return "ASCIIHexDecode";

            case 4:
                return "ASCII85Decode";

            case 5:
                return "CCITTFaxDecode";

            case 6:
                return "RunLengthDecode";

            case 7:
                return "JBIG2Decode";

            case 8:
                return "DCTDecode";

            case 9:
                return "JPXDecode";

            case 10:
                return "Crypt";

            case 11:
                return "Composite";

            // Only 0 to 11 are valid, matching the range getIndex can return.
            default:
                throw new ArgumentOutOfRangeException2( "Unrecognized filter type." );
        }
    }
}
