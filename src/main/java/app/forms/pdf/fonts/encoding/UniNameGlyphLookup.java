/*
 * Finds a TrueType glyph id for a code by going through its glyph name. The owner's glyph list
 * gives the name, and GlyphNameUtil turns it into a character. The first Windows Unicode (3,1)
 * cmap subtable then maps that character with getCodeLength. A zero result falls back to the post
 * table's name lookup, and names beginning with uni are re-resolved from their numeric suffix.
 */
package app.forms.pdf.fonts.encoding;

import font.encoding.GlyphNameUtil;
import app.forms.fonts.core.NumberValue;
import app.forms.fonts.core.ValueNode;
import app.forms.core.net.compat.system.globalization.Asn1Object;
import app.forms.runtime.core.system.IntFormatter;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Reads the glyph name from base encoding to resolve number with unicode cmap
 */
 final class UniNameGlyphLookup extends AbstractGlyphLookup { 

    public UniNameGlyphLookup( FontEncoding encoding ) {
        super( encoding );
    }

    @Override
    public final ValueNode lookupGlyph( int code ) {
        int name;

        var n = owner.getGlyphList().nameForCode( code );
        char c = GlyphNameUtil.nameToChar( n );

        // Names with no known character skip the cmap and start from 0.
        if( c != '\0' ) {
            name = fontProgram.getTables3().getCmap().getSubtables( 3, 1 )[ 0 ].getCodeLength( c );
        }
        else {
            name = 0;
        }

        if( 
            name == 0 && 
            fontProgram.getTables3().getPost() != null &&
            fontProgram.getTables3().getPost() != null
        ) {
            name = fontProgram.getTables3().getPost().getGlyphIndex( n );
        }

        // names like "uniXXXX" carry the hex code point
        if( 
            Asn1Object.getInstance().getCompareInfo()
                .indexOf( StringUtils2.toLowerInvariant( n ), "uni", 1073741824L ) == 0
        ) {
            try {
                // When the suffix parses, this overrides any cmap or post result.
                char b2 = (char) IntFormatter.parse( StringUtils2.substringRange( n, 3, n.length() - 3 ), 515 );
                name = fontProgram.getTables3().getCmap().getSubtables( 3, 1 )[ 0 ].getCodeLength( b2 );
            }
            catch( Exception e ) {
                // not a hex code; keep the previous result
            }
        }

        // The result is zero when no step found a glyph.
        return new NumberValue( name );
    }

}
