/*
 * Turns a character code into a glyph value for a composite font by chaining two CMap lookups. The
 * first CMap maps the code to a string that is parsed into a number. The optional encoding CMap
 * then maps that number to a character. Depending on whether the font is closed, the result
 * becomes a glyph id from the descendant font's catalog or a point from the font program's glyph
 * pen.
 */
package app.forms.pdf.fonts.encoding;

import font.encoding.CMapEncoding;
import app.forms.engine.fonts.ElementContext;
import app.forms.fonts.core.NumberValue;
import app.forms.fonts.core.ValueNode;
import app.forms.runtime.core.system.IntFormatter;

/**
 * Maps from embedded font to glyph
 */
 public class MappedGlyphLookup extends Type0Encoding {

    /**
     * When set, closed fonts use the parsed code directly as the glyph id instead of the catalog
     * lookup.
     */
    private boolean symbolic = false;

    public MappedGlyphLookup( ElementContext font ) {
        super( font );
    }


    public final void disableSymbolic() {
        symbolic = false;
    }


    public final void enableSymbolic() {
        symbolic = true;
    }


    @Override
    public final ValueNode glyphForCode( int base, boolean original ) {
        char val = (char) base;

        if( getCmap() == null ) {
            return new NumberValue( base );
        }

        // cmap exists
        var s = getCmap().getCMap().getUnicode( base );
        ValueNode b;

        if( !s.equals( "" ) ) {
            // char exists in map
            int code = IntFormatter.parse( s, 515 );
            CMapEncoding fontEncoding = encoding;
            if( fontEncoding != null ) {
                var an = fontEncoding.getCMap().getUnicode( code );
                if( !an.equals( "" ) ) {
                    val = (char) IntFormatter.parse( an, 515 );
                }
            }

            if( 
                getFont().isClosed()
            ) {
                int f = !symbolic && getCidFont().getDescendantFont().getCatalog() != null
                    ? getCidFont().getDescendantFont().getCatalog().getValue( code & 0xFFFF )
                    : code;
                b = new NumberValue( f );
            }
            else {
                b = getFont().getStream().getGlyphPen().charToPoint( val );
            }

            // A missing glyph becomes id 0, whereas a code the first CMap does not map returns
            // null.
            if( b == null ) {
                b = new NumberValue( 0 );
            }
        }
        else {
            b = null;
        }

        return b;
    }
}
